package d2d.v3m.in.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device currently has a connected network (Wi-Fi, mobile or other).
 * Needs the ACCESS_NETWORK_STATE permission.
 */
public class ConnectionCheck {

    private Context context;

    public ConnectionCheck(Context context) {
        this.context = context;
    }

    /**
     * True when the active network is connected. False when there is no active network or the
     * connectivity service is unavailable.
     */
    public boolean isConnectingToInternet() {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
