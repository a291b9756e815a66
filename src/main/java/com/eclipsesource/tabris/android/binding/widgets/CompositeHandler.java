/*
 * Binds composite containers: after the base properties, a children list of ids sets the order of
 * child views, and an enabled value is carried through the view tree by an EnabledSetter so nested
 * views follow the same flag.
 */
package com.eclipsesource.tabris.android.binding.widgets;

import android.view.View;

import client.remote.protocol.base.core.data.Properties;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.view.util.ViewVisitor;
import com.eclipsesource.tabris.android.internal.toolkit.view.RadioLayout;

import java.util.List;

public class CompositeHandler<T extends RadioLayout> extends ViewBinder<T> {
  public CompositeHandler( TabrisActivity activity ) {
    super( activity );
  }

  private void applyChildren( T target, Properties properties ) {
    List<String> childrenIds = properties.getList( "children", String.class );
    // An absent children list keeps the current order.
    if( childrenIds != null ) {
      target.setChildrenOrder( childrenIds );
    }
  }

  @Override
  public void apply( T target, Properties properties ) {
    super.apply( target, properties );
    applyChildren( target, properties );
  }

  @Override
  protected void applyEnabled( T target, Properties properties ) {
    super.applyEnabled( target, properties );
    Boolean enabled = properties.getBoolean( "enabled" );
    if( enabled != null ) {
      // Only a present value triggers the traversal; each visited View gets the same flag.
      ViewVisitor.traverse( target, new EnabledSetter( this, View.class, enabled ) );
    }
  }
}
