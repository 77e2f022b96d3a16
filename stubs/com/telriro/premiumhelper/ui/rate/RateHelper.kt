// Stand-in for the premium helper's rate-us flow (part of an ad and billing service, not rebuilt
// here): the rate dialog is a plain dialog that asks for a rating, with no store review behind it.
package com.telriro.premiumhelper.ui.rate

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

class RateHelper {
    enum class RateUi { DIALOG, IN_APP_REVIEW }

    enum class RateMode { VALIDATE_INTENT }

    interface OnRateFlowCompleteListener {
        fun onRateFlowComplete(reviewUiShown: RateUi, completed: Boolean)
    }

    fun isShowing(activity: AppCompatActivity) = activity.supportFragmentManager.findFragmentByTag(TAG) != null

    fun showRateDialog(fragmentManager: FragmentManager) {
        RateDialog().show(fragmentManager, TAG)
    }

    class RateDialog : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            AlertDialog.Builder(requireContext()).setMessage("Rate this app").setPositiveButton(android.R.string.ok, null).create()
    }

    private companion object {
        const val TAG = "RATE_DIALOG"
    }
}
