/*
 * Shows one questionnaire page for a given position, fetching its content from the hosting
 * QuestionnaireActivity through getPageData. The page type string decides the layout: "big_radio"
 * rows submit their answer on tap, "big_checkboxes" rows toggle answers in MRQList and a submit
 * button sends them as a JSONArray, and "final_page" builds its text from the early FTUX reason
 * and suite. Back and submit taps go through StateHandler.setupOnClickListener to the activity,
 * which forwards them to the questionnaire fragment. MRQList lives on the fragment instance and is
 * shared by the adapter, the toggle buttons and the submit label.
 */
package com.veltetra.brainhq.dashboard.Questionnaire;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.veltetra.brainhq.app.R;
import com.veltetra.brainhq.app.Txt2;
import com.veltetra.brainhq.app.databinding.QuestionnairePageBinding;
import com.veltetra.brainhq.app.databinding.QuestionnaireQuestionBinding;
import com.veltetra.brainhq.models.QuestionnaireModel;
import com.veltetra.brainhq.models.U;
import com.veltetra.brainhq.utils.Fonts;
import com.veltetra.brainhq.utils.Logs;
import com.veltetra.brainhq.utils.StateHandler;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class QuestionnairePage extends Fragment {
    private static final String TAG = "bhq:QuestionnairePage";
    /**
     * The same key is used for the creation arguments and for the saved instance state.
     */
    private static final String POSITION_KEY = "com.veltetra.brainhq.dashboard.Questionnaire.QuestionnairePage.positionKey";
    public static final String DEFAULT_FTUX_SUITE = "brain_speed";
    private static final String BACK_TEXT_KEY = "purch-back";
    private static final String SKIP_TEXT_KEY = "onboarding-btn-skip";
    private static final String CONTINUE_TEXT_KEY = "spark-continue";
    private static final String SUBMIT_TEXT_KEY = "dialog-submit";
    private static final String FTUX_FINAL_LABEL_PREFIX_KEY = "ftux-qaire.after_msg";
    private static final String SUBSCRIBED_SUFFIX = "subs";
    private static final String UNSUBSCRIBED_SUFFIX = "unsubs";

    private QuestionnairePageBinding binding;
    private int position;
    private QuestionnaireModel.QairePage pageData;
    private QuestionnaireActivity questionnaireActivity;
    /**
     * Holds the answers chosen on a checkbox page in tap order. The adapter reads it to restore
     * check marks, toggles add or remove entries, and submit serializes it.
     */
    private final List<String> MRQList = new ArrayList<>();

    /**
     * Stores the page number in the arguments, which onCreateView reads before any saved state.
     */
    public static QuestionnairePage createQuestionnairePage(int pageNumber){
        QuestionnairePage qPage =  new QuestionnairePage();
        Bundle args = new Bundle();
        args.putInt(POSITION_KEY, pageNumber);
        qPage.setArguments(args);
        return qPage;
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        StateHandler.userFinishTransition();
    }

    /**
     * Keeps list order, so selecting B and then A yields ["B","A"]. An empty list yields [].
     */
    private static JSONArray makeMRQJSONArray(List<String> q){
        JSONArray jsonArray = new JSONArray();
        for(String q_item : q){
            jsonArray.put(q_item);
        }
        return jsonArray;
    }


    /**
     * Shows the skip text while nothing is selected and the submit text once at least one answer
     * is chosen. Selecting one answer and then clearing it switches the label back to skip.
     */
    private static  void setSubmitLabelText(Button btn, List<String> MRQList){
        String label = Txt2.get(MRQList.isEmpty() ? SKIP_TEXT_KEY : SUBMIT_TEXT_KEY);
        Fonts.setTextFromString(btn, label, Fonts.MUSEO_500);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = QuestionnairePageBinding.inflate(inflater);
        FragmentActivity activity = getActivity();
        // Under any other host activity, the bare inflated layout is returned with no page content
        // bound.
        if (activity instanceof QuestionnaireActivity) {
            questionnaireActivity = (QuestionnaireActivity)activity;
        }else {
            return binding.getRoot();
        }

        Bundle argBundle = getArguments();
        if(argBundle != null){
            // A missing argument gives -1, which the activity turns into the fallback page unless
            // its fragment has data for -1.
            position = argBundle.getInt(POSITION_KEY, -1);
            pageData = questionnaireActivity.getPageData(position);
        }
        else if( savedInstanceState != null){
            position =  savedInstanceState.getInt(POSITION_KEY, -1);
            pageData = questionnaireActivity.getPageData(position);
        }
        else{
            position = -1;
            pageData = QuestionnaireModel.QairePage.getFallbackPage();
        }



        // Only the two list types get a layout manager. A RecyclerView without one lays out no
        // rows, so the final page shows no items.
        if(pageData.getType().equals("big_radio") || pageData.getType().equals("big_checkboxes")){
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(questionnaireActivity));
        }

        // The adapter reads pageData and MRQList directly from this fragment, so both must be set
        // before it binds.
        binding.recyclerView.setAdapter(new ReminderAdapter());

        Fonts.setTextFromString(binding.Title, pageData.getTitle(), Fonts.MUSEO_500);
        String labelText = pageData.getLabel();
        // final page changes dynamically depending on user answers
        if(Objects.equals(pageData.getType(), "final_page")){
            // An empty suite falls back to DEFAULT_FTUX_SUITE. A null suite stays null because
            // Objects.equals(null, "") is false.
            String suite = questionnaireActivity.getFTUXSuiteEarly();
            if( Objects.equals(suite, "") ) suite = DEFAULT_FTUX_SUITE;
            String placeholder = "<%#_i%>{{ftux_suite}}-suite-txt.title<%/_i%>"; //weird use of templating
            // Every occurrence of the template is swapped for the suite's display name from
            // Txt2.suiteName.
            labelText = labelText.replace(placeholder, Txt2.suiteName(suite));

            // When the label is exactly this marker, the whole text is replaced by a lookup key
            // built from the raw reason and suite, for example reason "r" and suite "s" for an
            // unsubscribed user give "ftux-qaire.after_msg.r-s-unsubs". fromHtml(...).toString()
            // then reduces the looked-up text to plain characters.
            if(Objects.equals(pageData.getLabel(), "FTUX_FINAL_LABEL_PLACEHOLDER")){
                String payWall = U.subscribed() ? SUBSCRIBED_SUFFIX : UNSUBSCRIBED_SUFFIX;
                labelText = HtmlCompat.fromHtml(Txt2.get(
                        FTUX_FINAL_LABEL_PREFIX_KEY + "."
                                + questionnaireActivity.getFTUXReasonEarly() + "-"
                                + questionnaireActivity.getFTUXSuiteEarly() + "-"
                                + payWall), 0).toString();
            }
        }
        Fonts.setTextFromString(binding.Desc, labelText, Fonts.MUSEO_500);


        //Submit button press only available for MRQ because SRQ will submit on pressing an item
        switch (pageData.getType()){
            case "big_radio" -> {
                binding.submitButton.setVisibility(View.GONE);
            }
            case "big_checkboxes" -> {
                binding.submitButton.setVisibility(View.VISIBLE);
                // The lambda builds the array when the button is tapped, so it sends the
                // selections current at that moment.
                StateHandler.setupOnClickListener(binding.submitButton, StateHandler.Type.TRANSITION, view -> questionnaireActivity.doSubmitBtn(pageData.getAnswerKey(), makeMRQJSONArray(MRQList)));
                setSubmitLabelText(binding.submitButton, MRQList);
            }
            case "final_page" -> {
                binding.submitButton.setVisibility(View.VISIBLE);
                // Sends the answer key together with MRQList, which only checkbox toggles ever
                // fill.
                StateHandler.setupOnClickListener(binding.submitButton, StateHandler.Type.TRANSITION, view -> questionnaireActivity.doSubmitBtn(pageData.getAnswerKey(), makeMRQJSONArray(MRQList)));
                Fonts.setTextFromString(binding.submitButton, Txt2.get(CONTINUE_TEXT_KEY), Fonts.MUSEO_500);
            }
        }

        //back button set the text and proper behavior
        Fonts.setTextFromString(binding.backBtn, Txt2.get(BACK_TEXT_KEY), Fonts.MUSEO_500);

        // Back is hidden on the first page and on the final page. Position -1 counts as not first,
        // so a fallback page shows it.
        if(position != 0 && !Objects.equals(pageData.getType(), "final_page")) {
            binding.backBtn.setVisibility(View.VISIBLE);
            StateHandler.setupOnClickListener(binding.backBtn, StateHandler.Type.TRANSITION, view -> {
                questionnaireActivity.doBackBtn(pageData.getAnswerKey());
            });
        }else{
            binding.backBtn.setVisibility(View.GONE);
        }

        return binding.getRoot();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState){
        super.onSaveInstanceState(outState);
        // Only the position is saved. The page content is fetched again from the activity when the
        // view is recreated.
        outState.putInt(POSITION_KEY, position);
    }

    /**
     * A radio button made non-clickable, so its checked mark follows customChecked, which changes
     * through toggleCustomChecked when the row background is tapped.
     */
    public static class CustomMaterialRadioButton extends MaterialRadioButton {
        private boolean customChecked =  false;

        public CustomMaterialRadioButton(Context context) {
            super(context);
            setClickable(false);
        }

        public CustomMaterialRadioButton(Context context, AttributeSet attrs) {
            super(context, attrs);
            setClickable(false);
        }

        public CustomMaterialRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            setClickable(false);
        }

        // Custom method to toggle the checked state of the RadioButton
        public void toggleCustomChecked(Button btn, String answer, List<String> MRQList) {
            // Alternates between adding and removing the answer. List.remove(Object) drops only
            // the first matching entry, and afterwards the submit label and the visible check are
            // brought in line with the list.
            if(customChecked){
                customChecked = false;
                MRQList.remove(answer);
            }else{
                customChecked = true;
                MRQList.add(answer);
            }
            setSubmitLabelText(btn, MRQList);
            setChecked(customChecked);
        }
    }


    /**
     * Produces one row per page item, rendering each according to the page type.
     */
    class ReminderAdapter extends RecyclerView.Adapter<ReminderAdapter.ListItemViewHolder> {
        private class ListItemViewHolder extends RecyclerView.ViewHolder {
            QuestionnaireQuestionBinding itemBinding;
            public ListItemViewHolder(QuestionnaireQuestionBinding itemBinding) {
                super(itemBinding.getRoot());
                this.itemBinding = itemBinding;
            }
        }

        @Override
        public int getItemCount() {
            return pageData.getItems().size();
        }

        @Override
        public void onBindViewHolder(ListItemViewHolder holder, int itemPosition) {

            CustomMaterialRadioButton rb = holder.itemView.findViewById(R.id.selector_button);
            switch(pageData.getType()){
                case "big_radio" -> {
                    // Assumes every item on a big_radio page is an SRQItem. Tapping the row
                    // submits that item's answer immediately, and the selector is hidden in favour
                    // of the icon.
                    QuestionnaireModel.QItem.SRQItem item = (QuestionnaireModel.QItem.SRQItem)pageData.getItems().get(itemPosition);
                    Fonts.setTextFromString(holder.itemBinding.Title, Txt2.get(item.getTitle()), Fonts.MUSEO_500);
                    Fonts.setTextFromString(holder.itemBinding.Desc, Txt2.get(item.getDescription()), Fonts.MUSEO_500);

                    //shows images
                    rb.setVisibility(View.GONE);
                    holder.itemBinding.image.setVisibility(View.VISIBLE);
                    holder.itemBinding.image.setImageResource(item.getIconID());
                    StateHandler.setupOnClickListener(holder.itemBinding.backgroundLarge, StateHandler.Type.TRANSITION, view -> questionnaireActivity.doSubmitBtn(pageData.getAnswerKey(), item.getAnswer()));

                }
                case "big_checkboxes" -> {
                    QuestionnaireModel.QItem.MRQItem item = (QuestionnaireModel.QItem.MRQItem)pageData.getItems().get(itemPosition);
                    Fonts.setTextFromString(holder.itemBinding.Title, Txt2.get(item.getTitle()), Fonts.MUSEO_500);
                    Fonts.setTextFromString(holder.itemBinding.Desc, Txt2.get(item.getDescription()), Fonts.MUSEO_500);

                    //checkbox "rb" is disguised like a radio button, it's actually a toggle. custom class was used.
                    rb.setVisibility(View.VISIBLE);
                    // The check is rebuilt from MRQList on each bind because recycled holders keep
                    // the state of the row they last showed.
                    rb.customChecked = MRQList.contains(item.getAnswer());
                    rb.setChecked(rb.customChecked);
                    holder.itemBinding.image.setVisibility(View.INVISIBLE);
                    // Uses NO_DEBOUNCE, unlike the page-leaving listeners that use TRANSITION, and
                    // passes the fragment's submit button so its label follows each toggle.
                    StateHandler.setupOnClickListener(holder.itemBinding.backgroundLarge, StateHandler.Type.NO_DEBOUNCE, view -> rb.toggleCustomChecked(binding.submitButton, item.getAnswer(), MRQList));
                }
                default -> {
                    // Any other page type is logged and gets a blank row with the unknown icon and
                    // no tap handler.
                    Logs.c(TAG,"DEFAULT CASE WAS USED, SOMETHING WENT WRONG");
                    holder.itemBinding.Title.setText("");
                    holder.itemBinding.Desc.setText("");
                    rb.setVisibility(View.GONE);
                    holder.itemBinding.image.setVisibility(View.VISIBLE);
                    holder.itemBinding.image.setImageResource(R.drawable.bigicon_unknown);
                }
            }
        }

        @NonNull
        @Override
        public QuestionnairePage.ReminderAdapter.ListItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated from the fragment's inflater without a parent, giving each holder its own
            // binding.
            QuestionnaireQuestionBinding itemBinding = QuestionnaireQuestionBinding.inflate(getLayoutInflater());
            return new ListItemViewHolder(itemBinding);
        }
    }

}
