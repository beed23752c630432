/*
 * Builds a developer settings screen that shows the account email and version and wires each row
 * to a static client call, a preference toggle or a cache clear. Every click goes through
 * StateHandler.setupOnClickListener with a debounce type. The binding is created in onCreateView,
 * read by every listener and set to null in onDestroyView, so listeners touch views only while the
 * view exists. Changes to server roots and to cached text only take effect after a restart, which
 * warnRestart reports. A dropdown lists raw resources found by reflection and plays the one picked
 * in a Lottie view.
 */
package com.veltetra.brainhq.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.fragment.app.Fragment;

import com.veltetra.brainhq.app.ActivityUtils;
import com.veltetra.brainhq.app.BrainHQApp;
import com.veltetra.brainhq.app.R;
import com.veltetra.brainhq.app.Txt2;
import com.veltetra.brainhq.app.databinding.FragmentDebugMenuBinding;
import com.veltetra.brainhq.assets.AssetLocation;
import com.veltetra.brainhq.assets.ExAssetManager;
import com.veltetra.brainhq.bridge.ExerciseBridge;
import com.veltetra.brainhq.models.Perf;
import com.veltetra.brainhq.models.U;
import com.veltetra.brainhq.services.AssetClient;
import com.veltetra.brainhq.services.BHQClient;
import com.veltetra.brainhq.utils.Drawables;
import com.veltetra.brainhq.utils.Fil;
import com.veltetra.brainhq.utils.Fonts;
import com.veltetra.brainhq.utils.Logs;
import com.veltetra.brainhq.utils.Prefs;
import com.veltetra.brainhq.utils.StateHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DebugMenuFragment extends Fragment {
    /**
     * Counts taps on the email row. As a fragment field it survives view recreation and is never
     * reset, so once past 6 every further tap calls showDev again.
     */
    private int devClicks = 0;
    private FragmentDebugMenuBinding binding;
    /**
     * Raw resource names in the same order as the dropdown, so a spinner position indexes straight
     * into this list.
     */
    private ArrayList<String> resArray;

    /**
     * showDev runs from a click callback, so it checks for a live view before touching the
     * binding.
     */
    private void showDev() {
        if (getView() == null)
            return;
        binding.devItems.setVisibility(View.VISIBLE);
        // Replaces the shorter version text set in onViewCreated with one that also carries the
        // APK version.
        String devmsg = "version " + BrainHQApp.getVersion() + " - " + BrainHQApp.getVersionApk();
        binding.settingsVersion.setText(devmsg);
    }

    private void warnRestart(Activity a) {
        // A message with no buttons, so the user dismisses it by tapping outside the dialog.
        new AlertDialog.Builder(a).setMessage("You should restart the app for this change to take effect").show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentDebugMenuBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        StateHandler.systemFinishTransition();
        // Cleared so the fragment does not hold views after teardown; any callback that reads
        // binding after this point would fail.
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Activity a = getActivity();
        // Without an activity none of the rows get listeners, because each dialog and restart
        // needs the activity captured here.
        if (a == null) return;
        binding.settingsEmail.setText(U.email());
        StateHandler.setupOnClickListener(
                binding.settingsEmail, StateHandler.Type.NO_DEBOUNCE,
                (v) -> {
                    // NO_DEBOUNCE lets fast repeated taps each count: the 7th tap gives 7 > 6 and
                    // reveals the dev items.
                    devClicks++;
                    if (devClicks > 6)
                        showDev();
                }
        );
        String devmsg = "version " + BrainHQApp.getVersion();
        binding.settingsVersion.setText(devmsg);

        Fonts.setTextFromDefault(binding.settingsLogout, null, false);
        StateHandler.setupOnClickListener(
                binding.settingsLogout, StateHandler.Type.TRANSITION,
                (v) -> {
                    BHQClient.logout();
                    // Restarts the app so the logged-out state takes effect everywhere.
                    ActivityUtils.restart(a);
                }
        );

        binding.settingsLogout.setText(Txt2.get("skel-logout"));
        binding.settingsServerTxt.setText(BHQClient.root());
        StateHandler.setupOnClickListener(
                binding.settingsAppserver,
                StateHandler.Type.NORMAL_DEBOUNCE,
                (v) -> {
                    // The dialog passes back the index of the chosen row, and that index picks the
                    // URL from this same array.
                    CharSequence[] cs = new CharSequence[]{"https://sandbox.server.example", "https://secure.server.example", "http://10.0.2.2:5000"};
                    new AlertDialog.Builder(a)
                            .setTitle("to what?")
                            .setItems(cs, (di, id) -> {
                                // The label is refreshed from BHQClient.root() after setRoot, so
                                // it shows the value the client actually holds.
                                BHQClient.setRoot(String.valueOf(cs[id]));
                                warnRestart(a);
                                binding.settingsServerTxt.setText(BHQClient.root());
                            })
                            .setNeutralButton(Txt2.get("dialog-cancel"), null).show();
                });

        StateHandler.setupOnClickListener(
                binding.settingsSendLogs,
                StateHandler.Type.NORMAL_DEBOUNCE, (v) -> {
                    // Disabled to stop repeat uploads, and it stays disabled until the view is
                    // recreated.
                    binding.settingsSendLogs.setEnabled(false);
                    Log.i("log:settings", "sending log...");
                    BHQClient.postLog(null, null);
                    new AlertDialog.Builder(a).setMessage("Sending logs. Please leave the application running for at least 60 seconds.").setNeutralButton(Txt2.get("dialog-ok"), null).show();
                }
        );

        // Same pattern as the app server picker, applied to the asset server root.
        binding.settingsAssetsTxt.setText(AssetClient.root());
        StateHandler.setupOnClickListener(
                binding.settingsAssetserver,
                StateHandler.Type.NORMAL_DEBOUNCE,
                (v) -> {
                    CharSequence[] cs = new CharSequence[]{
                            "https://mobile-test.assets.example/",
                            "https://mobile-prod.assets.example/",
                            "https://tmpdata.assets.example/"
                    };
                    new AlertDialog.Builder(a)
                            .setTitle("to what?")
                            .setItems(cs, (di, id) -> {
                                AssetClient.setRoot(String.valueOf(cs[id]));
                                warnRestart(a);
                                binding.settingsAssetsTxt.setText(AssetClient.root());
                            })
                            .setNeutralButton(Txt2.get("dialog-cancel"), null).show();
                }
        );

        StateHandler.setupOnClickListener(binding.settingsEnableBeta, StateHandler.Type.NORMAL_DEBOUNCE, (v) -> {
            // The toggle keys off whether the pref exists, not its value. The dialog then reads
            // the pref again, so it reports the state that was actually stored.
            if (Prefs.has("all-exercises-available")) {
                Prefs.remove("all-exercises-available");
            } else {
                Prefs.set("all-exercises-available", "all-exercises-available");
            }
            new AlertDialog.Builder(a)
                    .setMessage("Beta exercises are now " + (Prefs.has("all-exercises-available") ? "ON" : "OFF"))
                    .setNeutralButton(Txt2.get("dialog-ok"), null)
                    .show();
        });
        StateHandler.setupOnClickListener(binding.settingsEnableQacheats, StateHandler.Type.NORMAL_DEBOUNCE, (v) -> {
            // Same presence toggle, using devflag_0 with the value "true".
            if (Prefs.has("devflag_0")) {
                Prefs.remove("devflag_0");
            } else {
                Prefs.set("devflag_0", "true");
            }
            new AlertDialog.Builder(a)
                    .setMessage("QA cheats are now " + (Prefs.has("devflag_0") ? "ON" : "OFF"))
                    .setNeutralButton(Txt2.get("dialog-ok"), null)
                    .show();
        });
        StateHandler.setupOnClickListener(binding.settingsEnableTextkeys, StateHandler.Type.NORMAL_DEBOUNCE, (v) -> {
            // toggleDebugKeys returns the new mode: true means the UI shows text keys instead of
            // their values.
            boolean mDebugKey = Txt2.toggleDebugKeys();
            new AlertDialog.Builder(a)
                    .setMessage("Text is now " + (mDebugKey ? "KEYS" : "VALUES"))
                    .setNeutralButton(Txt2.get("dialog-ok"), null)
                    .show();
        });
        StateHandler.setupOnClickListener(
                binding.clearAssets, StateHandler.Type.NORMAL_DEBOUNCE, (v) -> {
                    // The message says "marked clear", matching clearAll being a request rather
                    // than a confirmed deletion of files.
                    ExAssetManager.inst().clearAll();
                    new AlertDialog.Builder(a).setMessage("Local assets marked clear.").setNeutralButton(Txt2.get("dialog-ok"), null).show();
                }
        );
        StateHandler.setupOnClickListener(
                binding.clearCfgs, StateHandler.Type.NORMAL_DEBOUNCE, (v) -> {
                    // Also clears assets, which is why the message warns that the next startup may
                    // be slow.
                    Perf.getInstance().clear();
                    ExAssetManager.inst().clearAll();
                    new AlertDialog.Builder(a).setMessage("Performance data cleared. Your next startup might take quite a while.").setNeutralButton(Txt2.get("dialog-ok"), null).show();
                }
        );
        StateHandler.setupOnClickListener(binding.settingsClearText, StateHandler.Type.NORMAL_DEBOUNCE,
                (v) -> {
                    // Clearing the text store only shows up after a restart, hence the warning.
                    Txt2.getInstance().clear();
                    warnRestart(a);
                }
        );
        StateHandler.setupOnClickListener(
                binding.settingsDebugGms,
                StateHandler.Type.NORMAL_DEBOUNCE, (v) -> {
                    ExerciseBridge eb = ExerciseBridge.getInstance();
                    // Builds the list of folders to scan: the destination path of each local asset
                    // key, plus the bundled "assets" folder.
                    List<String> ids = ExAssetManager.inst().getLocalAssets();
                    List<String> localDirs = new ArrayList<>();
                    for (String id : ids) {
                        localDirs.add(AssetLocation.keyToDestPath(id));
                    }
                    localDirs.add("assets");


                    int tested = 0;
                    int bad = 0;
                    for (String inDir : localDirs) {
                        // requireActivity throws if the fragment has been detached by the time the
                        // user clicks.
                        List<String> files = Fil.getFilesRecursive(requireActivity(), inDir, ".mp3");

                        for (String f : files) {
                            tested++;
                            // Every .mp3 found is counted and each one that fails validFile is
                            // logged. For example, 10 files with 2 failures gives "10 files
                            // tested. 2 errors found."
                            if (!eb.validFile(f)) {
                                Logs.c("ERROR in MP3", f);
                                bad++;
                            }
                        }
                    }
                    new AlertDialog.Builder(a).setMessage(tested + " files tested. " + bad + " errors found.").setNeutralButton(Txt2.get("dialog-ok"), null).show();
                }
        );
        // Drop down menu for random animations
        Field[] resFields = R.raw.class.getFields();
        resArray = new ArrayList<>();
        for (Field field : resFields) {
            // Field.toString() yields something like "public static final int
            // com.veltetra.brainhq.app.R$raw.intro", and splitting there gives "intro". The
            // split argument is a regex, so its dot matches any character; index 1 is the text
            // after the first "raw" plus one character.
            String name = field.toString().split("raw.")[1];
            // One entry per public field of R.raw, in the order getFields returns them.
            resArray.add(name);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                getActivity(), android.R.layout.simple_spinner_dropdown_item,
                resArray);
        binding.dropdown.setAdapter(adapter);
        binding.dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View view, int pos, long id) {
                // Turns the name back into a resource id of type "raw" and plays that animation.
                binding.lottie.setAnimation(Drawables.getRidFromNameDef(resArray.get(pos), "raw", null));
                binding.lottie.playAnimation();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                // An id of 0 is passed when nothing is selected, leaving the view with no real
                // animation.
                binding.lottie.setAnimation(0);
            }
        });
    }
}
