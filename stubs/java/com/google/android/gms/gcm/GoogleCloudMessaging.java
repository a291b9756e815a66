// Stand-in for the Google Cloud Messaging client, which is not served here: it has the members the
// app calls and works plainly on the device alone (no push service is contacted).
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;

public class GoogleCloudMessaging {

  private final Context context;

  private GoogleCloudMessaging( Context context ) {
    this.context = context;
  }

  public static GoogleCloudMessaging getInstance( Context context ) {
    return new GoogleCloudMessaging( context );
  }

  /**
   * The type is the intent's "message_type" extra; a message without one is a plain "gcm" message.
   */
  public String getMessageType( Intent intent ) {
    String type = intent.getStringExtra( "message_type" );
    return type == null ? "gcm" : type;
  }

  /**
   * The registration id is made from the sender ids and the package name.
   */
  public String register( String... senderIds ) throws IOException {
    return context.getPackageName() + ":" + String.join( ",", senderIds );
  }
}
