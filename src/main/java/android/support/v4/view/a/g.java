/*
 * Wraps an untyped object and routes its setters through one strategy chosen once at class load
 * from the SDK level. Below Ice Cream Sandwich the strategy e ignores every call and creates null.
 * From Ice Cream Sandwich on, a_2 and its subclasses forward each call to static methods of h.
 * Instance methods pass the wrapped object b as the first argument, and equality and hash code
 * depend only on that object.
 */
package android.support.v4.view.a;

import android.os.Build;

public class g
{
  private final Object b;

  public g(Object info)
  {
    super();
    this.b = info;
  }

  interface c_2
  {
    Object a();
    void a(Object info, int action);
    void a(Object info, boolean flag);
    void b(Object info, int span);
    void c(Object info, int granularity);
  }

  static class e implements c_2
  {
    @Override
    public Object a()
    {
      return null;
    }

    @Override
    public void a(Object info, int action)
    {
      // no-op
    }

    @Override
    public void a(Object info, boolean flag)
    {
      // no-op
    }

    @Override
    public void b(Object info, int span)
    {
      // no-op
    }

    @Override
    public void c(Object info, int granularity)
    {
      // no-op
    }
  }

  static class a_2 extends e
  {
    @Override
    public Object a()
    {
      return h.a();
    }

    @Override
    public void a(Object info, int action)
    {
      h.b(info, action);
    }

    @Override
    public void a(Object info, boolean flag)
    {
      h.a(info, flag);
    }

    @Override
    public void b(Object info, int span)
    {
      h.c(info, span);
    }

    @Override
    public void c(Object info, int granularity)
    {
      h.a(info, granularity);
    }
  }

  static class b_2 extends a_2
  {
  }

  static class d extends b_2
  {

  }

  /**
   * b_2 and d add nothing over a_2, so every level from Ice Cream Sandwich up behaves the same.
   */
  private static final c_2 a;
  static 
  {
    final int version = Build.VERSION.SDK_INT;
    if(version >= Build.VERSION_CODES.JELLY_BEAN)
    {
      a = new d();
    }
    else if(version >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    {
      a = new b_2();
    }
    else if(version >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) 
    {
      a = new a_2();
    }
    else
    {
      a = new e();
    }
  }

  /**
   * Wraps whatever the strategy creates: null below Ice Cream Sandwich, otherwise the result of
   * h.a().
   */
  public static g a() {
    return new g(a.a());
  }

  /**
   * The strategy's c is reached here and a_2 sends it on to h.a(info, int); the letters change at
   * each layer, so follow the calls, not the names.
   */
  public void a(int granularity) {
    a.c(b, granularity);
  }

  public void a(boolean flag) {
    a.a(b, flag);
  }

  public void b(int action) {
    a.a(b, action);
  }

  public void c(int span) {
    a.b(b, span);
  }

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (g.class != obj.getClass())
      return false;
    g other = (g) obj;
    if (b == null)
    {
      if (other.b != null)
        return false;
    }
    else if (!b.equals(other.b))
      return false;
    return true;
  }

  @Override
  public int hashCode()
  {
    return (b == null) ? 0 : b.hashCode();
  }

}
