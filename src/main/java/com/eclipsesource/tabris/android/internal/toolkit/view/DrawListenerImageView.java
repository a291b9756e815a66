/*
 * Image view that lets a SelectionHighlight paint over its content after each draw and react to
 * drawable state changes before the view updates its own drawables.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import static client.core.remote.protocol.api.util.ArgumentChecks.checkNotNull;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Canvas;
import android.widget.ImageView;

@SuppressLint("ViewConstructor")
public class DrawListenerImageView extends ImageView {

  private final SelectionHighlight listener;

  public DrawListenerImageView( Activity activity, SelectionHighlight listener ) {
    super( activity );
    checkNotNull( listener, SelectionHighlight.class );
    this.listener = listener;
  }

  @Override
  protected void dispatchDraw( Canvas canvas ) {
    super.dispatchDraw( canvas );
    // Drawn after super, so the highlight lies on top of the image.
    listener.drawHighlight( this, canvas );
  }

  @Override
  protected void drawableStateChanged() {
    listener.updateDrawableState( this );
    super.drawableStateChanged();
  }
}
