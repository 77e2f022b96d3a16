package providers

/** Stand-in for an injection provider of an instance. */
fun interface InstanceProvider<T> {
    fun get(): T
}
