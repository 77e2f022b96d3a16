package store

/** Stand-in for a file store's final state after its writer failed. */
class FailedState(val cause: Throwable)
