/*
 * Checks how ColorUtil packs three or four 0–255 channels into one ARGB int and splits an int back
 * into red, green, blue, alpha order, and that it throws on a channel of 256 or on only two
 * channels.
 */
package com.eclipsesource.tabris.android.binding.widgets;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.eclipsesource.tabris.android.view.util.ColorUtil;

@RunWith( RobolectricTestRunner.class )
public class ColorUtilTest {

  @Test
  public void makesAnOpaqueColorOfThreeChannels() {
    // 255, 128 and 1 become FF, 80 and 01, with alpha FF added because no fourth channel is given.
    assertEquals( 0xFFFF8001, ColorUtil.toColor( Arrays.asList( 255, 128, 1 ) ) );
  }

  @Test
  public void takesAlphaAsFourthChannel() {
    assertEquals( 0x40102030, ColorUtil.toColor( Arrays.asList( 0x10, 0x20, 0x30, 0x40 ) ) );
  }

  @Test
  public void splitsAColorIntoRgba() {
    assertEquals( Arrays.asList( 0x10, 0x20, 0x30, 0x40 ), ColorUtil.toChannels( 0x40102030 ) );
  }

  @Test( expected = IllegalArgumentException.class )
  public void rejectsAChannelOutOfRange() {
    ColorUtil.toColor( Arrays.asList( 256, 0, 0 ) );
  }

  @Test( expected = IllegalArgumentException.class )
  public void rejectsTooFewChannels() {
    ColorUtil.toColor( Arrays.asList( 1, 2 ) );
  }
}
