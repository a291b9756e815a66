/*
 * Turns a Button create into the Android button that matches its style, with PUSH as the default.
 * Checkable buttons also get a CheckedChangeDispatcher registered under the widget id. Clicks and
 * properties are handled differently for checkable and push buttons: handleSelect and
 * getPropertyHandler both branch on whether the view is a CompoundButton.
 */
package com.eclipsesource.tabris.android.internal.request.handler;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.ToggleButton;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.binding.widgets.CompoundButtonHandler;
import com.eclipsesource.tabris.android.binding.widgets.PropertyApplier;
import com.eclipsesource.tabris.android.handler.AbstractWidgetHandler;
import com.eclipsesource.tabris.android.internal.toolkit.view.CheckableClickHandler;
import com.eclipsesource.tabris.android.internal.toolkit.view.CheckedChangeDispatcher;
import com.eclipsesource.tabris.android.internal.toolkit.view.SelectionChangeListener;
import com.eclipsesource.tabris.android.view.util.ParentValidator;
import remote.protocol.client.core.api.operation.ActivateOperation;
import remote.protocol.client.core.api.operation.CreateOperation;

import java.util.List;

/**
 * Handles "rwt.widgets.Button": PUSH gives a Button, TOGGLE a ToggleButton, CHECK a CheckBox and
 * RADIO a RadioButton. The checked state of the last three goes to "selection" through a
 * CheckedChangeDispatcher, which the parent RadioLayout also uses to uncheck sibling radios.
 */
public class ButtonHandler extends AbstractWidgetHandler {

  /**
   * Both binders are built once and shared by all buttons; getPropertyHandler picks one per
   * widget.
   */
  private final PropertyApplier pushButtonBinder;
  private final PropertyApplier checkableButtonBinder;

  public ButtonHandler( TabrisActivity activity ) {
    super( activity );
    pushButtonBinder = new com.eclipsesource.tabris.android.binding.widgets.ButtonHandler<Button>( activity );
    checkableButtonBinder = new CompoundButtonHandler<CompoundButton>( activity );
  }

  @Override
  public String getType() {
    return "rwt.widgets.Button";
  }

  @Override
  public void handleCreate( CreateOperation operation ) {
    ParentValidator.validate( getTabrisActivity(), operation );
    // A missing style gives an empty list, which falls through every check to a plain Button.
    List<String> style = operation.getProperties().getListOrEmpty( "style", String.class );
    Button button;
    // The order of the checks decides mixed styles: TOGGLE wins over CHECK, and CHECK wins over
    // RADIO, so a style with both CHECK and RADIO gives a CheckBox.
    if( style.contains( "TOGGLE" ) ) {
      button = new ToggleButton( getTabrisActivity() );
    } else if( style.contains( "CHECK" ) ) {
      button = new CheckBox( getTabrisActivity() );
    } else if( style.contains( "RADIO" ) ) {
      button = new RadioButton( getTabrisActivity() );
    } else {
      button = new Button( getTabrisActivity() );
    }
    if( button instanceof CompoundButton ) {
      // Registered before addWidget, because a RadioLayout parent looks it up when the radio is
      // added.
      CheckedChangeDispatcher dispatcher = new CheckedChangeDispatcher();
      // Each checkable button gets its own dispatcher, holding one SelectionChangeListener at this
      // point.
      dispatcher.addListener( new SelectionChangeListener( getTabrisActivity() ) );
      // Registered under the operation's target id, the same id that addWidget receives below.
      getWidgetRegistry().register( operation.getTarget(), dispatcher );
      ( ( CompoundButton )button ).setOnCheckedChangeListener( dispatcher );
    }
    addWidget( operation, button );
  }

  @Override
  protected void handleSelect( ActivateOperation operation ) {
    View view = getWidgetView( operation );
    if( view instanceof CompoundButton ) {
      // A checkable button's click goes to CheckableClickHandler instead of the base select
      // handling.
      view.setOnClickListener( new CheckableClickHandler( getTabrisActivity() ) );
    } else {
      super.handleSelect( operation );
    }
  }

  @Override
  protected PropertyApplier getPropertyHandler( Object widget ) {
    // ToggleButton, CheckBox and RadioButton all extend CompoundButton and get the checkable
    // binder; only a plain Button gets the push binder.
    return widget instanceof CompoundButton ? checkableButtonBinder : pushButtonBinder;
  }
}
