/*
 * Handles the result of an image-picking activity request: for a matching request code it returns
 * the code to the client's pool, unregisters itself, then fires ImageSelection,
 * ImageSelectionError or ImageSelectionCancel on the event sink. The image is read from the given
 * file, which is filled from the returned content URI when it does not exist yet. BitmapScaler
 * limits it to maxWidth by maxHeight at the given quality, and the file is deleted after a
 * successful read if deleteAfterRead is set. equals and hashCode cover every field except quality
 * and imageReader.
 */
package com.eclipsesource.tabris.android.services;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.request.ActivityResultListener;
import com.eclipsesource.tabris.android.view.util.BitmapScaler;
import tabris.client.core.remote.api.Widget;

import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class ImageSelectionHandler implements ActivityResultListener {

  private final int maxWidth;
  private final int maxHeight;
  private final boolean deleteAfterRead;
  private final int quality;
  private final int requestCode;
  private final Widget eventSink;
  /**
   * Used as the image source; it may already exist or be filled by copyToFile.
   */
  private final File file;
  private final TabrisActivity activity;
  private BitmapScaler imageReader;

  public ImageSelectionHandler( TabrisActivity activity,
                                int requestCode,
                                Widget eventSink,
                                File file,
                                int maxWidth,
                                int maxHeight,
                                int quality,
                                boolean deleteAfterRead )
  {
    this.activity = activity;
    this.requestCode = requestCode;
    this.eventSink = eventSink;
    this.file = file;
    this.maxWidth = maxWidth;
    this.maxHeight = maxHeight;
    this.quality = quality;
    this.deleteAfterRead = deleteAfterRead;
    imageReader = new BitmapScaler();
  }

  @Override
  public void onActivityResult( int requestCode, int resultCode, Intent data ) {
    // Results for other request codes are ignored, and this listener stays registered for its own.
    if( requestCode == this.requestCode ) {
      // The code is released and the listener removed before the result is handled, even for a
      // result code other than OK or CANCELED, which fires no event at all.
      releaseRequestCode();
      removeResultListener();
      if( resultCode == Activity.RESULT_OK ) {
        loadSelectedImage( data );
      } else if( resultCode == Activity.RESULT_CANCELED ) {
        sendCancel();
      }
    }
  }

  private void loadSelectedImage( Intent data ) {
    // The gallery writes no file: it answers with the picked image's URI, whose content is copied.
    if( !file.exists() && data != null && data.getData() != null ) {
      copyToFile( data.getData() );
    }
    // True if something else already wrote the file or the copy succeeded; a missing file gives an
    // error event.
    if( file.exists() ) {
      try {
        readImage();
      } catch( Exception ex ) {
        sendError();
      }
    } else {
      sendError();
    }
  }

  private void copyToFile( Uri uri ) {
    // try-with-resources closes both streams; on any exception the partial file is deleted so
    // loadSelectedImage reports an error.
    try( InputStream in = activity.getContentResolver().openInputStream( uri );
         OutputStream out = new FileOutputStream( file ) ) {
      ByteStreams.copy( in, out );
    } catch( Exception exception ) {
      file.delete();
    }
  }

  private void readImage() throws IOException {
    // The scaled image bytes are fully in memory before the file is deleted.
    byte[] imageBytes = imageReader.loadImageBytes( this.file, this.maxWidth, this.maxHeight, this.quality );
    if( deleteAfterRead ) {
      file.delete();
    }
    sendImage( imageBytes );
  }

  private void sendImage( byte[] result ) {
    // Base64.DEFAULT breaks the encoded text into lines, so the "image" value contains newlines.
    String encodedResult = Base64.encodeToString( result, Base64.DEFAULT );
    Map<String, Object> params = new HashMap<String, Object>();
    params.put( "image", encodedResult );
    eventSink.fireEvent( "ImageSelection", params );
  }

  private void sendError() {
    eventSink.fireEvent( "ImageSelectionError" );
  }

  private void sendCancel() {
    eventSink.fireEvent( "ImageSelectionCancel" );
  }

  private void removeResultListener() {
    activity.getClient().removeActivityResultListener( this );
  }

  private void releaseRequestCode() {
    activity.getClient().getRequestCodePool().release( requestCode );
  }

  @Override
  public boolean equals( Object obj ) {
    if( this == obj ) {
      return true;
    }
    if( obj == null ) {
      return false;
    }
    // Comparing exact classes means a subclass instance is never equal to this one.
    if( ImageSelectionHandler.class != obj.getClass() ) {
      return false;
    }
    ImageSelectionHandler other = (ImageSelectionHandler)obj;
    if( activity == null ) {
      if( other.activity != null ) {
        return false;
      }
    } else if( !activity.equals( other.activity ) ) {
      return false;
    }
    // Fields are compared one by one; quality and imageReader are not compared.
    if( maxHeight != other.maxHeight ) {
      return false;
    }
    if( file == null ) {
      if( other.file != null ) {
        return false;
      }
    } else if( !file.equals( other.file ) ) {
      return false;
    }
    if( eventSink == null ) {
      if( other.eventSink != null ) {
        return false;
      }
    } else if( !eventSink.equals( other.eventSink ) ) {
      return false;
    }
    if( requestCode != other.requestCode ) {
      return false;
    }
    if( deleteAfterRead != other.deleteAfterRead ) {
      return false;
    }
    if( maxWidth != other.maxWidth ) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Uses the 31-multiplier scheme over the same fields as equals, and 1231 and 1237 match
    // Boolean.hashCode for true and false.
    final int prime = 31;
    int result = 1;
    result = prime * result + ( ( activity == null ) ? 0 : activity.hashCode() );
    result = prime * result + maxHeight;
    result = prime * result + ( ( file == null ) ? 0 : file.hashCode() );
    result = prime * result + ( ( eventSink == null ) ? 0 : eventSink.hashCode() );
    result = prime * result + requestCode;
    result = prime * result + ( deleteAfterRead ? 1231 : 1237 );
    result = prime * result + maxWidth;
    return result;
  }

}
