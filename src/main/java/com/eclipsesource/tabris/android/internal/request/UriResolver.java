/*
 * Converts a URI string into an Android Uri.
 */
package com.eclipsesource.tabris.android.internal.request;

import android.net.Uri;

public interface UriResolver {
  Uri resolve( String uriString );

}
