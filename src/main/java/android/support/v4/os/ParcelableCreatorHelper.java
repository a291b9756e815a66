/*
 * Wraps creator callbacks in a ParcelableCreatorAdapter and hands it back typed as a plain
 * Parcelable.Creator.
 */
package android.support.v4.os;

import android.os.Parcelable;

class ParcelableCreatorHelper
{
  static <T> Parcelable.Creator<T> createParcelableCreator(ParcelableCompatCreatorCallbacks<T> delegate)
  {
    return new ParcelableCreatorAdapter<T>(delegate);
  }
}
