package fileutil

import java.io.File

/** The file's name without its extension. */
fun File.toTitle(): String = nameWithoutExtension
