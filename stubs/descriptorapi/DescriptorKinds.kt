package descriptorapi

/** Stand-in for the serialization library's kinds of descriptor. */
enum class DescriptorKinds { CLASS, ENUM }
