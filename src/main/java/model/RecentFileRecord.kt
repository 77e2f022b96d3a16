package model

/** A file that was opened, listed among the recent files. */
data class RecentFileRecord(val name: String, val path: String)
