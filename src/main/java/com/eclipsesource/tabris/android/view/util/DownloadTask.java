/*
 * Downloads one URL on the AsyncTask background thread into a temp file in the app's cache
 * directory. Results and failures travel back in a DownloadResult instead of being thrown, so the
 * caller checks getException, getStatusCode and getFile.
 */
package com.eclipsesource.tabris.android.view.util;

import android.content.Context;
import android.os.AsyncTask;

import client.core.remote.protocol.api.util.ArgumentChecks;
import com.github.kevinsawicki.http.HttpRequest;
import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownloadTask extends AsyncTask<String, Void, DownloadTask.DownloadResult> {

  private final Context context;

  public DownloadTask( Context context ) {
    ArgumentChecks.checkNotNull( context, Context.class );
    this.context = context;
  }

  @Override
  protected DownloadResult doInBackground( String... params ) {
    // Exactly one non-null URL is required. These checks run outside the try, so their failures
    // are not stored in the result.
    ArgumentChecks.checkNotNull( params, "url parameter array" );
    ArgumentChecks.checkArgument( params.length == 1, "Url argument array can only have one element" );
    ArgumentChecks.checkNotNull( params[ 0 ], "url array element" );
    DownloadResult result = new DownloadResult();
    try {
      HttpRequest request = createRequest( params[ 0 ] );
      result.setContentType( request.contentType() );
      // When request.ok() is false, no file is written and statusCode stays 0.
      if( request.ok() ) {
        downloadTo( request, result );
      }
    } catch( Exception e ) {
      result.setException( e );
    }
    return result;
  }

  private void downloadTo( HttpRequest request, DownloadResult result ) throws IOException {
    // The current time is only a name prefix. File.createTempFile adds its own unique part, so two
    // downloads in the same millisecond still get different files.
    File downloadFile = createTempFile();
    FileOutputStream out = new FileOutputStream( downloadFile );
    try {
      ByteStreams.copy( request.stream(), out );
    } finally {
      out.close();
    }
    // Status code and file are set only after the body is fully copied, so a non-zero status code
    // means the file is present.
    result.setStatusCode( request.code() );
    result.setFile( downloadFile );
  }

  File createTempFile() throws IOException {
    return File.createTempFile( String.valueOf( System.currentTimeMillis() ), ".tmp", context.getCacheDir() );
  }

  HttpRequest createRequest( String url ) {
    return HttpRequest.get( url );
  }

  /**
   * Mutable holder filled by doInBackground; fields that were never set keep their defaults, null
   * or 0.
   */
  public static class DownloadResult {

    private Exception exception;
    private int statusCode;
    private File file;
    private String contentType;

    public String getContentType() {
      return contentType;
    }

    public void setStatusCode( int statusCode ) {
      this.statusCode = statusCode;
    }

    public void setFile( File file ) {
      this.file = file;
    }

    public void setException( Exception e ) {
      this.exception = e;
    }

    public void setContentType( String contentType ) {
      this.contentType = contentType;
    }

    public Exception getException() {
      return exception;
    }

    public File getFile() {
      return file;
    }

    public int getStatusCode() {
      return statusCode;
    }
  }
}
