/*
 * Shows request progress as a bar inflated into the activity's content root, which slides down
 * into place and back up above the top edge. A pre-draw listener registered during inflation moves
 * the bar above the edge once its height is known, so the bar starts hidden. show animates
 * translationY to 0, and hide animates it to minus the bar's height.
 */
package com.eclipsesource.tabris.android.internal.request;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eclipsesource.tabris.android.ResId;
import com.eclipsesource.tabris.android.ResLayout;
import com.eclipsesource.tabris.android.TabrisActivity;

public class TopBarRequestIndicator extends AbstractRequestIndicator {

  private TextView messageView;
  /**
   * Package-visible so that TopBarPreDrawListener can read and move it.
   */
  View indicatorView;

  public TopBarRequestIndicator(TabrisActivity activity) {
    super(activity);
    inflateViews(activity);
  }

  private void inflateViews(TabrisActivity activity) {
    ViewGroup contentRoot = (ViewGroup) activity.findViewById(ResId.content_root);
    LayoutInflater.from(activity).inflate(ResLayout.request_indicator_top_bar, contentRoot, true);
    indicatorView = activity.findViewById(ResId.requestIndicator);
    messageView = (TextView) activity.findViewById(ResId.requestIndicatorMessage);
    indicatorView.getViewTreeObserver().addOnPreDrawListener(new TopBarPreDrawListener(this));
  }

  @Override
  protected void hide() {
    indicatorView.animate().translationY(-indicatorView.getHeight()).setInterpolator(new android.support.v4.view.animation.FastOutLinearInInterpolator());
  }

  @Override
  protected void show() {
    indicatorView.animate().translationY(0.0f).setInterpolator(new android.support.v4.view.animation.FastOutLinearInInterpolator());
  }

  @Override
  protected void setMessage(String message) {
    messageView.setText(message);
  }

}
