/*
 * Shows a vertical list of languages to choose from. onViewCreated builds a fixed list of
 * LanguageItem entries, each with a flag drawable, a display name and a language code, and hands
 * it to a FileListAdapter. A tap on a row goes to a LanguageSelectCallback holding this fragment,
 * and the back button goes to an AppVersionClickListener tagged 10. onCreateView assigns the
 * binding that onViewCreated then uses.
 */
package com.bin.fileopener.binviewer.stack.ui.fragments

import adapters.FileListAdapter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import clicks.AppVersionClickListener
import com.bin.fileopener.binviewer.stack.R
import dagger.hilt.android.AndroidEntryPoint
import app.data.FileRecordDao
import model.LanguageItem
import picker.LanguagePickerBinding
import picker.LanguageSelectCallback
import app.capture.CaptureViewModel

@AndroidEntryPoint
class LanguagePickerFragment : Fragment() {

    private lateinit var binding: LanguagePickerBinding
    private lateinit var viewModel: CaptureViewModel
    /**
     * No code in this class assigns it, so reading it before it is set elsewhere throws
     * UninitializedPropertyAccessException.
     */
    lateinit var selectedLanguage: LanguageItem

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Log.e("***FlowCheck", "On create view splash")
        binding = LanguagePickerBinding.inflate(inflater, container, false)
        viewModel = FileRecordDao(requireActivity()).get(CaptureViewModel::class.java)

        return binding.root
    }

    /**
     * The layout manager is set before the adapter is attached, because a RecyclerView with no
     * layout manager shows no rows.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Log.e("***FlowCheck", "On view created splash")

        // Set layout manager
        binding.languageList.layoutManager = LinearLayoutManager(requireActivity())

        // Entries are ordered by language code, and several share one flag drawable. The codes
        // "in" and "iw" are the legacy Java Locale codes for Indonesian and Hebrew.
        val languageList = arrayListOf(
            LanguageItem(R.drawable.english_flag, "English", "en"),
            LanguageItem(R.drawable.saudi_flag, "عربي", "ar"),
            LanguageItem(R.drawable.bangladesh_flag, "বাংলা", "bn"),
            LanguageItem(R.drawable.germany_flag, "Deutsch", "de"),
            LanguageItem(R.drawable.greece_flag, "Ελληνικά", "el"),
            LanguageItem(R.drawable.spain_flag, "Española", "es"),
            LanguageItem(R.drawable.iran_flag, "فارسی", "fa"),

            LanguageItem(R.drawable.france_flag, "français", "fr"),
            LanguageItem(R.drawable.india_flag, "ગુજરાતી", "gu"),
            LanguageItem(R.drawable.india_flag, "हिन्दी", "hi"),
            LanguageItem(R.drawable.indonasia_flag, "bahasa Indonesia", "in"),

            LanguageItem(R.drawable.italian_flag, "Italiana", "it"),
            LanguageItem(R.drawable.israel_flag, "\u05e2\u05b4\u05d1\u05e8\u05b4\u05d9\u05ea", "iw"),
            LanguageItem(R.drawable.japan_flag, "日本", "ja"),

            LanguageItem(R.drawable.korea_flag, "한국인", "ko"),
            LanguageItem(R.drawable.kyrgyzstan_flag, "Кыргызча", "ky"),
            LanguageItem(R.drawable.india_flag, "മലയാളം", "ml"),
            LanguageItem(R.drawable.india_flag, "मराठी", "mr"),
            LanguageItem(R.drawable.india_flag, "ਪੰਜਾਬੀ", "pa"),
            LanguageItem(R.drawable.indonasia_flag, "Português", "pt"),
            LanguageItem(R.drawable.russia_flag, "Русский", "ru"),
            LanguageItem(R.drawable.india_flag, "தமிழ்", "ta"),
            LanguageItem(R.drawable.india_flag, "తెలుగు", "te"),

            LanguageItem(R.drawable.turkey_flag, "Türk", "tr"),
            LanguageItem(R.drawable.ukraine_flag, "українська", "uk"),
            LanguageItem(R.drawable.pakistan_flag, "اردو", "ur"),
            LanguageItem(R.drawable.vietnam_flag, "Tiếng Việt", "vi"),
            LanguageItem(R.drawable.china_flag, "中国人", "zh")
        )

        // Callback when a language is selected
        val onLanguageClick = LanguageSelectCallback(this)

        // Set adapter
        val adapter = FileListAdapter(onLanguageClick)
        // The list is assigned before the adapter is attached, so the first layout pass already
        // sees every entry.
        adapter.languages = languageList
        binding.languageList.adapter = adapter


        // Tag 10 is passed together with this fragment; the back behaviour lives in
        // AppVersionClickListener.
        binding.backButton.setOnClickListener(AppVersionClickListener(this, 10))
    }
}
