package com.eclipsesource.tabris.android.platform.core.services;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.request.TabrisHost;
import com.eclipsesource.tabris.android.services.ImageSelectionHandler;
import client.remote.core.protocol.model.util.ImageStore;

import java.io.File;

/**
 * Takes a picture with the camera app or picks one from the gallery. The result is scaled and
 * sent to this service's widget by an ImageSelectionHandler.
 */
public class CameraService {

  public enum ImageSource {
    CAMERA, GALLERY
  }

  private final TabrisActivity activity;
  private final ImageStore imageStore;
  private int compressionQuality = 100;
  // no limit: the image keeps its size
  private int width = Integer.MAX_VALUE;
  private int height = Integer.MAX_VALUE;
  private boolean saveToAlbum;

  public CameraService( TabrisActivity activity, ImageStore imageStore ) {
    this.activity = activity;
    this.imageStore = imageStore;
  }

  public void setCompressionQuality( int compressionQuality ) {
    this.compressionQuality = compressionQuality;
  }

  public void setResolution( int width, int height ) {
    this.width = width;
    this.height = height;
  }

  /**
   * Null counts as false: the picture file is then deleted once it has been sent.
   */
  public void setSaveToAlbum( Boolean saveToAlbum ) {
    this.saveToAlbum = Boolean.TRUE.equals( saveToAlbum );
  }

  /**
   * Starts the camera or gallery with the settings made so far.
   */
  public void setSource( ImageSource source ) {
    TabrisHost host = activity.getClient();
    int requestCode = host.getRequestCodePool().acquire();
    File file = imageStore.createImageFile( activity );
    host.addActivityResultListener( new ImageSelectionHandler( activity,
                                                               requestCode,
                                                               activity.findWidget( this ),
                                                               file,
                                                               width,
                                                               height,
                                                               compressionQuality,
                                                               !saveToAlbum ) );
    Intent intent;
    if( source == ImageSource.CAMERA ) {
      intent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
      intent.putExtra( MediaStore.EXTRA_OUTPUT, Uri.fromFile( file ) );
    } else {
      intent = new Intent( Intent.ACTION_GET_CONTENT );
      intent.setType( "image/*" );
    }
    activity.startActivityForResult( intent, requestCode );
  }
}
