/*
 * Builds and updates a NavigationController for the UI object. Create reads the shell id, applies
 * the active page, colors and image, then registers the controller. It also subscribes the
 * controller's remote object to ShowPage and ShowPreviousPage. The drawer is locked closed when
 * the handler is constructed. Set operations reapply the same four properties, and destroy does
 * nothing.
 */
package com.eclipsesource.tabris.android.handler;

import android.support.v4.widget.DrawerLayout;
import android.view.ViewTreeObserver;

import com.eclipsesource.tabris.android.ResId;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.toolkit.view.Display;
import com.eclipsesource.tabris.android.internal.toolkit.view.DrawerLockUpdater;
import com.eclipsesource.tabris.android.internal.toolkit.view.NavigationController;
import com.eclipsesource.tabris.android.view.util.ColorUtil;

import client.core.remote.protocol.api.util.ArgumentChecks;
import client.remote.protocol.base.core.data.Properties;
import remote.protocol.client.core.api.operation.CreateOperation;
import remote.protocol.client.core.api.operation.DestroyOperation;
import remote.protocol.client.core.api.operation.SetOperation;

import java.util.List;

public class UiHandler extends AbstractHandler {

  public UiHandler(TabrisActivity activity) {
    super(activity);
    // Locking in the constructor keeps the drawer closed before any create arrives. The cast
    // requires drawer_layout in the activity's layout to be a DrawerLayout.
    initDrawer(activity);
  }

  private void initDrawer(TabrisActivity activity){
    DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(ResId.drawer_layout);
    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
  }

  @Override
  public void handleCreate(CreateOperation operation) {
    ArgumentChecks.checkNotNull(operation);
    Properties properties = operation.getProperties();
    ArgumentChecks.checkNotNull(properties, Properties.class);
    NavigationController controller = new NavigationController(getTabrisActivity(), properties.getString("shell"));
    // Properties are applied before the controller is registered and before any remote listening
    // is set up.
    applyProperties(controller, properties);
    initDisplay(operation, controller);
    registerPageActions(controller);
  }

  /**
   * Registers the controller as the widget, a menu handler, a key handler and a display size
   * listener. Before each draw of the display the drawer lock is matched to the overlays shown.
   */
  private void initDisplay(CreateOperation operation, NavigationController navigationController) {
    getWidgetRegistry().register(operation.getTarget(), navigationController, operation.getType());
    getRegistry().addMenuHandler(navigationController);
    getRegistry().addKeyHandler(navigationController);
    // The Display must already be registered; it is found by type, not by id.
    Display display = getWidgetRegistry().getObjectOfType(Display.class);
    display.addSizeListener(navigationController);
    final DrawerLockUpdater drawerLockUpdater = new DrawerLockUpdater(display, navigationController);
    display.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {
        drawerLockUpdater.update();
        // Returning true lets each draw proceed, so the lock update runs on every pre-draw pass
        // without blocking rendering.
        return true;
      }
    });
  }

  private void registerPageActions(NavigationController controller) {
    // findRemoteObject looks up the controller registered in initDisplay, so this must come after
    // that call.
    getWidgetRegistry().findRemoteObject(controller).listen("ShowPage");
    getWidgetRegistry().findRemoteObject(controller).listen("ShowPreviousPage");
  }

  private void applyProperties(NavigationController controller, Properties properties) {
    // A set operation may carry no properties, in which case null skips everything. Each property
    // is applied only when present, so a set changes only the keys it carries.
    if (properties != null) {
      applyActivePage(controller, properties);
      applyForeground(controller, properties);
      applyBackground(controller, properties);
      applyImage(controller, properties);
    }
  }

  private void applyActivePage(NavigationController controller, Properties properties) {
    String activePageId = properties.getString("activePage");
    if (activePageId != null) {
      controller.selectPage(activePageId);
    }
  }

  private void applyBackground(NavigationController controller, Properties properties) {
    List<Integer> background = properties.getList("background", Integer.class);
    if (background != null) {
      // ColorUtil turns the protocol's integer list into a single Android color int.
      int color = ColorUtil.toColor(background);
      controller.setActionBarBackground(color);
    }
  }

  private void applyForeground(NavigationController controller, Properties properties) {
    List<Integer> foreground = properties.getList("foreground", Integer.class);
    if (foreground != null) {
      int color = ColorUtil.toColor(foreground);
      // The foreground color goes to the drawer text, while the background color goes to the
      // action bar.
      controller.setDrawerTextColor(color);
    }
  }

  private void applyImage(NavigationController controller, Properties properties) {
    List<Object> image = properties.getList("image", Object.class);
    if (image != null) {
      // The image descriptor list goes to the client's image loader, which reports the result to
      // an ActionBarIconCallback built with this handler.
      getTabrisActivity().getClient().getImageLoader().loadImage(image, new ActionBarIconCallback(this));
    }
  }

  @Override
  public void handleSetProperties(SetOperation operation) {
    ArgumentChecks.checkNotNull(operation);
    NavigationController controller = getWidget(operation.getTarget(), NavigationController.class);
    applyProperties(controller, operation.getProperties());
  }

  @Override
  public void handleDestroy(DestroyOperation operation) {
  }

  @Override
  public String getType() {
    return "tabris.UI";
  }

}
