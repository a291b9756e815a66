package com.eclipsesource.tabris.android;

import lib.toolkit.core.api.host.ActivityDelegate;

/**
 * Builds the ActivityDelegate bound to a given TabrisActivity.
 */
public interface ActivityDelegateFactory {

   ActivityDelegate create(TabrisActivity activity);

}
