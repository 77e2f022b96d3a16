// Stand-in for Emoji2's (minified) callback run on each emoji match while text is processed.
package androidx.emoji2.text

interface l_2 {
    fun d(sequence: CharSequence, start: Int, end: Int, rasterizer: s_2): Boolean
}
