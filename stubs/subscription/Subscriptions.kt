// Stand-ins for the div kit's subscriptions: one that unsubscribes when closed, and a holder of
// many that closes them all.
package subscription

fun interface Subscription {
    fun close()

    companion object {
        @JvmField
        val EMPTY = Subscription {}
    }
}

open class SubscriptionHolder {
    val subscriptions = ArrayList<Subscription>()

    fun addSubscription(subscription: Subscription) {
        if (subscription !== Subscription.EMPTY) subscriptions.add(subscription)
    }

    fun closeAllSubscriptions() {
        subscriptions.forEach { it.close() }
        subscriptions.clear()
    }
}
