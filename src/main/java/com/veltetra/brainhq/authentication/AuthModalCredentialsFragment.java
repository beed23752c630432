/*
 * Collects a first name, last name and email with a marketing opt-in, checks them and registers
 * the login through BHQClient.addLogin. The typed values are written into the fragment's arguments
 * in onPause and read back into the fields in onCreateView and onResume, so they outlive a rebuilt
 * view. A submit click is tracked by StateHandler, and each outcome path calls finishClick on the
 * button to end it. Success copies the values into the U store and finishes the activity once the
 * dialog is dismissed; failure goes to showError.
 */
package com.veltetra.brainhq.authentication;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.veltetra.brainhq.app.ActivityUtils;
import com.veltetra.brainhq.app.Txt2;
import com.veltetra.brainhq.app.databinding.FragmentAuthModalCredentialsBinding;
import com.veltetra.brainhq.models.U;
import com.veltetra.brainhq.services.BHQClient;
import com.veltetra.brainhq.services.ServiceManager;
import com.veltetra.brainhq.utils.Fonts;
import com.veltetra.brainhq.utils.StateHandler;
import com.veltetra.brainhq.utils.Tuple;
import com.veltetra.brainhq.utils.Validate;

public class AuthModalCredentialsFragment extends Fragment implements AuthFragCommunicator {
    private static final String TAG = "bhq:ModalSignupFragment";
    private FragmentAuthModalCredentialsBinding binding;

    private void close() {
        requireActivity().finish();
    }

    /**
     * Reuses the existing arguments bundle when there is one, so keys other than the three written
     * here are kept. It reads from binding, so it must run while the view exists, as it does from
     * onPause before onDestroyView.
     */
    private Bundle createBundleData() {
        Bundle args = getArguments();
        if (null == args) {
            args = new Bundle();
        }
        args.putString("fname", binding.registrationFormLayout.regFirstName.getText().toString());
        args.putString("lname", binding.registrationFormLayout.regLastName.getText().toString());
        args.putString("login", binding.registrationFormLayout.loginEmail.getText().toString());
        return args;
    }

    /**
     * Copies the saved name and email back into the fields; with no arguments the fields keep
     * their current text, and a key missing from the bundle reads as null.
     */
    private void processBundleData(boolean processPasswd) {
        Bundle args = getArguments();
        if (null != args) {
            binding.registrationFormLayout.regFirstName.setText(args.getString("fname"));
            binding.registrationFormLayout.regLastName.setText(args.getString("lname"));
            binding.registrationFormLayout.loginEmail.setText(args.getString("login"));
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept until onDestroyView clears it, and createBundleData and
        // processBundleData rely on it being set.
        binding = FragmentAuthModalCredentialsBinding.inflate(inflater, container, false);
        ConstraintLayout view = binding.getRoot();

        Fonts.setTextFromDefault(new TextView[]{
                binding.title,
                binding.expl,
                binding.submitButton,
                binding.bottomTxt,
                binding.optinTxt,
                binding.optinExpl,
        });

        binding.registrationFormLayout.regFirstName.setTypeface(Fonts.MUSEO_500);
        binding.registrationFormLayout.regLastName.setTypeface(Fonts.MUSEO_500);

        Fonts.setHintFromDefault(binding.registrationFormLayout.regFirstName);
        Fonts.setHintFromDefault(binding.registrationFormLayout.regLastName);

        binding.registrationFormLayout.loginEmail.setTypeface(Fonts.MUSEO_500);

        Fonts.setHintFromDefault(binding.registrationFormLayout.loginEmail);

        // Restores values saved by an earlier onPause before the submit listener is attached.
        processBundleData(false);

        AuthActivity activity = (AuthActivity) getActivity();

        // Without an attached activity no submit listener is installed, so the button does
        // nothing.
        if (activity != null) {

            StateHandler.setupOnClickListener(binding.submitButton, StateHandler.Type.TRANSITION, v -> {
                // Hides the soft keyboard first; this needs both the service and a focused view,
                // and is skipped otherwise.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                View vv = activity.getCurrentFocus();
                if (null != imm && null != vv) {
                    imm.hideSoftInputFromWindow(vv.getWindowToken(), 0);
                }

                String fname = binding.registrationFormLayout.regFirstName.getText().toString();
                String lname = binding.registrationFormLayout.regLastName.getText().toString();
                String email = binding.registrationFormLayout.loginEmail.getText().toString();
                boolean optin = binding.checkbox.isChecked();

                // The password is not entered here, so a placeholder passes its validation
                Tuple<String, String> alert = Validate.validateSignUp(fname, lname, email, "password");

                // A non-null pair holds the title and message text keys to show; the click is
                // ended here so the user can correct the form and submit again.
                if(alert!=null){
                    ActivityUtils.showMsg(activity, Txt2.get(alert.getLeft()),Txt2.get(alert.getRight()));
                    StateHandler.getInstance().finishClick(v);
                }else{
                    // On success the overlay stays up until the activity finishes; only the
                    // failure path clears it, through showError.
                    activity.setModalOverlay();

                    BHQClient.addLogin(fname, lname, email, optin,  (resp) -> {
                        U.inst().put("first_name", fname);
                        U.inst().put("last_name", lname);
                        U.inst().put("email", email);
                        // Stored as the string "false", not as a boolean.
                        U.inst().put("require_pii", "false");

                        ActivityUtils.showMsg(activity, Txt2.get("dialog-convert-title"), Txt2.get("dialog-success"), (DialogInterface.OnClickListener) (dlg, ctr) -> {
                            // The click ends and the activity closes only when the user taps the
                            // dialog button.
                            StateHandler.getInstance().finishClick(v);
                            close();
                        });
                    }, (error, code) -> {
                        // The click state ends before showError, which also clears the overlay and
                        // ends the user transition.
                        StateHandler.getInstance().finishClick(v);
                        this.showError();
                    });
                }

            });
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends any transition still open so none outlives this view; the binding is dropped after
        // that, so no binding use may follow.
        StateHandler.systemFinishTransition();
        binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the current field text so a later onResume or recreated view can restore it.
        setArguments(createBundleData());
    }

    @Override
    public void onResume() {
        super.onResume();
        processBundleData(true);
    }

    @Override
    public void showError() {
        AuthActivity a = (AuthActivity)this.getActivity();

        // Returns without a message when detached, since there is no activity to show it on.
        if (null == a) {
            return;
        }
        Log.i("bhq:authfragment", "service failure failed");

        // The connectivity check picks the text: a generic error under the convert title when
        // online, the offline message otherwise.
        if (ServiceManager.online(a)) {


            ActivityUtils.showMsg(a, Txt2.get("dialog-convert-title"), Txt2.get("err-generic"));
        } else {
            ActivityUtils.showMsg(a, Txt2.get("err-generic"), Txt2.get("err-offline"));
        }
        // Overlay removal is posted to the UI thread, so it runs there whichever thread calls
        // showError.
        a.runOnUiThread(a::clearModalOverlay);

        StateHandler.userFinishTransition();
    }
}
