/*
 * Asks a user whose name and email are already held in U for a password, and submits a full signup
 * through BHQClient.signup. The name and email fields are filled from U and disabled, and the
 * request also reads them from U, so only the password comes from the form. Alongside the
 * credentials it sends a list holding one event that updates the goal_avatar property. Field text
 * is carried across pauses in the fragment arguments, with the password held back. Success logs
 * out the current U state and passes the response to the activity, and failure goes to the
 * activity's showError.
 */
package com.veltetra.brainhq.authentication;

import android.content.Context;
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
import com.veltetra.brainhq.app.databinding.FragmentAuthModalSignupBinding;
import com.veltetra.brainhq.models.U;
import com.veltetra.brainhq.services.BHQClient;
import com.veltetra.brainhq.services.EventQueue;
import com.veltetra.brainhq.services.ServiceManager;
import com.veltetra.brainhq.utils.Fonts;
import com.veltetra.brainhq.utils.Logs;
import com.veltetra.brainhq.utils.StateHandler;
import com.veltetra.brainhq.utils.Tuple;
import com.veltetra.brainhq.utils.Validate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthModalSignupFragment extends Fragment implements AuthFragCommunicator {
    private static final String TAG = "bhq:ModalSignupFragment";
    private FragmentAuthModalSignupBinding binding;

    private void close() {
        requireActivity().finish();
    }

    /**
     * The password is not saved here, so it never reaches the arguments or the saved state.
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
     * Every call removes "pw", which createBundleData no longer saves, so the password field is
     * left as the user typed it.
     */
    private void processBundleData(boolean processPasswd) {
        Bundle args = getArguments();
        if (null != args) {
            binding.registrationFormLayout.regFirstName.setText(args.getString("fname"));
            binding.registrationFormLayout.regLastName.setText(args.getString("lname"));
            binding.registrationFormLayout.loginEmail.setText(args.getString("login"));
            // Only the onResume path passes true, so a password can be restored there alone, and
            // only when the key is present.
            if (processPasswd && args.containsKey("pw")) {
                binding.registrationFormLayout.regPassword.setText(args.getString("pw"));
            }
            // The password is never kept in the arguments
            args.remove("pw");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentAuthModalSignupBinding.inflate(inflater, container, false);
        ConstraintLayout view = binding.getRoot();

        Fonts.setTextFromDefault(new TextView[]{
                binding.title,
                binding.expl,
                binding.bottomTxt,
                binding.signupButton,
        });

        // Name and email come from U and cannot be edited; if arguments exist, processBundleData
        // below replaces this text with the saved values.
        binding.registrationFormLayout.regFirstName.setText(U.firstName());
        binding.registrationFormLayout.regFirstName.setEnabled(false);
        binding.registrationFormLayout.regFirstName.setTypeface(Fonts.MUSEO_500);

        binding.registrationFormLayout.regLastName.setText(U.lastName());
        binding.registrationFormLayout.regLastName.setEnabled(false);
        binding.registrationFormLayout.regLastName.setTypeface(Fonts.MUSEO_500);

        binding.registrationFormLayout.loginEmail.setText(U.email());
        binding.registrationFormLayout.loginEmail.setTypeface(Fonts.MUSEO_500);
        binding.registrationFormLayout.loginEmail.setEnabled(false);

        binding.registrationFormLayout.regPassword.setTypeface(Fonts.MUSEO_500);

        Fonts.setHintFromDefault(binding.registrationFormLayout.regPassword);

        // The back button only finishes the activity.
        StateHandler.setupOnClickListener(binding.backButton, StateHandler.Type.TRANSITION, v -> close());

        // Passing false keeps any stored password out of the field at creation; onResume later
        // passes true.
        processBundleData(false);

        AuthActivity activity = (AuthActivity) getActivity();

        if (activity != null) {

            StateHandler.setupOnClickListener(binding.signupButton, StateHandler.Type.TRANSITION, v -> {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                View vv = activity.getCurrentFocus();
                if (null != imm && null != vv) {
                    imm.hideSoftInputFromWindow(vv.getWindowToken(), 0);
                }

                // Values come from U rather than from the fields, so the request uses the stored
                // name and email even when the fields show restored text.
                String fname = U.firstName();
                String lname = U.lastName();
                String email = U.email();
                String pw = binding.registrationFormLayout.regPassword.getText().toString();

                // The real password is checked here, unlike the placeholder used by the
                // credentials form.
                Tuple<String, String> alert = Validate.validateSignUp(fname, lname, email, pw);

                if(alert!=null){
                    ActivityUtils.showMsg(activity, Txt2.get(alert.getLeft()),Txt2.get(alert.getRight()));
                    StateHandler.getInstance().finishClick(v);
                }else{
                    // Stays null if building the event fails, and signup is then called with null
                    // in place of a list.
                    List<JSONObject> calls = null;

                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("goal_avatar", U.goalAvatar());

                        // Event for the current uid carrying an object whose only key is
                        // goal_avatar, set from U.goalAvatar(); its JSON form is the list's only
                        // entry.
                        EventQueue.Evt evt = new EventQueue.Evt(
                                U.currentUid(),
                                "prof",
                                "update_props",
                                obj, null);

                        calls = new ArrayList<JSONObject>();
                        calls.add(evt.toJSON());
                    } catch (JSONException ex) {
                        Logs.c(TAG, "Error in bulkupd creation" + ex);
                    }


                    // The overlay covers the screen during the request; on success the activity
                    // handles the response, and on failure the activity's showError runs.
                    activity.setModalOverlay();
                    BHQClient.signup(fname, lname, email, pw, calls, resp -> {
                        // The stored U state is logged out before the activity handles the signup
                        // response.
                        U.logout();
                        activity.signupSuccess(resp);
                    }, activity::showError);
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
        // Writes only the name and email; the password is never added to the arguments here.
        setArguments(createBundleData());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing true lets a stored "pw" value refill the password field, after which
        // processBundleData removes the key.
        processBundleData(true);
    }

    @Override
    public void showError() {
        AuthActivity a = (AuthActivity)this.getActivity();

        if (null == a) {
            return;
        }
        Log.i("bhq:authfragment", "service failure failed");

        // An online failure is reported as failed authentication with an invalid-account message,
        // and an offline one as the offline error.
        if (ServiceManager.online(a)) {
            ActivityUtils.showMsg(a,
                    Txt2.get("err-authentication-failed.title"),
                    Txt2.get("err-acct-invalid-message"));
        } else {
            ActivityUtils.showMsg(a, Txt2.get("err-generic"), Txt2.get("err-offline"));
        }
        // Overlay removal is posted to the UI thread, so it runs there whichever thread calls
        // showError.
        a.runOnUiThread(a::clearModalOverlay);

        StateHandler.userFinishTransition();
    }
}
