/*
 * Drives the converter screen. The two spinners pick the source and target code types by writing
 * the view model's titleText and subtitleText. The button converts the input text in the view
 * model's scope, and a history list shows past conversions from pagingSource. Four
 * ViewStateObserver instances, told apart by their kind number, update the screen from
 * detailStateView, dbItems, titleTextAlias and itemList. binding and viewModel are set in
 * onCreateView and used from onViewCreated on.
 */
package com.bin.fileopener.binviewer.stack.ui.fragments

import adapters.ItemsAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.capture.CaptureViewModel
import app.capture.convertText
import app.data.FileRecordDao
import app.ui.listeners.ViewStateObserver
import com.bin.fileopener.binviewer.stack.R
import databinding.AsciiBinding
import kotlinx.coroutines.launch
import model.FileRecord

/**
 * The converter screen: the code types to convert from and to (the view model's title and
 * subtitle), the input, the result with its status, and the history of conversions.
 */
class AsciiFragment : Fragment() {
    lateinit var binding: AsciiBinding
    lateinit var viewModel: CaptureViewModel
    /**
     * Tapping a history entry hands its record to setDetails. Each row reads "title → subtitle:
     * name".
     */
    private val history = ItemsAdapter<FileRecord>({ viewModel.setDetails(it) }) { "${it.title} → ${it.subtitle}: ${it.name}" }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AsciiBinding.inflate(inflater, container, false)
        viewModel = FileRecordDao(requireActivity()).get(CaptureViewModel::class.java)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindType(binding.fromType, viewModel.titleText)
        bindType(binding.toType, viewModel.subtitleText)
        viewModel.detailStateView.observe(viewLifecycleOwner, ViewStateObserver(this, 0))
        viewModel.dbItems.observe(viewLifecycleOwner, ViewStateObserver(this, 1))
        viewModel.titleTextAlias.observe(viewLifecycleOwner, ViewStateObserver(this, 2))
        viewModel.itemList.observe(viewLifecycleOwner, ViewStateObserver(this, 3))
        binding.convertButton.setOnClickListener {
            // The text is read at click time, before the coroutine starts, so later edits don't
            // change this conversion.
            val input = binding.inputEdit.text.toString()
            // viewModelScope keeps the conversion running if the view goes away, until the view
            // model is cleared.
            viewModel.viewModelScope.launch { viewModel.convertText(input) }
        }
        binding.historyList.layoutManager = LinearLayoutManager(requireActivity())
        binding.historyList.adapter = history
        // Every emitted list replaces the history rows and redraws all of them.
        viewModel.pagingSource.observe(viewLifecycleOwner) {
            history.items = it
            history.notifyDataSetChanged()
        }
    }

    /** A spinner of the code types that shows and sets one side of the conversion. */
    private fun bindType(spinner: Spinner, type: MutableLiveData<String>) {
        val types = resources.getStringArray(R.array.code_types)
        spinner.adapter = ArrayAdapter(requireActivity(), android.R.layout.simple_spinner_item, types)
        // Selects the first type that the current value starts with. For example, with types ["A",
        // "B"] and the value "Bx", index 1 is selected. A null or unmatched value gives -1 from
        // indexOfFirst, and coerceAtLeast turns that into 0.
        spinner.setSelection(types.indexOfFirst { type.value?.startsWith(it) == true }.coerceAtLeast(0))
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The value is written only when it doesn't already start with the picked type.
                // This keeps the spinner's first selection callback from replacing a longer stored
                // value, and avoids a needless LiveData update.
                if (type.value?.startsWith(types[position]) != true) type.value = types[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }
}
