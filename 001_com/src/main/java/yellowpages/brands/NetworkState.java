/*
 * Lazily created singleton holding the system ConnectivityManager. The context is read only on the
 * first call, so later contexts are ignored, and networkInfo is never assigned here.
 */
package yellowpages.brands;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkState {

    public static NetworkState instance = null;
    public ConnectivityManager connectivityManager;
    public NetworkInfo networkInfo;

    public static NetworkState getInstance(Context context) {

        if(instance == null){
            synchronized (NetworkState.class){
                if (instance == null){

                    instance = new NetworkState();

                    instance.connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

                }

            }

        }

        return instance;
    }

}
