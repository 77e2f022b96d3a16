package com.bin.fileopener.binviewer.stack.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.capture.CaptureViewModel
import app.data.FileRecordDao
import databinding.AsciiBinding

/** The converter screen. */
class AsciiFragment : Fragment() {
    lateinit var binding: AsciiBinding
    lateinit var viewModel: CaptureViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AsciiBinding.inflate(inflater, container, false)
        viewModel = FileRecordDao(requireActivity()).get(CaptureViewModel::class.java)
        return binding.root
    }
}
