/*
 * Runs a paged questionnaire that is read from a JSON asset. The text is parsed into a
 * QuestionnaireModel, and a ViewPager2 shows one page for each entry in pageIndices, while every
 * answer is written into resultJSON. Pages call doSubmitBtn or doBackBtn to answer or to step
 * back. A submit appends the next page whose isExist test passes against the answers so far, and
 * submitting on the last listed page hands resultJSON to a hosting QuestionnaireActivity. The
 * questionnaire text, the answers and the visited page order are saved in the instance state, so a
 * recreated fragment can rebuild the pager without loading the asset again.
 */
package com.veltetra.brainhq.dashboard.Questionnaire;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.veltetra.brainhq.app.databinding.QuestionnaireQuestionFragmentBinding;
import com.veltetra.brainhq.models.QuestionnaireModel;
import com.veltetra.brainhq.services.AssetClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionnaireQuestionFragment extends Fragment {

    private static final String PAGE_ORDER_STATE_KEY = "com.veltetra.brainhq.questionnaire_page_order_key";
    private static final String RESULT_JSON_STATE_KEY = "com.veltetra.brainhq.questionnaire_result_json_key";
    private static final String QAIRE_STRING_KEY = "com.veltetra.brainhq.qaireString";
    public static final String FTUX_FILE_NAME = "ftux.json";
    private final static String TAG = "bhq:QuestionnaireActivity";

    private QuestionnaireQuestionFragmentBinding binding;
    private QuestionnaireAdapter qaireAdapter;
    private QuestionnaireModel qModel;
    /**
     * Maps each pager position to a model page index. initPager starts it as [0] or restores it,
     * and maybeAddNextPage appends indices larger than the last one.
     */
    private ArrayList<Integer> pageIndices = new ArrayList<>();
    /**
     * Answers keyed by question name, each value being either a String or a JSONArray. getPageData
     * and maybeAddNextPage read them, and finish passes them to the activity.
     */
    private JSONObject resultJSON;
    /**
     * Raw questionnaire text, kept only so that onSaveInstanceState can store it and a restore can
     * parse it again.
     */
    private String qaire;

    /**
     * Needs qModel to be set first. It restores answers and page order from saved state, attaches
     * a fresh adapter and picks the starting page.
     */
    private void initPager(Bundle savedInstanceState) {
        if(binding == null) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // Restore state
        if (savedInstanceState != null) {
            String resultJSONString = savedInstanceState.getString(RESULT_JSON_STATE_KEY);
            if (resultJSONString != null) {
                try {
                    resultJSON = new JSONObject(resultJSONString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The saved list replaces the field only when one was stored; otherwise the current
            // list is kept.
            if (savedInstanceState.getIntegerArrayList(PAGE_ORDER_STATE_KEY) != null) {
                pageIndices = savedInstanceState.getIntegerArrayList(PAGE_ORDER_STATE_KEY);
            }
        }

        qaireAdapter = new QuestionnaireAdapter(activity);
        binding.qairePager.setAdapter(qaireAdapter);
        // A list of one entry or none means nothing past the first page was reached, so it is
        // reset to exactly [0] and the pager always has the first page.
        if(pageIndices.size() > 1) {
            // Resume at the last visited page when restoring saved state
            binding.qairePager.setCurrentItem(pageIndices.get(pageIndices.size()-1));
        } else {
            pageIndices.clear();
            pageIndices.add(0);
        }
        // Swiping is turned off, so pages change only through doSubmitBtn and doBackBtn, which
        // keeps pageIndices and the pager position in step.
        binding.qairePager.setUserInputEnabled(false);
    }

    /**
     * Malformed JSON gives the fallback model instead of an exception, so the pager can always be
     * built.
     */
    private QuestionnaireModel interpretQaire(String qaire) {
        QuestionnaireModel qModel;
        try {
            JSONObject qzJson = new JSONObject(qaire);
            qModel = new QuestionnaireModel(qzJson);
        } catch (JSONException e) {
            e.printStackTrace();
            qModel = QuestionnaireModel.getFallbackModel();
        }
        return qModel;
    }

    /**
     * Walks forward from parentPage to the first later page that isExist accepts for the current
     * answers, and appends it, skipping failing pages by recursion. If no later page passes,
     * nothing is added, which doSubmitBtn reads as the end. Example: with pages 0 to 4, parentPage
     * 1, page 2 failing and page 3 passing, 3 is appended.
     */
    private void maybeAddNextPage(int parentPage) {
        if(qModel.getPages().size() > parentPage + 1) {
            QuestionnaireModel.QairePage page = qModel.getPages().get(parentPage + 1);
            if(page.isExist(resultJSON)) {
                pageIndices.add(parentPage + 1);
                // The new entry is the last pager position, so the adapter is told to create
                // exactly that item.
                qaireAdapter.notifyItemInserted(pageIndices.size() - 1);
            } else {
                maybeAddNextPage(parentPage + 1);
            }
        }
    }

    /**
     * Does nothing unless the host activity is a QuestionnaireActivity.
     */
    private void finish() {
        if(getActivity() instanceof QuestionnaireActivity) {
            ((QuestionnaireActivity)getActivity()).onQuestionnaireDone(resultJSON);
        }
    }

    // region Fragment
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        binding = QuestionnaireQuestionFragmentBinding.inflate(inflater, container, false);
        // Answers start empty on every view creation; initPager restores them when saved state
        // holds them.
        resultJSON = new JSONObject();

        FragmentActivity activity = getActivity();
        if(activity == null) {
            return binding.getRoot();
        }
        binding.progressCircular.setVisibility(View.VISIBLE);
        // Saved, non-empty questionnaire text is parsed at once. Otherwise the asset is loaded and
        // the rest of the setup waits for the callback. Bundle.getString returns the "" default
        // when the stored value was null.
        if(savedInstanceState != null && !(qaire = savedInstanceState.getString(QAIRE_STRING_KEY, "")).equals("")) {
            qModel = interpretQaire(qaire);
            initPager(savedInstanceState);
            binding.progressCircular.setVisibility(View.GONE);
        } else {
            AssetClient.loadQaire(FTUX_FILE_NAME, (szJson) -> {
                if(szJson == null) {
                    // When the asset cannot be read, the questionnaire ends at once with empty
                    // answers.
                    finish();
                    return;
                }
                // The model and pager are set up on the UI thread because the callback touches
                // views.
                activity.runOnUiThread(() -> {
                    qaire = szJson;
                    qModel = interpretQaire(szJson);
                    initPager(savedInstanceState);
                    // The view may have been destroyed before the load finished, leaving binding
                    // null.
                    if(binding != null) {
                        binding.progressCircular.setVisibility(View.GONE);
                    }
                });
            });

        }
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Clearing the binding lets late callbacks and initPager see that the view is gone.
        binding = null;
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(RESULT_JSON_STATE_KEY, resultJSON.toString());
        outState.putIntegerArrayList(PAGE_ORDER_STATE_KEY, pageIndices);
        // qaire is still null if the asset has not loaded yet, so a restore then falls back to
        // loading it again.
        outState.putString(QAIRE_STRING_KEY, qaire);
    }
    //endregion

    private class QuestionnaireAdapter extends FragmentStateAdapter {

        /**
         * @param fragmentActivity the FragmentActivity containing the ViewPager2 widget
         */
        public QuestionnaireAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Works by pager position, not by model index; getPageData turns a position into model
            // data through pageIndices.
            return QuestionnairePage.createQuestionnairePage(position);
        }

        @Override
        public int getItemCount() {
            // The item count grows and shrinks with pageIndices, so notifyItemInserted and
            // notifyItemRemoved must follow every change to it.
            return pageIndices.size();
        }
    }

    /**
     * Looks up pageIndices at the position and returns that model page. Example: with pageIndices
     * [0,2,3], position 1 returns model page 2. A missing model or an out-of-range position gives
     * the fallback page.
     */
    public QuestionnaireModel.QairePage getPageData(int position) {
        if (qModel != null && position < pageIndices.size() && position >= 0) {
            return qModel.getPages().get(pageIndices.get(position));
        } else {
            // must return a fallback page
            return QuestionnaireModel.QairePage.getFallbackPage();
        }
    }

    /**
     * At the first position this ends the questionnaire. Otherwise it drops the named answer,
     * removes the current position from pageIndices, moves back one page and reports the removal.
     */
    public void doBackBtn(String gobackQuestionName) {
        if (binding.qairePager.getCurrentItem() == 0) {
            // we need to abort this activity
            finish();
        } else {
            // we remove the response from resultJSON and remove the page from pageIndices, then go back a page
            resultJSON.remove(gobackQuestionName);
            pageIndices.remove(binding.qairePager.getCurrentItem());
            binding.qairePager.setCurrentItem(binding.qairePager.getCurrentItem() - 1, true);
            // After the move, the current item is one lower, so adding 1 gives the position that
            // was just removed.
            qaireAdapter.notifyItemRemoved(binding.qairePager.getCurrentItem() + 1);
        }
    }

    /**
     * Records the answer, then appends the next qualifying page after the last listed one, judged
     * with this answer included. If the current position is still the last, no page qualified and
     * the questionnaire finishes; otherwise the pager moves on. Example: with [0,2] at position 1,
     * page 3 passing gives [0,2,3] and a move to position 2.
     */
    public void doSubmitBtn(String question, String response) {
        try {
            resultJSON.put(question, response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        maybeAddNextPage(pageIndices.get(pageIndices.size()-1));
        if (binding.qairePager.getCurrentItem() == pageIndices.size() - 1) {
            finish();
        } else {
            binding.qairePager.setCurrentItem(binding.qairePager.getCurrentItem() + 1, true);
        }
    }

    /**
     * Same flow as the String overload, for answers that hold several values.
     */
    public void doSubmitBtn(String question, JSONArray response) {
        try {
            resultJSON.put(question, response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        maybeAddNextPage(pageIndices.get(pageIndices.size()-1));
        if (binding.qairePager.getCurrentItem() == pageIndices.size() - 1) {
            finish();
        } else {
            binding.qairePager.setCurrentItem(binding.qairePager.getCurrentItem() + 1, true);
        }
    }

    /**
     * Returns the "ftux_suite" answer recorded so far, or "" when there is none yet.
     */
    public String getFTUXSuiteEarly() {
        String suite;
        try {
            suite = resultJSON.getString("ftux_suite");
        } catch (JSONException e) {
            suite = "";
            e.printStackTrace();
        }
        return suite;
    }

    /**
     * Returns the "ftux_reason" answer recorded so far, or "" when there is none yet.
     */
    public String getFTUXReasonEarly() {
        String reason;
        try {
            reason = resultJSON.getString("ftux_reason");
        } catch (JSONException e) {
            reason = "";
            e.printStackTrace();
        }
        return reason;
    }

    /**
     * The calls a page uses to answer, to go back and to fetch its content; the public methods
     * above have the same signatures.
     */
    public interface QuestionnaireWhisperer {
        void doBackBtn(String gobackQuestionName);

        void doSubmitBtn(String question, String response);

        void doSubmitBtn(String question, JSONArray response);

        QuestionnaireModel.QairePage getPageData(int position);
    }

}
