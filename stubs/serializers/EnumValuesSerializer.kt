package serializers

import descriptors.EnumDescriptor

/** Stand-in for the serialization library's enum serializer: the constants and a given descriptor. */
class EnumValuesSerializer(
    @JvmField val values: Array<out Enum<*>>,
    @JvmField var cachedDescriptor: EnumDescriptor? = null
) : ValueSerializer<Enum<*>>
