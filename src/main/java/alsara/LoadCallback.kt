package alsara

/** Told once every load started for a div tree has finished; hasErrors when any of them failed. */
fun interface LoadCallback {
    fun onFinished(hasErrors: Boolean)
}
