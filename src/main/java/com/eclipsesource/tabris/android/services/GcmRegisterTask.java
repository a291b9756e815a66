/*
 * Runs the GCM registration off the UI thread: doInBackground registers with the handler's sender
 * id and saves the id, returning null on IOException; onPostExecute stores a non-null id on the
 * handler and fires Registered with it as token, and does nothing after a failure.
 */
package com.eclipsesource.tabris.android.services;

import android.os.AsyncTask;

import java.io.IOException;

class GcmRegisterTask extends AsyncTask<Void, Void, String> {

  final CloudMessagingHandler manager;

  GcmRegisterTask( final CloudMessagingHandler manager ) {
    this.manager = manager;
  }

  @Override
  protected String doInBackground( Void... params ) {
    String id = null;
    try {
      id = manager.getGcmClient().register( manager.getSenderId() );
      manager.log( "Device registered at gcm. Received gcm registration id: " + id );
      manager.saveRegistrationId( id );
    } catch( IOException ex ) {
      id = null;
      manager.log( "Error while registering at gcm: " + ex.getMessage() );
    }
    return id;
  }

  @Override
  protected void onPostExecute( String id ) {
    if( id != null ) {
      manager.registrationId = id;
      manager.activity.findWidget( manager ).fireEvent( "Registered", "token", manager.registrationId );
    }
  }

}
