/*
 * Builds the home screen. It inflates the layout, gets a CaptureViewModel from FileRecordDao, and
 * wires seven tiles to HomeClickListener instances tagged 0 to 6. Three result launchers are
 * registered as properties and hand permission, file-pick and camera results to callbacks that
 * hold this fragment. A permission request returns through onRequestPermissionsResult, which, once
 * every permission is granted, either opens the camera through launchCamera or shows the options
 * dialog. navigateToPath writes a query into the view model and selects the reader destination,
 * and onResume shows or hides the premium tile from the purchase state.
 */
package com.bin.fileopener.binviewer.stack.ui.fragments

import androidx.core.content.ContextCompat
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.activity.result.contract.ActivityResultContracts
import callbacks.PickFileCallback
import com.bin.fileopener.binviewer.stack.R
import com.telriro.premiumhelper.Premium
import dagger.hilt.android.AndroidEntryPoint
import app.data.FileRecordDao
import databinding.HomeBinding
import databinding.OptionsDialogBinding
import dialogs.AppDialog as OptionsDialog
import app.ui.listeners.DialogDismissListener
import listeners.FragmentResultCallback
import app.ui.listeners.HomeClickListener
import app.ui.listeners.OptionClickListener
import util.setupWindow
import util.showPermissionDenied
import app.capture.CaptureViewModel

@AndroidEntryPoint
class HomeFragment : Fragment() {

    lateinit var binding: HomeBinding
    lateinit var viewModel: CaptureViewModel
    /**
     * Exposed as a plain Java field. navigateToPath sets it to the reader navigation id and then
     * passes it to setSelectedIndex.
     */
    @JvmField var pendingActionId: Int = 0

    // Permissions
    val storagePermissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
    )

    @JvmField val cameraPermissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)

    /**
     * Property initializers run during construction, which meets the Activity Result API rule that
     * launchers are registered before the fragment is created. Results go to
     * FragmentResultCallback tagged 0.
     */
    val requestPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), FragmentResultCallback(this, 0))

    /**
     * GetContent delivers the chosen content Uri, or null if the user backs out, to
     * PickFileCallback tagged 26.
     */
    val pickFileLauncher = registerForActivityResult(ActivityResultContracts.GetContent(), PickFileCallback(this, 26))

    /**
     * Receives only the camera app's result code; the photo itself is written to the Uri that
     * launchCamera puts in EXTRA_OUTPUT.
     */
    val capturePhotoLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), FragmentResultCallback(this, 1))


    /**
     * Assigns the lateinit binding and viewModel, so every other method here, onResume included,
     * depends on this having run first.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        requireActivity().setupWindow()
        Log.e("***FlowCheck", "On create view home")
        binding = HomeBinding.inflate(inflater, container, false)
        viewModel = FileRecordDao(requireActivity()).get(CaptureViewModel::class.java)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().setupWindow()

        // Each tile gets its own listener that carries this fragment and a distinct tag, with the
        // premium tile as tag 3.
        binding.item1.setOnClickListener(HomeClickListener(this, 0))
        binding.item2.setOnClickListener(HomeClickListener(this, 1))
        binding.item3.setOnClickListener(HomeClickListener(this, 2))
        binding.premium.setOnClickListener(HomeClickListener(this, 3))
        binding.item4.setOnClickListener(HomeClickListener(this, 4))
        binding.item5.setOnClickListener(HomeClickListener(this, 5))
        binding.item6.setOnClickListener(HomeClickListener(this, 6))
    }


    /**
     * Stores the query and resets result and searchText before setSelectedIndex runs, so these
     * fields already hold the new state when the selection changes.
     */
    fun navigateToPath(query: String) {
        viewModel.lastQuery = query
        viewModel.result.value = false
        viewModel.searchText.value = ""
        pendingActionId = R.id.custom_reader_navigation
        viewModel.setSelectedIndex(pendingActionId)
    }

    fun launchCamera() {
        // The camera app writes the full-size photo to the content Uri in EXTRA_OUTPUT.
        // FileProvider throws IllegalArgumentException if the authority packageName + ".provider"
        // or the file's folder is not configured for it.
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(
            MediaStore.EXTRA_OUTPUT,
            FileProvider.getUriForFile(
                requireActivity(), requireActivity().packageName + ".provider",
                viewModel.getImageFile()
            )
        )
        capturePhotoLauncher.launch(intent)
    }


    /**
     * Every option listener holds both the dialog and this fragment, so the click handler can
     * close the dialog and act on the fragment; the dialog is shown only after all listeners are
     * set.
     */
    fun showOptionsDialog() {
        val options = OptionsDialogBinding.inflate(layoutInflater)
        val dialog = OptionsDialog(requireActivity())
        dialog.setContentView(options.root)

        // Set options
        options.backButton.setOnClickListener(DialogDismissListener(dialog, 2))
        // The tags are 5 to 10 for these six rows and 0 to 2 for camera, photo and allCat; the
        // back button uses DialogDismissListener tagged 2.
        options.fileExplorer.setOnClickListener(OptionClickListener(dialog, this, 5))
        options.options.setOnClickListener(OptionClickListener(dialog, this, 6))
        options.recent.setOnClickListener(OptionClickListener(dialog, this, 7))
        options.sdCard.setOnClickListener(OptionClickListener(dialog, this, 8))
        options.download.setOnClickListener(OptionClickListener(dialog, this, 9))
        options.favourites.setOnClickListener(OptionClickListener(dialog, this, 10))
        options.camera.setOnClickListener(OptionClickListener(dialog, this, 0))
        options.photo.setOnClickListener(OptionClickListener(dialog, this, 1))
        options.allCat.setOnClickListener(OptionClickListener(dialog, this, 2))
        dialog.show()
    }

    /**
     * Any other request code is ignored. Both branches follow the same rule: an empty result, or
     * any single denial, shows the denial message, and the follow-up action runs only when every
     * permission was granted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 1 opens the camera, request code 2 opens the options dialog
        if (requestCode == 1) {
            // The system returns empty arrays when the request is interrupted, so an empty result
            // counts as a denial.
            if (grantResults.isEmpty()) {
                requireActivity().showPermissionDenied()
                return
            }
            // The loop stops at the first denial. For example, results [GRANTED, DENIED, GRANTED]
            // stop at index 1 and never reach launchCamera.
            for (i in grantResults.indices) {
                val permission = permissions[i]
                if (grantResults.isEmpty() || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    requireActivity().showPermissionDenied()
                    return
                }
            }
            launchCamera()
            return
        }
        if (requestCode == 2) {
            if (grantResults.isEmpty()) {
                requireActivity().showPermissionDenied()
                return
            }
            for (i in grantResults.indices) {
                val permission = permissions[i]
                if (grantResults.isEmpty() || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    requireActivity().showPermissionDenied()
                    return
                }
            }
            showOptionsDialog()
        }
    }

    override fun onResume() {
        super.onResume()

        // Show or hide premium icon
        binding.premium.isVisible = !Premium.hasActivePurchase()

    }

    companion object {
        // A missing activity counts as all permissions granted
        @JvmStatic
        fun hasPermissions(activity: FragmentActivity?, vararg permissions: String?): Boolean {
            if (activity != null) {
                for (permission in permissions) {
                    if (ContextCompat.checkSelfPermission(activity, permission!!) != PackageManager.PERMISSION_GRANTED) {
                        return false
                    }
                }
            }
            return true
        }
    }

}
