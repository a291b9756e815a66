/*
 * Binds a ToolItem's text and icon. The icon sits left of the text with a 5-dip gap only when both
 * are present, mnemonic markers are stripped from the text, server bounds are ignored, and text is
 * centered vertically. When an update flips the "title" flag in the item's custom data, the item
 * is removed from its current parent and appended to its parent toolbar.
 */
package com.eclipsesource.tabris.android.binding.widgets;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;

import client.remote.protocol.base.core.data.Properties;

import com.eclipsesource.tabris.android.ResId;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.view.util.MnemonicStripper;
import com.eclipsesource.tabris.android.internal.toolkit.view.ToolItem;

public class ToolbarTextBinder<T extends ToolItem> extends TextViewBinder<T> {

  private MnemonicStripper mnemonicStripper = new MnemonicStripper();

  public ToolbarTextBinder( TabrisActivity activity ) {
    super( activity );
  }

  @Override
  protected void applyDrawable( T view, BitmapDrawable drawable ) {
    view.setCompoundDrawablesWithIntrinsicBounds( drawable, null, null, null );
    updateDrawablePadding( view );
  }

  @Override
  protected void applyBounds( T view, Properties properties ) {
  }

  @Override
  protected void applyData( T view, Properties properties ) {
    // The title flag is read before and after the new data is stored so that a change can be
    // detected.
    boolean hadTitle = hasTitle( view );
    super.applyData( view, properties );
    if( hadTitle != hasTitle( view ) ) {
      moveToParentToolBar( view );
    }
  }

  private boolean hasTitle( T view ) {
    Properties customData = ( Properties )view.getTag( ResId.custom_data );
    return (customData == null) ? false : customData.isTrue( "title" );
  }

  private void moveToParentToolBar( T view ) {
    ViewGroup parent = ( ViewGroup )view.getParent();
    if( parent != null ) {
      int index = parent.indexOfChild( view );
      parent.removeViewAt( index );
      // The item is appended at the end of the toolbar, not reinserted at its old index.
      view.getParentToolBar().addView( view );
    }
  }

  @Override
  protected int getVerticalGravity() {
    return Gravity.CENTER_VERTICAL;
  }

  @Override
  protected void applyText( T view, Properties properties ) {
    String text = properties.getString( "text" );
    if( text != null ) {
      // Sets plain text, without the markup rendering or the original-text tag used by the base
      // version.
      view.setText( mnemonicStripper.stripMnemonics( text ) );
    }
    // Runs even when no text was sent, so the padding also tracks image changes.
    updateDrawablePadding( view );
  }

  private void updateDrawablePadding( T view ) {
    CharSequence text = view.getText();
    Drawable[] drawables = view.getCompoundDrawables();
    // Index 0 is the left drawable. With text "Save" and an icon, the padding is 5 dip in pixels;
    // with empty text or no icon it is 0.
    if( text != null && text.length() > 0 && drawables[ 0 ] != null ) {
      view.setCompoundDrawablePadding( getServices().dipToPixels( 5 ) );
    } else {
      view.setCompoundDrawablePadding( 0 );
    }
  }
}
