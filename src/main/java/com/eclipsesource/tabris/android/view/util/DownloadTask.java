package com.eclipsesource.tabris.android.view.util;

import android.content.Context;
import android.os.AsyncTask;

import b.a.a.a.a.g.b_2;
import b.b.a.a.f;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownloadTask extends AsyncTask<String, Void, DownloadTask.DownloadResult> {

  private final Context context;

  public DownloadTask( Context context ) {
    b_2.a( context, Context.class );
    this.context = context;
  }

  @Override
  protected DownloadResult doInBackground( String... params ) {
    b_2.a( params, "url parameter array" );
    b_2.a( params.length == 1, "Url argument array can only have one element" );
    b_2.a( ( Object )params[ 0 ], "url array element" );
    DownloadResult result = new DownloadResult();
    try {
      f request = createRequest( params[ 0 ] );
      // The content type is set before the body is read, so it may be present even when the
      // download fails.
      result.setContentType( request.e() );
      // When request.n() is false, no file is written and statusCode stays 0.
      if( request.n() ) {
        downloadTo( request, result );
      }
    } catch( Exception e ) {
      result.setException( e );
    }
    return result;
  }

  private void downloadTo( f request, DownloadResult result ) throws IOException {
    File downloadFile = createTempFile();
    b.c.b.b.b_2.a( request.q(), new FileOutputStream( downloadFile ) );
    result.setStatusCode( request.h() );
    result.setFile( downloadFile );
  }

  /**
   * The file goes in the app cache dir, and the current time is used as its name prefix.
   */
  File createTempFile() throws IOException {
    return File.createTempFile( String.valueOf( System.currentTimeMillis() ), ".tmp", context.getCacheDir() );
  }

  f createRequest( String url ) {
    return f.a( ( CharSequence )url );
  }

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
