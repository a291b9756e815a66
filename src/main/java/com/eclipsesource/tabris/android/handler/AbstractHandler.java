package com.eclipsesource.tabris.android.handler;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.protocol.request.TabrisHost;
import com.eclipsesource.tabris.android.binding.widgets.PropertyApplier;

import remote.protocol.client.core.api.BaseHandler;
import remote.protocol.client.core.api.operation.ActivateOperation;
import remote.protocol.client.core.api.operation.SetOperation;
import remote.protocol.client.core.api.util.Checks;

/**
 * Base for all handlers. It binds a protocol handler to a TabrisActivity.
 */
public abstract class AbstractHandler extends BaseHandler<TabrisActivity> {

  public AbstractHandler(TabrisActivity activity) {
    super(activity);
  }

  @Override
  public void handleActivate(ActivateOperation operation) {
    Checks.checkNotNull(operation);
    getPropertyHandler(operation);
  }

  /**
   * By default the widget is looked up untyped, and its properties are applied through
   * getPropertyHandler.
   */
  @Override
  public void handleSetProperties(SetOperation operation) {
    Checks.checkNotNull(operation);
    Object widget = getWidget(operation.getId(), Object.class);
    PropertyApplier propertyHandler = getPropertyHandler(widget);
    if (propertyHandler != null) {
      propertyHandler.apply(widget, operation.getProperties());
    }
  }

  /**
   * Returns null, so set operations do nothing unless a subclass supplies an applier.
   */
  protected PropertyApplier getPropertyHandler(Object widget) {
    return null;
  }

  protected TabrisActivity getTabrisActivity() {
    return getActivity();
  }

  protected TabrisHost getRegistry() {
    return getTabrisActivity().getHost();
  }

}
