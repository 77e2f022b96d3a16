/*
 * Walks a div tree with a visitor whose loads share one counter, then returns the visitor's
 * ticket.
 */
package alsara

import callbacks.IndexedCallback
import app.delegate.DelegateHolder
import divmodel.DivElement
import limits.LoadLimits
import resolution.ExpressionResolver

public class DivLoadTracker(@JvmField public val errorHandler: DelegateHolder, @JvmField public val evaluator: CustomLoader, @JvmField public val errorCountLimit: LoadLimits) {
    public companion object {
        @JvmField
        public val DEFAULT_HOLDER: IndexedCallback = IndexedCallback(13)
    }

    public fun bindWithCallback(div: DivElement, resolver: ExpressionResolver, callback: LoadCallback): LoadTicket {
        val counter = LoadCounter(callback)
        val visitor = DivLoadVisitor(this, counter, callback, resolver)
        visitor.visit(div, resolver)
        // started is set only after the whole tree is visited. If nothing is pending then,
        // onFinished runs here with true when any load failed.
        counter.started.set(true)
        if (counter.pendingCount.get() == 0) {
            callback.onFinished(counter.failedCount.get() != 0)
        }
        return visitor.ticket
    }
}
