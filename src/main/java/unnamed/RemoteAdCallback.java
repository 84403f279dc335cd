package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzvg;

// Định nghĩa một interface RemoteAdCallback kế thừa từ IInterface
// Đây là interface sử dụng trong AIDL (Android Interface Definition Language) để thực hiện các lời gọi từ xa giữa các tiến trình.
public interface RemoteAdCallback extends IInterface {
    void onErrorCode(int i) throws RemoteException;

    void onEvent(AdEvent event) throws RemoteException;

    /**
     * Each call crosses a process boundary, which is why every method declares RemoteException.
     */
    void onAdLoaded(zzvg response) throws RemoteException;
}
