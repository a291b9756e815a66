/*
 * A BitmapDrawable that also stores a url string given with the bitmap; ArgumentChecks rejects a
 * null url before it is stored.
 */
package com.eclipsesource.tabris.android.internal.request;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import client.core.remote.protocol.api.util.ArgumentChecks;

public class UrlBitmapDrawable extends BitmapDrawable {

  private final String url;

  public UrlBitmapDrawable(Resources resources, Bitmap bitmap, String url) {
    super(resources, bitmap);
    ArgumentChecks.checkNotNull(url, "url");
    this.url = url;
  }

}
