/*
 * Gson target for the sync payload; a new instance has an empty list, which DataManager uses when
 * nothing is cached.
 */
package be.selririo.api.model;

import java.util.ArrayList;
import java.util.List;

public class StationsResponse {

    public List<Station> stations = new ArrayList<>();
}
