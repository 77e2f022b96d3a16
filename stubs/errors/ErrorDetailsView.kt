package errors

import android.content.Context
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/** Stand-in for the error details panel: a close and a copy button over the details text. */
class ErrorDetailsView(context: Context, onClose: ErrorViewAction, onCopy: ErrorViewAction) : LinearLayout(context) {
    val closeButton = Button(context).apply { text = "Close"; setOnClickListener(onClose) }
    val copyButton = Button(context).apply { text = "Copy"; setOnClickListener(onCopy) }
    val detailsText = TextView(context)

    init {
        orientation = VERTICAL
        addView(closeButton)
        addView(copyButton)
        addView(detailsText)
    }
}
