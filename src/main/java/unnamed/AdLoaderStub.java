/*
 * Decodes incoming binder transactions for the ad loader interface and routes each code to an
 * abstract AdLoader method that a subclass implements. Each handled call writes a no-exception
 * header before any result value.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzvl;

/**
 * Binder stub that dispatches incoming ad loader calls.
 */
public abstract class AdLoaderStub
    extends BinderBase
    implements AdLoader {
  public AdLoaderStub() {
    super("com.google.android.gms.ads.internal.client.IAdLoader");
  }

  /**
   * Codes 1 to 5 each return true once the reply is written. Any other code reaches the final
   * return false and is left unhandled.
   */
  @Override
  public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    switch (code) {
      case 1: {
        // Assumes the caller wrote a zzvl parcelable at the head of the data parcel.
        initialize(ParcelUtils.readParcelable(data, zzvl.CREATOR));
        // The no-exception header goes first because the reader checks for an exception before it
        // reads result values.
        reply.writeNoException();
        return true;
      }
      case 2: {
        String version = getVersion();
        reply.writeNoException();
        reply.writeString(version);
        return true;
      }
      case 3: {
        boolean ready = isReady();
        reply.writeNoException();
        // The ready flag is written through ParcelUtils.writeBoolean, so the reader has to decode
        // it the same way.
        ParcelUtils.writeBoolean(reply, ready);
        return true;
      }
      case 4: {
        String adUnitId = getAdUnitId();
        reply.writeNoException();
        reply.writeString(adUnitId);
        return true;
      }
      case 5: {
        // The arguments are read in parcel order, the zzvl first and the int second; swapping them
        // would misread the data.
        loadAds(ParcelUtils.readParcelable(data, zzvl.CREATOR), data.readInt());
        reply.writeNoException();
        return true;
      }
    }
    return false;
  }
}
