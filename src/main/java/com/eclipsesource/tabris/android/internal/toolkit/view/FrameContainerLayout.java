/*
 * Plain FrameLayout subclass with no added behaviour. It exposes the three standard View
 * constructors, including the (Context, AttributeSet) form that XML inflation calls by reflection.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FrameContainerLayout extends FrameLayout {

  @SuppressWarnings( "unused" )
  public FrameContainerLayout( Context context ) {
    super( context );
  }

  @SuppressWarnings( "unused" )
  public FrameContainerLayout( Context context, AttributeSet attrs ) {
    super( context, attrs );
  }

  @SuppressWarnings( "unused" )
  public FrameContainerLayout( Context context, AttributeSet attrs, int defStyleAttr ) {
    super( context, attrs, defStyleAttr );
  }

}
