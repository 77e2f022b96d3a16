package descriptorapi

/** Stand-in for the serialization library's descriptor of a serialized type and its elements. */
interface Descriptor {
    fun kind(): DescriptorKinds

    fun elementCount(): Int

    fun elementName(index: Int): String

    fun elementAnnotations(index: Int): List<Annotation>
}
