package app.drawable.compat;

import android.graphics.drawable.Drawable;

import java.lang.reflect.Method;

class DrawableLayoutDirectionApi17Helper
{
  private static Method setLayoutDirectionMethod;
  private static boolean methodFetched;

  /**
   * Drawable.setLayoutDirection is hidden before API 23, so it is looked up once by reflection.
   * Where it cannot be reached, the call does nothing.
   */
  public static void setLayoutDirection(Drawable drawable, int layoutDirection)
  {
    if (!methodFetched)
    {
      try
      {
        setLayoutDirectionMethod = Drawable.class.getDeclaredMethod("setLayoutDirection", int.class);
        setLayoutDirectionMethod.setAccessible(true);
      }
      catch (Exception ignore)
      {
        // stays null
      }
      methodFetched = true;
    }
    if (setLayoutDirectionMethod != null)
    {
      try
      {
        setLayoutDirectionMethod.invoke(drawable, layoutDirection);
      }
      catch (Exception ignore)
      {
        setLayoutDirectionMethod = null;
      }
    }
  }
}
