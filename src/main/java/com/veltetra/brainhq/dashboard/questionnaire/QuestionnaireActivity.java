/*
 * Hosts the questionnaire in one QuestionnaireQuestionFragment placed in the binding's fragment
 * container, and serves as the QuestionnaireWhisperer callback target that page views call for
 * back, submit and page-data requests. Each request is forwarded to whatever
 * QuestionnaireQuestionFragment the container currently holds, which is looked up afresh on every
 * call. Only an int fragment state survives recreation. The fragment itself is added only on first
 * creation, and the fragment manager restores it otherwise. When the questionnaire reports
 * completion, the result goes to U.maybeSaveFTUXResult and the activity finishes.
 */
package com.veltetra.brainhq.dashboard.Questionnaire;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;

import com.veltetra.brainhq.app.BHQActivity;
import com.veltetra.brainhq.app.BrainHQApp;
import com.veltetra.brainhq.app.databinding.QuestionnaireActivityBinding;
import com.veltetra.brainhq.models.QuestionnaireModel;
import com.veltetra.brainhq.models.U;
import com.veltetra.brainhq.utils.StateHandler;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionnaireActivity extends BHQActivity implements QuestionnaireQuestionFragment.QuestionnaireWhisperer {

    private static final String TAG = "bhq:QuestionnaireActivity";

    private static final String QAIRE_STRING_KEY = "com.veltetra.brainhq.qaireString";
    public static final String FRAGMENT_STATE_KEY = "com.veltetra.brainhq.fragment_state_key";
    private static final String PAGE_ORDER_STATE_KEY = "com.veltetra.brainhq.questionnaire_page_order_key";
    private static final String RESULT_JSON_STATE_KEY = "com.veltetra.brainhq.questionnaire_result_json_key";

    public static final String FTUX_QAIRE_ASK = "ftuxQaireAsk";
    public static final String FTUX_FILE_NAME = "ftux.json";
    private static final int NULL_FRAGMENT = -1;
    private static final int QUESTIONNAIRE_FRAGMENT = 0;
    private QuestionnaireActivityBinding binding;
    private int fragmentState = NULL_FRAGMENT;

    /**
     * Yields null once onDestroy has cleared the binding or when the container holds some other
     * fragment, so callers that check for null quietly drop the request.
     */
    private QuestionnaireQuestionFragment findQuestionnaireFragment() {
        if (binding != null) {
            FragmentContainerView container = binding.fragmentContainer;
            if (container.getFragment() instanceof QuestionnaireQuestionFragment) {
                return (QuestionnaireQuestionFragment) container.getFragment();
            }
        }
        return null;
    }

    public static void to(Activity activity) {
        // The intent is built with the application context from BrainHQApp but started from the
        // given activity.
        Intent intent = new Intent(BrainHQApp.getBrainHQContext(), QuestionnaireActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void doBackBtn(String key) {
        findQuestionnaireFragment().doBackBtn(key);
    }

    @Override
    public void doSubmitBtn(String key, String answer) {
        QuestionnaireQuestionFragment frag = findQuestionnaireFragment();
        if (frag != null) {
            findQuestionnaireFragment().doSubmitBtn(key, answer);
        }
    }

    @Override
    public void doSubmitBtn(String key, JSONArray answer){
        QuestionnaireQuestionFragment frag = findQuestionnaireFragment();
        if (frag != null) {
            findQuestionnaireFragment().doSubmitBtn(key, answer);
        }
    }
    public String getFTUXReasonEarly(){
        return findQuestionnaireFragment().getFTUXReasonEarly();
    }

    public String getFTUXSuiteEarly(){
        return findQuestionnaireFragment().getFTUXSuiteEarly();
    }

    @Override
    public QuestionnaireModel.QairePage getPageData(int position){
        QuestionnaireModel.QairePage data = null;
        QuestionnaireQuestionFragment frag = findQuestionnaireFragment();
        if(frag != null) data = findQuestionnaireFragment().getPageData(position);
        // When there is no fragment, or the fragment has no data for this position, the fallback
        // page is returned instead of null.
        if(data == null) data = QuestionnaireModel.QairePage.getFallbackPage();
        return data;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState){
        // Set before super.onCreate so the flag is already in place while BHQActivity's own
        // onCreate runs.
        _bCanRestart = true;
        super.onCreate(savedInstanceState);
        binding = QuestionnaireActivityBinding.inflate(getLayoutInflater());

        if (savedInstanceState != null) {
            // Bundle.getInt returns 0 when the key is absent, which is QUESTIONNAIRE_FRAGMENT, so
            // a bundle without this key still leads to the questionnaire.
            fragmentState = savedInstanceState.getInt(FRAGMENT_STATE_KEY);
        }

        QuestionnaireQuestionFragment qf = null;
        // Both known states build a new fragment. Any other saved value leaves qf null, and the
        // activity finishes without showing content.
        if(fragmentState == QUESTIONNAIRE_FRAGMENT || fragmentState == NULL_FRAGMENT) qf = new QuestionnaireQuestionFragment();

        if(qf != null) {
            if (savedInstanceState == null) {
                // Added only on first creation, because after recreation the fragment manager
                // restores the previous fragment and a second add would stack another copy in the
                // container.
                getSupportFragmentManager().beginTransaction().setReorderingAllowed(true).add(binding.fragmentContainer.getId(), qf).commit();
            }
            setContentView(binding.getRoot());
        }
        else{
            finish();
        }
    }

    @Override
    protected void onDestroy(){
        // Clearing the binding makes findQuestionnaireFragment return null for any callback that
        // arrives after destruction.
        binding = null;
        StateHandler.userFinishTransition();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(FRAGMENT_STATE_KEY, fragmentState);
    }

    public void onQuestionnaireDone(JSONObject result) {
        // The result is handed off before finish so it is processed while the activity still
        // exists.
        U.maybeSaveFTUXResult(result);
        finish();
    }
}
