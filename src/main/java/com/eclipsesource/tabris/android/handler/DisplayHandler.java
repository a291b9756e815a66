/*
 * Registers the existing Display view from the activity layout under the operation's target,
 * rather than building a new view. All properties for it are applied by one binding-layer
 * DisplayHandler.
 */
package com.eclipsesource.tabris.android.handler;

import com.eclipsesource.tabris.android.ResId;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.binding.widgets.PropertyApplier;
import com.eclipsesource.tabris.android.internal.toolkit.view.Display;
import remote.protocol.client.core.api.operation.CreateOperation;

public class DisplayHandler extends AbstractWidgetHandler {

  private final PropertyApplier displayHandler;

  public DisplayHandler(TabrisActivity tabrisActivity) {
    super(tabrisActivity);
    displayHandler = new com.eclipsesource.tabris.android.binding.widgets.DisplayHandler<>(tabrisActivity);
  }

  @Override
  public void handleCreate(CreateOperation operation) {
    // The view comes from the activity's layout by ResId.display and is cast to Display. No parent
    // check or addWidget call happens; it goes straight into the widget registry.
    Display display = (Display)getTabrisActivity().findViewById(ResId.display);
    getWidgetRegistry().register(operation.getTarget(), display, "rwt.widgets.Display");
  }

  @Override
  protected PropertyApplier getPropertyHandler(Object widget) {
    return displayHandler;
  }

  @Override
  public String getType() {
    return "rwt.widgets.Display";
  }

}
