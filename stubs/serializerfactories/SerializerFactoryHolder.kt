package serializerfactories

import reflection.ClassReference
import serializers.ValueSerializer

/** Stand-in for the serializer cache's factory, which finds the serializer of a class. */
class SerializerFactoryHolder(@JvmField val factory: (ClassReference) -> ValueSerializer<out Any>?)
