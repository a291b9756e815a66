/*
 * Creates a GroupView for a remote group widget after checking its parent, and adds it through the
 * base class. One ActionBarPropertyHandler, made with the handler, applies properties for every
 * group it creates.
 */
package com.eclipsesource.tabris.android.handler;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.binding.widgets.ActionBarPropertyHandler;
import com.eclipsesource.tabris.android.binding.widgets.PropertyApplier;
import com.eclipsesource.tabris.android.view.util.ParentValidator;
import com.eclipsesource.tabris.android.internal.toolkit.view.GroupView;

import remote.protocol.client.core.api.operation.CreateOperation;

public class GroupHandler extends AbstractWidgetHandler {

  /**
   * Returned by getPropertyHandler for any widget, so all groups share it.
   */
  private final PropertyApplier groupHelper;

  public GroupHandler(TabrisActivity tabrisActivity) {
    super(tabrisActivity);
    groupHelper = new ActionBarPropertyHandler<GroupView>(tabrisActivity);
  }

  @Override
  public String getType() {
    return "rwt.widgets.Group";
  }

  @Override
  protected PropertyApplier getPropertyHandler(Object widget) {
    return groupHelper;
  }

  @Override
  public void handleCreate(CreateOperation operation) {
    ParentValidator.validate(getTabrisActivity(), operation);
    addWidget(operation, new GroupView(getTabrisActivity()));
  }
}
