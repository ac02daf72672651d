/*
 * Builds and caches the one Retrofit instance for the mobile service. It uses lenient Gson
 * parsing, an in-memory cookie jar and a long read timeout, and an interceptor appends user,
 * project, package and version to every request's query string. The instance is reused until
 * setDefaultUrl() discards it; the next getInstance call then rebuilds it from its new arguments.
 */
package com.welratec.collectorapp.data.remote

import com.google.gson.GsonBuilder
import com.welratec.collectorapp.BuildConfig

import java.net.CookieManager
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiClient {

    companion object {

        private var SINGLETON_INSTANCE: Retrofit? = null
        /** The activation server's address, used while no server is stored; outlives setDefaultUrl(). */
        var activationUrl: String = BuildConfig.BASE_URL
        private const val NETWORK_CONNECT_TIME_OUT: Long = 60
        private const val NETWORK_READ_TIME_OUT: Long = 2
        private const val PROJECT_ID_JSON_KEY = "ProjectId"
        private const val USER_ID_JSON_KEY = "UserId"
        private const val PACKAGE_NAME = "PackageName"
        private const val VERSION_INFO = "VersionInfo"

        /**
         * The arguments matter only when no instance exists. After that the same Retrofit is
         * returned whatever baseUrl, userId or projectId is passed. Retrofit requires baseUrl to
         * end in "/".
         */
        fun getInstance(baseUrl: String, userId: Int, projectId: Int,): Retrofit {
            if (SINGLETON_INSTANCE == null) {

                SINGLETON_INSTANCE = Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
                    .client(getHttpClient(userId, projectId))
                    .build()
            }
            return SINGLETON_INSTANCE!!
        }

        private fun getHttpClient(userId: Int, projectId: Int): OkHttpClient {
            val clientBuilder = OkHttpClient.Builder()
            // Read timeout is two minutes, while connect timeout is sixty seconds.
            clientBuilder.readTimeout(NETWORK_READ_TIME_OUT, TimeUnit.MINUTES)
            clientBuilder.connectTimeout(NETWORK_CONNECT_TIME_OUT, TimeUnit.SECONDS)

            val cookieManager = CookieManager()
            clientBuilder.cookieJar(JavaNetCookieJar(cookieManager))

            clientBuilder.addInterceptor(getDefaultParameterInterceptor(userId, projectId))

            return clientBuilder.build()
        }

        private fun getDefaultParameterInterceptor(userId: Int, projectId: Int): Interceptor {
            // userId and projectId are fixed when the client is built. For example,
            // mobileservice?method=getBin with userId 5 and projectId 2 goes out as
            // mobileservice?method=getBin&UserId=5&ProjectId=2&PackageName=…&VersionInfo=…
            return Interceptor { chain ->
                val original = chain.request()

                val newUrl = original.url.newBuilder()
                    .addQueryParameter(USER_ID_JSON_KEY, userId.toString())
                    .addQueryParameter(PROJECT_ID_JSON_KEY, projectId.toString())
                    .addQueryParameter(PACKAGE_NAME, BuildConfig.APPLICATION_ID)
                    .addQueryParameter(VERSION_INFO, BuildConfig.VERSION_NAME)
                    .build()

                val requestBuilder = original.newBuilder()
                    .url(newUrl)
                    .build()

                chain.proceed(requestBuilder)
            }
        }

        /**
         * The next client also gets a fresh CookieManager, so stored cookies are dropped too.
         */
        fun setDefaultUrl() {
            SINGLETON_INSTANCE = null
        }
    }
}
