package descriptors

import serializers.ValueSerializer

/** Stand-in for the serializer cache's entry: it wraps the serializer found for a class, or null. */
class WrappingSerializer(val serializer: ValueSerializer<out Any>?)
