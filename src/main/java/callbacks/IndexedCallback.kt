package callbacks

import alsara.LoadCallback

/** A load callback chosen by kind; kind 13, the tracker's default, ignores the result. */
class IndexedCallback(val kind: Int) : LoadCallback {
    override fun onFinished(hasErrors: Boolean) {}
}
