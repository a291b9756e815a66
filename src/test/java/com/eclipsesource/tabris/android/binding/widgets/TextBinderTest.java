/*
 * Applies JSON property sets to real Android text widgets through TextViewBinder, ButtonHandler
 * and CompoundButtonHandler, then reads the widget state back. Each test gets a fresh
 * TabrisActivity that is built but never set up, serving only as the Context for widgets and
 * binders, and the props helper from ViewBinderTest turns JSON into Properties.
 */
package com.eclipsesource.tabris.android.binding.widgets;

import static com.eclipsesource.tabris.android.binding.widgets.ViewBinderTest.props;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.eclipsesource.tabris.android.TabrisActivity;

@RunWith( RobolectricTestRunner.class )
public class TextBinderTest {

  private TabrisActivity activity;

  @Before
  public void setUp() {
    activity = Robolectric.buildActivity( TabrisActivity.class, new Intent() ).get();
  }

  @Test
  public void labelGetsTextForegroundAndBackground() {
    TextView label = new TextView( activity );

    new TextViewBinder<TextView>( activity )
      .apply( label, props( "{\"text\":\"A&B\",\"foreground\":[0,0,255],\"background\":[0,255,0]}" ) );

    // A label keeps its ampersand, unlike the button texts below, and [0,0,255] becomes opaque
    // blue 0xFF0000FF.
    assertEquals( "A&B", label.getText().toString() );
    assertEquals( 0xFF0000FF, label.getTextColors().getDefaultColor() );
    assertEquals( 0xFF00FF00, ( ( ColorDrawable )label.getBackground() ).getColor() );

    // markup sent with the text renders it
    TextView markup = new TextView( activity );
    new TextViewBinder<TextView>( activity ).apply( markup, props( "{\"text\":\"<b>Bold</b>\",\"markupEnabled\":true}" ) );
    // Only the plain text is compared, so the bold span itself is not checked.
    assertEquals( "Bold", markup.getText().toString() );
  }

  @Test
  public void fontSetsStyleAndSize() {
    TextView label = new TextView( activity );

    new TextViewBinder<TextView>( activity )
      .apply( label, props( "{\"font\":[[\"serif\"],20,true,false]}" ) );

    float density = activity.getResources().getDisplayMetrics().density;
    assertEquals( Typeface.BOLD, label.getTypeface().getStyle() );
    // The size 20 is expected as 20 times the display density, so the binder scales it instead of
    // using raw pixels, and the flags true, false give a BOLD style.
    assertEquals( 20 * density, label.getTextSize(), 0.01f );
  }

  @Test
  public void alignmentKeepsTheVerticalGravityOfTheBinder() {
    TextView label = new TextView( activity );
    Button button = new Button( activity );

    new TextViewBinder<TextView>( activity ).apply( label, props( "{\"alignment\":\"right\"}" ) );
    new ButtonHandler<Button>( activity ).apply( button, props( "{\"alignment\":\"center\"}" ) );

    // Right alignment combines with TOP for the label and center with CENTER_VERTICAL for the
    // button, so each binder keeps its own vertical gravity and swaps only the horizontal part.
    assertEquals( Gravity.TOP | Gravity.RIGHT, label.getGravity() );
    assertEquals( Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, button.getGravity() );
  }

  @Test
  public void buttonTextHasMnemonicsStripped() {
    Button button = new Button( activity );
    ToggleButton toggle = new ToggleButton( activity );

    new ButtonHandler<Button>( activity ).apply( button, props( "{\"text\":\"E&xit && Save\"}" ) );
    new ButtonHandler<ToggleButton>( activity ).apply( toggle, props( "{\"text\":\"&Mute\"}" ) );
    // Toggling moves the ToggleButton to its other state, and the stripped text must still be
    // shown there.
    toggle.toggle();

    // The ampersand before x is dropped and the pair becomes one.
    assertEquals( "Exit & Save", button.getText().toString() );
    assertEquals( "Mute", toggle.getText().toString() );
  }

  @Test
  public void selectionChecksACheckBox() {
    CheckBox checkBox = new CheckBox( activity );
    CompoundButtonHandler<CheckBox> binder = new CompoundButtonHandler<CheckBox>( activity );

    binder.apply( checkBox, props( "{\"selection\":true}" ) );
    assertTrue( checkBox.isChecked() );

    binder.apply( checkBox, props( "{\"selection\":false}" ) );
    assertFalse( checkBox.isChecked() );
  }
}
