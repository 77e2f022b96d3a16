// Stand-in for a serialization library's descriptor of a serial type.
package descriptors

data class SerialDescriptor(val serialName: String)
