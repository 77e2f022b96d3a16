/*
 * Checks that DivLoadTracker reports to a bind callback once the loads for a tree have run. The
 * executor only queues runnables, so the test decides when each load runs.
 */
package alsara

import app.delegate.DelegateHolder
import divmodel.DivElement
import limits.LoadLimits
import org.junit.Assert.assertEquals
import org.junit.Test
import resolution.ExpressionResolver
import java.io.File
import java.util.concurrent.Executor

class DivLoadTrackerTest {
    @Test
    fun callbackRunsOnceAfterEveryLoadOfTheTree() {
        val queued = ArrayDeque<Runnable>()
        val tracker = DivLoadTracker(DelegateHolder(null), CustomLoader(Executor { queued.add(it) }), LoadLimits(0))
        val present = File.createTempFile("div", ".json").apply { writeText("{}") }
        val tree = DivElement(items = listOf(DivElement(present.path), DivElement(items = listOf(DivElement("/missing/file")))))
        val results = mutableListOf<Boolean>()

        tracker.bindWithCallback(tree, ExpressionResolver { null }) { results.add(it) }
        // The tree's two path leaves give two queued loads. The callback waits for both and then
        // reports true.
        assertEquals(2, queued.size)
        queued.removeFirst().run()
        assertEquals(emptyList<Boolean>(), results)
        queued.removeFirst().run()
        assertEquals(listOf(true), results)

        tracker.bindWithCallback(DivElement(present.path), ExpressionResolver { null }) { results.add(it) }
        queued.removeFirst().run()
        assertEquals(listOf(true, false), results)

        // An element with no path reports false at once, without queuing anything.
        tracker.bindWithCallback(DivElement(), ExpressionResolver { null }) { results.add(it) }
        assertEquals(listOf(true, false, false), results)
    }
}
