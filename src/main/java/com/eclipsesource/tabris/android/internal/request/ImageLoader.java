/*
 * Loads images described by a [path, width, height] tuple through Picasso and delivers each result
 * as a BitmapDrawable to a callback. loadImage validates the tuple, converts the size from dip to
 * pixels, and wraps the callback in an ImageTarget kept in requests until Picasso reports success
 * or failure. Absolute URIs are fitted into the box, while relative paths go through the
 * UriResolver and are scaled as ScaleMode chooses.
 */
package com.eclipsesource.tabris.android.internal.request;

import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import client.core.remote.protocol.api.util.ArgumentChecks;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.bootstrap.HttpClientFactory;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class ImageLoader {

  public interface ImageCallback {
    public void onLoaded( BitmapDrawable drawable );
  }

  public enum ScaleMode {
    DENSITY,
    PHYSICAL
  }

  private final DensityScaler densityScaler;
  private final TabrisActivity activity;
  private final Picasso picasso;
  private final int errorImageRes;
  private final UriResolver urlResolver;
  /**
   * Strong references to pending targets; Picasso holds targets weakly, so without this list a
   * target could be collected before its callback fires. Each ImageTarget removes itself when
   * done.
   */
  private final List<com.squareup.picasso.Target> requests;

  ImageLoader( TabrisActivity activity, Picasso picasso, UriResolver urlResolver ) {
    ArgumentChecks.checkNotNull( activity, TabrisActivity.class );
    ArgumentChecks.checkNotNull( picasso, Picasso.class );
    ArgumentChecks.checkNotNull( urlResolver, UriResolver.class );
    this.activity = activity;
    this.picasso = picasso;
    this.urlResolver = urlResolver;
    requests = new ArrayList<com.squareup.picasso.Target>();
    errorImageRes = android.R.drawable.ic_dialog_alert;
    densityScaler = new DensityScaler();
  }

  public ImageLoader( TabrisActivity activity, UriResolver urlResolver ) {
    this( activity, createPicasso( activity ), urlResolver );
  }
  
  private static Picasso createPicasso( TabrisActivity activity ) {
    ArgumentChecks.checkNotNull( activity, TabrisActivity.class );
    // Strict certificate checking stays on unless the launching intent sets the strictSSL extra to
    // false; the flag decides how HttpClientFactory builds the client Picasso downloads with.
    boolean strictSSL = activity.getIntent().getBooleanExtra( "strictSSL", true );
    OkHttpDownloader downloader = new OkHttpDownloader( HttpClientFactory.createHttpClient( activity, strictSSL ) );
    Picasso.Builder builder = new Picasso.Builder( activity );
    builder.downloader( downloader );
    return builder.build();
  }

  /**
   * Used for absolute URIs only: resize plus centerInside fits the bitmap within width x height
   * while keeping its aspect ratio, and scaleMode plays no part here.
   */
  private void loadUri( Uri uri, int width, int height, ImageTarget target ) {
    RequestCreator requestCreator = picasso.load( uri );
    requestCreator.resize( width, height );
    requestCreator.centerInside();
    requestCreator.error( errorImageRes );
    requestCreator.into( target );
  }

  /**
   * DENSITY leaves width and height unused and applies the DensityScaler transformation; PHYSICAL
   * resizes to exactly width x height without centerInside, so the aspect ratio may change.
   */
  private void applyScale( RequestCreator requestCreator, int width, int height, ScaleMode scaleMode ) {
    if( scaleMode == ScaleMode.DENSITY ) {
      requestCreator.transform( densityScaler );
    } else {
      requestCreator.resize( width, height );
    }
  }

  private void loadUrl( String url, int width, int height, ImageCallback callback, ScaleMode scaleMode ) {
    ImageTarget target = new ImageTarget( activity.getResources(), requests, url, callback );
    requests.add( target );
    Uri uri = Uri.parse( url );
    if( uri.isAbsolute() ) {
      loadUri( uri, width, height, target );
    } else {
      loadResolvedUrl( url, width, height, target, scaleMode );
    }
  }

  private void loadResolvedUrl( String url, int width, int height, ImageTarget target, ScaleMode scaleMode ) {
    RequestCreator requestCreator = picasso.load( urlResolver.resolve( url ) );
    applyScale( requestCreator, width, height, scaleMode );
    requestCreator.error( errorImageRes );
    requestCreator.into( target );
  }

  /**
   * Checks run in order and the first failure throws, e.g. ["  ", 10, 10] fails on the blank path
   * and ["a.png", "10", 10] on the width type.
   */
  private static void validateParams( List<Object> params ) {
    ArgumentChecks.checkNotNull( params, List.class );
    if( params.size() != 3 ) {
      throw new IllegalArgumentException( "An image has to be a 3-element tuple. Got "
          + params.size() + " elements." );
    }
    if( !( params.get( 0 ) instanceof String ) ) {
      throw new IllegalArgumentException( "The path element is not of type String." );
    }
    if( ( ( String )params.get( 0 ) ).trim().length() == 0 ) {
      throw new IllegalArgumentException( "The image path is empty." );
    }
    if( !( params.get( 1 ) instanceof Number ) ) {
      throw new IllegalArgumentException( "The width parameter has to be of type Number." );
    }
    if( !( params.get( 2 ) instanceof Number ) ) {
      throw new IllegalArgumentException( "The height parameter has to be of type Number." );
    }
  }

  /**
   * After shutdown this Picasso instance accepts no further requests, so the loader cannot load
   * again.
   */
  public void cancelAll() {
    requests.clear();
    picasso.shutdown();
  }

  public void loadImage( List<Object> params, ImageCallback callback ) {
    loadImage( params, callback, ScaleMode.DENSITY );
  }

  public void loadImage( List<Object> params, ImageCallback callback, ScaleMode scaleMode ) {
    validateParams( params );
    ArgumentChecks.checkNotNull( callback, ImageCallback.class );
    ArgumentChecks.checkNotNull( scaleMode, ScaleMode.class );
    String url = ( String )params.get( 0 );
    TabrisHost toolkitHost = activity.getClient();
    // intValue truncates before conversion, so 48.7 dip becomes 48, which the host then turns into
    // pixels.
    int width = toolkitHost.dipToPixels( (( Number )params.get( 1 )).intValue() );
    int height = toolkitHost.dipToPixels( (( Number )params.get( 2 )).intValue() );
    loadUrl( url, width, height, callback, scaleMode );
  }
}
