package com.eclipsesource.tabris.android;

import remote.protocol.client.core.api.BaseHandler;

/**
 * Builds the protocol handler bound to a given TabrisActivity.
 */
public interface ActivityDelegateFactory {

   BaseHandler<?> create(TabrisActivity activity);

}
