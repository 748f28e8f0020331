/*
 * Retrofit GET calls whose full URL is passed with @Url. getUrl parses the body as JSON, getBody
 * returns it raw, and getWithQuery adds caller headers plus the query_hash and variables query
 * parameters.
 */
package com.prirorel.videodownloader.api

import com.google.gson.JsonObject
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Instagram and scrape-proxy requests; every call takes a full URL.
 */
interface UrlService {
    @GET
    suspend fun getUrl(@Url url: String): Response<JsonObject>

    @GET
    suspend fun getBody(@Url url: String): Response<ResponseBody>

    @GET
    suspend fun getWithQuery(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Query("query_hash") queryHash: String,
        @Query("variables") variables: String
    ): Response<JsonObject>
}
