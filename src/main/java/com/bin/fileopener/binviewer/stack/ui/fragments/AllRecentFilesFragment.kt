/*
 * Lists the recent file records held in the view model's settings holder, filters them by the
 * search box, and opens a tapped record in the binary viewer. onCreateView must run first, because
 * it sets viewModel and binding. onViewCreated then wires the toggle and back listeners, the
 * search filter, and the recents LiveData.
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
import app.capture.CaptureViewModel
import app.capture.UiUpdateObserver
import app.data.FileRecordDao
import app.ui.listeners.RecentFilesToggleListener
import com.bin.fileopener.binviewer.stack.R
import databinding.FileListBinding
import model.RecentFileRecord
import ui.PopupHolder

/** The files that were opened, newest first, with search. */
class AllRecentFilesFragment : Fragment() {
    lateinit var binding: FileListBinding
    lateinit var viewModel: CaptureViewModel
    /**
     * The lambdas read viewModel only when a row is acted on, which is after onCreateView has set
     * it. The second lambda gets the record and its row view, and the popup is anchored to that
     * row. The last lambda gives the row's text.
     */
    val adapter = ItemsAdapter<RecentFileRecord>({ openInViewer(viewModel, it.path) },
        { record, row -> PopupHolder(FileMenuListener(21, record, this)).show(row) }) { it.name }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewModel = FileRecordDao(requireActivity()).get(CaptureViewModel::class.java)
        binding = inflateList(inflater, container, getString(R.string.recent), adapter)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toggleIcon.setOnClickListener(RecentFilesToggleListener(this, 0))
        binding.backButton.setOnClickListener(RecentFilesToggleListener(this, 1))
        // The LiveData is captured once here, and each search reads its value at the moment the
        // text changes.
        val recents = viewModel.settings.holder.recents
        binding.searchInput.doAfterTextChanged {
            // Each edit replaces all rows with the recents whose names match the text, then
            // redraws every row. A null recents value is passed on as it is.
            adapter.items = CaptureViewModel.filterItemsByName(it.toString(), recents.value as List<RecentFileRecord>?)
            adapter.notifyDataSetChanged()
        }
        viewModel.settings.holder.loadRecents(viewModel.repository.recentPaths())
        recents.observe(viewLifecycleOwner, UiUpdateObserver(this, 1))
    }
}
