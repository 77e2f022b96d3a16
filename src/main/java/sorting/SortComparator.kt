package sorting

import java.io.File

/** Orders files; kind 7 puts the newest first. */
class SortComparator(private val kind: Int) : Comparator<File> {
    override fun compare(a: File, b: File): Int = when (kind) {
        7 -> b.lastModified().compareTo(a.lastModified())
        else -> throw IllegalArgumentException("Unknown order $kind")
    }
}
