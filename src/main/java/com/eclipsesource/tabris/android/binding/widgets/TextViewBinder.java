/*
 * Maps text-related protocol properties onto a TextView on top of the base ViewBinder steps: the
 * markup flag and text first, then the base steps, then color, image, font, hint and alignment.
 * Images are loaded asynchronously through the host's image loader and come back via
 * TextImageCallback into applyDrawable. The markup flag is kept in a view tag, so it persists and
 * governs later text updates that arrive without it. Subclasses adjust placement through
 * applyDrawable, getVerticalGravity and applyText.
 */
package com.eclipsesource.tabris.android.binding.widgets;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.TextView;

import client.remote.protocol.base.core.data.Font;
import client.remote.protocol.base.core.data.Properties;
import client.core.remote.protocol.api.util.ArgumentChecks;

import com.eclipsesource.tabris.android.ResId;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.request.TabrisHost;
import com.eclipsesource.tabris.android.view.util.ColorUtil;
import com.eclipsesource.tabris.android.view.util.TextViewHelper;

import java.util.List;

/**
 * Binds text properties: applyText sets the text and applyForeground sets the text color.
 */
public class TextViewBinder<T extends TextView> extends ViewBinder<T> {

  public TextViewBinder( TabrisActivity activity ) {
    super( activity );
  }

  /**
   * Supplies the vertical part of the gravity that applyAlignment combines with the horizontal
   * alignment.
   */
  protected int getVerticalGravity() {
    return Gravity.TOP;
  }

  @Override
  public void apply( T view, Properties properties ) {
    ArgumentChecks.checkNotNull( view, TextView.class );
    ArgumentChecks.checkNotNull( properties, Properties.class );
    // The markup flag of this update is stored first, so the text is rendered with it. The text
    // comes before super.apply, which may select in it.
    applyMarkup( view, properties );
    applyText( view, properties );
    super.apply( view, properties );
    applyForeground( view, properties );
    applyImage( view, properties );
    applyFont( view, properties );
    applyMessage( view, properties );
    applyAlignment( view, properties );
  }

  private void applyImage( T view, Properties properties ) {
    // A present null image removes the drawable. An absent key leaves the current one.
    if( properties.has( "image" ) ) {
      List<Object> buffer = properties.getList( "image", Object.class );
      if( buffer == null ) {
        applyDrawable( view, null );
      } else {
        loadImage( view, buffer );
      }
    }
  }

  private void applyMessage( T view, Properties properties ) {
    String message = properties.getString("message");
    if (message != null){
      view.setHint(message);
    }
  }

  private void applyAlignment( T view, Properties properties ) {
    String alignment = properties.getString( "alignment" );
    if( alignment != null ) {
      // For "center" with the default TOP this yields TOP | CENTER_HORIZONTAL. Any other string
      // returns without touching the gravity.
      int gravityFlag = getVerticalGravity();
      switch (alignment){
        case "left": gravityFlag |= Gravity.LEFT; break;
        case "center": gravityFlag |= Gravity.CENTER_HORIZONTAL; break;
        case "right": gravityFlag |= Gravity.RIGHT; break;
        default: return;
      }
      view.setGravity(gravityFlag);
    }
  }

  private boolean isMarkupEnabled( T view ) {
    Boolean markupEnabled = ( Boolean )getMarkupTag( view );
    // A missing tag, as before any markupEnabled update, counts as markup off.
    return (markupEnabled == null) ? false : markupEnabled.booleanValue();
  }

  /**
   * Places the image above the text.
   */
  protected void applyDrawable( T view, BitmapDrawable drawable ) {
    view.setCompoundDrawablesWithIntrinsicBounds( null, drawable, null, null );
  }

  private void loadImage( T view, List<Object> buffer ) {
    TabrisHost host = getActivity().getClient();
    host.getImageLoader().loadImage( buffer, new TextImageCallback( this, view ) );
  }

  private void applyFont( T view, Properties properties ) {
    Font font = properties.getFont( "font" );
    if( font != null ) {
      TextViewHelper.applyTextStyle( view, font );
    }
  }

  protected void applyForeground( T view, Properties properties ) {
    List<Integer> foreground = properties.getList( "foreground", Integer.class );
    if( foreground != null ) {
      TextViewHelper.setTextColorOverride( view, ColorUtil.toColor( foreground ) );
    }
  }

  protected void applyText( T view, Properties properties ) {
    String text = properties.getString( "text" );
    if( text != null ) {
      // The raw string is kept in a tag before rendering, so it remains available after HTML
      // conversion.
      view.setTag( ResId.original_text, text );
      // The markup flag read here is the one applyMarkup stored at the start of apply.
      TextViewHelper.setHtmlText( view, text, isMarkupEnabled( view ), true );
    }
  }
}
