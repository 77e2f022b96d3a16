package payloads

/** Stand-in for the data handed to a callback. */
class CallbackPayload(val data: Any?)
