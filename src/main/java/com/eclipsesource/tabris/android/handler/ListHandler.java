/*
 * Creates the Android list view for a remote list widget, wires its click, selection, long-click,
 * scroll and touch handling, and removes these helpers on destroy. handleCreate adds the view
 * first and then calls setupList. setupList registers a touch position tracker under the list's id
 * and hooks it to the TouchDispatcher registered under that id. Item clicks go to a dispatcher
 * holding a SelectionClickListener, and that dispatcher is also handed to the item-selection
 * forwarder. One ListPropertyHandler serves all lists of this handler.
 */
package com.eclipsesource.tabris.android.handler;

import android.widget.AdapterView;

import rap.client.core.runtime.engine.ServiceRegistry;
import remote.protocol.client.core.api.operation.ActivateOperation;
import remote.protocol.client.core.api.operation.CreateOperation;
import remote.protocol.client.core.api.operation.DestroyOperation;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.binding.widgets.ListPropertyHandler;
import com.eclipsesource.tabris.android.binding.widgets.PropertyApplier;
import com.eclipsesource.tabris.android.view.util.ParentValidator;
import com.eclipsesource.tabris.android.internal.toolkit.view.ItemClickDispatcher;
import com.eclipsesource.tabris.android.internal.toolkit.view.ItemListView;
import com.eclipsesource.tabris.android.internal.toolkit.view.ItemSelectedForwarder;
import com.eclipsesource.tabris.android.internal.toolkit.view.MenuLongClickListener;
import com.eclipsesource.tabris.android.internal.toolkit.view.ScrollIndexListener;
import com.eclipsesource.tabris.android.internal.toolkit.view.SelectionClickListener;
import com.eclipsesource.tabris.android.internal.toolkit.view.TouchDispatcher;
import com.eclipsesource.tabris.android.internal.toolkit.view.TouchPositionTracker;

public class ListHandler extends AbstractWidgetHandler {

  /**
   * Shared by every list; getPropertyHandler ignores its argument.
   */
  private final PropertyApplier listHelper;

  public ListHandler(TabrisActivity tabrisActivity) {
    super(tabrisActivity);
    listHelper = new ListPropertyHandler<ItemListView>(tabrisActivity);
  }

  @Override
  public String getType() {
    return "rwt.widgets.List";
  }

  @Override
  protected PropertyApplier getPropertyHandler(Object widget) {
    return listHelper;
  }

  @Override
  public void handleCreate(CreateOperation operation) {
    ParentValidator.validate(getTabrisActivity(), operation);
    ItemListView listView = new ItemListView(getTabrisActivity());
    // The list is added first, because setupList reads its id back through idOf.
    addWidget(operation, listView);
    setupList(listView);
  }

  /**
   * Select and deselect activations have no effect on lists.
   */
  @Override
  protected void handleSelect(ActivateOperation operation) {}

  @Override
  protected void handleDeselect(ActivateOperation operation) {}

  @Override
  public void handleDestroy(DestroyOperation operation) {
    String targetId = operation.getTarget();
    ServiceRegistry registry = getWidgetRegistry();
    // Detach the scroll listener and drop the helpers registered for this list.
    getWidget(targetId, ItemListView.class).setOnScrollListener(null);
    registry.remove(targetId, ScrollIndexListener.class);
    registry.remove(targetId, TouchPositionTracker.class);
    super.handleDestroy(operation);
  }

  private void setupList(ItemListView listView) {
    registerPositionTracker(idOf(listView));
    // The click dispatcher returned here is also handed to ItemSelectedForwarder for item
    // selection events.
    AdapterView.OnItemClickListener dispatcher = setupItemClickListener(listView);
    listView.setOnItemSelectedListener(new ItemSelectedForwarder(dispatcher));
    listView.setOnItemLongClickListener(new MenuLongClickListener(getTabrisActivity(), listView));
    setupScrollListener(listView);
  }

  private AdapterView.OnItemClickListener setupItemClickListener(ItemListView listView) {
    ItemClickDispatcher dispatcher = new ItemClickDispatcher();
    listView.setOnItemClickListener(dispatcher);
    dispatcher.addListener(new SelectionClickListener(getTabrisActivity()));
    return dispatcher;
  }

  private void setupScrollListener(ItemListView listView) {
    // A new ScrollIndexListener is made for each list; handleDestroy clears it from the view
    // again.
    listView.setOnScrollListener(new ScrollIndexListener(getTabrisActivity()));
  }

  private TouchDispatcher findTouchDispatcher(String targetId) {
    return getWidgetRegistry().getObject(targetId, TouchDispatcher.class);
  }

  // Registers a position tracker for the list and hands it to the list's touch dispatcher.
  private void registerPositionTracker(String targetId) {
    TouchPositionTracker listPositionTracker = new TouchPositionTracker();
    getWidgetRegistry().register(targetId, listPositionTracker);
    // Reads the dispatcher back under the same id the tracker was just registered with, and adds
    // the tracker to it.
    TouchDispatcher itemDispatcher = findTouchDispatcher(targetId);
    itemDispatcher.addListener(listPositionTracker);
  }
}
