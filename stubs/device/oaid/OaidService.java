/*
 * Stand-in for the phone vendor's OAID service (part of the device, not rebuilt here). It answers
 * later, on the main looper, with the device's advertising id: made on the first ask and kept in
 * the service's own store.
 */
package device.oaid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class OaidService {
    public interface Callback {
        void onOaid(String oaid);
    }

    private static final String STORE = "device_oaid_service";
    private static final String KEY_OAID = "oaid";

    public static void request(Context context, Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            SharedPreferences store = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
            String oaid = store.getString(KEY_OAID, null);
            if (oaid == null) {
                oaid = UUID.randomUUID().toString();
                store.edit().putString(KEY_OAID, oaid).apply();
            }
            callback.onOaid(oaid);
        });
    }
}
