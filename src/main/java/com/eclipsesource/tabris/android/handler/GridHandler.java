/*
 * Creates and configures the Android list view behind a remote grid widget, and tears it down
 * again on destroy. handleCreate builds a CellGrid and runs fixed steps: choice mode from the
 * required style list, an adapter chosen by whether a "rowTemplate" property is present,
 * registration through addWidget, click and long-click listeners plus a touch position tracker,
 * optional virtual scrolling, and listening for Collapse and Expand events. Row templates become
 * CellModel items whose images load through the client's image loader and refresh the grid when
 * ready. Property changes go to one GridPropertyHandler shared by every grid of this handler,
 * which also releases back focus on destroy.
 */
package com.eclipsesource.tabris.android.handler;

import android.graphics.drawable.BitmapDrawable;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.request.ImageLoader.ImageCallback;
import com.eclipsesource.tabris.android.binding.widgets.GridPropertyHandler;
import com.eclipsesource.tabris.android.binding.widgets.PropertyApplier;
import com.eclipsesource.tabris.android.view.util.ParentValidator;
import com.eclipsesource.tabris.android.internal.toolkit.view.CellGrid;
import com.eclipsesource.tabris.android.internal.toolkit.view.GridCellAdapter;
import com.eclipsesource.tabris.android.internal.toolkit.view.GridScrollReporter;
import com.eclipsesource.tabris.android.internal.toolkit.view.ImageCellViewFactory;
import com.eclipsesource.tabris.android.internal.toolkit.view.ItemClickDispatcher;
import com.eclipsesource.tabris.android.internal.toolkit.view.ListItemClickHandler;
import com.eclipsesource.tabris.android.internal.toolkit.view.TextItemFactory;
import com.eclipsesource.tabris.android.internal.toolkit.view.TouchDispatcher;
import com.eclipsesource.tabris.android.internal.toolkit.view.TouchPositionTracker;
import com.eclipsesource.tabris.android.internal.toolkit.view.TreeItemAdapter;
import com.eclipsesource.tabris.android.internal.toolkit.view.TreeExpandClickListener;
import com.eclipsesource.tabris.android.internal.toolkit.view.TreeSelectionClickListener;
import com.eclipsesource.tabris.android.internal.toolkit.view.ViewFactory;

import client.core.model.CellModel;
import client.remote.protocol.base.core.data.Properties;
import remote.client.core.protocol.base.util.ValidationUtil;
import remote.protocol.client.core.api.operation.ActivateOperation;
import remote.protocol.client.core.api.operation.CreateOperation;
import remote.protocol.client.core.api.operation.DestroyOperation;
import tabris.client.core.remote.api.Widget;

import java.util.ArrayList;
import java.util.List;

public class GridHandler extends AbstractWidgetHandler {

  /**
   * Shared by all grids of this handler; getPropertyHandler returns it whatever widget is passed
   * in.
   */
  private GridPropertyHandler gridHelper;

  /**
   * Callback for one row's image load. It keeps the grid and the row model so the loaded drawable
   * can be stored on the row and the grid redrawn.
   */
  private static class ImageLoadCallback implements ImageCallback {

    private final CellGrid view;
    private final CellModel item;

    private ImageLoadCallback(CellGrid view, CellModel item) {
      this.view = view;
      this.item = item;
    }

    @Override
    public void onLoaded(BitmapDrawable image) {
      // The image is stored on the model first so the refresh that follows renders it.
      item.setImage(image);
      view.refresh();
    }

  }

  public GridHandler(TabrisActivity tabrisActivity) {
    super(tabrisActivity);
    gridHelper = new GridPropertyHandler<CellGrid>(tabrisActivity);
  }

  @Override
  public String getType() {
    return "rwt.widgets.Grid";
  }

  @Override
  protected PropertyApplier getPropertyHandler(Object widget) {
    return gridHelper;
  }

  @Override
  public void handleCreate(CreateOperation operation) {
    ParentValidator.validate(getTabrisActivity(), operation);
    CellGrid cellGrid = new CellGrid(getTabrisActivity());
    // A null divider removes the separator line drawn between rows.
    cellGrid.setDivider(null);
    setupChoiceMode(cellGrid, operation.getProperties());
    setupAdapter(cellGrid, operation);
    // The grid is added before listeners, virtual support and events are set up, so the later
    // steps run on a registered widget. declareCollapseExpandEvents looks the widget up through
    // findWidget with the view, and registerPositionTracker reads a TouchDispatcher under the
    // target id.
    addWidget(operation, cellGrid);
    setupListeners(cellGrid, operation.getTarget());
    setupVirtualSupport(cellGrid, operation);
    declareCollapseExpandEvents(cellGrid);
  }

  @Override
  public void handleDestroy(DestroyOperation operation) {
    ValidationUtil.validateOperation(operation);
    CellGrid grid = getWidget(operation.getTarget(), CellGrid.class);
    // Focus is released while the grid can still be fetched by id, before the base class handles
    // the destroy.
    gridHelper.releaseBackFocus(grid);
    super.handleDestroy(operation);
  }

  /**
   * Select and deselect activations are ignored for grids.
   */
  @Override
  protected void handleSelect(ActivateOperation operation) {}

  @Override
  protected void handleDeselect(ActivateOperation operation) {}

  /**
   * Turns each entry of the "rowTemplate" list into a CellModel and starts loading its images. The
   * result keeps the template order.
   */
  private List<CellModel> createRowItems(CellGrid grid, Properties properties) {
    List<Properties> rowTemplates = properties.getList("rowTemplate", Properties.class);
    List<CellModel> result = new ArrayList<CellModel>();
    for (Properties props : rowTemplates) {
      CellModel item = new CellModel(getRegistry(), props);
      loadRowImages(item, grid);
      result.add(item);
    }
    return result;
  }

  private void declareCollapseExpandEvents(CellGrid cellGrid) {
    Widget widget = getTabrisActivity().findWidget(cellGrid);
    widget.listen("Collapse");
    widget.listen("Expand");
  }

  private void setupVirtualSupport(CellGrid cellGrid, CreateOperation operation) {
    List<String> style = operation.getProperties().getList("style", String.class);
    // The style list is optional here. A missing list, or one without "VIRTUAL", leaves the grid
    // without a scroll reporter.
    if (style != null && style.contains("VIRTUAL")) {
      cellGrid.setVirtualSupport(new GridScrollReporter(getTabrisActivity(), cellGrid));
    }
  }

  private void setupListeners(CellGrid cellGrid, String targetId) {
    // One item click goes through this dispatcher to both the selection listener and the expand
    // listener.
    ItemClickDispatcher dispatcher = new ItemClickDispatcher();
    dispatcher.addListener(new TreeSelectionClickListener(getTabrisActivity(), cellGrid));
    dispatcher.addListener(new TreeExpandClickListener(getTabrisActivity(), cellGrid));
    cellGrid.setOnItemClickListener(dispatcher);
    cellGrid.setOnItemLongClickListener(new ListItemClickHandler(getTabrisActivity(), cellGrid));
    registerPositionTracker(targetId);
  }

  private void setupChoiceMode(CellGrid grid, Properties properties) {
    // Unlike in setupVirtualSupport, the style list is required here. With "FULL_SELECTION" the
    // grid allows one checked row; otherwise the view keeps its default choice mode.
    List<String> style = properties.getRequiredList("style", String.class);
    if (style.contains("FULL_SELECTION")) {
      grid.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
    }
  }

  private void setupAdapter(CellGrid cellGrid, CreateOperation operation) {
    Properties props = operation.getProperties();
    ListAdapter adapter;
    // With a "rowTemplate", GridCellAdapter renders rows from the templates. Otherwise a
    // TreeItemAdapter is used.
    if (props.has("rowTemplate")) {
      adapter =
          createGridAdapter(cellGrid, createRowItems(cellGrid, props), createCellRenderers());
    } else {
      adapter = new TreeItemAdapter(getTabrisActivity(), cellGrid);
    }
    cellGrid.setAdapter(adapter);
  }

  private TouchDispatcher findTouchDispatcher(String targetId) {
    return getWidgetRegistry().getObject(targetId, TouchDispatcher.class);
  }

  // Registers a position tracker for the widget and hands it to the widget's touch dispatcher.
  private void registerPositionTracker(String targetId) {
    TouchPositionTracker listPositionTracker = new TouchPositionTracker();
    getWidgetRegistry().register(targetId, listPositionTracker);
    // The dispatcher is read back under the same id the tracker was just registered with, so touch
    // positions reach the tracker.
    TouchDispatcher itemDispatcher = findTouchDispatcher(targetId);
    itemDispatcher.addListener(listPositionTracker);
  }

  /**
   * Cell renderers for the template-based adapter: one for text cells and one for image cells, in
   * that order.
   */
  private List<ViewFactory<?>> createCellRenderers() {
    List<ViewFactory<?>> cellRenderers = new ArrayList<ViewFactory<?>>();
    cellRenderers.add(new TextItemFactory(getTabrisActivity()));
    cellRenderers.add(new ImageCellViewFactory(getTabrisActivity()));
    return cellRenderers;
  }

  /**
   * Protected factory for the template-based adapter; setupAdapter calls it with the row items and
   * renderers.
   */
  protected GridCellAdapter createGridAdapter(CellGrid grid, List<CellModel> items,
      List<ViewFactory<?>> cellRenderers) {
    return new GridCellAdapter(getTabrisActivity(), grid, cellRenderers, items);
  }

  /**
   * With image values, the loader gets a callback that stores the result and refreshes later.
   * Without them, the row's image is cleared and the grid is refreshed at once.
   */
  protected void loadRowImages(CellModel item, CellGrid view) {
    List<Object> imageValue = item.getImages();
    if (imageValue != null) {
      getTabrisActivity().getClient().getImageLoader()
          .loadImage(imageValue, new ImageLoadCallback(view, item));
    } else {
      item.setImage(null);
      view.refresh();
    }
  }

}
