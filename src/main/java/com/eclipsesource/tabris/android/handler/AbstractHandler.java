/*
 * Base for protocol handlers tied to a TabrisActivity. It gives subclasses a path from the
 * activity to its client host, and from there to the service registry where objects are stored
 * under remote ids. Set operations apply their properties through a PropertyApplier that a
 * subclass supplies. The base supplies none, so property updates do nothing unless a subclass
 * overrides getPropertyHandler.
 */
package com.eclipsesource.tabris.android.handler;

import android.view.View;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.request.TabrisHost;
import com.eclipsesource.tabris.android.binding.widgets.PropertyApplier;

import client.core.remote.protocol.api.util.ArgumentChecks;
import rap.client.core.runtime.engine.ServiceRegistry;
import remote.protocol.client.core.api.BaseHandler;
import remote.protocol.client.core.api.operation.ActivateOperation;
import remote.protocol.client.core.api.operation.SetOperation;

public abstract class AbstractHandler extends BaseHandler<TabrisActivity> {

  public AbstractHandler(TabrisActivity activity) {
    super(activity);
  }

  @Override
  public void handleActivate(ActivateOperation operation) {
    ArgumentChecks.checkNotNull(operation);
    getPropertyHandler(operation);
  }

  @Override
  public void handleSetProperties(SetOperation operation) {
    ArgumentChecks.checkNotNull(operation);
    // The target is fetched as Object, so any kind of registered object can reach the applier,
    // whatever its type.
    Object widget = getWidget(operation.getTarget(), Object.class);
    PropertyApplier propertyHandler = getPropertyHandler(widget);
    if (propertyHandler != null) {
      propertyHandler.apply(widget, operation.getProperties());
    }
  }

  /**
   * Hook for subclasses. Returning null makes handleSetProperties skip the update entirely.
   */
  protected PropertyApplier getPropertyHandler(Object widget) {
    return null;
  }

  protected TabrisActivity getTabrisActivity() {
    return getActivity();
  }

  protected TabrisHost getRegistry() {
    return getTabrisActivity().getClient();
  }

  /**
   * Null when nothing of that type is registered under the id.
   */
  protected <T> T getWidget(String id, Class<T> type) {
    return getWidgetRegistry().getObject(id, type);
  }

  protected ServiceRegistry getWidgetRegistry() {
    return getRegistry().getServiceRegistry();
  }

  /**
   * Maps the view back to its Widget through the activity. The chained getId needs the view to be
   * one the activity knows.
   */
  protected String idOf(View view) {
    return getTabrisActivity().findWidget(view).getId();
  }

}
