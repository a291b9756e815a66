/*
 * Handles the "open" call of a camera object. The first open for a target creates a CameraService,
 * registers it under the target id with type "tabris.Camera", and declares its three image events.
 * Later opens reuse the registered instance. Each open then applies any resolution, save-to-album
 * and compression options and finally selects the image source.
 */
package com.eclipsesource.tabris.android.handler;

import static client.core.remote.protocol.api.util.ArgumentChecks.checkNotNull;

import tabris.client.core.remote.api.Widget;
import client.remote.protocol.base.core.data.Properties;
import remote.protocol.client.core.api.operation.CallOperation;
import client.remote.core.protocol.model.util.ImageStore;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.platform.core.services.CameraService;

import java.util.List;

public class CameraHandler extends AbstractHandler {

  public CameraHandler( TabrisActivity tabrisActivity ) {
    super( tabrisActivity );
  }

  @Override
  public void handleCall( CallOperation operation ) {
    checkNotNull( operation );
    // Methods other than "open" are ignored.
    if( operation.getMethod().equals( "open" ) ) {
      CameraService cameraService = getOrCreateCamera( operation );
      Properties properties = operation.getProperties();
      // Options are applied only when properties exist. resolveSourceType handles null itself and
      // falls back to the camera.
      if (properties != null) {
        applyOptions( cameraService, properties );
      }
      // The source is set on every open, so an open without "sourceType" switches a previous
      // gallery choice back to the camera.
      cameraService.setSource( resolveSourceType( properties ) );
    }
  }

  @Override
  public String getType() {
    return "tabris.Camera";
  }

  /**
   * Resolution is applied first. An invalid resolution throws, so save-to-album and compression
   * are then left unapplied for that open.
   */
  protected void applyOptions( CameraService cameraService, Properties properties ) {
    applyResolution( cameraService, properties );
    applySaveToAlbum( cameraService, properties );
    applyCompression( cameraService, properties );
  }

  /**
   * For example, "saved_photo_album" gives GALLERY, while a missing key, a null value or any other
   * string gives CAMERA.
   */
  private CameraService.ImageSource resolveSourceType( Properties properties ) {
    if( properties != null && properties.has( "sourceType" ) ) {
      String sourceType = properties.getString( "sourceType" );
      if( sourceType != null && sourceType.equals( "saved_photo_album" ) ) {
        return CameraService.ImageSource.GALLERY;
      }
    }
    return CameraService.ImageSource.CAMERA;
  }

  private CameraService createCamera( CallOperation operation ) {
    CameraService cameraService = new CameraService( getTabrisActivity(), new ImageStore() );
    // Registration must come first, because the events are declared on the remote object that is
    // looked up by this same id.
    getWidgetRegistry().register(operation.getTarget(), cameraService, "tabris.Camera" );
    declareImageEvents( getWidgetRegistry().findRemoteObjectById( operation.getTarget() ) );
    return cameraService;
  }

  private CameraService getOrCreateCamera( CallOperation operation ) {
    CameraService camera = getWidgetRegistry().getObject( operation.getTarget(), CameraService.class );
    if( camera == null ) {
      camera = createCamera( operation );
    }
    return camera;
  }

  private void applyCompression( CameraService cameraService, Properties properties ) {
    Float compressionQuality = properties.getFloat( "compressionQuality" );
    if( compressionQuality != null ) {
      // The quality arrives as a fraction and is scaled to a whole percentage, so 0.8 becomes 80
      // and 0.25 becomes 25.
      cameraService.setCompressionQuality( Math.round( compressionQuality * 100 ) );
    }
  }

  private void applyResolution( CameraService cameraService, Properties properties ) {
    List<Integer> resolution = properties.getList( "resolution", Integer.class );
    if( resolution != null ) {
      // The resolution must be exactly [width, height]. For example, [640, 480] sets 640 by 480,
      // while [640] or [640, 480, 3] throws.
      if( resolution.size() != 2 ) {
        throw new IllegalArgumentException( "Resolution tuple does not have 2 elements. Received: " + resolution );
      }
      Integer width = resolution.get( 0 );
      Integer height = resolution.get( 1 );
      if( width == null || height == null ) {
        throw new IllegalArgumentException( "Resolution tuple contains null elements. Received: " + resolution );
      }
      cameraService.setResolution( width.intValue(), height.intValue() );
    }
  }

  private void applySaveToAlbum( CameraService cameraService, Properties properties ) {
    // The Boolean is passed on as read, which includes null when the key is absent.
    cameraService.setSaveToAlbum( properties.getBoolean( "saveToAlbum" ) );
  }

  private void declareImageEvents( Widget widget ) {
    widget.listen( "ImageSelection" );
    widget.listen( "ImageSelectionError" );
    widget.listen( "ImageSelectionCancel" );
  }
}
