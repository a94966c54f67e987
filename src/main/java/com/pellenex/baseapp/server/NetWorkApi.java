/*
 * Retrofit interface for three GET endpoints, resolved against the base URL chosen in
 * BaseActivity.setBaseUrl. Each takes the same five query parameters and returns a MusicListResult
 * parsed by Gson.
 */
package com.pellenex.baseapp.server;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NetWorkApi {
    /**
     * Retrofit leaves out any query parameter whose value is null, so callers can pass null for
     * filters they do not use.
     */
    @GET("live")
    Call<MusicListResult> LiveResult(@Query("cat") String cat, @Query("subcat") String subcat,
                                     @Query("group") String group, @Query("page") String page,
                                     @Query("order") String order);

    @GET("play")
    Call<MusicListResult> PlayResult(@Query("cat") String cat, @Query("subcat") String subcat,
                                     @Query("group") String group, @Query("page") String page,
                                     @Query("order") String order);

    @GET("playgroup")
    Call<MusicListResult> PlayGroup(@Query("cat") String cat, @Query("subcat") String subcat,
                                    @Query("group") String group, @Query("page") String page,
                                    @Query("order") String order);
}
