/*
 * Builds a developer settings screen whose buttons and switches change app-wide state: the app
 * server, reCAPTCHA key and asset environment, the Prefs flags, cached text, assets and
 * performance data. It can also check the MP3 files and preview raw animation resources. onCreate
 * wires every listener on the view binding. Most handlers write to a shared singleton such as
 * BHQClient, AssetClient, Recaptcha, Txt2 or Prefs, then update the label next to the control from
 * that singleton. The static layout field must be set through to() before the activity starts,
 * because onCreate reads it to decide whether the standard items are visible. Tapping the email
 * seven times reveals the developer items through showDev.
 */
package com.veltetra.brainhq.settings

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.veltetra.brainhq.app.ActivityUtils
import com.veltetra.brainhq.app.BHQActivity
import com.veltetra.brainhq.app.BrainHQApp
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.app.Recaptcha
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.ActivityDebugMenuBinding
import com.veltetra.brainhq.assets.AssetLocation
import com.veltetra.brainhq.assets.ExAssetManager
import com.veltetra.brainhq.bridge.ExerciseBridge
import com.veltetra.brainhq.models.Perf
import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.services.AssetClient
import com.veltetra.brainhq.services.BHQClient
import com.veltetra.brainhq.services.Callback
import com.veltetra.brainhq.utils.Drawables
import com.veltetra.brainhq.utils.Fil
import com.veltetra.brainhq.utils.Logs
import com.veltetra.brainhq.utils.Prefs
import com.veltetra.brainhq.utils.StateHandler

class DebugMenuActivity : BHQActivity() {
    /**
     * Nullable so onDestroy can drop it. Every later use unwraps it with !!, so it is only valid
     * between onCreate and onDestroy.
     */
    private var binding: ActivityDebugMenuBinding? = null
    /**
     * Counts taps on the email label and is never reset. The seventh tap calls showDev, and so
     * does every tap after it.
     */
    private var devClicks = 0
    /**
     * Holds the raw resource names shown in the dropdown, in the same order as the adapter, so a
     * spinner position indexes straight into it.
     */
    private var resArray: ArrayList<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the flag is already in place while the base class's
        // onCreate runs.
        bCanRestart = true
        super.onCreate(savedInstanceState)
        binding = ActivityDebugMenuBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        binding!!.apply {
            settingsEmail.text = U.email()
            StateHandler.setupOnClickListener(settingsEmail, StateHandler.Type.NO_DEBOUNCE, {
                devClicks += 1
                if (devClicks > 6) showDev()
            })
            settingsVersion.text = "version " + BrainHQApp.version + " + kotlin"
            StateHandler.setupOnClickListener(settingsLogout, StateHandler.Type.TRANSITION, {
                // logout's result decides whether the task is also sent to the background after
                // the restart call.
                val shouldRestart = logout()
                ActivityUtils.restart(this@DebugMenuActivity)
                if (shouldRestart) moveTaskToBack(true)
            })
            StateHandler.setupOnClickListener(
                downloadAssets,
                StateHandler.Type.NORMAL_DEBOUNCE,
                {
                    ActivityUtils.loadAssets(this@DebugMenuActivity, ActivityUtils.allAssets(),
                        Callback {
                            if (it) ActivityUtils.showMsg(
                                this@DebugMenuActivity,
                                "",
                                "Exercise Assets Downloaded",
                                false,
                                { _, _ -> }
                            )
                        })
                })

            StateHandler.setupOnClickListener(settingsDebugCode, StateHandler.Type.NORMAL_DEBOUNCE, {
                runOnUiThread {
                    val input = EditText(this@DebugMenuActivity)
                    input.id = R.id.regPassword
                    MaterialAlertDialogBuilder(
                        this@DebugMenuActivity,
                        R.style.BHQMaterialAlertDialogStyle
                    ).setTitle("Enter Cheat Code")
                        .setView(input)
                        .setPositiveButton(Txt2.get("dialog-ok")) { _: DialogInterface?, _: Int ->
                            // remember the entered cheat code
                            Prefs["cheat_code"] = input.text.toString()
                        }.setNegativeButton(Txt2.getSC("dialog-cancel"), null)
                        .show()
                }
            })

            // Shows the server root that BHQClient currently reports, not the last choice made in
            // the dialog.
            settingsServerTxt.text = BHQClient.root()
            StateHandler.setupOnClickListener(
                settingsAppserver,
                StateHandler.Type.NORMAL_DEBOUNCE,
                {
                    val serverOpts = arrayOf(
                        "https://sandbox.app.example",
                        "https://secure.app.example",
                        "http://10.0.2.2:5000"
                    )
                    MaterialAlertDialogBuilder(
                        this@DebugMenuActivity,
                        R.style.BHQMaterialAlertDialogStyle
                    )
                        .setTitle("to what?")
                        .setItems(serverOpts) { _, i: Int ->
                            BHQClient.setRoot(serverOpts[i])
                            // After the root changes, the cached Txt2 text is cleared, a restart
                            // is advised, and the label is re-read from BHQClient.
                            Txt2.clear()
                            warnRestart(this@DebugMenuActivity)
                            settingsServerTxt.text = BHQClient.root()
                        }.setNegativeButton(Txt2.getSC("dialog-cancel"), null)
                        .show()
                })

            settingsCaptchaTxt.text = Recaptcha.getKey()
            StateHandler.setupOnClickListener(settingsCaptcha, StateHandler.Type.NORMAL_DEBOUNCE, {
                val opts = arrayOf("prod", "sandbox - good", "sandbox - bad")
                MaterialAlertDialogBuilder(
                    this@DebugMenuActivity,
                    R.style.BHQMaterialAlertDialogStyle
                )
                    .setTitle("to what?")
                    .setItems(opts) { _, i: Int ->
                        Recaptcha.setKey(opts[i].toString())
                        Txt2.clear()
                        MaterialAlertDialogBuilder(
                            this@DebugMenuActivity,
                            R.style.BHQMaterialAlertDialogStyle
                        )
                            .setMessage("You MUST restart before Captcha changes will be reflected.\n Be sure you have the proper app server set.")
                            .setNeutralButton(Txt2.get("dialog-ok"), null)
                            .show()
                        settingsCaptchaTxt.text = Recaptcha.getKey()
                    }.setNeutralButton(Txt2.get("dialog-cancel"), null)
                    .show()
            })

            StateHandler.setupOnClickListener(
                settingsSendLogs,
                StateHandler.Type.NORMAL_DEBOUNCE,
                {
                    // Disabled before posting so repeated taps cannot queue more uploads. Nothing
                    // on this screen turns it back on.
                    settingsSendLogs.isEnabled = false
                    Log.i("bhq:settings", "sending log...")
                    // Both arguments are null. The message that follows asks the user to keep the
                    // app running while the upload proceeds.
                    BHQClient.postLog(null, null)
                    ActivityUtils.showMsg(
                        this@DebugMenuActivity,
                        "",
                        "Sending logs. Please leave the application running for at least 60 seconds."
                    )
                }
            )

            settingsAssetsTxt.text = AssetClient.getEnv()
            StateHandler.setupOnClickListener(
                settingsAssetserver,
                StateHandler.Type.NORMAL_DEBOUNCE,
                {
                    val opts =
                        arrayOf("test", "prod", "bad")
                    MaterialAlertDialogBuilder(
                        this@DebugMenuActivity,
                        R.style.BHQMaterialAlertDialogStyle
                    )
                        .setTitle("to what?")
                        .setItems(opts) { _, i: Int ->
                            AssetClient.setEnv(opts[i])
                            warnRestart(this@DebugMenuActivity)
                            settingsAssetsTxt.text = AssetClient.getEnv()
                        }.setNegativeButton(Txt2.getSC("dialog-cancel"), null)
                        .show()
                })

            // Each of these flags is on when its Prefs key exists, whatever its value. Toggling
            // deletes the key, or writes "true" to add it. The switch is then set from Prefs.has,
            // so it shows the stored state rather than the switch's own toggle.
            settingsEnableBeta.setChecked(Prefs.has("all-exercises-available"))
            StateHandler.setupOnClickListener(
                settingsEnableBeta,
                StateHandler.Type.NORMAL_DEBOUNCE,
                {
                    if (Prefs.has("all-exercises-available")) Prefs.remove("all-exercises-available")
                    else Prefs["all-exercises-available"] = "true"
                    settingsEnableBeta.setChecked(Prefs.has("all-exercises-available"))
                })

            settingsEnableQacheats.setChecked(Prefs.has("devflag_0"))
            StateHandler.setupOnClickListener(
                settingsEnableQacheats,
                StateHandler.Type.NORMAL_DEBOUNCE,
                {
                    if (Prefs.has("devflag_0")) Prefs.remove("devflag_0")
                    else Prefs["devflag_0"] = "true"
                    settingsEnableQacheats.setChecked(Prefs.has("devflag_0"))
                })

            settingsToggleAlacLabels.setChecked(Prefs.has(DEBUG_ALAC_LABEL))
            StateHandler.setupOnClickListener(
                settingsToggleAlacLabels,
                StateHandler.Type.NORMAL_DEBOUNCE,
                {
                    if (Prefs.has(DEBUG_ALAC_LABEL)) Prefs.remove(DEBUG_ALAC_LABEL)
                    else Prefs.set(DEBUG_ALAC_LABEL, "true")
                    settingsToggleAlacLabels.setChecked(Prefs.has(DEBUG_ALAC_LABEL))
                })

            settingsEnableTextkeys.setChecked(Txt2.dbgShowKeys)
            StateHandler.setupOnClickListener(
                settingsEnableTextkeys,
                StateHandler.Type.NORMAL_DEBOUNCE,
                {
                    // Txt2 flips its own flag and returns the new value, which drives the switch
                    // directly.
                    val toggledVal = Txt2.toggleDebugKeys()
                    settingsEnableTextkeys.setChecked(toggledVal)
                })

            settingsEnableGdpr.setChecked(Prefs.has("force_gdpr"))
            StateHandler.setupOnClickListener(
                settingsEnableGdpr,
                StateHandler.Type.NORMAL_DEBOUNCE,
                {
                    if (Prefs.has("force_gdpr")) Prefs.remove("force_gdpr")
                    else Prefs["force_gdpr"] = "true"
                    settingsEnableGdpr.setChecked(Prefs.has("force_gdpr"))
                })

            StateHandler.setupOnClickListener(
                clearAssets,
                StateHandler.Type.NORMAL_DEBOUNCE,
                {
                    // Clears the local assets and then fetches the manifest again, unlike
                    // clearCfgs, which also clears Perf but does not reload the manifest.
                    ExAssetManager.inst()!!.clearAll()
                    AssetClient.downloadAndUpdateManifest()
                    ActivityUtils.showMsg(
                        this@DebugMenuActivity,
                        "",
                        "Local assets marked clear. Manifest reloaded.")
                })

            StateHandler.setupOnClickListener(
                clearCfgs,
                StateHandler.Type.NORMAL_DEBOUNCE,
                {
                    // Clears the performance data first and then the local assets. The message
                    // warns that the next startup may be slow.
                    Perf.clear()
                    ExAssetManager.inst()!!.clearAll()
                    ActivityUtils.showMsg(
                        this@DebugMenuActivity,
                        "",
                        "Performance data cleared. Your next startup might take quite a while.")
                })

            StateHandler.setupOnClickListener(
                settingsClearText,
                StateHandler.Type.NORMAL_DEBOUNCE,
                {
                    Txt2.clear()
                    warnRestart(this@DebugMenuActivity)
                })
            StateHandler.setupOnClickListener(
                settingsDebugMp3,
                StateHandler.Type.NORMAL_DEBOUNCE,
                {
                    val bridge = ExerciseBridge.getInstance()
                    val manager = ExAssetManager.inst()!!
                    // Scans the destination directory of every local asset key, plus the bundled
                    // "assets" path, for .mp3 files.
                    val paths = ArrayList(manager.getLocalAssets().map { AssetLocation.keyToDestPath(it) }).apply { add("assets") }
                    var tot = 0
                    var errs = 0
                    for (path in paths) {
                        // Each MP3 file counts toward tot, and each one that
                        // ExerciseBridge.validFile rejects adds to errs and is logged. For
                        // example, 3 files with 1 rejected gives "3 files tested. 1 errors found."
                        for (mfile in Fil.getFilesRecursive(this@DebugMenuActivity, path, ".mp3")) {
                            tot += 1
                            if (!bridge.validFile(mfile)) {
                                errs += 1
                                Logs.c("bhq:log", "ERROR in MP3 - ${mfile}")
                            }
                        }
                    }
                    ActivityUtils.showMsg(this@DebugMenuActivity, "", "${tot} files tested. ${errs} errors found.")
                })
        }

        // Reflects over the static fields of R.raw to list every raw resource name for the preview
        // dropdown.
        val fields = R.raw::class.java.fields
        resArray = ArrayList<String>()
        fields.forEach {
            // the resource name follows "raw." in the field's description
            val foundFileName: String = it.toString()
            // Splits the field's text on "raw" plus any one character. For example, "public static
            // final int com.veltetra.brainhq.app.R$raw.intro" gives ["public static final int
            // com.veltetra.brainhq.app.R$", "intro"], so element 1 is "intro".
            val fileName: List<String> = foundFileName.split(Regex("raw.")).dropLastWhile { it.isEmpty() }
            val filteredFileName: String = fileName[1]
            // Names containing "firebase" or "billingclient" are left out, so only the remaining
            // raw resources can be picked.
            if (!(filteredFileName.contains("firebase") || filteredFileName.contains("billingclient"))) resArray!!.add(
                filteredFileName
            )
        }
        val adapter: ArrayAdapter<String> = ArrayAdapter(
            this@DebugMenuActivity,
            android.R.layout.simple_spinner_dropdown_item, resArray!!
        )
        binding!!.dropdown.setAdapter(adapter)
        binding!!.dropdown.setOnItemSelectedListener(object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View,
                position: Int,
                id: Long
            ) {
                // Resolves the selected name to a raw resource id through Drawables, then starts
                // the Lottie animation.
                binding!!.lottie.setAnimation(Drawables.getRidFromNameDef(resArray!!.get(position), "raw", ""))
                binding!!.lottie.playAnimation()
            }

            override fun onNothingSelected(
                parent: AdapterView<*>?,
            ) {
                // Setting resource id 0 when nothing is selected replaces the previous animation.
                binding!!.lottie.setAnimation(0)
            }
        })

        // layout comes from the companion object. The default from to() is MINIMAL, which hides
        // stdItems. A null or any other value shows them. showDev can still make them visible
        // later.
        if (layout == MINIMAL) {
            binding!!.stdItems.visibility = View.GONE
        } else {
            binding!!.stdItems.visibility = View.VISIBLE
        }
    }

    override fun onStop() {
        super.onStop()
        // StateHandler.systemFinishTransition is called on every stop, after the base class's
        // onStop.
        StateHandler.systemFinishTransition()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared after super.onDestroy. Any callback that reaches binding!! after this point
        // would throw.
        binding = null
    }

    /**
     * Shows both the standard and developer groups and extends the version label with versionApk.
     */
    private fun showDev() {
        binding!!.apply {
            stdItems.visibility = LinearLayout.VISIBLE
            devItems.visibility = LinearLayout.VISIBLE
            settingsVersion.text = "version " + BrainHQApp.version + " - " +
                    BrainHQApp.versionApk + " + kotlin"
        }
    }

    /**
     * Used by the handlers whose changes need an app restart: the server, the asset environment
     * and the text cache.
     */
    private fun warnRestart(activity: Activity) {
        ActivityUtils.showMsg(
            activity,
            "",
            "You should restart the app for this change to take effect"
        )
    }

    companion object {
        const val DEBUG_ALAC_LABEL = "debug_flag_show_alac_labels"
        const val MINIMAL = "min"
        /**
         * Process-wide state shared by every instance. It keeps the value from the last to() call,
         * and it is null before to() is ever called, in which case onCreate shows the standard
         * items.
         */
        private var layout : String? = null

        @JvmOverloads
        fun to(ctx: Context, pLayout: String? = MINIMAL) {
            layout = pLayout;
            ctx.startActivity(
                Intent(BrainHQApp.getBrainHQContext(), DebugMenuActivity::class.java)
            )
        }
    }
}
