/*
 * print wraps a local file in a FileDocumentAdapter and hands it to the system PrintManager. The
 * print framework then calls onLayout, onWrite and onFinish on the adapter. The adapter keeps the
 * attributes from onLayout for drawing images, a failure flag from onWrite, and the PrintJob set
 * by print. onFinish uses all three to choose the event sent to the printer's widget.
 */
package com.eclipsesource.tabris.android.services;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import android.print.pdf.PrintedPdfDocument;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prints local files with the system print dialog. When the dialog closes, the printer's widget
 * gets "Success", "Cancel" or "Error".
 */
@TargetApi( Build.VERSION_CODES.KITKAT )
public class Printer {

  /**
   * Used as context for the print service and PDF pages, and to find this printer's widget.
   */
  private final TabrisActivity activity;

  public Printer( TabrisActivity activity ) {
    this.activity = activity;
  }

  /**
   * A simple dialog whose OK button just closes it.
   */
  public static void showMessage( TabrisActivity activity, String title, String message ) {
    new AlertDialog.Builder( activity ).setTitle( title )
      .setMessage( message )
      .setPositiveButton( android.R.string.ok, null )
      .show();
  }

  /**
   * An image is drawn onto one page, fitting it for output type 1 and filling it for 2. Any other
   * file is handed to the printer as a PDF document.
   */
  public void print( String fileUrl,
                     String mimeType,
                     String fileName,
                     String jobName,
                     PrintAttributes attributes,
                     int outputType )
  {
    File file = new File( Uri.parse( fileUrl ).getPath() );
    // A null content type counts as not an image.
    boolean image = mimeType != null && mimeType.startsWith( "image/" );
    // Only output type 2 fills the page; every other value, not just 1, fits the image.
    FileDocumentAdapter adapter = new FileDocumentAdapter( file, fileName, image, outputType == 2 );
    PrintManager printManager = ( PrintManager )activity.getSystemService( Context.PRINT_SERVICE );
    // The job is set only after print returns; onFinish reports "Cancel" while it is still null.
    adapter.job = printManager.print( jobName, adapter, attributes );
  }

  private class FileDocumentAdapter extends PrintDocumentAdapter {

    private final File file;
    private final String fileName;
    private final boolean image;
    private final boolean fillPage;
    /**
     * Set by the latest onLayout and read by writeImage for the page size.
     */
    private PrintAttributes attributes;
    /**
     * Set when a write fails so onFinish can report "Error".
     */
    private boolean failed;
    PrintJob job;

    FileDocumentAdapter( File file, String fileName, boolean image, boolean fillPage ) {
      this.file = file;
      this.fileName = fileName;
      this.image = image;
      this.fillPage = fillPage;
    }

    @Override
    public void onLayout( PrintAttributes oldAttributes,
                          PrintAttributes newAttributes,
                          CancellationSignal cancellationSignal,
                          LayoutResultCallback callback,
                          Bundle extras )
    {
      // A layout cancelled before it starts is reported as cancelled, and the stored attributes
      // stay unchanged.
      if( cancellationSignal.isCanceled() ) {
        callback.onLayoutCancelled();
      } else {
        attributes = newAttributes;
        // An image always gives one page; other documents report an unknown page count.
        PrintDocumentInfo info = new PrintDocumentInfo.Builder( fileName )
          .setContentType( image ? PrintDocumentInfo.CONTENT_TYPE_PHOTO : PrintDocumentInfo.CONTENT_TYPE_DOCUMENT )
          .setPageCount( image ? 1 : PrintDocumentInfo.PAGE_COUNT_UNKNOWN )
          .build();
        // The second argument says whether the layout changed. It is true whenever the attributes
        // differ, including a first layout with no old attributes.
        callback.onLayoutFinished( info, !newAttributes.equals( oldAttributes ) );
      }
    }

    @Override
    public void onWrite( PageRange[] pages,
                         ParcelFileDescriptor destination,
                         CancellationSignal cancellationSignal,
                         WriteResultCallback callback )
    {
      // The stream writes into the framework's destination and is closed in the finally block
      // below.
      OutputStream out = new FileOutputStream( destination.getFileDescriptor() );
      try {
        if( image ) {
          writeImage( out );
        } else {
          InputStream in = new FileInputStream( file );
          try {
            // Non-image files are copied byte for byte, unchanged.
            ByteStreams.copy( in, out );
          } finally {
            in.close();
          }
        }
        // All pages are reported as written, whatever range was requested.
        callback.onWriteFinished( new PageRange[] { PageRange.ALL_PAGES } );
      } catch( IOException exception ) {
        failed = true;
        // The exception message becomes the failure text shown by the framework.
        callback.onWriteFailed( exception.getMessage() );
      } finally {
        try {
          out.close();
        } catch( IOException ignored ) {
          // the result was reported above
        }
      }
    }

    /**
     * Scales the image to the page and centres it.
     */
    private void writeImage( OutputStream out ) throws IOException {
      // decodeFile returns null for undecodable data; the IOException then follows onWrite's
      // failure path.
      Bitmap bitmap = BitmapFactory.decodeFile( file.getAbsolutePath() );
      if( bitmap == null ) {
        throw new IOException( "Not an image: " + file );
      }
      // The page takes the size from the attributes of the latest layout.
      PrintedPdfDocument document = new PrintedPdfDocument( activity, attributes );
      PdfDocument.Page page = document.startPage( 0 );
      Canvas canvas = page.getCanvas();
      // Example: page 600x800 and bitmap 1200x800 give scaleX 0.5 and scaleY 1.0. Fitting uses
      // 0.5, which draws 600x400 at offset (0, 200). Filling uses 1.0, which draws 1200x800 at
      // offset (-300, 0) and crops the sides.
      float scaleX = canvas.getWidth() / ( float )bitmap.getWidth();
      float scaleY = canvas.getHeight() / ( float )bitmap.getHeight();
      float scale = fillPage ? Math.max( scaleX, scaleY ) : Math.min( scaleX, scaleY );
      Matrix matrix = new Matrix();
      matrix.setScale( scale, scale );
      matrix.postTranslate( ( canvas.getWidth() - bitmap.getWidth() * scale ) / 2,
                            ( canvas.getHeight() - bitmap.getHeight() * scale ) / 2 );
      canvas.drawBitmap( bitmap, matrix, null );
      // The page must be finished before the document is written out.
      document.finishPage( page );
      try {
        document.writeTo( out );
      } finally {
        // The document and bitmap are released even when writing fails.
        document.close();
        bitmap.recycle();
      }
    }

    @Override
    public void onFinish() {
      String event = "Success";
      // Cancellation is checked first, so a cancelled job with a failed write still reports
      // "Cancel".
      if( job == null || job.isCancelled() ) {
        event = "Cancel";
      } else if( failed || job.isFailed() ) {
        event = "Error";
      }
      // Printer.this targets the widget of the outer printer that created this adapter.
      activity.findWidget( Printer.this ).fireEvent( event );
    }
  }
}
