/*
 * Shows request progress as an overlay inflated into the activity's content root. It fades the
 * overlay in and out over 200 ms and sets the message text. While shown, the overlay is clickable,
 * so it takes the taps aimed at the content beneath it.
 */
package com.eclipsesource.tabris.android.internal.request;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eclipsesource.tabris.android.ResId;
import com.eclipsesource.tabris.android.ResLayout;
import com.eclipsesource.tabris.android.TabrisActivity;

public class FullscreenRequestIndicator extends AbstractRequestIndicator {

  private TextView messageView;
  private View indicatorView;

  public FullscreenRequestIndicator( TabrisActivity activity ) {
    super( activity );
    inflateViews( activity );
  }

  private void inflateViews( TabrisActivity activity ) {
    ViewGroup contentRoot = (ViewGroup)activity.findViewById( ResId.content_root );
    LayoutInflater.from( activity ).inflate( ResLayout.request_indicator_fullscreen, contentRoot, true );
    indicatorView = activity.findViewById( ResId.requestIndicator );
    messageView = (TextView)activity.findViewById( ResId.requestIndicatorMessage );
  }

  @Override
  protected void hide() {
    // Clicks are turned off at once, before the fade begins; a view that is already transparent
    // skips the animation.
    indicatorView.setClickable( false );
    if( indicatorView.getAlpha() != 0.0f ) {
      indicatorView.animate().alpha( 0.0f ).setDuration( 200 );
    }
  }

  @Override
  protected void show() {
    // Alpha is reset to 0 so that each show fades in from fully transparent.
    indicatorView.setAlpha( 0.0f );
    indicatorView.setClickable( true );
    indicatorView.animate().alpha( 1.0f ).setDuration( 200 );
  }

  @Override
  protected void setMessage( String message ) {
    messageView.setText( message );
  }
}
