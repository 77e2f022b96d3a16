/*
 * Lists the files in the view model's settings holder under the title lastQuery, filters them by
 * the search box, and opens a tapped file in the binary viewer. The file also holds two helpers
 * that the list fragments share. inflateList builds the list layout with a title and an adapter,
 * and openInViewer hands a path to the view model and switches to the viewer.
 */
package com.bin.fileopener.binviewer.stack.ui.fragments

import actions.FileMenuListener
import adapters.ItemsAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.capture.CaptureViewModel
import app.capture.UiUpdateObserver
import app.capture.loadDocuments
import app.data.FileRecordDao
import app.ui.listeners.FileListToggleListener
import com.bin.fileopener.binviewer.stack.R
import databinding.FileListBinding
import kotlinx.coroutines.launch
import java.io.File
import ui.PopupHolder

/** The files of the document type last asked for (the view model's last query), with search. */
class FileListFragment : Fragment() {
    lateinit var binding: FileListBinding
    lateinit var viewModel: CaptureViewModel
    /**
     * The lambdas read viewModel only when a row is acted on, after onCreateView has set it. The
     * second lambda anchors the menu popup to the row view it is given.
     */
    val adapter = ItemsAdapter<File>({ openInViewer(viewModel, it.path) },
        { file, row -> PopupHolder(FileMenuListener(20, file, this)).show(row) }) { it.name }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewModel = FileRecordDao(requireActivity()).get(CaptureViewModel::class.java)
        binding = inflateList(inflater, container, viewModel.lastQuery, adapter)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toggleIcon.setOnClickListener(FileListToggleListener(this, 0))
        binding.backButton.setOnClickListener(FileListToggleListener(this, 1))
        val files = viewModel.settings.holder.files
        binding.searchInput.doAfterTextChanged {
            // Each edit rebuilds the rows from the current files whose names match the text. A
            // null value is passed on as it is.
            adapter.items = CaptureViewModel.filterFilesByName(it.toString(), files.value as List<File>?)
            adapter.notifyDataSetChanged()
        }
        // Files are reset before observing, so the observer's first delivery is an empty list
        // rather than the previous query's files, until loadDocuments fills it.
        files.value = emptyList<File>()
        files.observe(viewLifecycleOwner, UiUpdateObserver(this, 2))
        // Loading is launched only after the observer is in place.
        viewModel.viewModelScope.launch { viewModel.loadDocuments() }
    }
}

/** Inflates the list layout that the file, recent and image lists share, with its title and rows. */
internal fun Fragment.inflateList(inflater: LayoutInflater, container: ViewGroup?, title: CharSequence, rows: RecyclerView.Adapter<*>): FileListBinding {
    val binding = FileListBinding.inflate(inflater, container, false)
    binding.titleText.text = title
    // The layout manager is set together with the adapter, so every list built here is a vertical
    // list of rows.
    binding.fileList.layoutManager = LinearLayoutManager(requireActivity())
    binding.fileList.adapter = rows
    return binding
}

/** Opens the file at path in the binary viewer, keeping it among the recent files. */
internal fun Fragment.openInViewer(viewModel: CaptureViewModel, path: String) {
    // The path is handed over in a coroutine, and the selection switches at once without waiting
    // for delayedPathBlock to finish.
    viewModel.viewModelScope.launch { viewModel.delayedPathBlock(path) }
    viewModel.setSelectedIndex(R.id.viewer)
}
