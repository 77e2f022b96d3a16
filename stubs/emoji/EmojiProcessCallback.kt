// Stand-in for Emoji2's callback run on each emoji match while text is processed.
package emoji

interface EmojiProcessCallback {
    fun handleEmoji(sequence: CharSequence, start: Int, end: Int, rasterizer: EmojiRasterizer): Boolean
}
