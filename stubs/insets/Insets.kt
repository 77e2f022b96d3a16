// Stand-ins for window insets (AndroidX's own) and their listener.
package insets

import android.view.View

typealias Insets = androidx.core.view.WindowInsetsCompat

interface OnApplyInsetsListener {
    fun applyWindowInsets(view: View, insets: Insets): Insets
}
