package textutil

/** The text's lines, each cut into pieces of at most maxChars characters. */
fun String.wrap(maxChars: Int): List<String> =
    lines().flatMap { line -> if (line.isEmpty()) listOf("") else line.chunked(maxChars) }
