/*
 * Bus event that carries the station a user wants directions to; MainActivity handles it by
 * opening a maps directions link.
 */
package be.selririo.otto;

import be.selririo.api.model.Station;

public class NavigationRequestedEvent {

    public final Station station;

    public NavigationRequestedEvent(Station station) {
        this.station = station;
    }
}
