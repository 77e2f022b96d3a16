package errors

/** Stand-in for the error transformer of the div parser, one piece of several chosen by kind. */
class ErrorTransformer(val kind: Int)
