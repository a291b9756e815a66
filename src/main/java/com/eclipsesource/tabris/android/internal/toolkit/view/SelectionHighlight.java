/*
 * Draws the theme's list selector over clickable views as a highlight. The drawable comes from the
 * list selector of the theme's listViewStyle. updateDrawableState copies the view's drawable state
 * onto it, and drawHighlight stretches it over the whole view. Both methods do nothing for views
 * that are not clickable.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.view.util.ResourceHelper;

import client.core.remote.protocol.api.util.ArgumentChecks;

public class SelectionHighlight {

  private Drawable drawable;

  public SelectionHighlight( TabrisActivity activity ) {
    ArgumentChecks.checkNotNull( activity, TabrisActivity.class );
    drawable = createDefaultDrawable( activity );
  }

  public void updateDrawableState( View view ) {
    if( view.isClickable() ) {
      drawable.setState( view.getDrawableState() );
      // Invalidating makes the view redraw with the selector's new state.
      view.invalidate();
    }
  }

  private Drawable createDefaultDrawable( TabrisActivity activity ) {
    int selectorId = ResourceHelper.getStyledResourceId( activity,
      android.R.attr.listViewStyle,
      android.R.attr.listSelector );
    return activity.getResources().getDrawable( selectorId );
  }

  public void drawHighlight( View view, Canvas canvas ) {
    if( view.isClickable() ) {
      // Bounds are set again on each draw, so the highlight follows size changes.
      drawable.setBounds( 0, 0, view.getWidth(), view.getHeight() );
      drawable.draw( canvas );
    }
  }

}
