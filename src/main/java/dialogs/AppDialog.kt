package dialogs

import android.content.Context
import androidx.appcompat.app.AppCompatDialog

/** The app's plain dialog: it shows whatever content view it is given. */
class AppDialog(context: Context) : AppCompatDialog(context)
