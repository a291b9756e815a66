/*
 * Tints only drawables that implement TintAwareDrawable; any other Drawable is left unchanged
 * without an error.
 */
package app.drawable.compat;

import android.graphics.drawable.Drawable;

class DrawableTintHelper
{
  public static void setTint(Drawable drawable, int tint)
  {
    if(drawable instanceof TintAwareDrawable) {
      ((TintAwareDrawable)drawable).setTint(tint);
    }
  }
}
