/*
 * Customises the topics request: mode 1 builds one through TopicsRequestBuilder carrying the
 * query's shouldRecordObservation flag, and every other mode falls back to the base fetcher's
 * default request.
 */
package app.topics

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.TopicsManager
import app.adservices.TopicsRequestBuilder

class ObservationTopicsRequest(manager: TopicsManager, val mode: Int) : TopicsFetcher(manager) {
    override fun buildRequest(request: TopicsQuery): GetTopicsRequest {
        when (mode) {
            1 -> return TopicsRequestBuilder.configure(TopicsRequestBuilder.newBuilder())
                .setShouldRecordObservation(request.shouldRecordObservation)
                .build()
            else -> return super.buildRequest(request)
        }
    }
}
