/*
 * Maps server error or event names to Android string resource ids and turns a name into localized
 * text through the activity, yielding null for any name it does not know.
 */
package com.eclipsesource.tabris.android.internal.request;

import com.eclipsesource.tabris.android.ResString;
import com.eclipsesource.tabris.android.TabrisActivity;

import java.util.HashMap;
import java.util.Map;

public class ErrorMessages {

  private final TabrisActivity activity;
  /**
   * Keys are event names and values are resource ids; it is filled once in the constructor and no
   * other method changes it.
   */
  private final Map<String, Integer> messages;

  ErrorMessages( TabrisActivity activity ) {
    this.activity = activity;
    messages = new HashMap<String, Integer>();
    registerMessages();
  }

  private void registerMessages() {
    messages.put( "sessionTimeout", ResString.dialog_restart_message );
    messages.put( "noXCallbackTargetFound", ResString.no_xcallback_target_found );
    messages.put( "serverUnreachableError", ResString.dialog_error_message_server_unreachable );
    messages.put( "requiredServerIdInvalid", ResString.dialog_error_required_server_id_invalid );
  }
  
  public String translate( String eventName ) {
    Integer resId = messages.get( eventName );
    // An unknown name, or a null one, since HashMap accepts null keys, returns null rather than
    // throwing, so callers must check the result.
    return resId != null ? activity.getString( resId.intValue() ) : null;
  }

}
