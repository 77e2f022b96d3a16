// Stand-in for the resource-array argument type that checkTypeMatch compares by identity.
package app.util

class ArgType(val name: String)
