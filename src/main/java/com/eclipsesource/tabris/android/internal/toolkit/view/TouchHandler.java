package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.View;

/**
 * Touch listener with an extra callback hook.
 */
public abstract interface TouchHandler extends View.OnTouchListener {

	public abstract void onTouchCallback();
}
