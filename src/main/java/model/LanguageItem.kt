package model

/** A language of the picker: its flag, its name in its own script and its code. */
data class LanguageItem(val flag: Int, val name: String, val code: String)
