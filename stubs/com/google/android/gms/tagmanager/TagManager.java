// Stand-in for Google Tag Manager's TagManager (tagmanager): containers and the data layer.
package com.google.android.gms.tagmanager;

import android.content.Context;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.protocol.ProtocolException;
import com.google.android.gms.protocol.Report;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the app's default container and gives the data layer. The stand-in has no network, so
 * it never fetches a newer container.
 */
public final class TagManager {
    private static TagManager instance;
    private final Context context;
    private final DataLayer dataLayer = new DataLayer();

    private TagManager(Context context) {
        this.context = context;
    }

    public static synchronized TagManager getInstance(Context context) {
        if (instance == null) {
            instance = new TagManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Reads the default container resource as a Report; the holder's status succeeds when it
     * parses.
     */
    public PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId,
            int defaultContainerResourceId) {
        // containerId is unused; the real call tries a saved or fetched container before the
        // default.
        boolean parsed;
        try {
            Report.parseFrom(readResource(defaultContainerResourceId));
            parsed = true;
        } catch (IOException | ProtocolException e) {
            parsed = false;
        }
        return new PendingResult<ContainerHolder>(new ContainerHolder(new Status(parsed)));
    }

    public DataLayer getDataLayer() {
        return dataLayer;
    }

    private byte[] readResource(int id) throws IOException {
        InputStream in = context.getResources().openRawResource(id);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
