/*
 * Inflates a layout and formats a string through the ResLayout, ResId and ResString constants,
 * showing they match the app's packaged resources.
 */
package com.eclipsesource.tabris.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The numbers the code holds resolve to the packaged resources.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

  @Test
  public void resolvesLayoutIdAndStringByTheirNumbers() {
    Context context = RuntimeEnvironment.getApplication();

    View row = LayoutInflater.from(context).inflate(ResLayout.list_item, null);

    assertTrue(row.findViewById(ResId.list_item_text) instanceof TextView);
    // The string's two placeholders take the attempt and the total, here 2 and 3.
    assertEquals("Retrying (2 of 3)…", context.getString(ResString.progress_indicator_retry_text, 2, 3));
  }
}
