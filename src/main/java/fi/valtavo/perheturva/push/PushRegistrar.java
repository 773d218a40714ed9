package fi.valtavo.perheturva.push;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Unregisters the device from push messages.
 */
public class PushRegistrar implements Runnable {

    private static final String TAG = PushRegistrar.class.getName();

    private final Context context;

    public PushRegistrar(Context context) {
        this.context = context;
    }

    /**
     * Runs on a thread of its own, since unregistering blocks on the network.
     */
    public void unregister() {
        // Each call starts a new thread. Calls are not coordinated with each other.
        new Thread(this).start();
    }

    /**
     * A failure is only logged.
     */
    @Override
    public void run() {
        try {
            GoogleCloudMessaging.getInstance(context).unregister();
        } catch (IOException e) {
            // Only IOException is caught; any other exception ends the thread.
            Log.w(TAG, "Could not unregister from push messages. Message: " + e.getMessage());
        }
    }
}
