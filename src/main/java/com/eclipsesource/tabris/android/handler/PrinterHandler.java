/*
 * Turns "print" calls from the remote side into Android print jobs. handleCall finds or lazily
 * creates the Printer registered under the call's target and works out a job name. On KitKat or
 * later it passes them to printDocument; on older devices it only shows a message titled with that
 * job name. printDocument picks a route by URL scheme: "file:" URLs go straight to the Printer
 * with the given content type, while http(s) URLs and anything the UriResolver maps go through a
 * PrintTask. Both the color mode and a numeric output type are read from the same "outputType"
 * property.
 */
package com.eclipsesource.tabris.android.handler;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.print.PrintAttributes;

import com.eclipsesource.tabris.android.ResString;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.request.UriResolver;
import com.eclipsesource.tabris.android.services.PrintTask;
import com.eclipsesource.tabris.android.services.Printer;
import com.eclipsesource.tabris.android.view.util.ResourceHelper;
import client.core.remote.protocol.api.util.ArgumentChecks;
import client.remote.protocol.base.core.data.Properties;
import remote.client.core.protocol.base.util.ValidationUtil;
import remote.protocol.client.core.api.operation.CallOperation;
import tabris.client.core.remote.api.Widget;

/**
 * The annotation only silences lint. Callers still need the runtime SDK check in handleCall
 * before any print API is touched.
 */
@TargetApi( Build.VERSION_CODES.KITKAT )
public class PrinterHandler extends AbstractHandler {

  /**
   * Maps URLs that are neither "file:" nor http(s) to a Uri before they are handed to a PrintTask;
   * the constructor rejects null.
   */
  private final UriResolver fileResolver;

  public PrinterHandler( TabrisActivity activity, UriResolver fileResolver ) {
    super( activity );
    ArgumentChecks.checkNotNull( fileResolver, UriResolver.class );
    this.fileResolver = fileResolver;
  }

  @Override
  public String getType() {
    return "tabris.Printer";
  }

  @Override
  public void handleCall( CallOperation operation ) {
    ValidationUtil.validateOperation( operation );
    // Any other method name is ignored without error.
    if( operation.getMethod().equals( "print" ) ) {
      Properties properties = operation.getProperties();
      Printer printer = getPrinter( operation );
      // Computed before the SDK check so the unsupported-device message can use it as its title.
      String jobName = getJobName( properties );
      if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
        printDocument( printer, jobName, properties );
      } else {
        String message = "Printing is not supported on this device. Printing requires at least Android version 4.4 (KitKat).";
        Printer.showMessage( getTabrisActivity(), jobName, message );
      }

    }
  }

  void printDocument( Printer printer, String jobName, Properties properties ) {
    String url = properties.getString( "url" );
    PrintAttributes printAttributes = createPrintAttributes( getColorMode( properties ) );
    int outputType = getOutputType( properties );
    // Falls back to the job name when the URL has no last path segment.
    String fileName = getFileName( url, jobName );
    // The prefix tests run on a trimmed copy, but the untrimmed url is what gets passed on; a
    // missing "url" property throws a NullPointerException from trim.
    if( url.trim().startsWith( "file:" ) ) {
      String mimeType = properties.getString( "contentType" );
      printer.print( url, mimeType, fileName, jobName, printAttributes, outputType );
    } else if( url.trim().startsWith( "http:" ) || url.trim().startsWith( "https:" ) ) {
      executePrintTask( printer, jobName, url, printAttributes, outputType, fileName );
    } else {
      // Any other scheme, or a relative path, is resolved through the UriResolver and then handled
      // like a web URL.
      Uri uri = fileResolver.resolve( url );
      executePrintTask( printer, jobName, uri.toString(), printAttributes, outputType, fileName );
    }
  }

  void executePrintTask( Printer printer,
                         String jobName,
                         String url,
                         PrintAttributes printAttributes,
                         int outputType,
                         String fileName ) {
    new PrintTask( getTabrisActivity(), printer, jobName, printAttributes, fileName, outputType ).execute( url );
  }

  /**
   * An explicit "jobName" wins. Otherwise the app's label is used, falling back to the library
   * name when the app has no label resource.
   */
  private String getJobName( Properties properties ) {
    String result = properties.getString( "jobName" );
    if( result == null ) {
      int labelId = ResourceHelper.getAppLabelRes( getTabrisActivity() );
      if( labelId == 0 ) {
        result = getTabrisActivity().getString( ResString.library_name );
      } else {
        result = getTabrisActivity().getString( labelId );
      }
    }
    return result;
  }

  private String getFileName( String url, String defaultValue ) {
    // For "docs/report.pdf" the last segment is "report.pdf"; a URL with an empty path yields null
    // and so the default.
    String fileName = Uri.parse( url ).getLastPathSegment();
    return fileName != null ? fileName : defaultValue;
  }

  private int getColorMode( Properties properties ) {
    int result;
    String outputType = properties.getString( "outputType" );
    // Only the exact value "grayscale" selects monochrome; null, "photo" or any other value stays
    // color.
    if( outputType != null && outputType.equals( "grayscale" ) ) {
      result = PrintAttributes.COLOR_MODE_MONOCHROME;
    } else {
      result = PrintAttributes.COLOR_MODE_COLOR;
    }
    return result;
  }

  private int getOutputType( Properties properties ) {
    String outputType = properties.getString( "outputType" );
    // "photo" yields 2 and every other value, including a missing property, yields 1; the number
    // is passed to Printer.print or PrintTask unchanged.
    return outputType != null && outputType.equals( "photo" ) ? 2 : 1;
  }

  private Printer getPrinter( CallOperation operation ) {
    // Reuses the Printer registered for this target, so the listen calls in createPrinter run once
    // per target.
    Printer result = getWidgetRegistry().getObject( operation.getTarget(), Printer.class );
    if( result == null ) {
      result = createPrinter( operation );
    }
    return result;
  }

  private Printer createPrinter( CallOperation operation ) {
    Printer printer = new Printer( getTabrisActivity() );
    // Registration comes before findWidgetByName, and the three listen calls then subscribe the
    // target's remote object to Cancel, Error and Success events.
    getWidgetRegistry().register( operation.getTarget(), printer, getType() );
    Widget widget = getTabrisActivity().findWidgetByName( operation.getTarget() );
    widget.listen( "Cancel" );
    widget.listen( "Error" );
    widget.listen( "Success" );
    return printer;
  }

  PrintAttributes createPrintAttributes( int colorMode ) {
    // Only the color mode is set; all other attributes keep the builder's defaults.
    return new PrintAttributes.Builder().setColorMode( colorMode ).build();
  }

}
