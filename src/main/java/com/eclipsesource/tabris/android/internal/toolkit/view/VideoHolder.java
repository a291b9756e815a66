/*
 * Frame layout that hosts a Video found by resource id after inflation and forwards its changes to
 * the widget registered for this holder: speed as a "speed" property, state as a Playback event
 * carrying the state name in lower case. Lifecycle pause and resume save and restore the playback
 * position.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.eclipsesource.tabris.android.ResId;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.request.LifecycleEvent;
import com.eclipsesource.tabris.android.internal.request.LifecycleListener;

public class VideoHolder extends FrameLayout implements LifecycleListener, Video.StateListener, Video.SpeedListener {

  private Video videoView;

  public VideoHolder( Context context, AttributeSet attrs ) {
    super( context, attrs );
  }

  public void onSpeedChanged( float speed ) {
    // The context must be a TabrisActivity, otherwise the cast throws.
    TabrisActivity tabrisActivity = ( TabrisActivity )getContext();
    tabrisActivity.findWidget( this ).set( "speed", speed );
  }

  public void onLifecycleEvent( LifecycleEvent event, Intent intent ) {
    switch( event ) {
      case PAUSE:
        videoView.savePosition();
        break;
      case RESUME:
        videoView.restorePosition();
        break;
    }
  }

  public void onStateChanged( Video.PlaybackState state ) {
    TabrisActivity tabrisActivity = ( TabrisActivity )getContext();
    // The name is lowercased in the default locale, so READY is sent as "ready".
    tabrisActivity.findWidget( this ).notifyEvent( "Playback", "state", state.name().toLowerCase() );
  }

  public Video getVideo() {
    return videoView;
  }

  @Override
  protected void onFinishInflate() {
    // videoView is set only here, so lifecycle events before inflation finishes would find it
    // null.
    videoView = ( Video )findViewById( ResId.video_view );
    videoView.addStateListener( this );
    videoView.addSpeedListener( this );
  }

}
