/*
 * Marker interface that adds no members to ClientListener.
 */
package com.eclipsesource.tabris.android.internal.request;

import lib.tabris.client.core.remote.lifecycle.ClientListener;

public interface TabrisListener extends ClientListener {

}
