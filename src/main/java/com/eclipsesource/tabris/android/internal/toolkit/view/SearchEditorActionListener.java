/*
 * Handles the editor action of a single-line text field: it fires DefaultSelection with zero
 * bounds on the field's widget, then finds the nearest enclosing Toolbar and, if that names a
 * default button, fires Selection on that button's widget. The next action and multi-line fields
 * are skipped, so focus can move on or a newline be typed. Events go out only through the
 * activity's widget lookup.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import client.core.remote.protocol.api.util.ArgumentChecks;

import com.eclipsesource.tabris.android.TabrisActivity;

import java.util.HashMap;
import java.util.Map;

public class SearchEditorActionListener implements OnEditorActionListener {

  private final TabrisActivity activity;
  /**
   * Static map shared by all instances and sent with every DefaultSelection event; it is filled
   * once in the static block and holds only zeros.
   */
  private static final Map<String, Object> defaultSelectionData = new HashMap<String, Object>();

  static {
    defaultSelectionData.put( "x", 0 );
    defaultSelectionData.put( "y", 0 );
    defaultSelectionData.put( "width", 0 );
    defaultSelectionData.put( "height", 0 );
  }


  public SearchEditorActionListener( TabrisActivity activity ) {
    ArgumentChecks.checkNotNull( activity, TabrisActivity.class );
    this.activity = activity;
  }

  private Toolbar findParentWithDefaultButton( View view ) {
    // Recursive walk up the parent chain; the first Toolbar found wins, and reaching the root
    // yields null.
    if( view instanceof Toolbar ) {
      return ( Toolbar )view;
    }
    // The root's parent is no view.
    return view.getParent() instanceof View ? findParentWithDefaultButton( ( View )view.getParent() )
                                            : null;
  }

  private boolean isNotActionNext( int actionId ) {
    return actionId != EditorInfo.IME_ACTION_NEXT;
  }

  private boolean isMultiLine( TextView fromField ) {
    // Masking tests only the multi-line flag bit, so other input type bits such as the text class
    // do not change the result.
    return ( fromField.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE ) == InputType.TYPE_TEXT_FLAG_MULTI_LINE;
  }

  private void sendDefaultSelection( TextView fromField ) {
    activity.findWidget( fromField ).fireEvent( "DefaultSelection", defaultSelectionData);
  }

  private void sendDefaultButtonSelection( TextView fromField ) {
    Toolbar view = findParentWithDefaultButton( fromField );
    // No enclosing Toolbar and a Toolbar without a default button both end in a null id, and no
    // Selection is sent.
    String defaultButtonId = view == null ? null : view.getDefaultButtonId();
    if (defaultButtonId != null) {
      activity.findWidgetByName( defaultButtonId ).fireEvent( "Selection" );
    }
  }

  @Override
  public boolean onEditorAction( TextView fromField, int actionId, KeyEvent event ) {
    if( !isMultiLine( fromField ) && isNotActionNext( actionId ) ) {
      sendDefaultSelection( fromField );
      sendDefaultButtonSelection( fromField );
    }
    // Returning false lets the field also run its own default handling for the action.
    return false;
  }
}
