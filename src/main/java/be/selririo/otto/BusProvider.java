/*
 * Hands every caller the same Otto Bus, which is kept in one static field that is not final.
 */
package be.selririo.otto;

import com.squareup.otto.Bus;

/**
 * Holds the one event bus of the process.
 */
public final class BusProvider {

    private static Bus sBus = new Bus();

    public static Bus getInstance() {
        return sBus;
    }

    private BusProvider() {
        // No instances.
    }
}
