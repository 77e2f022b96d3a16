/*
 * Drives the app's first screens under Robolectric, from the language picker through the home
 * screen's items, and checks where navigation lands, which activity or permission request a tap
 * produces and how permission answers are handled. Each test starts a new activity with
 * AppStart.launch, and most then go through home(), which picks the first language to reach the
 * home screen. Every tap and permission answer is followed by idling the main looper, so posted
 * navigation, dialogs and toasts exist before the assertions read them. The purchase flag that one
 * test sets is cleared after every test.
 */
package com.bin.fileopener.binviewer.stack.ui

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.os.Looper
import android.provider.MediaStore
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.util.navControllerOf
import com.bin.fileopener.binviewer.stack.AppStart
import com.bin.fileopener.binviewer.stack.R
import com.bin.fileopener.binviewer.stack.ui.fragments.HomeFragment
import com.telriro.premiumhelper.Premium
import com.telriro.premiumhelper.ui.relaunch.RelaunchPremiumActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.app.AppOpsManager
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    /**
     * Runs after every test, passing or failing, so a purchase set by one test is not seen by the
     * next one's launch.
     */
    @After
    fun resetPurchase() {
        Premium.setPurchaseForTest(false)
    }

    /**
     * Runs every task queued on the main looper, including tasks those tasks post, so the effects
     * of a click are complete before anything is asserted.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The id of the navigation destination now shown; the !! fails the test at once if no
     * destination is set.
     */
    private fun destination(activity: Activity) = navControllerOf(activity as AppCompatActivity).currentDestination!!.id

    private fun languageList(activity: Activity) = activity.findViewById<RecyclerView>(R.id.languageList)!!

    /** Starts the app and picks English, which leads to the home screen. */
    private fun home(): Activity {
        val activity = AppStart.launch()
        // Position 0 must already be laid out, because findViewHolderForAdapterPosition returns
        // null for rows that are not bound.
        languageList(activity).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        return activity
    }

    /**
     * Clicks the view with that id in the current layout and idles, so a caller can assert right
     * after.
     */
    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id)!!.performClick()
        idle()
    }

    /**
     * The nav host fragment's child fragment manager holds the screen now shown; its first
     * fragment is cast to HomeFragment and the cast fails on any other screen.
     */
    private fun homeFragment(activity: Activity) = (activity as AppCompatActivity).supportFragmentManager
        .findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.first() as HomeFragment

    @Test
    fun startOpensTheLanguagePicker() {
        val activity = AppStart.launch()
        // A fresh launch opens the language picker, with the support action bar hidden.
        assertEquals(R.id.languagePicker, destination(activity))
        assertFalse(activity.supportActionBarShowing())
    }

    private fun Activity.supportActionBarShowing() = (this as AppCompatActivity).supportActionBar!!.isShowing

    @Test
    fun languagePickerListsLanguagesAppliesOneAndGoesBack() {
        val activity = AppStart.launch()
        val list = languageList(activity)
        // The picker holds 28 languages, so 27 is the last position.
        assertEquals(28, list.adapter!!.itemCount)
        // Scrolling binds the last row first; without it the view holder lookup returns null.
        list.scrollToPosition(27)
        idle()
        list.findViewHolderForAdapterPosition(27)!!.itemView.performClick()
        idle()
        // Picking the last language sets the default locale's language to zh and moves on to home.
        assertEquals("zh", Locale.getDefault().language)
        assertEquals(R.id.home, destination(activity))

        // A second launch is used for the back button, which must finish the activity rather than
        // navigate.
        val again = AppStart.launch()
        click(again, R.id.backButton)
        assertTrue(again.isFinishing)
    }

    @Test
    fun homeItemsOpenTheirScreensAndPremiumItsOffering() {
        // Each home item paired with the destination it must open; a new home() per item makes
        // every click start from home. item3 and item5 are checked in their own tests.
        val expected = mapOf(R.id.item1 to R.id.listDirectories, R.id.item2 to R.id.browseFrag,
            R.id.item4 to R.id.viewer, R.id.item6 to R.id.help)
        for ((item, screen) in expected) {
            val activity = home()
            click(activity, item)
            assertEquals(screen, destination(activity))
        }
        val activity = home()
        click(activity, R.id.premium)
        // The premium item starts RelaunchPremiumActivity instead of navigating;
        // nextStartedActivity takes the intent Robolectric recorded.
        assertEquals(RelaunchPremiumActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.premium)!!.visibility)

        // Once purchased, a new home screen hides the premium item.
        Premium.setPurchaseForTest(true)
        assertEquals(View.GONE, home().findViewById<View>(R.id.premium)!!.visibility)
    }

    @Test
    fun cameraDialogClosesAndTakesAPictureOnlyWithPermission() {
        val activity = home()
        // The camera item opens a dialog; its close button must dismiss it.
        click(activity, R.id.item3)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.btnClose)!!.performClick()
        assertFalse(dialog.isShowing)

        click(activity, R.id.item3)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cameraOption)!!.performClick()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        // Drops intents recorded so far, so the null check after the denial sees only what the
        // denial starts.
        shadowOf(activity).clearNextStartedActivities()
        // Calls the result handler as the system would, with the request's own code and
        // permissions; a denial must show the permission_denied toast and start nothing.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        assertEquals(activity.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(activity).nextStartedActivity)

        // A grant starts image capture whose output URI uses the app's file provider authority and
        // ends in CapturedImages/temp2.jpg.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        val camera = shadowOf(activity).nextStartedActivity
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        val output = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("com.bin.fileopener.binviewer.stack.provider", output.authority)
        assertTrue(output.path!!.endsWith("CapturedImages/temp2.jpg"))
    }

    /**
     * Sets this app's MANAGE_EXTERNAL_STORAGE app op to the given mode for its uid and package,
     * and adds an external storage dir.
     */
    private fun allFilesAccess(mode: Int) {
        val context = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir("external")
        shadowOf(context.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, context.applicationInfo.uid, context.packageName, mode)
    }

    @Test
    fun storageAccessOpensOptionsOrAsksForIt() {
        // With the op allowed, item5 opens the options dialog, found by its fileExplorer view;
        // with MODE_ERRORED it opens the all-files-access settings for this package.
        allFilesAccess(AppOpsManager.MODE_ALLOWED)
        val allowed = home()
        click(allowed, R.id.item5)
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.fileExplorer))

        allFilesAccess(AppOpsManager.MODE_ERRORED)
        val notAllowed = home()
        click(notAllowed, R.id.item5)
        val settings = shadowOf(notAllowed).nextStartedActivity
        assertEquals("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", settings.action)
        assertEquals("package:com.bin.fileopener.binviewer.stack", settings.dataString)
    }

    @Test
    fun storageBelowApi30AsksWithCode2() {
        val activity = home()
        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is faked as 29 only around the click and restored in finally, so the rest of the
        // test runs on the real value even if the click throws.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 29)
        try {
            click(activity, R.id.item5)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        val request = shadowOf(activity).lastRequestedPermission
        // Below API 30 the click requests HomeFragment's cameraPermissions with request code 2.
        assertEquals(2, request.requestCode)
        assertEquals(homeFragment(activity).cameraPermissions.toList(), request.requestedPermissions.toList())
        val granted = IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED }
        val dialogBefore = ShadowDialog.getLatestDialog()
        // Denying just the first permission of the set is enough for the denial toast, and no new
        // dialog may appear.
        activity.onRequestPermissionsResult(2, request.requestedPermissions, granted.copyOf().also { it[0] = PackageManager.PERMISSION_DENIED })
        idle()
        assertEquals(activity.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast())
        assertEquals(dialogBefore, ShadowDialog.getLatestDialog())
        // With every permission granted the options dialog opens.
        activity.onRequestPermissionsResult(2, request.requestedPermissions, granted)
        idle()
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.fileExplorer))
    }
}
