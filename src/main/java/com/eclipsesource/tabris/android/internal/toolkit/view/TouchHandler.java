package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.View;

/**
 * Touch listener that is told when it is removed from its dispatcher.
 */
public abstract interface TouchHandler extends View.OnTouchListener {

	public abstract void onRemoved();
}
