// Stand-in for a source of named entries.
package entries

import support.Entry

interface EntrySource {
    fun getEntry(name: String): Entry
}
