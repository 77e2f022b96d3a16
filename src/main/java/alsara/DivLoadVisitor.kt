package alsara

import divmodel.DivElement
import resolution.ExpressionResolver

/** Walks a div tree and starts the tracker's loader on every div that has a source. */
class DivLoadVisitor(
    private val tracker: DivLoadTracker,
    private val counter: LoadCounter,
    private val callback: LoadCallback,
    private val resolver: ExpressionResolver
) {
    val ticket = LoadTicket()

    fun visit(div: DivElement, resolver: ExpressionResolver) {
        if (div.source != null) {
            ticket.loads.add(tracker.evaluator.load(div, counter))
        }
        div.items.forEach { visit(it, resolver) }
    }
}
