/*
 * Builds the row views of a cell grid from a list of cell templates. Each new row is a
 * percent-based RelativeLayout with one view per template, made by the ViewFactory whose type
 * matches that template. The template-to-view map is stored in the row's tag so a recycled row can
 * be refilled. On each bind, the row's cells are updated from the grid item at that position. The
 * item is marked checked when its remote id is among the selected items.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import tabris.client.core.remote.api.Widget;
import client.core.model.CellModel;
import client.core.remote.protocol.api.util.ArgumentChecks;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.view.util.ResourceHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GridCellAdapter extends GridItemAdapter {

  private final List<ViewFactory<?>> cellProviders;
  private final List<CellModel> rowTemplates;

  public GridCellAdapter(TabrisActivity activity, CellGrid grid,
      List<ViewFactory<?>> cellProviders, List<CellModel> rowTemplates) {
    super(activity, grid);
    ArgumentChecks.checkNotNull(cellProviders, List.class);
    ArgumentChecks.checkNotNull(rowTemplates, List.class);
    this.cellProviders = cellProviders;
    this.rowTemplates = rowTemplates;
  }

  /**
   * Linear search by type in which the first matching factory wins; an unknown type throws instead
   * of leaving the cell empty.
   */
  private ViewFactory<?> findProvider(String type) {
    for (ViewFactory<?> viewFactory : cellProviders) {
      if (viewFactory.getType().equals(type)) {
        return viewFactory;
      }
    }
    throw new IllegalStateException("Can not find ICellUIProvider for unknown rowTemplate cell type \"" + type + "\"");
  }

  private void applySelectionBackground(RelativeLayout row) {
    // Rows get the theme's activated background only when the grid allows choices, so checked rows
    // can show their state.
    if (getGridView().getChoiceMode() != AbsListView.CHOICE_MODE_NONE) {
      applyBackground(row, ResourceHelper.getThemeResourceId(getActivity(), android.R.attr.activatedBackgroundIndicator));
    }
  }

  /**
   * Marks the position checked when the item's widget id is among getItems. With null items
   * nothing is marked, and an id that is not among the items leaves the row as it is.
   */
  private void updateSelection(GridModel gridItem, int pos) {
    Widget widget = getActivity().findWidget(gridItem);
    String cellId = widget.getId();
    if (getItems() != null && getItems().contains(cellId)) {
      getGridView().markItemChecked(pos, true);
    }
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private void fillCells(Map<CellModel, View> row, GridModel gridItem) {
    // The factory is used raw because the map does not keep each view's type parameter; lookup by
    // the same type returns the factory that created the view.
    for (CellModel cellModel : row.keySet()) {
      View view = row.get(cellModel);
    	((ViewFactory) findProvider(cellModel.getType())).updateView(view, cellModel, gridItem);
    }
  }

  private RelativeLayout createRow() {
    RelativeLayout result = new PercentRelativeLayout(getActivity());
    result.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
    applySelectionBackground(result);
    return result;
  }

  private View createRowView() {
    RelativeLayout row = createRow();
    Map<CellModel, View> cells = new HashMap<CellModel, View>();
    // createItemView reads this map back from the tag when the row is recycled.
    row.setTag(cells);
    for (CellModel rowTemplate : rowTemplates) {
      View view = findProvider(rowTemplate.getType()).createView(getGridView(), rowTemplate);
      cells.put(rowTemplate, view);
      row.addView(view);
    }
    return row;
  }

  @SuppressWarnings("unchecked")
  @Override
  protected View createItemView(int position, View row) {
    // A recycled row is taken to come from createRowView, since its tag is cast to the cell map.
    if (row == null) {
      row = createRowView();
    }
    // The background is applied on every bind, so a recycled row follows the grid's current choice
    // mode.
    applySelectionBackground((RelativeLayout) row);
    Map<CellModel, View> cells = (Map<CellModel, View>) row.getTag();
    GridModel gridItem = getGridView().getCurrentGridItems().get(position);
    // When there is no item at this position, the cells are not refilled and no selection is
    // marked.
    if (gridItem != null) {
      fillCells(cells, gridItem);
      updateSelection(gridItem, position);
    }

    return row;
  }

  void applyBackground(View view, int background) {
    view.setBackgroundResource(background);
  }

}
