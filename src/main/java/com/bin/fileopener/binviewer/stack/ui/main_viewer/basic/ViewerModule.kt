package com.bin.fileopener.binviewer.stack.ui.main_viewer.basic

import android.content.Context

/** The viewer's module: it provides the context that its wiring (the in-app update manager) needs. */
class ViewerModule(override val context: Context) : ContextHolder
