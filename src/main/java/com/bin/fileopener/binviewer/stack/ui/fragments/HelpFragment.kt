/*
 * Shows the help layout, inflated without attaching to the container, because the fragment manager
 * adds the returned view itself.
 */
package com.bin.fileopener.binviewer.stack.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bin.fileopener.binviewer.stack.R

/** The help screen. */
class HelpFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.help, container, false)
}
