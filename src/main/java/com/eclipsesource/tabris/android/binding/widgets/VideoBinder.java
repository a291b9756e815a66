/*
 * Drives a VideoHolder's video view after the base steps. In this order, it shows or hides
 * playback controls, starts or pauses by speed, and sets the source URL.
 */
package com.eclipsesource.tabris.android.binding.widgets;

import android.widget.MediaController;
import android.widget.VideoView;

import client.remote.protocol.base.core.data.Properties;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.toolkit.view.VideoHolder;

public class VideoBinder<T extends VideoHolder> extends ViewBinder<T> {

  public VideoBinder( TabrisActivity activity ) {
    super( activity );
  }

  @Override
  public void apply( T view, Properties properties ) {
    super.apply( view, properties );
    applyControlsVisible( view, properties );
    applySpeed( view, properties );
    applyUrl( view, properties );
  }

  private void applyControlsVisible( T view, Properties properties ) {
    Boolean show = properties.getBoolean( "controlsVisible" );
    if( show != null ) {
      VideoView videoView = view.getVideo();
      MediaController controller = null;
      // True creates a new MediaController anchored to the video. False passes null, which leaves
      // the video with no controls.
      if( show.booleanValue() ) {
        controller = new MediaController( getActivity() );
        controller.setAnchorView( videoView );
      }
      videoView.setMediaController( controller );
    }
  }

  private void applySpeed( T view, Properties properties ) {
    Float speed = properties.getFloat( "speed" );
    if( speed != null ) {
      // Only exact speeds of 1 (start) and 0 (pause) act. A value such as 0.5 is ignored.
      if( speed.floatValue() == 1 ) {
        view.getVideo().start();
      } else if( speed.floatValue() == 0 ) {
        view.getVideo().pause();
      }
    }
  }

  private void applyUrl( T view, Properties properties ) {
    String url = properties.getString( "url" );
    if( url != null ) {
      view.getVideo().setUrl( url );
    }
  }
}
