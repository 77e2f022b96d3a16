package core

/** Stand-in for the binding of div data: its tag and the errors found while parsing it. */
class BindingInfo(val tag: String, val data: List<Throwable>)
