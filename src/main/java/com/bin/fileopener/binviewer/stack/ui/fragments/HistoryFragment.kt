/*
 * Lists the image files from the view model's imageLiveData under the saved-images title. A tapped
 * image opens in the binary viewer, and the adapter's second callback deletes one. The list loads
 * on each view creation and is reloaded after every delete.
 */
package com.bin.fileopener.binviewer.stack.ui.fragments

import adapters.ItemsAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import app.capture.CaptureViewModel
import app.capture.UiUpdateObserver
import app.capture.deleteFile
import app.capture.loadImages
import app.data.FileRecordDao
import com.bin.fileopener.binviewer.stack.R
import databinding.FileListBinding
import kotlinx.coroutines.launch
import java.io.File

/** The images saved in the app's folder, newest first. */
class HistoryFragment : Fragment() {
    lateinit var binding: FileListBinding
    lateinit var viewModel: CaptureViewModel
    val adapter = ItemsAdapter<File>({ openInViewer(viewModel, it.path) }, { image, _ -> delete(image) }) { it.name }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewModel = FileRecordDao(requireActivity()).get(CaptureViewModel::class.java)
        binding = inflateList(inflater, container, getString(R.string.saved_images), adapter)
        // The shared layout's toggle icon has no role here, so it is hidden, and GONE also frees
        // its space.
        binding.toggleIcon.visibility = View.GONE
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back goes through the activity's back handling instead of a toggle listener.
        binding.backButton.setOnClickListener { requireActivity().onBackPressed() }
        viewModel.settings.holder.imageLiveData.observe(viewLifecycleOwner, UiUpdateObserver(this, 3))
        viewModel.viewModelScope.launch { viewModel.loadImages() }
    }

    /** Deletes a saved image and lists the images again. */
    private fun delete(image: File) {
        viewModel.deleteFile(image)
        // The reload is launched after deleteFile returns, so the list is read again once the
        // delete call has been made.
        viewModel.viewModelScope.launch { viewModel.loadImages() }
    }
}
