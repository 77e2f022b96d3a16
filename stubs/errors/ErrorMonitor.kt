package errors

/** Stand-in for the error monitor of a div view; its controller binds the view's error listener. */
class ErrorMonitor(@JvmField val controller: Any?)
