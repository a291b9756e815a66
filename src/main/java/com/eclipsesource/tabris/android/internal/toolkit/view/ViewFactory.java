/*
 * Creates and updates views of one type for grid cells, the type named by getType.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.View;

import client.core.model.CellModel;

public interface ViewFactory<T extends View> {

  String getType();

  T createView( CellGrid grid, CellModel cell );

  void updateView( T view, CellModel cell, GridModel grid );

}
