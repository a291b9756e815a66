package com.eclipsesource.tabris.android.handler;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.toolkit.view.ContextMenuManager;

import remote.protocol.Widget;
import remote.protocol.model.Properties;
import remote.protocol.operation.CallOperation;
import remote.protocol.operation.CreateOperation;
import remote.protocol.operation.NotifyOperation;
import remote.protocol.operation.TargetedOperation;
import remote.protocol.util.ArgumentChecks;
import remote.protocol.util.OperationValidator;

/**
 * Handles "rwt.widgets.Menu". Each menu is a ContextMenuManager bound under its target id.
 */
public class MenuHandler extends AbstractHandler {

  public MenuHandler(TabrisActivity tabrisActivity) {
    super(tabrisActivity);
  }

  @Override
  public String getType() {
    return "rwt.widgets.Menu";
  }

  @Override
  public void handleShowMenu(CallOperation operation) {
    OperationValidator.validate(operation);
    // Call operations without "showMenu" among their methods are ignored.
    if (operation.getMethods().contains("showMenu")) {
      ContextMenuManager menuManager =
          getWidgetOfType(operation.getTargetId(), ContextMenuManager.class);
      menuManager.show();
    }
  }

  @Override
  public void handleCreate(CreateOperation operation) {
    checkCreateOperation(getTabrisActivity(), operation);
    ContextMenuManager menuManager = new ContextMenuManager(getTabrisActivity());
    // Only a binding is made. No view is added to the layout.
    getViewBinder().bind(operation.getTargetId(), menuManager, operation.getSettings());
  }

  @Override
  public void handleNotify(NotifyOperation operation) {
    OperationValidator.validate(operation);
    Properties properties = operation.getProperties();
    ContextMenuManager menuManager = findMenu(operation);
    checkMenuExists(menuManager, operation.getTargetId());
    // For each of Show and Hide, true adds the call, false removes it and absence leaves it
    // unchanged. Show is applied before Hide.
    applyBooleanProperty(menuManager, properties, "Show");
    applyBooleanProperty(menuManager, properties, "Hide");
  }

  private ContextMenuManager findMenu(TargetedOperation operation) {
    return getWidgetOfType(operation.getTargetId(), ContextMenuManager.class);
  }

  private void checkCreateOperation(TabrisActivity tabrisActivity, CreateOperation operation) {
    OperationValidator.validate((TargetedOperation) operation);
    // Properties must be present even though creation does not read them.
    if (operation.getProperties() == null) {
      throw new IllegalArgumentException("The following CreateOperation does not have Properties: "
          + operation);
    }
  }

  private void applyBooleanProperty(ContextMenuManager menuManager, Properties properties,
      String methodName) {
    Boolean value = properties.getBoolean(methodName);
    if (value != null) {
      applyVisibility(menuManager, methodName, value);
    }
  }

  private void checkMenuExists(ContextMenuManager menuManager, String targetId) {
    // A null lookup result throws with the menu id.
    ArgumentChecks.checkArgument(menuManager != null, "Menu " + targetId + " not found.");
  }

  private void applyVisibility(ContextMenuManager menuManager, String token, boolean visible) {
    Widget widget = getTabrisActivity().findWidget(menuManager);
    if (visible) {
      widget.addCall(token);
    } else {
      widget.removeCall(token);
    }
  }
}
