/*
 * Shows the bytes of the file opened in the view model as space-separated codes of the selected
 * CodeType. A dialog switches the type, and a button runs validateState, whose Boolean result sets
 * the PDF status text. A non-empty openedPath starts loadFileMetadata, and any change to byteData
 * or selectedType redraws the whole text through show.
 */
package com.bin.fileopener.binviewer.stack.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import app.capture.CaptureViewModel
import app.capture.loadFileMetadata
import app.data.FileRecordDao
import app.ui.listeners.CodeTypeClickListener
import com.bin.fileopener.binviewer.stack.R
import dialogs.AppDialog
import kotlinx.coroutines.launch
import org.exbin.bined.CodeAreaUtils
import org.exbin.bined.CodeCharactersCase
import org.exbin.bined.CodeType

/** The binary viewer: the opened file's bytes in the chosen code type, and its PDF export. */
class BinViewerFragment : Fragment() {
    lateinit var viewModel: CaptureViewModel
    private lateinit var content: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewModel = FileRecordDao(requireActivity()).get(CaptureViewModel::class.java)
        return inflater.inflate(R.layout.bin_viewer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // content is lateinit and is set here, before any observer below can call show. The !!
        // fails at once if the layout lacks the view.
        content = view.findViewById(R.id.contentText)!!
        val pdfStatus = view.findViewById<TextView>(R.id.pdfStatus)!!
        view.findViewById<View>(R.id.codeTypeButton)!!.setOnClickListener { showCodeTypes() }
        view.findViewById<View>(R.id.exportButton)!!.setOnClickListener {
            viewModel.viewModelScope.launch { viewModel.validateState() }
        }
        viewModel.resultView.observe(viewLifecycleOwner) {
            // null clears the status, while true and false pick the saved and not-saved messages.
            pdfStatus.text = if (it == null) "" else getString(if (it) R.string.pdf_saved else R.string.pdf_not_saved)
        }
        // An empty path means nothing is opened, so no load starts.
        viewModel.openedPath.observe(viewLifecycleOwner) { if (it.isNotEmpty()) viewModel.loadFileMetadata(it) }
        viewModel.settings.byteData.observe(viewLifecycleOwner) { show() }
        viewModel.selectedType.observe(viewLifecycleOwner) { show() }
    }

    /** Shows each byte of the opened file as a code of the selected type. */
    private fun show() {
        // With no byte data yet, show returns and leaves the text as it was.
        val bytes = viewModel.settings.byteData.value?.data ?: return
        val type = viewModel.selectedType.value ?: CodeType.HEXADECIMAL
        // One buffer, sized for the longest code of a byte in this type, is reused for every byte
        // and filled from index 0 in upper case. In hexadecimal, the bytes 10 and -1 give "0A FF".
        val code = CharArray(type.maxDigitsForByte)
        content.text = bytes.joinToString(" ") {
            CodeAreaUtils.byteToCharsCode(it, type, code, 0, CodeCharactersCase.UPPER)
            String(code)
        }
    }

    private fun showCodeTypes() {
        val dialog = AppDialog(requireActivity())
        val view = layoutInflater.inflate(R.layout.code_type_dialog, null, false)
        dialog.setContentView(view)
        // The list order gives each listener its action index: 0 for the binary button through 3
        // for the hex button.
        listOf(R.id.typeBinary, R.id.typeOctal, R.id.typeDecimal, R.id.typeHex).forEachIndexed { action, id ->
            view.findViewById<View>(id)!!.setOnClickListener(CodeTypeClickListener(dialog, this, action))
        }
        dialog.show()
    }
}
