package alsara

import payloads.CallbackPayload

/** Holds a callback that a lazy task hands its payload to. */
class CallbackHolder(@JvmField val callback: (CallbackPayload?) -> Unit)
