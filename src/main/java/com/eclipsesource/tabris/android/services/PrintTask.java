package com.eclipsesource.tabris.android.services;

import android.print.PrintAttributes;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.view.util.DownloadTask;

import java.io.File;

/**
 * Downloads a document and prints the downloaded file; a failed download sends "Error" to the
 * printer's widget.
 */
public class PrintTask extends DownloadTask {

  private final TabrisActivity activity;
  private final Printer printer;
  private final String jobName;
  private final PrintAttributes printAttributes;
  private final String fileName;
  private final int outputType;

  public PrintTask( TabrisActivity activity,
                    Printer printer,
                    String jobName,
                    PrintAttributes printAttributes,
                    String fileName,
                    int outputType )
  {
    super( activity );
    this.activity = activity;
    this.printer = printer;
    this.jobName = jobName;
    this.printAttributes = printAttributes;
    this.fileName = fileName;
    this.outputType = outputType;
  }

  @Override
  protected void onPostExecute( DownloadResult result ) {
    File file = result.getFile();
    // Both a missing exception and a present file are needed; either failure leads to "Error".
    if( result.getException() == null && file != null ) {
      // Printer.print parses this URL back into a path, so the prefix is needed for the round
      // trip.
      printer.print( "file://" + file.getAbsolutePath(),
                     result.getContentType(),
                     fileName,
                     jobName,
                     printAttributes,
                     outputType );
    } else {
      activity.findWidget( printer ).fireEvent( "Error" );
    }
  }
}
