/*
 * Handles remote menu widgets by keeping one ContextMenuManager per menu id in the widget
 * registry. handleCreate registers a new manager under the target id with the operation type.
 * handleCall shows that manager on "showMenu". handleActivate turns listening for the Show and
 * Hide events on or off.
 */
package com.eclipsesource.tabris.android.handler;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.toolkit.view.ContextMenuManager;

import client.core.remote.protocol.api.util.ArgumentChecks;
import client.remote.protocol.base.core.data.Properties;
import remote.client.core.protocol.base.util.ValidationUtil;
import remote.protocol.client.core.api.operation.ActivateOperation;
import remote.protocol.client.core.api.operation.CallOperation;
import remote.protocol.client.core.api.operation.CreateOperation;
import remote.protocol.client.core.api.operation.TargetOperation;
import tabris.client.core.remote.api.Widget;

public class MenuHandler extends AbstractHandler {

  public MenuHandler(TabrisActivity tabrisActivity) {
    super(tabrisActivity);
  }

  @Override
  public String getType() {
    return "rwt.widgets.Menu";
  }

  @Override
  public void handleCall(CallOperation operation) {
    ValidationUtil.validateOperation(operation);
    // Call operations of other methods than "showMenu" are ignored.
    if ("showMenu".equals(operation.getMethod())) {
      ContextMenuManager menuManager =
          getWidget(operation.getTarget(), ContextMenuManager.class);
      menuManager.show();
    }
  }

  @Override
  public void handleCreate(CreateOperation operation) {
    checkCreateOperation(getTabrisActivity(), operation);
    ContextMenuManager menuManager = new ContextMenuManager(getTabrisActivity());
    // Only the manager is registered; no view is created or added to a parent here.
    getWidgetRegistry().register(operation.getTarget(), menuManager, operation.getType());
  }

  @Override
  public void handleActivate(ActivateOperation operation) {
    // "Show" and "Hide" are handled separately: true starts listening, false stops it, and a
    // missing key leaves the current state. For example, properties with Show=true and no Hide
    // only start listening for Show.
    ValidationUtil.validateOperation(operation);
    Properties properties = operation.getProperties();
    ContextMenuManager menuManager = findMenu(operation);
    // Throws through ArgumentChecks when no manager is registered for the target id, naming that
    // id in the message.
    checkMenuExists(menuManager, operation.getTarget());
    applyBooleanProperty(menuManager, properties, "Show");
    applyBooleanProperty(menuManager, properties, "Hide");
  }

  private ContextMenuManager findMenu(TargetOperation operation) {
    return getWidget(operation.getTarget(), ContextMenuManager.class);
  }

  private void checkCreateOperation(TabrisActivity tabrisActivity, CreateOperation operation) {
    ValidationUtil.validateOperation(operation);
    // Properties are required for creation. A create operation without them is rejected with an
    // IllegalArgumentException that prints the operation.
    if (operation.getProperties() == null) {
      throw new IllegalArgumentException("The following CreateOperation does not have Properties: "
          + operation);
    }
  }

  private void applyBooleanProperty(ContextMenuManager menuManager, Properties properties,
      String eventName) {
    Boolean value = properties.getBoolean(eventName);
    if (value != null) {
      applyListener(menuManager, eventName, value);
    }
  }

  private void checkMenuExists(ContextMenuManager menuManager, String targetId) {
    ArgumentChecks.checkArgument(menuManager != null, "Menu " + targetId + " not found.");
  }

  private void applyListener(ContextMenuManager menuManager, String eventName, boolean listen) {
    // The remote widget is found from the manager object, so the events are listened or unlistened
    // on the menu itself.
    Widget widget = getTabrisActivity().findWidget(menuManager);
    if (listen) {
      widget.listen(eventName);
    } else {
      widget.unlisten(eventName);
    }
  }
}
