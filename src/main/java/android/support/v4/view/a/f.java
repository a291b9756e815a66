/*
 * Wraps an untyped node object, which a() returns as is, and at class load picks an implementation
 * by the running SDK level: c_2 from KitKat, b_2 from Jelly Bean, otherwise d.
 */
package android.support.v4.view.a;

import android.os.Build;

public class f
{
  private final Object b;

  public f(Object info)
  {
    super();
    this.b = info;
  }

  public Object a()
  {
    return b;
  }

  interface a_2
  {
  }

  static class d implements a_2
  {
  }

  static class b_2 extends d
  {
  }

  static class c_2 extends d
  {
  }

  private static final a_2 a;
  static 
  {
    final int version = Build.VERSION.SDK_INT;
    if(version >= Build.VERSION_CODES.KITKAT) 
    {
      a = new c_2();
    }
    else if(version >= Build.VERSION_CODES.JELLY_BEAN) 
    {
      a = new b_2();
    }
    else
    {
      a = new d();
    }
  }
}
