package app.topics

/** What a caller asks the topics service for: whether this call is recorded as an observation. */
data class TopicsQuery(val shouldRecordObservation: Boolean)
