/*
 * Callback receiving a started activity's request code, result code and returned intent data.
 */
package com.eclipsesource.tabris.android.internal.request;

import android.content.Intent;

public interface ActivityResultListener {

  void onActivityResult( int requestCode, int resultCode, Intent data );
}
