package core

import android.os.Handler

/** Stand-in for a main-thread scheduler: work is posted on its handler under a token. */
class Scheduler(@JvmField val handler: Handler)
