/*
 * Tests ViewBinder on a plain View inside a FrameLayout, so bounds have layout params to write
 * into. setUp overrides toPixels to double each value, which makes every pixel result predictable.
 * props is shared with TextBinderTest to turn JSON into Properties.
 */
package com.eclipsesource.tabris.android.binding.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import client.remote.protocol.base.core.data.Properties;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.google.gson.JsonParser;

@RunWith( RobolectricTestRunner.class )
public class ViewBinderTest {

  private TabrisActivity activity;
  private View view;
  private ViewBinder<View> binder;

  static Properties props( String json ) {
    return new Properties( JsonParser.parseString( json ).getAsJsonObject() );
  }

  @Before
  public void setUp() {
    activity = Robolectric.buildActivity( TabrisActivity.class, new Intent() ).get();
    FrameLayout parent = new FrameLayout( activity );
    view = new View( activity );
    // The zero-size params are what the bounds test casts back and reads as margins and size.
    parent.addView( view, new FrameLayout.LayoutParams( 0, 0 ) );
    // density 2, so the test does not need a host
    binder = new ViewBinder<View>( activity ) {
      @Override
      protected int toPixels( Integer value ) {
        return value.intValue() * 2;
      }
    };
  }

  @Test
  public void boundsBecomeMarginsAndSize() {
    // Bounds are x, y, width, height, each doubled: 1, 2, 30, 40 gives margins 2 and 4 and a size
    // of 60 by 80.
    binder.apply( view, props( "{\"bounds\":[1,2,30,40]}" ) );

    FrameLayout.LayoutParams params = ( FrameLayout.LayoutParams )view.getLayoutParams();
    assertEquals( 2, params.leftMargin );
    assertEquals( 4, params.topMargin );
    assertEquals( 60, params.width );
    assertEquals( 80, params.height );
  }

  @Test( expected = IllegalArgumentException.class )
  public void boundsNeedFourValues() {
    // Three values instead of four must throw.
    binder.apply( view, props( "{\"bounds\":[1,2,3]}" ) );
  }

  @Test
  public void backgroundIsSetAndCleared() {
    binder.apply( view, props( "{\"background\":[255,0,0]}" ) );
    assertEquals( 0xFFFF0000, ( ( ColorDrawable )view.getBackground() ).getColor() );

    // A JSON null removes the drawable instead of being ignored.
    binder.apply( view, props( "{\"background\":null}" ) );
    assertNull( view.getBackground() );
  }

  @Test
  public void visibilityEnabledAndSelection() {
    binder.apply( view, props( "{\"visibility\":false,\"enabled\":false,\"selection\":true}" ) );

    // False visibility maps to INVISIBLE, not GONE, so the view keeps its space in the layout.
    assertEquals( View.INVISIBLE, view.getVisibility() );
    assertFalse( view.isEnabled() );
    assertTrue( view.isSelected() );

    binder.apply( view, props( "{\"visibility\":true,\"enabled\":true}" ) );

    assertEquals( View.VISIBLE, view.getVisibility() );
    assertTrue( view.isEnabled() );
    // Selection is absent from the second set and stays true, so a missing key leaves that state
    // unchanged.
    assertTrue( view.isSelected() );
  }
}
