/*
 * Video view that turns media player callbacks and its own start, pause and seek calls into two
 * listener streams: a playback speed, always 0 or 1, and a playback state. State listeners hear
 * only actual changes, while speed listeners are called on every notification even when the speed
 * is unchanged. The player handed to onPrepared is kept for seeking and saving the position.
 * savePosition and restorePosition let a holder keep the playback point across a pause and resume.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

public class Video extends VideoView implements MediaPlayer.OnPreparedListener,
                                                MediaPlayer.OnInfoListener,
                                                MediaPlayer.OnErrorListener,
                                                MediaPlayer.OnCompletionListener
{

  public interface SpeedListener {
    void onSpeedChanged( float speed );
  }

  public interface StateListener {
    void onStateChanged( PlaybackState state );
  }

  public enum PlaybackState {
    UNKNOWN, READY, STALLED, FAILED, FINISHED
  }

  private String url;
  /**
   * Milliseconds captured by savePosition and sought to by restorePosition.
   */
  private int savedPosition;
  private float speed;
  private MediaPlayer mediaPlayer;
  private boolean prepared;
  /**
   * Starts null, so the first setState always notifies.
   */
  private PlaybackState state;

  private final List<StateListener> stateListeners = new ArrayList<StateListener>();
  private final List<SpeedListener> speedListeners = new ArrayList<SpeedListener>();

  public Video( Context context ) {
    this( context, null );
  }

  public Video( Context context, AttributeSet attrs ) {
    super( context, attrs );
    setOnPreparedListener( this );
    setOnErrorListener( this );
    setOnCompletionListener( this );
  }

  public float getPlaybackSpeed() {
    return speed;
  }

  public String getUrl() {
    return url;
  }

  public void onCompletion( MediaPlayer mp ) {
    setState( PlaybackState.FINISHED );
    notifySpeed( 0 );
  }

  public boolean onError( MediaPlayer mp, int what, int extra ) {
    setState( PlaybackState.FAILED );
    notifySpeed( 0 );
    // Returning true marks the error as handled, so the media player does not also fire the
    // completion callback.
    return true;
  }

  public boolean onInfo( MediaPlayer mp, int what, int extra ) {
    // Only buffering start and end are handled; other info codes are ignored yet still reported as
    // handled.
    switch( what ) {
      case MediaPlayer.MEDIA_INFO_BUFFERING_START:
        notifySpeed( 0 );
        setState( PlaybackState.STALLED );
        break;
      case MediaPlayer.MEDIA_INFO_BUFFERING_END:
        notifySpeed( 1 );
        setState( PlaybackState.READY );
        break;
    }
    return true;
  }

  public void onPrepared( MediaPlayer mediaPlayer ) {
    // A repeated callback for the same player does nothing, so READY and the info listener are set
    // once per player.
    if( this.mediaPlayer != mediaPlayer ) {
      this.mediaPlayer = mediaPlayer;
      mediaPlayer.setOnInfoListener( this );
      prepared = true;
      setState( PlaybackState.READY );
    }
  }

  public void restorePosition() {
    // Seeks then pauses, so the video comes back on the saved frame without playing.
    seekTo( savedPosition );
    pause();
  }

  public void seekBy( int offset ) {
    if( isPrepared() ) {
      int currentPosition = mediaPlayer.getCurrentPosition();
      // With position 5000 and offset -8000 the target clamps to 0; with duration 60000 and offset
      // +70000 it clamps to 60000.
      int wantedPosition = Math.max( currentPosition + offset, 0 );
      int maxPosition = mediaPlayer.getDuration();
      // A duration of -1 means it is unknown, so no upper clamp is applied.
      if( maxPosition != -1 ) {
        wantedPosition = Math.min( wantedPosition, maxPosition );
      }
      // && binds tighter than ||: seek forward only if allowed, backward only if allowed, and
      // never when the target equals the current position.
      if( wantedPosition > currentPosition && canSeekForward() || wantedPosition < currentPosition  && canSeekBackward() ) {
        seekTo( wantedPosition );
      }
    }
  }

  public void addSpeedListener( SpeedListener listener ) {
    speedListeners.add( listener );
  }

  public void addStateListener( StateListener listener ) {
    stateListeners.add( listener );
  }

  public void savePosition() {
    notifySpeed( 0 );
    // Without a prepared player the saved position is 0.
    savedPosition = mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
  }

  public void pause() {
    notifySpeed( 0 );
    super.pause();
  }

  public void setUrl( String url ) {
    this.url = url;
    // setVideoPath begins loading; onPrepared later stores the player and sets READY.
    setVideoPath( url );
  }

  public void start() {
    notifySpeed( 1 );
    super.start();
  }

  private void notifySpeed( float speed ) {
    this.speed = speed;
    for( int i = 0; i < speedListeners.size(); i++ ) {
      speedListeners.get( i ).onSpeedChanged( speed );
    }
  }

  private void setState( PlaybackState state ) {
    if( state != this.state ) {
      this.state = state;
      for( int i = 0; i < stateListeners.size(); i++ ) {
        stateListeners.get( i ).onStateChanged( state );
      }
    }
  }

  private boolean isPrepared() {
    return mediaPlayer != null && prepared;
  }

}
