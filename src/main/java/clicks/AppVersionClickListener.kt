package clicks

import android.view.View
import androidx.fragment.app.Fragment

/** Action 10 is the back button of a screen: it goes back as the system back button does. */
class AppVersionClickListener(private val fragment: Fragment, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.requireActivity().onBackPressed()
    }
}
