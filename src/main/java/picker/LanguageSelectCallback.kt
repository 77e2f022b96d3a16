/*
 * Serves as the language list's click function. It records the chosen item on the picker fragment
 * and switches both the default locale and the activity's resource configuration to the item's
 * code. It then navigates to home.
 */
package picker

import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.bin.fileopener.binviewer.stack.R
import com.bin.fileopener.binviewer.stack.ui.fragments.LanguagePickerFragment
import model.LanguageItem
import java.util.Locale

/** Applies the chosen language to the app and goes on to the home screen. */
class LanguageSelectCallback(private val fragment: LanguagePickerFragment) : (LanguageItem) -> Unit {
    override fun invoke(language: LanguageItem) {
        fragment.selectedLanguage = language
        val locale = Locale(language.code)
        Locale.setDefault(locale)
        val resources = fragment.requireActivity().resources
        val configuration = resources.configuration
        configuration.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
        // Popping inclusively up to the picker removes it from the back stack, so Back from home
        // does not return to it.
        NavHostFragment.findNavController(fragment).navigate(
            R.id.home, null, NavOptions.Builder().setPopUpTo(R.id.languagePicker, true).build()
        )
    }
}
