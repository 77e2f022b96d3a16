/*
 * Fetches topics from a TopicsManager: requestTopics builds the request through the overridable
 * buildRequest, waits for the manager's answer, and copies each returned topic into a TopicInfo,
 * in response order, inside a TopicsList. Subclasses change only the request, while the fetching
 * and the mapping stay in the private companion.
 */
package app.topics

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.TopicsManager
import app.adservices.TopicsRequestBuilder
import app.concurrent.TaskExecutor
import app.outcome.ContinuationReceiver
import kotlinx.coroutines.suspendCancellableCoroutine

abstract class TopicsFetcher(val mTopicsManager: TopicsManager) {

    open suspend fun requestTopics(request: TopicsQuery): TopicsList = fetchTopics(this, request)

    private companion object {
        suspend fun fetchTopics(fetcher: TopicsFetcher, request: TopicsQuery): TopicsList {
            val topicsRequest = fetcher.buildRequest(request)
            // Turns the callback-based getTopics call into a suspending one
            val response = suspendCancellableCoroutine<GetTopicsResponse> { continuation ->
                fetcher.mTopicsManager.getTopics(topicsRequest, TaskExecutor(1), ContinuationReceiver(continuation))
            }

            val topics = ArrayList<TopicInfo>()

            for (topic in response.topics) {
                topics.add(
                    TopicInfo(
                        topic.taxonomyVersion,
                        topic.modelVersion,
                        topic.topicId
                    )
                )
            }

            return TopicsList(topics)
        }
    }

    open fun buildRequest(request: TopicsQuery): GetTopicsRequest {
        return TopicsRequestBuilder.configure(TopicsRequestBuilder.newBuilder()).build()
    }
}
