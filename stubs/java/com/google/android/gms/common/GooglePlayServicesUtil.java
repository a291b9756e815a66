// Stand-in for the Google Play services availability check, which is not served here: it reports
// the services as available, so the push stand-in is used.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

  private GooglePlayServicesUtil() {
  }

  /**
   * 0 means available.
   */
  public static int isGooglePlayServicesAvailable( Context context ) {
    return 0;
  }
}
