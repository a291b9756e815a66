/*
 * Root container that reports its pixel size to local PositionListeners. It also reports the size
 * in dips to its remote widget as bounds plus a Resize event. Once setKeyCombos installs a set of
 * KeyCombination entries, each key-down that matches one fires KeyDown on the remote widget of the
 * activity's top view. That event carries the key code, the char code and the modifier flags.
 * Every key event then goes on to normal dispatch, matched or not.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import lib.tabris.client.core.remote.ToolkitHost;
import tabris.client.core.remote.api.Widget;

import com.eclipsesource.tabris.android.TabrisActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Display extends FrameContainerLayout {

  private final List<PositionListener> sizeListeners;
  /**
   * Null means no key filtering, and dispatchKeyEvent then checks nothing.
   */
  private Set<KeyCombination> keyCombos;

  public Display(Context context) {
    this(context, null);
  }

  public Display(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.sizeListeners = new ArrayList<PositionListener>();
  }

  private int toCharCode(KeyEvent keyEvent) {
    // With Ctrl, Alt or Shift held, an uppercase label A–Z (65–90) is lowered by 32, so 'A' 65
    // becomes 97. In every other case the event's Unicode char is used.
    if (keyEvent.isCtrlPressed() || keyEvent.isAltPressed() || keyEvent.isShiftPressed()) {
      int charCode = String.valueOf(keyEvent.getDisplayLabel()).charAt(0);
      if (charCode >= 65 && charCode <= 90) {
        charCode += (97 - 65);
        return charCode;
      }
    }
    return keyEvent.getUnicodeChar();
  }

  private Map<String, Object> createKeyParams(KeyEvent keyEvent, int pureCode, int charCode) {
    Map<String,Object> params = new HashMap<String,Object>();
    params.put("keyCode", pureCode);
    params.put("charCode", charCode);
    params.put("ctrlKey", keyEvent.isCtrlPressed());
    params.put("altKey", keyEvent.isAltPressed());
    params.put("shiftKey", keyEvent.isShiftPressed());
    // A right-Alt meta state also sets ctrlKey to true, replacing the value put above.
    if ((keyEvent.getMetaState() & KeyEvent.META_ALT_RIGHT_ON) != 0) {
        params.put("ctrlKey", true);
    }
    return params;
  }

  private void notifySizeChanged(int width, int height) {
    for (PositionListener listener : sizeListeners) {
      listener.onSizeChanged(width, height);
    }
  }

  private boolean matchesCombo(KeyEvent e, int pureCode, KeyCombination keyCombination) {
    // A combination with key code 0 never matches here; text-only combinations are matched by
    // matchesChar instead. Modifiers must match exactly, so a combination without SHIFT does not
    // match while Shift is held.
    return
      keyCombination.getKeyCode() != 0
      && pureCode == keyCombination.getKeyCode()
      && e.isCtrlPressed() == keyCombination.hasModifier(KeyCombination.Modifier.CTRL)
      && e.isAltPressed() == keyCombination.hasModifier(KeyCombination.Modifier.ALT)
      && e.isShiftPressed() == keyCombination.hasModifier(KeyCombination.Modifier.SHIFT);
  }

  private boolean matchesChar(KeyEvent e, KeyCombination keyCombination) {
    // Only the first character of the text is compared with the Unicode char the event produces.
    return keyCombination.getText() != null && keyCombination.getText().charAt(0) == e.getUnicodeChar();
  }

  private int getKeyCode(KeyEvent keyEvent) {
    // A nonzero entry in keyCodeMap is used as it is. Otherwise a lowercase display label a–z
    // (97–122) becomes uppercase by subtracting 32, so 'q' 113 becomes 81, and other labels pass
    // through unchanged.
    int pureCode = KeyCombination.keyCodeMap.get(keyEvent.getKeyCode());
    if (pureCode == 0) {
      int displayLabel = keyEvent.getDisplayLabel();
      pureCode = displayLabel >= 97 && displayLabel <= 122 ? displayLabel - 32 : displayLabel;
    }
    return pureCode;
  }

  /**
   * Nothing is sent before the activity has a client or before this view has a remote widget. When
   * both exist, the bounds start at 0,0 and are sent at once through the widget's executor.
   */
  private void sendBounds(int width, int height) {
    // The context must be a TabrisActivity, or the cast throws.
    TabrisActivity activity = (TabrisActivity) getContext();
    ToolkitHost host = activity.getClient();
    if (host != null) {
      int dpWidth = host.pixelsToDip(width);
      int dpHeight = host.pixelsToDip(height);
      Widget widget = activity.findWidget(this);
      if (widget != null) {
        widget.set("bounds", Arrays.asList(0, 0, dpWidth, dpHeight));
        widget.fireEvent("Resize");
        widget.getExecutor().send();
      }
    }
  }

  private Widget getRemoteObject() {
    TabrisActivity activity = (TabrisActivity) getContext();
    return activity.findWidget(activity.getTopView());
  }

  public void addSizeListener(PositionListener sizeListener) {
    this.sizeListeners.add(sizeListener);
  }

  public void removeSizeListener(PositionListener sizeListener) {
    this.sizeListeners.remove(sizeListener);
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Only key-down events are checked, and a key that matches several combinations fires one
    // KeyDown per match.
    if (keyCombos != null && event.getAction() == KeyEvent.ACTION_DOWN) {
      int pureCode = getKeyCode(event);
      for (KeyCombination keyCombination : keyCombos) {
        if (matchesCombo(event, pureCode, keyCombination) || matchesChar(event, keyCombination)) {
          getRemoteObject().fireEvent("KeyDown", createKeyParams(event, pureCode, toCharCode(event)));
        }
      }
    }
    return super.dispatchKeyEvent(event);
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Local listeners get raw pixels before the remote widget gets dips.
    notifySizeChanged(w, h);
    sendBounds(w, h);
  }

  public Set<KeyCombination> getKeyCombos() {
    return keyCombos;
  }

  public void setKeyCombos(Set<KeyCombination> keyCombos) {
    // Remote KeyDown listening is switched on or off to match; the top view's widget must exist
    // when this is called.
    if (keyCombos != null) {
      this.keyCombos = keyCombos;
      getRemoteObject().listen("KeyDown");
    } else {
      this.keyCombos = null;
      getRemoteObject().unlisten("KeyDown");
    }
  }

}
