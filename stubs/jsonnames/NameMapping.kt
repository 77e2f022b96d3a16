package jsonnames

import descriptorapi.Descriptor
import descriptorapi.DescriptorKinds
import json.JsonCodec

/** Stand-in for the JSON library's map of accepted names to element indexes. */
object NameMapping {
    /** The codec's naming strategy where it applies to the descriptor (classes only), else null. */
    fun validate(descriptor: Descriptor, codec: JsonCodec): ((String) -> String)? =
        if (descriptor.kind() == DescriptorKinds.CLASS) codec.configuration.namingStrategy else null

    /** Maps name to index; a name that already maps to an element is refused. */
    fun putName(map: MutableMap<String, Int>, descriptor: Descriptor, name: String, index: Int) {
        val previous = map[name]
        if (previous != null) {
            throw IllegalStateException(
                "The name '$name' for property ${descriptor.elementName(index)} is already a name of property ${descriptor.elementName(previous)}"
            )
        }
        map[name] = index
    }
}
