// Stand-in for Emoji2's (minified) emoji rasterizer, of which only the cached flag bits are used
// (bit 4 marks an emoji that is excluded from replacement).
package androidx.emoji2.text

class s_2 {
    @JvmField
    var c = 0
}
