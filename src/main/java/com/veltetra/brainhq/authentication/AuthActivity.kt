package com.veltetra.brainhq.authentication

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.veltetra.brainhq.app.ActivityUtils
import com.veltetra.brainhq.app.BHQActivity
import com.veltetra.brainhq.app.BrainHQApp
import com.veltetra.brainhq.app.GreatCall
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.UpgradeActivity
import com.veltetra.brainhq.app.databinding.ActivityAuthBinding
import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.services.BHQClient
import com.veltetra.brainhq.services.Callback
import com.veltetra.brainhq.services.PermissionReceiver
import com.veltetra.brainhq.services.ServiceManager
import com.veltetra.brainhq.services.ServiceReceiver
import com.veltetra.brainhq.utils.DeprUtils
import com.veltetra.brainhq.utils.Logs
import com.veltetra.brainhq.utils.StateHandler

class AuthActivity : BHQActivity(), PermissionReceiver, ServiceReceiver.Interface {

    private var binding: ActivityAuthBinding? = null

    // Manages view model and its accessors
    private val vm: AuthActVM by viewModels()
    fun retrieveVM(): AuthActVM {
        return vm
    }

    /*
        onCreate
        Get the fragment from the intent.
        Prepare the content view.
        Register the callback for back button.
        Show the first fragment.
     */
        override fun onCreate(savedInstanceState: Bundle?) {
            // The flag is read during the base class's onCreate, so assigning it after
            // super.onCreate() would have no effect on this launch.
            bCanRestart = true // must be set before super.onCreate()
            super.onCreate(savedInstanceState)
            Logs.c(TAG, "AuthActivity:onCreate")
            val binding = ActivityAuthBinding.inflate(layoutInflater)
            this.binding = binding
            val view: View = binding.root
            setContentView(view)
            ActivityUtils.setFilterTouchesBasedOnProduct(view)

            // The key lives in the view model, so it survives recreation; an empty key means no
            // fragment has been shown yet, and the create screen is the default.
            var fragKey = vm.curAuthFragKey
            if (fragKey == "") {
                fragKey = FRAGMENT_CREATE
            }

            // check for an intent with a fragment in it
            val intent = intent
            // An intent extra overrides the view model key, so recreating an activity that was
            // launched with an extra shows that extra's fragment again.
            if (intent != null) {
                val extras = intent.extras
                if (extras != null) {
                    val fkey = extras.getString(FRAGMENT_KEY)
                    if (fkey != null) {
                        // valid string
                        fragKey = fkey
                    }
                }
            }
            // Back steps from password to sign in to create and never pops the fragment back
            // stack; on create, modal email or an empty key it finishes and sends the task to the
            // background.
            val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (vm.curAuthFragKey != "") {
                        if (vm.curAuthFragKey == FRAGMENT_PASSWORD) {
                            changeOfFragment(FRAGMENT_SIGN_IN, DIR_RIGHT)
                        } else if (FRAGMENT_SIGN_IN == vm.curAuthFragKey) {
                            changeOfFragment(FRAGMENT_CREATE, DIR_RIGHT)
                        } else {
                            finish()
                            moveTaskToBack(true)
                        }
                    } else {
                        // Already on 1st screen
                        finish()
                        moveTaskToBack(true)
                    }
                    Logs.c(TAG, "AuthActivity:onBackPressed")
                }
            }
            onBackPressedDispatcher.addCallback(this, callback)
            val tx = supportFragmentManager.beginTransaction()
            // Modal email is placed in modal_content, and every other screen in auth_content; the
            // onResume error handler relies on this same mapping to find the current fragment.
            when (fragKey) {
                FRAGMENT_MODAL_EMAIL -> {
                    tx.replace(R.id.modal_content, AuthModalEmailFragment())
                    vm.curAuthFragKey = FRAGMENT_MODAL_EMAIL
                }
                FRAGMENT_PASSWORD -> {
                    tx.replace(R.id.auth_content, AuthPasswordFragment())
                    vm.curAuthFragKey = FRAGMENT_PASSWORD
                }
                FRAGMENT_SIGN_IN -> {
                    tx.replace(R.id.auth_content, AuthSigninFragment())
                    vm.curAuthFragKey = FRAGMENT_SIGN_IN
                }
                FRAGMENT_CREATE -> {
                    tx.replace(R.id.auth_content, AuthCreateFragment())
                    vm.curAuthFragKey = FRAGMENT_CREATE
                }
                else -> {
                    // Default should always be create (even if someone tries to send a wrong value in)
                    tx.replace(R.id.auth_content, AuthCreateFragment())
                    vm.curAuthFragKey = FRAGMENT_CREATE
                }
            }
            tx.commit()
        }

        override fun onDestroy() {
            super.onDestroy()
            binding = null
        }

        override fun onStop() {
            super.onStop()
            StateHandler.systemFinishTransition()
        }

        override fun onPause() {
            super.onPause()
            // unregister the broadcast listener so we don't hear events from other activities
            try {
                // The flag guards the unregister because unregistering a receiver that is not
                // registered throws IllegalArgumentException. It is cleared in every case, so the
                // next login or refreshBootstrap registers again.
                if (vm.isBroadcastReceiverRegistered) {
                    unregisterReceiver(vm.broadcastReceiver)
                }
            } catch (e: IllegalArgumentException) {
                // must not be registered still, but this works
                Logs.c(TAG, e.toString())
            }
            vm.isBroadcastReceiverRegistered = false
        }

        override fun onResume() {
            super.onResume()
            Logs.c(TAG, "AuthActivity:onResume")
            // register broadcast receiver to hear registration/login events
            val br: BroadcastReceiver = ServiceReceiver.createBroadcastReceiver { // Handle errors here
                val fragId = when (vm.curAuthFragKey) {
                    FRAGMENT_MODAL_EMAIL -> R.id.modal_content
                    FRAGMENT_PASSWORD -> R.id.auth_content
                    FRAGMENT_SIGN_IN -> R.id.auth_content
                    FRAGMENT_CREATE -> R.id.auth_content
                    else -> R.id.auth_content
                }
                val frag = supportFragmentManager.findFragmentById(fragId)
                try {
                    // A fragment that does not implement AuthFragCommunicator only gets a log
                    // line, with no message shown to the user.
                    val communicator = frag as AuthFragCommunicator?
                    communicator!!.showError()
                } catch (e: ClassCastException) {
                    Logs.c(TAG, "$frag must implement AuthFragCommunicator")
                }
            }
            // Keep the broadcast receiver in the view model, so refreshing the activity will work.
            vm.broadcastReceiver = br
        }

        override fun onRestart() {
            super.onRestart()
            Logs.c(TAG, "AuthActivity:onRestart")
            // restart if a request is in progress or the user is already logged in
            if (vm.isProcessing || BHQClient.loggedIn()) {
                ActivityUtils.restart(this)
            }
        }

        /**
         * Showing the overlay and setting isProcessing go together; onRestart reads isProcessing.
         */
        fun setModalOverlay() {
            // make the overlay visible when we start making network requests
            binding?.loadingAnim?.visibility = View.VISIBLE
            vm.isProcessing = true
        }

        fun clearModalOverlay() {
            vm.isProcessing = false
            binding?.loadingAnim?.visibility = View.INVISIBLE
        }

        /*
         * if orientation is landscape, hide the bottom background; show it in portrait
         */
        override fun onConfigurationChanged(newConfig: Configuration) {
            super.onConfigurationChanged(newConfig)
            // Orientations other than landscape and portrait leave the background unchanged. The
            // !! calls assume this only runs while the binding exists, between onCreate and
            // onDestroy.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                binding!!.authBackgroundBtm.visibility = View.GONE
            }
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                binding!!.authBackgroundBtm.visibility = View.VISIBLE
            }
        }


        /*
         * Show the loading overlay and start a login request.
         *
         * @param l login
         * @param p password
         */
        fun maybeLogin(l: String, p: String) {
            // The overlay is set before the request, so a fast reply cannot clear it and then have
            // it shown again.
            setModalOverlay()
            login(l, p)
        }


        /*
         * Update user interface when registration is successful
         *
         * @param res response of the registration request
         */
        fun signupSuccess(res: String) {
            Logs.c(TAG, "authcreate - looks like we SUCCEEDED: $res")
            // The overlay is left up here; this method does not clear isProcessing.
            ActivityUtils.setPendingReg()
            refreshBootstrap()
        }

        /*
         * Update user interface when registration fail
         *
         * @param resCode result code returned by server
         * @param resBody response body returned by server
         */
        fun signupFail(resCode: String, resBody: String) {
            Logs.c(TAG, "authcreate - looks like we failed: $resCode $resBody")
            // All UI work is posted to the main thread, so this can be called from any thread.
            this.runOnUiThread {
                this@AuthActivity.clearModalOverlay()
                // Offline is checked first, so every server code gets the offline message when
                // there is no connection.
                if (ServiceManager.online(this@AuthActivity)) {
                    // Only a 400 whose body mentions "password" gets the password message; other
                    // 400s fall through to the generic message with an empty body.
                    if (resBody.contains("password") && resCode == "400") {
                        ActivityUtils.showMsg(
                            this@AuthActivity,
                            Txt2.get("err-generic"),
                            Txt2.get("err-pw-invalid-message")
                        )
                    } else if (resCode == "401") {
                        ActivityUtils.showMsg(
                            this@AuthActivity,
                            Txt2.get("err-generic"),
                            Txt2.get("err-login-taken-message")
                        )
                    } else if (resCode == "403") {
                        // usually a recaptcha Error
                        ActivityUtils.showMsg(
                            this@AuthActivity,
                            Txt2.get("err-generic"),
                            Txt2.get("err-recaptcha")
                        )
                    } else {
                        ActivityUtils.showMsg(
                            this@AuthActivity,
                            Txt2.get("err-generic"),
                            ""
                        )
                    }
                } else {
                    ActivityUtils.showMsg(
                        this@AuthActivity,
                        Txt2.get("umon-conflict"),
                        Txt2.get("err-offline")
                    )
                }
                // This runs after the message on every path, both online and offline.
                StateHandler.userFinishTransition()
            }
        }

        /*
         * Replaces the auth content with the given fragment and adds it to the back stack.
         * Uses custom animations that depend on the direction.
         *
         * @param frag the fragment to show
         * @param pDirection left/right direction of the animation (fade otherwise)
         */
        private fun setupAuthenticationFragment(frag: Fragment, pDirection: String) {
            // An empty direction becomes "MISSING", which matches neither constant, so it and any
            // other unknown value use the fade animations.
            val direction: String = if (pDirection.equals("")) "MISSING" else pDirection
            var enterAnim = R.anim.fade_in
            var exitAnim = R.anim.fade_out
            var popEnterAnim = R.anim.fade_in
            var popExitAnim = R.anim.fade_out
            // "left" moves forward, with the new screen entering from the right; popping reverses
            // it. "right" is the mirror image.
            if (direction.equals(DIR_LEFT, ignoreCase = true)) {
                enterAnim = R.anim.frag_in_from_right
                exitAnim = R.anim.frag_out_to_left
                popEnterAnim = R.anim.frag_in_from_left
                popExitAnim = R.anim.frag_out_to_right
            } else if (direction.equals(DIR_RIGHT, ignoreCase = true)) {
                enterAnim = R.anim.frag_in_from_left
                exitAnim = R.anim.frag_out_to_right
                popEnterAnim = R.anim.frag_in_from_right
                popExitAnim = R.anim.frag_out_to_left
            }
            val auxTransaction = supportFragmentManager.beginTransaction()
            auxTransaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim)
            // The target is always auth_content, so modal email can never be shown through this
            // path.
            auxTransaction.replace(R.id.auth_content, frag)
            auxTransaction.addToBackStack(null)
            auxTransaction.commit()
        }

        /*
         * Switches to the fragment for the given fragType (sign in, password,
         * or create account by default) and stores fragType as the current key.
         *
         * @param fragType key of destination fragment
         * @param dir indicates left/right direction of animation for fragment switch (or none)
         */
        fun changeOfFragment(fragType: String, dir: String) {
            val fragNext: Fragment
            // Any other key, including modal email, builds the create fragment, yet the key is
            // stored exactly as passed.
            if (fragType == FRAGMENT_SIGN_IN) {
                fragNext = AuthSigninFragment()
                Log.i("bhq:regfrag", "switch to login fragment")
            } else if (fragType == FRAGMENT_PASSWORD) {
                fragNext = AuthPasswordFragment()
                Log.i("bhq:regfrag", "switch to password fragment")
            } else {
                fragNext = AuthCreateFragment()
                Log.i("bhq:regfrag", "switch to signup fragment")
            }
            vm.curAuthFragKey = fragType
            setupAuthenticationFragment(fragNext, dir)
        }


        /*
         * Clear soft keyboard out of screen.
         */
        fun hideSoftKeyboard() {
            // With no focused view there is no window token, so nothing happens.
            val view = currentFocus
            view?.also {
                (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.hideSoftInputFromWindow(
                    it.windowToken,
                    0
                )
            }
        }

        private var gotPermissionCallback: Callback<String>? = null
        override fun getOnGotPermission(): Callback<String>? {
            return gotPermissionCallback
        }

        override fun setOnGotPermission(onGotPermission: Callback<String>?) {
            gotPermissionCallback = onGotPermission
        }

        override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
        ) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            when (requestCode) {
                // Only this request code is handled; others are ignored.
                GreatCall.GC_PERMISSIONS -> {
                    // If request is cancelled, the result arrays are empty.
                    val cachedCallback = getOnGotPermission()
                    // On grant the cached callback runs with "" and the overlay stays up; on
                    // denial, cancellation or a missing callback the overlay is cleared.
                    if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && cachedCallback != null) {
                        cachedCallback.call("")
                    } else {
                        clearModalOverlay()
                    }
                }
            }
        }

        /**
         * The receiver is registered before the request starts, so its result broadcast is not
         * missed. Setting the flag lets onPause unregister it.
         */
        override fun refreshBootstrap() {
            // register broadcast receiver to hear registration/login events
            DeprUtils.registerBroadcastReceiver(
                this,
                vm.broadcastReceiver, ServiceReceiver.actionFilter()
            )
            vm.isBroadcastReceiverRegistered = true
            ServiceReceiver.tryRefreshBootstrap(this)
        }


        /**
         * Same order as refreshBootstrap: register the receiver and set the flag, then send the
         * request.
         */
        override fun login(l: String, p: String) {
            // register broadcast receiver to hear registration/login events
            DeprUtils.registerBroadcastReceiver(
                this,
                vm.broadcastReceiver, ServiceReceiver.actionFilter()
            )
            vm.isBroadcastReceiverRegistered = true
            ServiceReceiver.tryLogin(this, l, p)
        }

        override val activity: Activity get() {
            return this
        }

        companion object {
            const val TAG = "bhq:AuthActivity"
            private const val FRAGMENT_KEY = "fragment"
            private const val FRAGMENT_MODAL_EMAIL = "modal_email"
            const val BUNDLE_LOGIN = "login"
            const val FRAGMENT_SIGN_IN = "auth_signin" //Continue on existing account
            const val FRAGMENT_CREATE = "auth_register" //Default, create account
            const val FRAGMENT_PASSWORD = "auth_password" //Continue, set password
            const val DIR_LEFT = "left"
            const val DIR_RIGHT = "right"
            const val ALLOW_FLIP_NAMES = false

            /**
             * Logout always happens first, even when the version check then sends the user to the
             * upgrade screen instead.
             */
            fun toLogin(ctx: Activity) {
                Logs.c(TAG, "toing login")
                BHQActivity.logout()
                if (ActivityUtils.checkVersion()) {
                    ctx.startActivity(Intent(BrainHQApp.getBrainHQContext(), AuthActivity::class.java))
                } else {
                    UpgradeActivity.to(ctx)
                }
            }

            fun toModalEmail(ctx: Activity) {
                // "missing" as the current uid means there is no user, so no screen is opened.
                if (U.currentUid() == "missing") {
                    return
                } else {
                    val newIntent = Intent(BrainHQApp.getBrainHQContext(), AuthActivity::class.java)
                    newIntent.putExtra(FRAGMENT_KEY, FRAGMENT_MODAL_EMAIL)
                    ctx.startActivity(newIntent)
                }
            }
        }
    }
