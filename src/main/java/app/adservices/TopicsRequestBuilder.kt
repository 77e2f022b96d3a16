package app.adservices

import android.adservices.topics.GetTopicsRequest

/** Makes the host's topics requests; configure leaves the host's defaults in place. */
object TopicsRequestBuilder {
    fun newBuilder(): GetTopicsRequest.Builder = GetTopicsRequest.Builder()

    fun configure(builder: GetTopicsRequest.Builder): GetTopicsRequest.Builder = builder
}
