/*
 * Builds an AutoCompleteEditText for each text widget. Creation validates the parent and turns the
 * styles into an input type and key listener. It attaches a suggestion adapter when "data" names a
 * text replacement, then adds the widget. Only after that are the selection and text-change syncs
 * attached. Activating default selection installs an editor action listener, and deactivating it
 * removes the listener. The binder extends TextViewBinder with handling for the two-element
 * "selection".
 */
package com.eclipsesource.tabris.android.internal.request.handler;

import android.text.InputType;
import android.widget.EditText;

import com.eclipsesource.tabris.android.ResId;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.binding.widgets.PropertyApplier;
import com.eclipsesource.tabris.android.binding.widgets.TextViewBinder;
import com.eclipsesource.tabris.android.handler.AbstractWidgetHandler;
import com.eclipsesource.tabris.android.internal.toolkit.view.AutoCompleteEditText;
import com.eclipsesource.tabris.android.internal.toolkit.view.EditTextSelectionSync;
import com.eclipsesource.tabris.android.internal.toolkit.view.SearchEditorActionListener;
import com.eclipsesource.tabris.android.internal.toolkit.view.SuggestionAdapter2;
import com.eclipsesource.tabris.android.internal.toolkit.view.TextChangeWatcher;
import com.eclipsesource.tabris.android.view.util.ParentValidator;
import client.remote.protocol.base.core.data.Properties;
import remote.protocol.client.core.api.operation.ActivateOperation;
import remote.protocol.client.core.api.operation.CreateOperation;

import java.util.List;

/**
 * Handles "rwt.widgets.Text" with an AutoCompleteEditText. Styles MULTI, PASSWORD and READ_ONLY are
 * read at creation. Typed text and the selection go to the "text" and "selection" properties.
 * A "textReplacement" id in "data" offers the replacements of that tabris.TextReplacement.
 */
public class TextHandler extends AbstractWidgetHandler {

  /**
   * Shared by every text widget this handler creates.
   */
  private final PropertyApplier textBinder;

  public TextHandler( TabrisActivity activity ) {
    super( activity );
    // Anonymous subclass that overrides only applySelected; all other text properties come from
    // TextViewBinder.
    textBinder = new TextViewBinder<EditText>( activity ) {

      // "selection" of a text is [start, end]
      @Override
      protected void applySelected( EditText view, Properties properties ) {
        // A missing list leaves the selection unchanged. A present list needs at least two
        // entries. Example: [2, 5] on "abcdef" selects "cde".
        List<Integer> selection = properties.getList( "selection", Integer.class );
        if( selection != null ) {
          view.setSelection( selection.get( 0 ).intValue(), selection.get( 1 ).intValue() );
        }
      }
    };
  }

  @Override
  public String getType() {
    return "rwt.widgets.Text";
  }

  @Override
  public void handleCreate( CreateOperation operation ) {
    ParentValidator.validate( getTabrisActivity(), operation );
    AutoCompleteEditText editText = new AutoCompleteEditText( getTabrisActivity() );
    Properties properties = operation.getProperties();
    applyStyle( editText, properties.getListOrEmpty( "style", String.class ) );
    // Without a "textReplacement" id, no adapter is set and the field offers no suggestions.
    String textReplacementId = properties.getProperties( "data" ).getString( "textReplacement" );
    if( textReplacementId != null ) {
      editText.setAdapter( new SuggestionAdapter2( getTabrisActivity(), editText, textReplacementId ) );
    }
    addWidget( operation, editText );
    // Attached after the create properties are applied, so these are not sent back.
    editText.setSelectionChangeListener( new EditTextSelectionSync( getTabrisActivity(), editText ) );
    TextChangeWatcher textChangeWatcher = new TextChangeWatcher( getTabrisActivity(), editText );
    // Storing the watcher under ResId.text_change_listener lets code that holds only the view
    // reach the same watcher later.
    editText.setTag( ResId.text_change_listener, textChangeWatcher );
    // The same watcher instance is both tagged and registered, so the tagged object is the live
    // listener.
    editText.addTextChangedListener( textChangeWatcher );
  }

  private void applyStyle( EditText editText, List<String> style ) {
    // Style flags are ORed onto the text class. Example: ["MULTI", "PASSWORD"] gives
    // TYPE_CLASS_TEXT | TYPE_TEXT_FLAG_MULTI_LINE | TYPE_TEXT_VARIATION_PASSWORD.
    int inputType = InputType.TYPE_CLASS_TEXT;
    if( style.contains( "MULTI" ) ) {
      inputType |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
    }
    if( style.contains( "PASSWORD" ) ) {
      inputType |= InputType.TYPE_TEXT_VARIATION_PASSWORD;
    }
    // Without the multi-line flag the text stays on a single line.
    editText.setInputType( inputType );
    // A null key listener takes away keyboard input, so a READ_ONLY field cannot be typed into.
    if( style.contains( "READ_ONLY" ) ) {
      editText.setKeyListener( null );
    }
  }

  @Override
  protected void handleDefaultSelect( ActivateOperation operation ) {
    // The SearchEditorActionListener handles the keyboard's editor action while default selection
    // is being listened for.
    EditText editText = ( EditText )getWidgetView( operation );
    editText.setOnEditorActionListener( new SearchEditorActionListener( getTabrisActivity() ) );
  }

  @Override
  protected void handleDefaultDeselect( ActivateOperation operation ) {
    EditText editText = ( EditText )getWidgetView( operation );
    // Clearing the listener returns editor actions to the field's own handling.
    editText.setOnEditorActionListener( null );
  }

  @Override
  protected PropertyApplier getPropertyHandler( Object widget ) {
    return textBinder;
  }
}
