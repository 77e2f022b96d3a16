package listeners

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.viewModelScope
import com.bin.fileopener.binviewer.stack.ui.fragments.HomeFragment
import kotlinx.coroutines.launch
import util.showPermissionDenied

/**
 * Kind 0 takes the answer to the camera permission request: all granted starts the camera,
 * otherwise the denial is shown. Kind 1 takes the camera's result: a taken picture is opened.
 */
class FragmentResultCallback<O>(private val fragment: HomeFragment, private val kind: Int) : ActivityResultCallback<O> {
    override fun onActivityResult(result: O) {
        if (kind == 0) {
            val grants = result as Map<*, *>
            if (grants.isNotEmpty() && grants.values.all { it == true }) {
                fragment.launchCamera()
            } else {
                fragment.requireActivity().showPermissionDenied()
            }
        } else if ((result as ActivityResult).resultCode == Activity.RESULT_OK) {
            val viewModel = fragment.viewModel
            viewModel.viewModelScope.launch { viewModel.capturedImageBlock() }
        }
    }
}
