package com.galnerix.network

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The backend's two base addresses are settings pointing at this machine; a test or the start
 * command sets them to the port that the backend listens on before the first call.
 */
object WebService {
    /**
     * Read on every access of retrofitService, so a value set before a call applies to that call.
     */
    var baseUrl = "http://127.0.0.1:8080/"
    var uploadBaseUrl = "http://127.0.0.1:8080/upload/"

    /**
     * One ApiService per base address, built on first use; setting a URL back to an earlier value
     * reuses that service.
     */
    private val services = HashMap<String, ApiService>()

    /**
     * Retrofit's builder throws unless the base URL ends in "/".
     */
    private fun service(url: String): ApiService = services.getOrPut(url) {
        Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    object RetrofitAPI {
        /**
         * A getter, not a stored value, so a later change of baseUrl is honoured.
         */
        val retrofitService: ApiService get() = service(baseUrl)
    }

    /** KYC and bank uploads. */
    object RetrofitUploadAPI {
        val retrofitService: ApiService get() = service(uploadBaseUrl)
    }
}
