/*
 * Shows the splash screen without a status bar and checks for a Wi-Fi, cellular or Ethernet
 * transport. If one is found it hands itself to GetData as a GetData.SplashInterface; otherwise it
 * shows a dialog that closes the app. The three handle overrides are that interface: one shows a
 * maintenance dialog, one an update prompt, and one moves on to MainActivity. Ad SDK setup with
 * the "max" mediation provider runs after the network branch in every case, including when the
 * no-network dialog is showing.
 */
package com.zenrenor.ramayantv.activity

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import com.applovin.sdk.AppLovinSdk
import cn.pedant.SweetAlert.SweetAlertDialog
import com.zenrenor.ramayantv.R
import com.zenrenor.ramayantv.firebaseandadsutils.GetData
import androidx.appcompat.app.AppCompatActivity

/**
 * <h1>SplashActivity</h1>
 * <p>
 *     Entry of the App.
 * </p>
 * <p>
 *     - Check for network, maintenance and App Updates
 * </p>
 */
class SplashActivity : AppCompatActivity(), GetData.SplashInterface {


    lateinit var pDialog: SweetAlertDialog

    /**
     * Confirming finishes the activity. This dialog is not made non-cancelable, so back can
     * dismiss it and leave the splash screen open.
     */
    private fun noNetworkDialog() {

        val dialog = SweetAlertDialog(this@SplashActivity, SweetAlertDialog.ERROR_TYPE)
        dialog.titleText = "Oops!"
        dialog.contentText = "Kindly check your Internet Connection!"
        dialog.confirmText = "Okay"
        dialog.setConfirmClickListener {
            finish()
        }
        dialog.show()
    }

    override fun handleShowMaintenanceDialog() {
        val dialog = SweetAlertDialog(this@SplashActivity, SweetAlertDialog.WARNING_TYPE)
        dialog.titleText = "Server under maintenance!"
        dialog.contentText = "Please try after some time!"
        dialog.confirmText = "Okay"
        dialog.setConfirmClickListener {
            finish()
        }
        // With cancel disabled, back or an outside touch cannot dismiss it, so the only way out is
        // the confirm button, which finishes.
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Update opens the store page for pkgName without finishing, so the dialog stays behind it;
     * only Cancel finishes. For example, pkgName "com.example.app" builds the URL ending in
     * "details?id=com.example.app".
     */
    override fun handleShowUpdateDialog(pkgName: String) {
        val dialog = SweetAlertDialog(this@SplashActivity, SweetAlertDialog.SUCCESS_TYPE)
        dialog.titleText = getString(R.string.update_text)
        dialog.contentText = getString(R.string.update_note)
        dialog.confirmText = "Update"
        dialog.setConfirmClickListener {
            startActivity(Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=$pkgName")
            ))
        }
        dialog.setCancelable(false)
        dialog.showCancelButton(true)
        dialog.cancelText = "Cancel"
        dialog.setCancelClickListener {
            finish()
        }
        dialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The no-title window feature must be requested before setContentView, because
        // requesting it after content is added throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // setContentView makes the decor view, which window.insetsController below needs.
        setContentView(R.layout.activity_splash)
        // API 30 and above hide the status bar through the insets controller. Older versions fall
        // back to the deprecated FLAG_FULLSCREEN window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            @Suppress("DEPRECATION")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        // GetData is only created with a usable transport, so none of the handle callbacks can
        // come from it when offline.
        if (isNetworkConnected()) {
            GetData(this, 3)
        } else {
            noNetworkDialog()
        }

        // The callback passed to initializeSdk is empty, so nothing here waits on SDK setup before
        // leaving the splash.
        val sdk = AppLovinSdk.getInstance( this )
        sdk.setMediationProvider( "max" )
        AppLovinSdk.initializeSdk( this ) {
        }
    }


    override fun handleStartApp() {
        newActivity()
    }


    /**
     * <h2>newActivity</h2>
     * <p>
     *     Method to start new Intent of MainActivity and finish the current one.
     * </p>
     */
    fun newActivity() {
        // Finishing after the start removes the splash from the back stack, so back from
        // MainActivity does not return here.
        startActivity(Intent(this@SplashActivity, MainActivity::class.java))
        finish()
    }


    /**
     * <h2>isNetworkConnected</h2>
     * <p>
     *     to check if network is available or not.
     * </p>
     * @return boolean( if network available or not )
     */
    private fun isNetworkConnected(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Returns false when there is no active network or its capabilities are null. Any
        // transport other than the three checked, such as Bluetooth, also counts as not connected.
        // Only the transport is checked, not whether the internet is reachable.
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    }

}
