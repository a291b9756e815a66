/*
 * Maps background, image and text properties onto Android buttons and picks the handling by the
 * button's concrete type. A background color tints the themed drawable only when the target is
 * exactly a Button, not a subclass; subclasses get a flat color instead, and a null color resets
 * the background. Mnemonic markers are stripped from incoming text, and toggle buttons receive
 * that text for both their on and off labels.
 */
package com.eclipsesource.tabris.android.binding.widgets;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import client.remote.protocol.base.core.data.Properties;

import com.eclipsesource.tabris.android.StyleIds;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.view.util.ColorUtil;
import com.eclipsesource.tabris.android.view.util.MnemonicStripper;
import com.eclipsesource.tabris.android.view.util.ResourceHelper;

import java.util.List;

/**
 * Applies protocol properties to Button views.
 */
public class ButtonHandler<T extends Button> extends TextViewBinder<T> {
  private final MnemonicStripper textConverter = new MnemonicStripper();

  public ButtonHandler( TabrisActivity activity ) {
    super( activity );
  }

  /**
   * Adds a boost to each RGB channel scaled to 0..1 and passes the floats to applyGrayscale. The
   * boost is 0.9 under the Holo button style and 0.2 otherwise, so [255, 0, 128] under Holo gives
   * red 1.9, green 0.9 and blue about 1.40. Sums can exceed 1.0, and the list must hold at least
   * three entries.
   */
  private void tintBackground( Drawable background, List<Integer> colors ) {
    int buttonStyle = ResourceHelper.getThemeResourceId( getActivity(), android.R.attr.buttonStyle );
    float colorBoost = buttonStyle == StyleIds.Widget_Holo_Button
        ? 0.9f
        : 0.2f;

    float red = colors.get( 0 ) / 255.0f + colorBoost;
    float green = colors.get( 1 ) / 255.0f + colorBoost;
    float blue = colors.get( 2 ) / 255.0f + colorBoost;

    ColorUtil.applyGrayscale( background, red, green, blue );
  }

  /**
   * Since T extends Button, the check passes only for exact Button instances, which get the
   * theme's default button background back; subclasses lose their background entirely.
   */
  private void resetBackground( T target ) {
    if( target.getClass().isAssignableFrom( Button.class ) ) {
      target.setBackgroundResource( ResourceHelper.getStyledResourceId( getActivity(),
                                                                        android.R.attr.buttonStyle,
                                                                        android.R.attr.background ) );
    } else {
      target.setBackgroundDrawable( null );
    }
  }

  /**
   * Exact Button instances keep their themed drawable and tint it; any subclass has its background
   * replaced by a plain color.
   */
  private void applyBackgroundColor( T target, List<Integer> color ) {
    if( target.getClass().isAssignableFrom( Button.class ) ) {
      tintBackground( target.getBackground(), color );
    } else {
      target.setBackgroundColor( ColorUtil.toColor( color ) );
    }
  }

  protected void applyDrawable( final T target, BitmapDrawable drawable ) {
    target.setCompoundDrawablesWithIntrinsicBounds( drawable, null, null, null );
  }

  /**
   * A present key holding null resets the background; an absent key leaves it as it is.
   */
  protected void applyBackground( T target, Properties properties ) {
    if( properties.has( "background" ) ) {
      List<Integer> color = properties.getList( "background", Integer.class );
      if( color == null ) {
        resetBackground( target );
      } else {
        applyBackgroundColor( target, color );
      }
    }
  }

  protected void applyBackgroundImage( T target, Properties properties ) {
    // only compound buttons other than toggle buttons get the inherited handling
    if( target instanceof CompoundButton && !( target instanceof ToggleButton ) ) {
      super.applyBackgroundImage( target, properties );
    }
  }

  @Override
  protected int getVerticalGravity() {
    return Gravity.CENTER_VERTICAL;
  }

  /**
   * A missing text leaves the label alone. ToggleButton shows textOn or textOff according to its
   * checked state, so both get the same text to keep the label constant in either state.
   */
  protected void applyText( final T target, Properties properties ) {
    String text = properties.getString( "text" );
    if( text != null ) {
      String stripText = textConverter.stripMnemonics( text );
      target.setText( stripText );
      if( target instanceof ToggleButton ) {
        ToggleButton.class.cast( target ).setTextOn( stripText );
        ToggleButton.class.cast( target ).setTextOff( stripText );
      }
    }
  }
}
