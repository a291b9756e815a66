/*
 * Adapts ParcelableCompatCreatorCallbacks to the platform's Parcelable.ClassLoaderCreator by
 * forwarding each call to the delegate unchanged.
 */
package android.support.v4.os;

import android.os.Parcel;
import android.os.Parcelable;

class ParcelableCreatorAdapter<T> implements Parcelable.ClassLoaderCreator<T>
{
  private final ParcelableCompatCreatorCallbacks<T> delegate;

  public ParcelableCreatorAdapter(ParcelableCompatCreatorCallbacks<T> delegate)
  {
    this.delegate = delegate;
  }

  @Override
  public T createFromParcel(Parcel in)
  {
    // The loader-less entry point passes a null class loader, so the delegate must accept null
    // here.
    return delegate.createFromParcel(in, null);
  }

  @Override
  public T createFromParcel(Parcel in, ClassLoader loader)
  {
    return delegate.createFromParcel(in, loader);
  }

  @Override
  public T[] newArray(int size)
  {
    return delegate.newArray(size);
  }

}
