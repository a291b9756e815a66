/*
 * Receives one Picasso load result, removes itself from the loader's shared pending list, and
 * passes the image on to the ImageLoader callback.
 */
package com.eclipsesource.tabris.android.internal.request;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import client.core.remote.protocol.api.util.ArgumentChecks;

import com.squareup.picasso.Picasso;

import java.util.List;

class ImageTarget implements com.squareup.picasso.Target {

  private final Resources resources;
  private final List<com.squareup.picasso.Target> requests;
  private final ImageLoader.ImageCallback callback;
  /**
   * Kept so a loaded bitmap can be wrapped in a UrlBitmapDrawable that carries the address it came
   * from.
   */
  private final String url;

  ImageTarget( Resources resources, List<com.squareup.picasso.Target> requests, String url, ImageLoader.ImageCallback callback ) {
    ArgumentChecks.checkNotNull( resources, Resources.class );
    ArgumentChecks.checkNotNull( requests, List.class );
    ArgumentChecks.checkNotNull( callback, ImageLoader.ImageCallback.class );
    ArgumentChecks.checkNotNull( url, "url" );
    this.resources = resources;
    this.requests = requests;
    this.url = url;
    this.callback = callback;
  }

  @Override
  public void onBitmapLoaded( Bitmap bitmap, Picasso.LoadedFrom loadedFrom ) {
    // Removing first drops the strong reference the loader held, whatever the callback then does.
    requests.remove( this );
    UrlBitmapDrawable drawable = new UrlBitmapDrawable( resources, bitmap, url );
    callback.onLoaded( drawable );
  }

  @Override
  public void onBitmapFailed( Drawable errorDrawable ) {
    requests.remove( this );
    // The error drawable Picasso passes here comes from the error() resource set in ImageLoader;
    // it reaches the callback cast to BitmapDrawable.
    callback.onLoaded( ( BitmapDrawable )errorDrawable );
  }

  @Override
  public void onPrepareLoad( Drawable placeHolderDrawable ) {
    // ignore
  }
}
