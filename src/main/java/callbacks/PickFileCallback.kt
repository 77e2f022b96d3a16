package callbacks

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.viewModelScope
import app.capture.importUri
import com.bin.fileopener.binviewer.stack.ui.fragments.HomeFragment
import kotlinx.coroutines.launch

/** Takes a picked document or image and imports it; nothing picked changes nothing. */
class PickFileCallback(private val fragment: HomeFragment, private val kind: Int) : ActivityResultCallback<Uri?> {
    override fun onActivityResult(uri: Uri?) {
        if (uri != null) {
            val viewModel = fragment.viewModel
            viewModel.viewModelScope.launch { viewModel.importUri(uri) }
        }
    }
}
