/*
 * Equality and hashing look only at the list size and the set of distinct topics, so [a, a, b]
 * equals [a, b, b], and both hash alike.
 */
package app.topics

import java.util.Objects

class TopicsList(val topics: List<TopicInfo>) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TopicsList) return false

        // Order-insensitive comparison of the contained topics
        return (topics.size == other.topics.size) && (HashSet(topics) == HashSet(other.topics))
    }

    override fun hashCode(): Int {
        return Objects.hash(HashSet(topics))
    }

    override fun toString(): String {
        return "Topics=$topics"
    }
}
