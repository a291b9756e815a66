/*
 * Lets a Drawable accept a tint colour on levels where DrawableCompat falls back to
 * DrawableTintHelper.
 */
package app.drawable.compat;

public interface TintAwareDrawable
{
  void setTint(int tint);
}
