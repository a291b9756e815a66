/*
 * A traversal callback that sets each visited view's enabled state to the flag fixed at
 * construction, used by CompositeHandler to pass enablement down the tree.
 */
package com.eclipsesource.tabris.android.binding.widgets;

import android.view.View;

import com.eclipsesource.tabris.android.view.util.ViewVisitor;

class EnabledSetter extends ViewVisitor.TypedViewVisitor<View> {
  final CompositeHandler handler;
  final Boolean enabled;

  EnabledSetter( CompositeHandler handler, Class viewClass, Boolean enabled ) {
    super( viewClass );
    this.handler = handler;
    this.enabled = enabled;
  }

  @Override
  public void handleView( View traversableView ) {
    traversableView.setEnabled( enabled );
  }
}
