/*
 * A text field with suggestion support: when its adapter is a SuggestionAdapter2, picking a
 * suggestion replaces only the matched key just before the caret with that entry's value, and the
 * default whole-text replacement is suppressed. D-pad up and down move the caret to the start or
 * end of the text instead of reaching the superclass. Every selection change is also forwarded to
 * an optional EditTextSelectionSync.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import com.eclipsesource.tabris.android.internal.toolkit.view.TextReplacements.TextReplacement;

public class AutoCompleteEditText extends AutoCompleteTextView {

  /**
   * Installed by the constructor. It does the actual text swap for SuggestionAdapter2 items,
   * because replaceText below skips the superclass behaviour for that adapter.
   */
  private static class AutoCompleteItemClickListener implements AdapterView.OnItemClickListener {

    private final AutoCompleteTextView textView;

    public AutoCompleteItemClickListener(AutoCompleteTextView autoCompleteTextView) {
      this.textView = autoCompleteTextView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      ListAdapter adapter = textView.getAdapter();
      if (adapter instanceof SuggestionAdapter2) {
        replaceSuggestion(((SuggestionAdapter2)adapter).getItem(position));
      }
    }

    /**
     * The key must end exactly at the caret, which is what SuggestionAdapter2's filter matches on.
     * Example: text "hello wrld", caret 10, key "wrld", value "world" gives prefix "hello " and
     * postfix "", so the text becomes "hello world" and the caret moves to 10 - 4 + 5 = 11.
     */
    private void replaceSuggestion(TextReplacement replacement) {
      String toReplace = replacement.getKey();
      String replaceWith = replacement.getValue();
      // Drops any pending input-method composition before the text is rebuilt and reset.
      textView.clearComposingText();
      String text = textView.getText().toString();
      int selectionEnd = textView.getSelectionEnd();
      String prefix = text.substring(0, selectionEnd - toReplace.length());
      String postfix = text.substring(selectionEnd, text.length());
      textView.setText(prefix + replaceWith + postfix);
      textView.setSelection(selectionEnd - toReplace.length() + replaceWith.length());
    }
  }

  private EditTextSelectionSync selectionChangeListener;

  public AutoCompleteEditText(Context context) {
    super(context);
    setOnItemClickListener(new AutoCompleteItemClickListener(this));
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result = false;
    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
        || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
      // Up puts the caret at 0 and down puts it at the text length. Returning true consumes the
      // key, so the superclass never sees these two codes.
      setSelection(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP ? 0 : getText().length());
      result = true;
    } else {
      result = super.onKeyDown(keyCode, event);
    }
    return result;
  }

  @Override
  protected void onSelectionChanged(int selStart, int selEnd) {
    // The superclass runs first, and the sync listener is only called when one has been set.
    super.onSelectionChanged(selStart, selEnd);
    if (selectionChangeListener != null) {
      selectionChangeListener.setSelection(selStart, selEnd);
    }
  }

  @Override
  protected void replaceText(CharSequence text) {
    // For SuggestionAdapter2 the item click listener has already rewritten the text, so the
    // default replacement of the whole text is skipped. Any other adapter keeps the standard
    // behaviour.
    if (!(getAdapter() instanceof SuggestionAdapter2)) {
      super.replaceText(text);
    }
  }

  public void setSelectionChangeListener(EditTextSelectionSync listener) {
    selectionChangeListener = listener;
  }

}
