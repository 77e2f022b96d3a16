// Stand-in for Emoji2's emoji rasterizer, of which only the cached flag bits are used (bit 4 marks
// an emoji that is excluded from replacement).
package emoji

class EmojiRasterizer {
    @JvmField
    var cacheFlags = 0
}
