package unnamed;

import android.content.Context;

import com.google.android.gms.internal.ads.zzth;

import java.util.concurrent.Future;

/**
 * Each call builds a new AdSignalClient, so no client is shared between requests.
 */
public final class SignalFetcher {

    // Phương thức `fetchSignals` nhận vào Context và yêu cầu zzth (request), trả về một Future chứa AdSignalResponse (kết quả).
    public static Future<AdSignalResponse> fetchSignals(Context context, zzth request) {
        // Tạo đối tượng AdSignalClient với Context và thực hiện yêu cầu fetch(request)
        // Trả về Future của AdSignalResponse
        return new AdSignalClient(context).fetch(request);
    }

}
