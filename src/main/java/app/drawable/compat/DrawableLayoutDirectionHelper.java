/*
 * Sets the layout direction directly on the Drawable; DrawableCompat uses it from Marshmallow up.
 */
package app.drawable.compat;

import android.graphics.drawable.Drawable;

class DrawableLayoutDirectionHelper
{
  public static void setLayoutDirection(Drawable drawable, int layoutDirection)
  {
    drawable.setLayoutDirection(layoutDirection);
  }
}
