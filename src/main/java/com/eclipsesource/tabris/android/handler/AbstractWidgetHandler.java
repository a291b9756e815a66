/*
 * Base for handlers whose widgets are Android Views, covering creation, listener toggling and
 * destruction. addWidget registers the view under its id and adds it to the parent ViewGroup named
 * by the parent property. It also installs a per-widget TouchDispatcher and a focus listener, then
 * applies the creation properties. Activate operations switch listeners on or off per event name.
 * Mouse and menu-detect events share one long-click path: a MouseEventView in the widget's
 * dispatcher plus a ContextMenuLongClickListener. That path is torn down only when no event still
 * uses it. Destroy disposes children through their own handlers before removing the view.
 */
package com.eclipsesource.tabris.android.handler;

import android.view.View;
import android.view.ViewGroup;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.toolkit.view.ContextMenuLongClickListener;
import com.eclipsesource.tabris.android.internal.toolkit.view.FocusHandler;
import com.eclipsesource.tabris.android.internal.toolkit.view.MouseEventView;
import com.eclipsesource.tabris.android.internal.toolkit.view.SelectionClickListener2;
import com.eclipsesource.tabris.android.internal.toolkit.view.TouchDispatcher;
import com.eclipsesource.tabris.android.internal.request.TabrisHost;
import com.eclipsesource.tabris.android.binding.widgets.PropertyApplier;
import com.eclipsesource.tabris.android.view.util.ParentValidator;

import client.core.remote.protocol.api.util.ArgumentChecks;
import client.remote.protocol.base.core.data.Properties;
import tabris.client.core.remote.api.Widget;
import remote.protocol.client.core.api.operation.ActivateOperation;
import remote.protocol.client.core.api.operation.CreateOperation;
import remote.protocol.client.core.api.operation.DestroyOperation;
import remote.protocol.client.core.api.operation.TargetOperation;

public abstract class AbstractWidgetHandler extends AbstractHandler {

  public AbstractWidgetHandler(TabrisActivity activity) {
    super(activity);
  }

  protected View getWidgetView(TargetOperation operation) {
    return getWidget(operation.getTarget(), View.class);
  }

  @Override
  public void handleDestroy(DestroyOperation operation) {
    ArgumentChecks.checkNotNull(operation);
    // If nothing is registered as a View under the target, there is nothing to dispose and the
    // call does nothing.
    View view = getWidgetView(operation);
    if (view != null) {
      disposeWidget(view);
    }
  }

  @Override
  public void handleActivate(ActivateOperation operation) {
    // After the base call, each event name present in the properties is handled on its own, with
    // true switching on and false switching off. One operation can therefore toggle several
    // listeners.
    super.handleActivate(operation);
    Properties properties = operation.getProperties();
    if (properties.has("Selection")) {
      if (properties.getBoolean("Selection")) {
        handleSelect(operation);
      } else {
        handleDeselect(operation);
      }
    }
    if (properties.has("DefaultSelection")) {
      if (properties.getBoolean("DefaultSelection")) {
        handleDefaultSelect(operation);
      } else {
        handleDefaultDeselect(operation);
      }
    }
    // MouseDown and MouseUp share one branch. If either key is present and true, the long click is
    // armed; otherwise it is released. Example: MouseDown=false with MouseUp=true arms it.
    if (properties.has("MouseDown") || properties.has("MouseUp")) {
      if (hasMouseListener(properties)) {
        handleMouseDown(operation);
      } else {
        handleMouseRelease(operation);
      }
    }
    if (properties.has("Modify")) {
      if (properties.getBoolean("Modify")) {
        handleModify(operation);
      } else {
        handleModifyEnd(operation);
      }
    }
    if (properties.has("Progress")) {
      if (properties.getBoolean("Progress")) {
        handleProgressStart(operation);
      } else {
        handleProgressEnd(operation);
      }
    }
    if (properties.has("MenuDetect")) {
      if (properties.getBoolean("MenuDetect")) {
        handleMenuDetectOn(operation);
      } else {
        handleMenuDetectOff(operation);
      }
    }
  }

  protected void handleSelect(ActivateOperation operation) {
    View view = getWidgetView(operation);
    // Each activation installs a new SelectionClickListener2, which replaces any click listener
    // the view already had.
    view.setOnClickListener(new SelectionClickListener2(getTabrisActivity()));
  }

  protected void handleDeselect(ActivateOperation operation) {
    View view = getWidgetView(operation);
    view.setOnClickListener(null);
  }

  protected void handleDefaultSelect(ActivateOperation operation) {
  }

  protected void handleDefaultDeselect(ActivateOperation operation) {
  }

  protected void handleMouseDown(ActivateOperation operation) {
    View view = getWidgetView(operation);
    // An existing MouseEventView means the long click was already set up by menu detect or an
    // earlier mouse activation. In that case no second one is attached.
    MouseEventView gestureView = findGestureListener(idOf(view));
    if (gestureView == null) {
      attachLongClickListener(view);
    }
  }

  protected void handleMouseRelease(ActivateOperation operation) {
    View view = getWidgetView(operation);
    Widget widget = getTabrisActivity().findWidget(view);
    // The long click is released only when the widget reports listening to neither mouse event.
    if (!widget.hasListener("MouseDown") && !widget.hasListener("MouseUp")) {
      releaseLongClick(view);
    }
  }

  private ContextMenuLongClickListener findLongClickListener(String id) {
    return getWidgetRegistry().getObject(id, ContextMenuLongClickListener.class);
  }

  protected void handleModifyEnd(ActivateOperation operation) {
  }

  protected void handleProgressStart(ActivateOperation operation) {
  }

  protected void handleProgressEnd(ActivateOperation operation) {
  }

  protected void handleMenuDetectOn(ActivateOperation operation) {
    View view = getWidgetView(operation);
    MouseEventView listener = findGestureListener(idOf(view));
    if (listener == null) {
      attachLongClickListener(view);
    }
  }

  protected void handleMenuDetectOff(ActivateOperation operation) {
    View view = getWidgetView(operation);
    String id = idOf(view);
    MouseEventView listener = findGestureListener(id);
    if (listener == null) {
      // Switching menu detect off with no MouseEventView in the dispatcher throws.
      failMissingTouchListener(id);
    }
    // The long click stays in place while a MouseDown or MouseUp listener still needs it.
    if (!hasMouseListeners(view)) {
      detachLongClickListener(view);
    }
  }

  /**
   * Reverses attachLongClickListener. It removes MouseEventView listeners from the widget's
   * dispatcher, clears the view's long click listener and drops the registered
   * ContextMenuLongClickListener. It needs a TouchDispatcher under the id, which addWidget
   * registers.
   */
  public void detachLongClickListener(View view) {
    String id = idOf(view);
    getWidgetRegistry().getObject(id, TouchDispatcher.class).removeListenersOfClass(MouseEventView.class);
    view.setOnLongClickListener(null);
    getWidgetRegistry().remove(id, ContextMenuLongClickListener.class);
  }

  /**
   * Always throws, naming the widget id.
   */
  private void failMissingTouchListener(String id) {
    throw new NullPointerException("Widget with id=" + id + " does not have a touch listener attached.");
  }

  protected void handleModify(ActivateOperation operation) {
  }

  private void releaseLongClick(View view) {
    String id = idOf(view);
    // A mouse release expects a ContextMenuLongClickListener registered by an earlier attach, and
    // throws when there is none.
    ContextMenuLongClickListener longClickListener = findLongClickListener(id);
    if (longClickListener == null) {
      failMissingTouchListener(id);
    }
    // Menu detect relies on the same long click, so it is detached only when no MenuDetect
    // listener remains.
    if (!isMenuDetectEnabled(view)) {
      detachLongClickListener(view);
    }
  }

  private boolean isMenuDetectEnabled(View view) {
    Widget widget = getTabrisActivity().findWidget(view);
    return widget.hasListener("MenuDetect");
  }

  private boolean hasMouseListeners(View view) {
    Widget widget = getTabrisActivity().findWidget(view);
    return widget.hasListener("MouseDown") || widget.hasListener("MouseUp");
  }

  /**
   * One MouseEventView acts both as a touch listener in the widget's TouchDispatcher and as both
   * collaborators of the ContextMenuLongClickListener, so touch data and the long click reach the
   * same object. Registering the listener under the widget id lets releaseLongClick find it later.
   */
  public void attachLongClickListener(View view) {
    String id = idOf(view);
    MouseEventView mouseEventView = new MouseEventView(getTabrisActivity());
    ContextMenuLongClickListener longClickListener = new ContextMenuLongClickListener(getTabrisActivity(), mouseEventView,
                                                                                      mouseEventView);
    TouchDispatcher touchDispatcher = getWidgetRegistry().getObject(id, TouchDispatcher.class);
    touchDispatcher.addListener(mouseEventView);
    view.setOnLongClickListener(longClickListener);
    getWidgetRegistry().register(id, longClickListener);
  }

  private MouseEventView findGestureListener(String id) {
    // Searches the dispatcher registered under the id by listener class. A null result means no
    // long-click path is set up.
    return (MouseEventView) getWidgetRegistry().getObject(id, TouchDispatcher.class).findListener(MouseEventView.class);
  }

  private boolean hasMouseListener(Properties properties) {
    // A missing key counts as false, so one true key is enough. Example: only MouseUp=false yields
    // false, and handleActivate then releases.
    boolean listenToMouseUp = false;
    boolean listenToMouseDown = false;
    if (properties.has("MouseUp")) {
      listenToMouseUp = properties.getBoolean("MouseUp").booleanValue();
    }
    if (properties.has("MouseDown")) {
      listenToMouseDown = properties.getBoolean("MouseDown").booleanValue();
    }
    return listenToMouseUp || listenToMouseDown;
  }

  protected void applyValue(CreateOperation operation, View view) {
    // A create operation without properties skips the applier.
    if (operation.getProperties() != null) {
      PropertyApplier propertyHandler = getPropertyHandler(view);
      if (propertyHandler != null) {
        propertyHandler.apply(view, operation.getProperties());
      }
    }
  }

  protected void addWidget(CreateOperation operation, View inputView) {
    // The view is registered under the target id with its type before it is attached. Lookups by
    // that id therefore work during the remaining steps.
    getWidgetRegistry().register(operation.getTarget(), inputView, operation.getType());
    ViewGroup parent = getParentGroup(operation);
    parent.addView(inputView);
    attachFocusListener(operation, inputView, getRegistry());
    applyValue(operation, inputView);
  }

  protected ViewGroup getParentGroup(CreateOperation operation) {
    ParentValidator.validate(getTabrisActivity(), operation);
    String parentId = operation.getProperties().getString("parent");
    return getWidget(parentId, ViewGroup.class);
  }

  private void attachFocusListener(CreateOperation operation, View view, TabrisHost registry) {
    FocusHandler focusHandler = registry.getFocusHandler();
    // The touch dispatcher is installed first. The focus handler ends up both as the dispatcher's
    // first touch listener and as the view's focus change listener.
    attachTouchListener(operation, view, registry);
    view.setOnFocusChangeListener(focusHandler);
  }

  private TouchDispatcher attachTouchListener(CreateOperation operation, View view, TabrisHost registry) {
    // Each widget gets its own dispatcher, registered under its id. Later code can then add or
    // remove touch listeners, such as the MouseEventView, without replacing the view's single
    // OnTouchListener.
    TouchDispatcher touchDispatcher = new TouchDispatcher();
    registry.getServiceRegistry().register(operation.getTarget(), touchDispatcher);
    touchDispatcher.addListener(registry.getFocusHandler());
    view.setOnTouchListener(touchDispatcher);
    return touchDispatcher;
  }

  private void disposeWidget(View view) {
    TabrisActivity tabrisActivity = getTabrisActivity();
    // Children are destroyed first, so they leave the registry while this view is still in place.
    if (view instanceof ViewGroup) {
      disposeChildren((ViewGroup) view);
    }
    String id = tabrisActivity.findWidget(view).getId();
    ViewGroup parent = (ViewGroup) view.getParent();
    if (parent != null) {
      // A view without a parent is only removed from the registry.
      parent.removeViewAt(parent.indexOfChild(view));
    }
    getWidgetRegistry().remove(id);
  }

  private void disposeChildren(ViewGroup parentGroup) {
    // The loop runs from the last child down, because destroying a child may remove it from this
    // group. Counting down keeps the indexes still to be visited valid.
    for (int i = parentGroup.getChildCount() - 1; i >= 0; i--) {
      View child = parentGroup.getChildAt(i);
      Widget widget = getTabrisActivity().findWidget(child);
      // Children the activity does not know as widgets are skipped.
      if (widget != null) {
        String id = widget.getId();
        DestroyOperation operation = new DestroyOperation();
        operation.setTarget(id);
        // The destroy goes through the handler of the child's own type, so its cleanup runs too.
        getRegistry().getUiBridge().getHandler(getWidgetRegistry().getType(id)).dispatch(operation);
      }
    }
  }

}
