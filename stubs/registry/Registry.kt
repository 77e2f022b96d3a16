// Stand-in for a registry of stored values by name.
package registry

import values.StoredValue

interface Registry {
    fun get(name: String): StoredValue?
}
