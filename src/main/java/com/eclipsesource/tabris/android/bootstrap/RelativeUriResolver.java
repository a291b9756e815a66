package com.eclipsesource.tabris.android.bootstrap;

import android.net.Uri;

import client.remote.ui.core.engine.network.RequestConfig;
import client.core.remote.protocol.api.util.ArgumentChecks;

import com.eclipsesource.tabris.android.internal.request.UriResolver;

import java.net.MalformedURLException;
import java.net.URL;

public class RelativeUriResolver implements UriResolver {

  private final Uri baseUri;

  public RelativeUriResolver( String endPoint ) {
    ArgumentChecks.checkNotNull( endPoint, RequestConfig.class );
    baseUri = Uri.parse( endPoint );
  }

  @Override
  public Uri resolve( String uri ) {
    return buildUri( uri );
  }

  private Uri buildUri( String relativePath ) {
    try {
      String uri = resolvePath( baseUri.getPath(), relativePath );
      // Port is -1 when the end-point has none, which URL treats as the protocol default; the
      // end-point's query and fragment are not carried over.
      URL url = new URL( baseUri.getScheme(), baseUri.getHost(), baseUri.getPort(), uri );
      return Uri.parse( url.toExternalForm() );
    } catch( MalformedURLException e ) {
      throw new IllegalStateException( "Can not create url from '" + baseUri + "' and " + relativePath );
    }
  }

  private String resolvePath( String basePath, String relativePath ) {
    final String path;
    int lastIndexOfSlash = basePath.lastIndexOf( "/" );
    if( basePath.equals( "/" ) || basePath.length() <= 0 ) {
      path = "";
    } else {
      // A trailing slash makes the search start before it, so /app/start/ yields /app and /app/
      // yields an empty prefix.
      if( basePath.endsWith( "/" ) ) {
        lastIndexOfSlash = basePath.lastIndexOf( "/", lastIndexOfSlash - 1 );
      }
      path = basePath.substring( 0, lastIndexOfSlash );
    }
    return path + "/" + relativePath;
  }
}
