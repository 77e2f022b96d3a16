package workrequests

import java.util.UUID

/** Stand-in for a work request as passed between processes: its id, worker class and tags. */
data class WorkRequestBase(val id: UUID, val workerClassName: String, val tags: Set<String>)
