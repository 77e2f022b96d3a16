// Stand-in for Hilt's set of view-model keys (class names).
package keys

typealias KeySet = Set<String>
