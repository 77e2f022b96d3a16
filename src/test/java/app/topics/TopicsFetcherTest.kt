/*
 * Runs ObservationTopicsRequest against a Robolectric shadow of TopicsManager. The shadow answers
 * on the given executor with two fixed topics and keeps the last request it received. The first
 * test checks the converted result and how the integer mode sets the observation flag. The second
 * test checks that TopicsList equality ignores order but not size.
 */
package app.topics

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.Topic
import android.adservices.topics.TopicsManager
import android.content.Context
import android.os.OutcomeReceiver
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.concurrent.Executor

/**
 * The shadow replaces TopicsManager for every test in this class, so no real topics service is
 * reached.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TopicsFetcherTest.ShadowTopicsManager::class])
class TopicsFetcherTest {
    /** The host's topics service answers with two topics and keeps the request it got. */
    @Implements(TopicsManager::class)
    class ShadowTopicsManager {
        /**
         * The shadowed constructor does nothing, so building the manager in this test needs no
         * service binding.
         */
        @Implementation
        fun __constructor__(context: Context) {}

        @Implementation
        fun getTopics(request: GetTopicsRequest, executor: Executor, receiver: OutcomeReceiver<GetTopicsResponse, Exception>) {
            // The request is kept in the companion so a test can read it after the call; it is
            // shared, so each test reads it right after its own request.
            lastRequest = request
            // The answer goes through the caller's executor, as the platform API does, with the
            // topics in the order (2, 10) then (3, 20).
            executor.execute { receiver.onResult(GetTopicsResponse.Builder(listOf(Topic(1, 2, 10), Topic(1, 3, 20))).build()) }
        }

        companion object {
            var lastRequest: GetTopicsRequest? = null
        }
    }

    private val manager = TopicsManager(RuntimeEnvironment.getApplication())

    @Test
    fun fetchesTopicsAndPassesTheObservationFlagInModeOne() {
        val topics = runBlocking { ObservationTopicsRequest(manager, 1).requestTopics(TopicsQuery(false)) }
        // The expected list is in the reverse order from the shadow's answer; it still matches
        // because TopicsList equality ignores order.
        assertEquals(TopicsList(listOf(TopicInfo(1, 3, 20), TopicInfo(1, 2, 10))), topics)
        // Mode 1 sends a request that does not record the observation, and mode 0 sends one that
        // does.
        assertFalse(ShadowTopicsManager.lastRequest!!.shouldRecordObservation())

        runBlocking { ObservationTopicsRequest(manager, 0).requestTopics(TopicsQuery(false)) }
        assertTrue(ShadowTopicsManager.lastRequest!!.shouldRecordObservation())
    }

    @Test
    fun listsAreEqualInAnyOrderButNotOfAnotherSize() {
        val a = TopicInfo(1, 1, 1)
        val b = TopicInfo(1, 1, 2)
        assertEquals(TopicsList(listOf(a, b)), TopicsList(listOf(b, a)))
        // The hash codes agree as well, so both orderings collapse into one set entry.
        assertEquals(1, hashSetOf(TopicsList(listOf(a, b)), TopicsList(listOf(b, a))).size)
        // The same elements with one extra duplicate compare unequal, so the count of each element
        // matters.
        assertNotEquals(TopicsList(listOf(a, b)), TopicsList(listOf(a, b, b)))
        assertNotEquals(TopicsList(listOf(a)), TopicsList(listOf(b)))
    }
}
