package com.bin.fileopener.binviewer.stack.ui.fragments

import adapters.ItemsAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.capture.CaptureViewModel
import app.data.FileRecordDao
import com.bin.fileopener.binviewer.stack.R
import databinding.FileListBinding
import java.io.File

class HistoryFragment : Fragment() {
    lateinit var binding: FileListBinding
    lateinit var viewModel: CaptureViewModel
    val adapter = ItemsAdapter<File> { it.name }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FileListBinding.inflate(inflater, container, false)
        viewModel = FileRecordDao(requireActivity()).get(CaptureViewModel::class.java)
        binding.titleText.setText(R.string.saved_images)
        binding.fileList.layoutManager = LinearLayoutManager(requireActivity())
        binding.fileList.adapter = adapter
        return binding.root
    }
}
