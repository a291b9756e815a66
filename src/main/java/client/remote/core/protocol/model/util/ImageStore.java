package client.remote.core.protocol.model.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Names the files that pictures are written to, in the app's picture folder.
 */
public class ImageStore {

  public File createImageFile( Context context ) {
    File folder = context.getExternalFilesDir( Environment.DIRECTORY_PICTURES );
    if( folder == null ) {
      folder = context.getFilesDir();
    }
    return new File( folder, "IMG_" + System.currentTimeMillis() + ".jpg" );
  }
}
