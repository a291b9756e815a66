/*
 * Pins down MnemonicStripper's ampersand rules: the first lone ampersand is removed, later lone
 * ones stay, each doubled pair collapses to one, a trailing ampersand is kept and null comes back
 * as null.
 */
package com.eclipsesource.tabris.android.binding.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.eclipsesource.tabris.android.view.util.MnemonicStripper;

@RunWith( RobolectricTestRunner.class )
public class MnemonicStripperTest {

  private final MnemonicStripper stripper = new MnemonicStripper();

  @Test
  public void dropsTheFirstSingleAmpersandOnly() {
    assertEquals( "Exit", stripper.stripMnemonics( "E&xit" ) );
    assertEquals( "Save a&s", stripper.stripMnemonics( "&Save a&s" ) );
  }

  @Test
  public void turnsDoubleAmpersandsIntoOne() {
    assertEquals( "Save & Exit", stripper.stripMnemonics( "Save && E&xit" ) );
    // The pair is an escaped literal, so no lone ampersand is dropped here.
    assertEquals( "A&B", stripper.stripMnemonics( "A&&B" ) );
  }

  @Test
  public void keepsATrailingAmpersandAndNull() {
    assertEquals( "Go&", stripper.stripMnemonics( "Go&" ) );
    assertNull( stripper.stripMnemonics( null ) );
  }
}
