/*
 * Builds an Android Spinner for each "rwt.widgets.Combo" create operation and hands it to
 * addWidget once it is fully wired. Each spinner gets a StyledArrayAdapter of strings using the
 * platform spinner layouts, plus a SelectionListener that reports choices. Later property updates
 * for every combo go through the single SpinnerBinder held by the handler. Select and deselect
 * activations are accepted but do nothing.
 */
package com.eclipsesource.tabris.android.handler;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.binding.widgets.PropertyApplier;
import com.eclipsesource.tabris.android.binding.widgets.SpinnerBinder;
import com.eclipsesource.tabris.android.view.util.ParentValidator;
import com.eclipsesource.tabris.android.internal.toolkit.view.StyledArrayAdapter;
import com.eclipsesource.tabris.android.internal.toolkit.view.SelectionListener;
import remote.protocol.client.core.api.operation.ActivateOperation;
import remote.protocol.client.core.api.operation.CreateOperation;

public class ComboHandler extends AbstractWidgetHandler {

  /**
   * Created once in the constructor and returned for every widget, so all spinners built here
   * share this binder.
   */
  private final PropertyApplier handler;

  public ComboHandler(TabrisActivity tabrisActivity) {
    super(tabrisActivity);
    handler = new SpinnerBinder<>(tabrisActivity);
  }

  private void initAdapter(Spinner spinner) {
    // The simple_spinner_item layout draws the closed spinner, and the dropdown resource set next
    // styles the rows of the opened list.
    ArrayAdapter<String> arrayAdapter = new StyledArrayAdapter(getTabrisActivity(), android.R.layout.simple_spinner_item);
    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinner.setAdapter(arrayAdapter);
  }

  @Override
  public void handleCreate(CreateOperation operation) {
    ParentValidator.validate(getTabrisActivity(), operation);
    Spinner spinner = new Spinner(getTabrisActivity());
    // The adapter and listener are attached before addWidget, so the spinner is complete when it
    // is registered.
    initAdapter(spinner);
    spinner.setOnItemSelectedListener(new SelectionListener(getTabrisActivity()));
    addWidget(operation, spinner);
  }

  @Override
  protected PropertyApplier getPropertyHandler(Object widget) {
    return handler;
  }

  /**
   * Combos ignore select and deselect activations.
   */
  @Override
  protected void handleSelect(ActivateOperation event) {
  }

  @Override
  protected void handleDeselect(ActivateOperation event) {
  }

  @Override
  public String getType() {
    return "rwt.widgets.Combo";
  }
}
