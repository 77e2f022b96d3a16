package descriptors

import descriptorapi.Descriptor
import descriptorapi.DescriptorKinds

/**
 * Stand-in for the serialization library's generated class descriptor: named elements added in
 * order, each with the annotations pushed after it.
 */
open class GeneratedDescriptor(val serialName: String, private val elementsCount: Int) : Descriptor {
    private val names = ArrayList<String>()
    private val annotations = ArrayList<MutableList<Annotation>>()
    private val optional = ArrayList<Boolean>()

    fun addElement(name: String, isOptional: Boolean) {
        check(names.size < elementsCount) { "$serialName has only $elementsCount elements" }
        names.add(name)
        optional.add(isOptional)
        annotations.add(ArrayList())
    }

    fun pushAnnotation(annotation: Annotation) {
        annotations.last().add(annotation)
    }

    /**
     * An index below elementCount that has not been added yet throws here, while the library's
     * generated descriptor answers a placeholder name, not optional and no annotations.
     */
    fun isElementOptional(index: Int): Boolean = optional[index]

    override fun kind(): DescriptorKinds = DescriptorKinds.CLASS

    override fun elementCount(): Int = elementsCount

    override fun elementName(index: Int): String = names[index]

    override fun elementAnnotations(index: Int): List<Annotation> = annotations[index]
}
