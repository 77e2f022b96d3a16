package serializers

/** Stand-in for the serialization library's serializer of values of type T. */
interface ValueSerializer<T>
