package com.bin.fileopener.binviewer.stack.ui.main_viewer.basic

import android.content.Context

/** Something that hands on the context it was made with. */
interface ContextHolder {
    val context: Context
}
