/*
 * Lets the server have the user choose a file and upload it later. A click on the button starts
 * the system picker through FilePicker, which takes a request code from the shared pool and waits
 * for the activity result. A successful pick is stored in pickedFiles under the widget id, its
 * display name is set as fileNames, and Selection is fired. A later submit call looks up the
 * stored Uri and posts it on a new thread, so submit does nothing unless a pick came first.
 * Destroy drops the stored Uri.
 */
package com.eclipsesource.tabris.android.internal.request.handler;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.Button;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.binding.widgets.PropertyApplier;
import com.eclipsesource.tabris.android.bootstrap.RelativeUriResolver;
import com.eclipsesource.tabris.android.handler.AbstractWidgetHandler;
import com.eclipsesource.tabris.android.internal.request.ActivityResultListener;
import com.eclipsesource.tabris.android.view.util.ParentValidator;
import com.github.kevinsawicki.http.HttpRequest;
import remote.protocol.client.core.api.operation.ActivateOperation;
import remote.protocol.client.core.api.operation.CallOperation;
import remote.protocol.client.core.api.operation.CreateOperation;
import remote.protocol.client.core.api.operation.DestroyOperation;
import tabris.client.core.remote.api.Widget;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles "rwt.widgets.FileUpload": a button that lets the user pick a file. The pick sets
 * "fileNames" and sends "Selection"; the call "submit" {url} posts the file as multipart form data
 * off the main thread. A relative url is resolved against the end point, as other relative URLs are.
 */
public class FileUploadHandler extends AbstractWidgetHandler {

  /**
   * One binder serves every upload button this handler creates.
   */
  private final PropertyApplier buttonBinder;
  /**
   * Maps a widget id to its last picked content Uri. A new pick for the same widget replaces the
   * old entry, and entries are removed only on destroy.
   */
  private final Map<String, Uri> pickedFiles = new HashMap<String, Uri>();

  public FileUploadHandler( TabrisActivity activity ) {
    super( activity );
    buttonBinder = new com.eclipsesource.tabris.android.binding.widgets.ButtonHandler<Button>( activity );
  }

  @Override
  public String getType() {
    return "rwt.widgets.FileUpload";
  }

  @Override
  public void handleCreate( CreateOperation operation ) {
    ParentValidator.validate( getTabrisActivity(), operation );
    Button button = new Button( getTabrisActivity() );
    // Each button gets its own FilePicker, whose fields hold that button's pending request.
    button.setOnClickListener( new FilePicker() );
    addWidget( operation, button );
  }

  @Override
  public void handleCall( CallOperation operation ) {
    // Without an earlier successful pick, or for any method other than submit, the call does
    // nothing.
    Uri file = pickedFiles.get( operation.getTarget() );
    if( "submit".equals( operation.getMethod() ) && file != null ) {
      upload( resolve( operation.getProperties().getRequiredString( "url" ) ), file );
    }
  }

  /**
   * The picker reports the pick, so a listen on Selection leaves it in place.
   */
  @Override
  protected void handleSelect( ActivateOperation operation ) {
  }

  @Override
  protected void handleDeselect( ActivateOperation operation ) {
  }

  @Override
  public void handleDestroy( DestroyOperation operation ) {
    pickedFiles.remove( operation.getTarget() );
    super.handleDestroy( operation );
  }

  @Override
  protected PropertyApplier getPropertyHandler( Object widget ) {
    return buttonBinder;
  }

  private String resolve( String url ) {
    // An absolute URL is used as given; a relative one such as upload is resolved against the
    // endPoint extra of the activity's intent.
    if( Uri.parse( url ).isAbsolute() ) {
      return url;
    }
    String endPoint = getTabrisActivity().getIntent().getStringExtra( "endPoint" );
    return new RelativeUriResolver( endPoint ).resolve( url ).toString();
  }

  private void upload( final String url, final Uri file ) {
    final TabrisActivity activity = getTabrisActivity();
    // The name and content type are looked up on the calling thread; only opening the stream and
    // the HTTP post run on the new thread.
    final String fileName = getFileName( file );
    final String contentType = activity.getContentResolver().getType( file );
    new Thread( new Runnable() {

      @Override
      public void run() {
        try {
          InputStream content = activity.getContentResolver().openInputStream( file );
          // The file is sent as a single part named file, with its display name and content type.
          // Reading the code completes the request.
          int code = HttpRequest.post( url ).part( "file", fileName, contentType, content ).code();
          // Any status of 300 or more is only logged; nothing is retried and nothing is reported
          // to the server.
          if( code >= 300 ) {
            activity.logError( "FileUpload", "Upload of " + fileName + " to " + url + " answered " + code );
          }
        } catch( Exception exception ) {
          // Any exception, such as a Uri that can no longer be opened, is only logged.
          activity.logError( "FileUpload", "Upload of " + fileName + " to " + url + " failed: " + exception );
        }
      }
    } ).start();
  }

  private String getFileName( Uri file ) {
    // The last path segment is the fallback when the resolver returns no cursor, no display name
    // column or no row.
    String result = file.getLastPathSegment();
    Cursor cursor = getTabrisActivity().getContentResolver().query( file, null, null, null, null );
    if( cursor != null ) {
      int column = cursor.getColumnIndex( OpenableColumns.DISPLAY_NAME );
      if( column >= 0 && cursor.moveToFirst() ) {
        result = cursor.getString( column );
      }
      cursor.close();
    }
    return result;
  }

  /**
   * Opens the system file picker; its result goes to the widget of the clicked button.
   */
  private class FilePicker implements View.OnClickListener, ActivityResultListener {

    private String widgetId;
    private int requestCode;

    @Override
    public void onClick( View view ) {
      // The widget id and request code are kept so the result can be matched to this button; a
      // second click before the result arrives overwrites them.
      widgetId = idOf( view );
      requestCode = getRegistry().getRequestCodePool().acquire();
      getRegistry().addActivityResultListener( this );
      Intent intent = new Intent( Intent.ACTION_GET_CONTENT );
      intent.setType( "*/*" );
      intent.addCategory( Intent.CATEGORY_OPENABLE );
      getTabrisActivity().startActivityForResult( intent, requestCode );
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
      // Results with other request codes belong to other listeners and are ignored here.
      if( requestCode == this.requestCode ) {
        // The code and the listener are released for every result with this code, including a
        // cancelled pick, so the pool always gets the code back.
        getRegistry().getRequestCodePool().release( requestCode );
        getRegistry().removeActivityResultListener( this );
        // A cancelled pick, or one without data, stores nothing and sends no Selection.
        if( resultCode == Activity.RESULT_OK && data != null && data.getData() != null ) {
          pickedFiles.put( widgetId, data.getData() );
          Widget widget = getTabrisActivity().findWidgetByName( widgetId );
          // fileNames is a list with a single entry, the display name of the picked file.
          widget.set( "fileNames", Arrays.asList( getFileName( data.getData() ) ) );
          widget.fireEvent( "Selection" );
        }
      }
    }
  }
}
