/*
 * Receiving side of a binder callback, registered under the interface descriptor given to the
 * superclass. Transaction code 1 calls onPresentationEvent and writes an empty success reply, and
 * any other code returns false.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class AppOpenPresentationStub extends BinderStub implements AppOpenPresentationCallback {
  public AppOpenPresentationStub() {
    super("com.google.android.gms.ads.internal.appopen.client.IAppOpenAdPresentationCallback");
  }

  @Override
  public final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    switch (code) {
      case 1:
        onPresentationEvent();
        reply.writeNoException();
        return true;
      default:
        return false;
    }
  }
}
