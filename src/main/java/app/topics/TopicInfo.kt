package app.topics

/** One topic of the user's interests, with the taxonomy and model versions that gave it. */
data class TopicInfo(val taxonomyVersion: Long, val modelVersion: Long, val topicId: Int)
