package com.bin.fileopener.binviewer.stack.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.capture.CaptureViewModel
import app.data.FileRecordDao
import com.bin.fileopener.binviewer.stack.R

/** The binary viewer. */
class BinViewerFragment : Fragment() {
    lateinit var viewModel: CaptureViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewModel = FileRecordDao(requireActivity()).get(CaptureViewModel::class.java)
        return inflater.inflate(R.layout.bin_viewer, container, false)
    }
}
