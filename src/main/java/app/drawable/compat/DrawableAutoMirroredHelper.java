/*
 * Reads the auto-mirrored flag directly from the Drawable; DrawableCompat calls it only from
 * KitKat up.
 */
package app.drawable.compat;

import android.graphics.drawable.Drawable;

class DrawableAutoMirroredHelper
{
  public static boolean isAutoMirrored(Drawable drawable)
  {
    return drawable.isAutoMirrored();
  }
}
