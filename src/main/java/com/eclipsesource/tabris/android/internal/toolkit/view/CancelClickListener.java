/*
 * A dialog button handler that cancels the pending JavaScript dialog result, which reports to the
 * WebView that the dialog was dismissed rather than confirmed.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.content.DialogInterface;
import android.webkit.JsResult;

class CancelClickListener implements DialogInterface.OnClickListener {

	final JsDialogChromeClient chromeClient;
	final JsResult result;

	CancelClickListener (JsDialogChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}

	@Override
	public void onClick (DialogInterface dialog, int which) {
		result.cancel();
	}
}
