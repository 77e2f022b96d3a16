package descriptors

/** Stand-in for the serialization library's class descriptor builder: the annotations it gathers. */
class DescriptorBuilder(val serialName: String) {
    var annotations: List<Annotation> = emptyList()
}
