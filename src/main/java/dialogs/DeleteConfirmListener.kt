package dialogs

import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment
import app.capture.CaptureViewModel
import app.capture.deleteFile
import app.capture.deleteRecord
import app.data.FileRecordDao
import java.io.File
import model.RecentFileRecord

/**
 * The yes of the delete dialog of a file row: kind 2 deletes a listed File, kind 3 a recent
 * file's record, each dropped from its list; then the dialog closes.
 */
class DeleteConfirmListener(private val dialog: Dialog, private val fragment: Fragment, private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val viewModel = FileRecordDao(fragment.requireActivity()).get(CaptureViewModel::class.java)
        if (kind == 3) viewModel.deleteRecord(target as RecentFileRecord) else viewModel.deleteFile(target as File)
        dialog.dismiss()
    }
}
