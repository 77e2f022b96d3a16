// Stand-in for a lookup of named resources.
package lookup

import tasks.Entry

interface EntryLookup {
    fun getResource(name: String): Entry
}
