/*
 * Gives callers one static entry point for layout direction, auto-mirroring and tint on any SDK
 * level by delegating to an implementation chosen once at class load. The implementations form an
 * inheritance chain in which each level overrides only what it adds. From Jelly Bean MR1, layout
 * direction goes through DrawableLayoutDirectionApi17Helper, and from Marshmallow through
 * DrawableLayoutDirectionHelper. From KitKat, auto-mirroring is read from the Drawable, and from
 * Lollipop tint uses the platform setTint. Lower levels keep DrawableCompatBase's behaviour:
 * layout direction is ignored, auto-mirroring reports false, and only TintAwareDrawable instances
 * are tinted.
 */
package app.drawable.compat;

import android.graphics.drawable.Drawable;
import android.os.Build;

public class DrawableCompat
{
  // Compatible methods
  public static void setLayoutDirection(Drawable drawable, int layoutDirection)
  {
    IMPL.setLayoutDirection(drawable, layoutDirection);
  }

  public static boolean isAutoMirrored(Drawable drawable)
  {
    return IMPL.isAutoMirrored(drawable);
  }

  public static void setTint(Drawable drawable, int tint)
  {
    IMPL.setTint(drawable, tint);
  }

  // Implementations
  static final DrawableCompatImpl IMPL;

  static
  {
    final int version = Build.VERSION.SDK_INT;
    if(version >= Build.VERSION_CODES.M)
    {
      IMPL = new DrawableCompatApi23();
    }
    else if (version >= Build.VERSION_CODES.LOLLIPOP_MR1)
    {
      IMPL = new DrawableCompatApi22();
    }
    else if (version >= Build.VERSION_CODES.LOLLIPOP)
    {
      IMPL = new DrawableCompatApi21();
    }
    else if (version >= Build.VERSION_CODES.KITKAT)
    {
      IMPL = new DrawableCompatApi19();
    }
    else if (version >= Build.VERSION_CODES.JELLY_BEAN_MR1)
    {
      IMPL = new DrawableCompatApi17();
    }
    else if (version >= Build.VERSION_CODES.HONEYCOMB)
    {
      IMPL = new DrawableCompatApi11();
    }
    else
    {
      IMPL = new DrawableCompatBase();
    }
  }

  interface DrawableCompatImpl
  {
    void setLayoutDirection(Drawable drawable, int layoutDirection);
    boolean isAutoMirrored(Drawable drawable);
    void setTint(Drawable drawable, int tint);
  }

  static class DrawableCompatBase implements DrawableCompatImpl
  {
    @Override
    public void setLayoutDirection(Drawable drawable, int layoutDirection)
    {
      // no-op
    }

    @Override
    public boolean isAutoMirrored(Drawable drawable)
    {
      // no-op
      return false;
    }

    @Override
    public void setTint(Drawable drawable, int tint)
    {
      DrawableTintHelper.setTint(drawable, tint);
    }
  }

  /**
   * Adds nothing over the base, so Honeycomb up to Jelly Bean MR1 behaves exactly like older
   * levels.
   */
  static class DrawableCompatApi11 extends DrawableCompatBase
  {
  }

  static class DrawableCompatApi17 extends DrawableCompatApi11
  {
    @Override
    public void setLayoutDirection(Drawable drawable, int layoutDirection)
    {
      DrawableLayoutDirectionApi17Helper.setLayoutDirection(drawable, layoutDirection);
    }
  }

  static class DrawableCompatApi19 extends DrawableCompatApi17
  {
    @Override
    public boolean isAutoMirrored(Drawable drawable)
    {
      return DrawableAutoMirroredHelper.isAutoMirrored(drawable);
    }
  }

  static class DrawableCompatApi21 extends DrawableCompatApi19
  {
    @Override
    public void setTint(Drawable drawable, int tint)
    {
      DrawableTintApi21Helper.setTint(drawable, tint);
    }
  }

  static class DrawableCompatApi22 extends DrawableCompatApi21
  {
  }

  static class DrawableCompatApi23 extends DrawableCompatApi22
  {
    @Override
    public void setLayoutDirection(Drawable drawable, final int layoutDirection)
    {
      DrawableLayoutDirectionHelper.setLayoutDirection(drawable, layoutDirection);
    }
  }
}
