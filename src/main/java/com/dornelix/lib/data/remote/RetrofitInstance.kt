/*
 * Builds Retrofit service proxies for a base URL and API interface, with either Gson or Moshi
 * (with Kotlin reflection adapters) turning JSON into objects. Both factories call
 * getOkHttpClient, so each call gets a new OkHttp client with full-body logging and one timeout
 * value.
 */
package com.dornelix.lib.data.remote

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

object RetrofitInstance {

    /**
     * Default timeout, in seconds, used for connect, read and write when the caller passes none.
     */
    private const val HTTP_TIME_OUT = 60L
    /**
     * Retrofit.Builder.baseUrl throws IllegalArgumentException unless the URL's path ends with
     * "/".
     */
    fun <T> create(baseUrl: String, api: Class<T>, timeout: Long = HTTP_TIME_OUT): T =
        Retrofit.Builder()
            .client(getOkHttpClient(timeout))
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(api)
    fun <T> createWithMoshi(baseUrl: String, api: Class<T>, timeout: Long = HTTP_TIME_OUT): T {
        val moshi = Moshi.Builder()
            .addLast(KotlinJsonAdapterFactory())
            .build()

        val retrofit = Retrofit.Builder()
            .client(getOkHttpClient(timeout))
            .baseUrl(baseUrl)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()

        return retrofit.create(api)
    }
    private fun getOkHttpClient(timeout: Long): OkHttpClient {

        val builder = OkHttpClient().newBuilder()

        val interceptor = HttpLoggingInterceptor()
        // BODY level logs headers and full bodies of every request and response.
        interceptor.level = HttpLoggingInterceptor.Level.BODY
        builder.addInterceptor(interceptor)

        // With the default of 60, each phase gets its own 60-second limit rather than sharing one
        // total.
        builder.connectTimeout(timeout, TimeUnit.SECONDS)
        builder.readTimeout(timeout, TimeUnit.SECONDS)
        builder.writeTimeout(timeout, TimeUnit.SECONDS)

        return builder.build()
    }
}
