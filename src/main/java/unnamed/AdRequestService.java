/*
 * Binder interface with three remote calls, each taking one parcelable argument. Two return a
 * parcelable result and one returns nothing, and each may throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzduf;
import com.google.android.gms.internal.ads.zzduk;
import com.google.android.gms.internal.ads.zzdum;
import com.google.android.gms.internal.ads.zzduu;
import com.google.android.gms.internal.ads.zzduw;

public interface AdRequestService extends IInterface {
    zzdum loadAd(zzduk parcel) throws RemoteException;
    void notifyAdRequest(zzduf parcel) throws RemoteException;
    zzduw createAd(zzduu parcel) throws RemoteException;
}
