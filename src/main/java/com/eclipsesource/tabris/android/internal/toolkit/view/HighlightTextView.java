/*
 * A text view that draws a selection highlight over its content and keeps the highlight's drawable
 * state in step with its own. The highlight object does both the drawing and the state work.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Canvas;
import android.widget.TextView;

import client.core.remote.protocol.api.util.ArgumentChecks;

@SuppressLint("ViewConstructor")
public class HighlightTextView extends TextView {

  private final SelectionHighlight highlight;

  public HighlightTextView( Activity activity, SelectionHighlight highlight) {
    super(activity);
    ArgumentChecks.checkNotNull(highlight, SelectionHighlight.class);
    this.highlight = highlight;
  }

  /**
   * Reports no scrolling in either direction, whatever the length of the text.
   */
  @Override
  public boolean canScrollHorizontally(int direction) {
    return false;
  }

  @Override
  public boolean canScrollVertically(int direction) {
    return false;
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    // Drawing after super puts the highlight on top of the text.
    super.dispatchDraw(canvas);
    highlight.drawHighlight(this, canvas);
  }

  @Override
  protected void drawableStateChanged() {
    // The highlight takes the new state first, and then the view updates its own drawables.
    highlight.updateDrawableState(this);
    super.drawableStateChanged();
  }

}
