// Stand-in for the key of a per-descriptor schema cache entry.
package schema

class SchemaKey(val name: String)
