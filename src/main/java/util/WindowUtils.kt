package util

import android.app.Activity
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.bin.fileopener.binviewer.stack.R

/** Colours the status bar like the app's bars. */
fun Activity.setupWindow() {
    window.statusBarColor = ContextCompat.getColor(this, R.color.primary_dark)
}

fun Activity.showPermissionDenied() {
    Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_SHORT).show()
}
