/*
 * Applies the tint with the platform Drawable.setTint; DrawableCompat calls it from Lollipop up.
 */
package app.drawable.compat;

import android.graphics.drawable.Drawable;

class DrawableTintApi21Helper
{
  public static void setTint(Drawable drawable, int tint)
  {
    drawable.setTint(tint);
  }
}
