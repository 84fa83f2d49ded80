/*
 * Retrofit interface whose one call fetches the full station list from the sync endpoint as an
 * Observable.
 */
package be.selririo.api;

import be.selririo.api.model.StationsResponse;

import retrofit.http.GET;

import rx.Observable;

public interface NgvaService {
    @GET("/sync")
    Observable<StationsResponse> stations();
}
