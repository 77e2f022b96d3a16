// Stand-in for a (minified) string-building helper.
package org.bouncycastle.jcajce.provider.asymmetric

object a_2 {
    @JvmStatic
    fun b(value: Any, prefix: String): String = prefix + value.javaClass.name

    @JvmStatic
    fun c(vararg parts: Any?): String = parts.joinToString("")
}
