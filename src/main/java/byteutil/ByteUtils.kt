package byteutil

/** The bytes as Latin-1 text, with control characters other than line breaks shown as dots. */
fun ByteArray.toText(): CharSequence {
    val text = StringBuilder(size)
    for (byte in this) {
        val c = (byte.toInt() and 0xFF).toChar()
        text.append(if (c == '\n' || (!Character.isISOControl(c))) c else '.')
    }
    return text
}
