package descriptors

import descriptorapi.DescriptorKinds

/** Stand-in for the serialization library's enum descriptor: one element per constant. */
class EnumDescriptor(serialName: String, elementsCount: Int) : GeneratedDescriptor(serialName, elementsCount) {
    override fun kind(): DescriptorKinds = DescriptorKinds.ENUM
}
