/*
 * A swipe-to-refresh layout whose children all go into one inner RadioLayout, so that layout's
 * ordering and radio handling apply. Removals are redirected the same way, and adding a child also
 * sets the alternating progress colors.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.View;

import com.eclipsesource.tabris.android.ColorResources;
import com.eclipsesource.tabris.android.TabrisActivity;
import android.support.v4.widget.SwipeRefreshLayout;

public class RefreshLayout extends SwipeRefreshLayout {

  private final RadioLayout content;

  public RefreshLayout( TabrisActivity activity ) {
    super( activity );
    content = new RadioLayout( activity );
    // This calls the parent directly, because the override would route content into itself now
    // that the field is set.
    super.addView( content );
  }
  
  @Override
  public void addView( View child ) {
    // The super constructor adds its progress circle before content exists.
    if( content == null ) {
      super.addView( child );
      return;
    }
    content.addView( child );
    if( content.getChildCount() > 0 ) {
      // The colors alternate between medium and dark, and they are set again on each add.
      setColorSchemeResources( ColorResources.refresh_progress_medium,
              ColorResources.refresh_progress_dark,
              ColorResources.refresh_progress_medium,
              ColorResources.refresh_progress_dark  ); 
    }
  }
  
  @Override
  public void removeView( View view ) {
    // Removal goes only through the inner layout, so the inner layout itself is not removed by
    // these overrides.
    content.removeView( view );
  }
  
  @Override
  public void removeViewAt( int index ) {
    content.removeViewAt( index );
  }

}
