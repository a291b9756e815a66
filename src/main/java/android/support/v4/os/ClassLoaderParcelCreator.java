package android.support.v4.os;

import android.os.Parcel;

/**
 * Creates instances from a parcel with the class loader it is given, which may be null.
 */
public interface ClassLoaderParcelCreator<T>
{
  T createFromParcel(Parcel in, ClassLoader loader);

  T[] newArray(int size);
}
