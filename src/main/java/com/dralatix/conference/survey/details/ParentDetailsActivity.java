/*
 * Base for a survey's detail screen, which lists the questions of one survey template and leaves
 * submission to subclasses. onCreate loads the SurveyTemplateEventLink from the record id in the
 * intent, then its template, and builds a submit button that calls submitSurvey(-1).
 * bindListViewContents queries the template's questions and attaches a
 * SurveyQuestionRowCursorAdapter that also holds the link. The question cursor stays open for the
 * life of the activity and is closed in onDestroy. Two helpers build choice dialogs for subclasses
 * without showing them.
 */
package com.dralatix.conference.survey.details;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.survey.SurveyQuestionRowCursorAdapter;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.SurveyQuestion;
import com.dralatix.quickstart.model.SurveyTemplate;
import com.dralatix.quickstart.model.SurveyTemplateEventLink;

public abstract class ParentDetailsActivity extends QMListActivity {

    protected SurveyTemplate mSurveyTemplate;
    protected SurveyTemplateEventLink mSurveyTemplateEventLink;

    private Cursor mCursor;
    private SurveyQuestionRowCursorAdapter mQuestionCursorAdapter;
    protected SurveyQuestion mPollingSurveyQuestion;

    protected Button mSubmitButton;
    protected LinearLayout ll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // The intent must carry extras. A missing RECORD_ID key makes getLong return 0, so the
        // link is loaded with id 0.
        long _id = bundle.getLong(QMBundleKeys.RECORD_ID);
        mSurveyTemplateEventLink = new SurveyTemplateEventLink(_id);

        super.onCreate(savedInstanceState);

        mSurveyTemplate = new SurveyTemplate(mSurveyTemplateEventLink.getString("surveyTemplateId"));

        // The button is created and wired here, but this class never adds it to a layout.
        mSubmitButton = new Button(this);
        mSubmitButton.setBackgroundResource(R.drawable.button_template_selector);
        mSubmitButton.setText(R.string.alert_dialog_submit);
        mSubmitButton.setTextColor(QMDefaultStyleSheet.getButtonTextColor());
        mSubmitButton.setOnClickListener(onSubmit);
    }

    @Override
    protected void bindListViewContents(int layout) {
        // The cursor is kept in mCursor so onDestroy can close it. This query needs
        // mSurveyTemplate, which onCreate sets after super.onCreate returns.
        mCursor = SurveyQuestion.getSurveyQuestionsBySurveyTemplateId(mSurveyTemplate.getString("surveyTemplateId"));
        mQuestionCursorAdapter = new SurveyQuestionRowCursorAdapter(this, mCursor, layout, mSurveyTemplateEventLink);
        mListView.setAdapter(mQuestionCursorAdapter);
        mListView.setOnItemClickListener(onListClick);
    }

    private View.OnClickListener onSubmit = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // The submit button always passes -1 as the answered count, and subclasses decide how
            // to use it.
            submitSurvey(-1);
        }
    };

    @Override
    protected void bindContents() {
    }

    @Override
    protected void styleViews() {
    }

    /**
     * Needs bindListViewContents to have run first, because the adapter is only created there.
     */
    public int getSurveyQuestionsCount() {
        return mQuestionCursorAdapter.getCursor().getCount();
    }

    public abstract void submitSurvey(int questionsAnswered);

    @Override
    protected void onDestroy() {
        // mCursor is only assigned in bindListViewContents, so closing it here expects that method
        // to have run.
        mCursor.close();
        super.onDestroy();
    }

    public SurveyQuestionRowCursorAdapter getQuestionCursorAdapter() {
        return mQuestionCursorAdapter;
    }

    /**
     * Only builds the dialog, and the caller must call show(). Passing null as the checked array
     * starts with no item ticked.
     */
    protected AlertDialog.Builder prepareMultipleChoiceDialog(String title,
                                                              String[] selections,
                                                              DialogInterface.OnMultiChoiceClickListener onItemClick,
                                                              DialogInterface.OnClickListener onPositiveButtonClick,
                                                              DialogInterface.OnClickListener onNegativeButtonClick) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(title)
                .setMultiChoiceItems(selections, null, onItemClick)
                .setPositiveButton(R.string.alert_dialog_ok, onPositiveButtonClick)
                .setNegativeButton(R.string.alert_dialog_cancel, onNegativeButtonClick);
        return dialogBuilder;
    }

    /**
     * Items come from the cursor's "title" column, and -1 means no item starts selected. There is
     * no positive button, so onItemClick must handle a pick.
     */
    protected AlertDialog.Builder prepareSingleChoiceDialog(String title,
                                                            Cursor cursor,
                                                            DialogInterface.OnClickListener onItemClick,
                                                            DialogInterface.OnClickListener onNegativeButtonClick) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(title)
                .setSingleChoiceItems(cursor, -1, "title", onItemClick)
                .setNegativeButton(R.string.alert_dialog_cancel, onNegativeButtonClick);
        return dialogBuilder;
    }

    /**
     * Returns the template id held by the link, not the link's own id.
     */
    @Override
    protected String getDetailId() {
        return mSurveyTemplateEventLink.getString("surveyTemplateId");
    }
}
