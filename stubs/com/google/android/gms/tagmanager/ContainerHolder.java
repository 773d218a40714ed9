// Stand-in for Google Tag Manager's ContainerHolder (tagmanager): a loaded container.
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Status;

/**
 * Holds the outcome of loading a container.
 */
public final class ContainerHolder {
    private final Status status;

    ContainerHolder(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * The real one fetches a newer container from the network; the stand-in keeps the one it
     * has.
     */
    public void refresh() {
    }
}
