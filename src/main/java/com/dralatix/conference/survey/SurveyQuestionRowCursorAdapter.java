/*
 * Binds one survey question per cursor row. Each row gets its question text as the title and a
 * subtitle that shows the answers chosen so far or, for polls, a completed marker. bindView fills
 * the row first and then styles it. styleContents colours the view fields that bindContents just
 * set, so the two must run in that order. With the poll flag set, a question counts as done once a
 * CompletedPoll record exists for the survey link id and the question id. selectedSurveyAnswers is
 * filled from outside this class, with one answer list per cursor position.
 */
package com.dralatix.conference.survey;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.FIS2012.R;
import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.CompletedPoll;
import com.dralatix.quickstart.model.SurveyAnswer;
import com.dralatix.quickstart.model.SurveyQuestion;
import com.dralatix.quickstart.model.SurveyTemplateEventLink;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

public class SurveyQuestionRowCursorAdapter extends QMCursorAdapter {
    
    /**
     * These hold the views of the row bound most recently and are replaced on every bind, so
     * styleContents only ever sees the current row.
     */
    protected TextView qTitleTextView;
    protected TextView qSubtitleTextView;
    protected ImageView qRowArrowImageView;
    /**
     * Indexed by cursor position, and each slot holds that question's answers or null. While the
     * array itself is null, no answers are written into subtitles.
     */
    public ArrayList<SurveyAnswer>[] selectedSurveyAnswers;
    /**
     * Switches bindContents to the poll look: arrow or check icon, a completed caption and the
     * enabled or disabled background colour.
     */
    private boolean surveyIsPoll = false;
    private SurveyTemplateEventLink mSurveyTemplateEventLink;
    
    public SurveyQuestionRowCursorAdapter(Context context, Cursor c, int layout, SurveyTemplateEventLink surveyTemplateEventLink) {
        super(context, c, layout, true);
        mSurveyTemplateEventLink = surveyTemplateEventLink;
    }
    
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        bindContents(view, context, cursor);
        styleContents();
    }
    
    /**
     * notifyDataSetChanged makes the list rebind its visible rows, which is how changes to
     * selectedSurveyAnswers reach the screen.
     */
    public void refresh(){
        this.notifyDataSetChanged();
    }

    public boolean isSurveyIsPoll() {
        return surveyIsPoll;
    }

    public void setSurveyIsPoll(boolean surveyIsPoll) {
        this.surveyIsPoll = surveyIsPoll;
    } 
    
    /**
     * Moves the shared cursor to the position before testing it, so the cursor's position changes
     * as a side effect. This test runs whether or not the poll flag is set.
     */
    public boolean isEnabled(int position){
        getCursor().moveToPosition(position);
        return isEnabled(getCursor());
    }
    
    private boolean isEnabled(Cursor cursor){
        SurveyQuestion qSurveyQuestion = new SurveyQuestion(cursor);
        // The record is keyed by the link id and the question id, and the row is enabled only when
        // no such record exists.
        CompletedPoll cp = new CompletedPoll(mSurveyTemplateEventLink.getString("surveyTemplateEventLinkId"), qSurveyQuestion.getString("surveyQuestionId"));
        boolean completedPollExists = cp.exists();
        cp.invalidate();
        return !completedPollExists;
    }
    
    @Override
    protected void bindContents(View view, Context context, Cursor cursor) {
        SurveyQuestion qSurveyQuestion = new SurveyQuestion(cursor);
        qTitleTextView = (TextView)view.findViewById(R.id.listSubtitleRowTitle);
        qSubtitleTextView = (TextView)view.findViewById(R.id.listSubtitleRowSubtitle);//optional

        qRowArrowImageView = (ImageView) view.findViewById(R.id.rowArrow);
        // An enabled poll row gets the arrow, a one-space subtitle and the enabled colour. A
        // completed row gets the check, the completed string and the disabled colour.
        if(surveyIsPoll) {
            if(isEnabled(cursor)){
                qRowArrowImageView.setImageResource(R.drawable.image_arrow);
                TextUtility.setText(qSubtitleTextView, " ");
                view.setBackgroundColor(QMDefaultStyleSheet.getSurveyRowEnabedColor());
            } else {
                qRowArrowImageView.setImageResource(R.drawable.image_check);
                TextUtility.setText(qSubtitleTextView, context.getResources().getString(R.string.Survey_pollQuestionCompleted));
                view.setBackgroundColor(QMDefaultStyleSheet.getSurveyRowDisabledColor());
            }
        }
        TextUtility.setText(qTitleTextView, qSurveyQuestion.getString("question"));
        // there are fields that can only be populated once the
        // user completes the survey (by choosing answers)
        String type = qSurveyQuestion.getString("type");
        // The position indexes selectedSurveyAnswers, so that array must have at least as many
        // slots as the cursor has rows.
        int position = cursor.getPosition();
        if(selectedSurveyAnswers != null) {
            // Forces the subtitle visible, and the lines below may overwrite the poll caption set
            // above.
            qSubtitleTextView.setVisibility(View.VISIBLE);
            // the position item in the outer list may be null
            ArrayList<SurveyAnswer> aBucket = selectedSurveyAnswers[position];
            if(aBucket == null)
                qSubtitleTextView.setText("");
            else {
                //only 1 kind of answer is possible per question
                if(type.equals(SurveyQuestion.SURVEY_QUESTION_TYPE.CHECK_BOXES.toString())) {
                    // Joins the titles of selected answers with newlines and skips null entries.
                    // For example, picking "Red" and "Blue" out of three answers gives
                    // "Red\nBlue", and picking none gives an empty subtitle.
                    String tempSelection = "";
                    for(int i=0; i<aBucket.size(); i++) {
                        SurveyAnswer anAnswer = aBucket.get(i);
                        if(anAnswer != null) {
                            if(anAnswer.selected) {
                                if(tempSelection.equals("")) {
                                    tempSelection = anAnswer.getString("title");
                                }
                                else {
                                    tempSelection += "\n" + anAnswer.getString("title");
                                }
                            }
                        }
                    }
                    qSubtitleTextView.setText(tempSelection);
                }
                else if(type.equals(SurveyQuestion.SURVEY_QUESTION_TYPE.RADIO_BUTTONS.toString())) {
                    // Shows the first selected answer's title and returns at once. Each unselected
                    // answer seen before it clears the text, so no selection gives an empty
                    // subtitle. An empty list, or one holding only nulls, leaves the old text in
                    // place.
                    for(int i=0; i<aBucket.size(); i++) {
                        SurveyAnswer anAnswer = aBucket.get(i);
                        if(anAnswer != null) {
                            if(anAnswer.selected) {
                                qSubtitleTextView.setText(anAnswer.getString("title"));
                                return;
                            }
                            else {
                                qSubtitleTextView.setText("");
                            }
                        }
                    }
                }
                else {
                    // For any other type, the first answer's free-text response is shown. An empty
                    // list throws IndexOutOfBoundsException, which is caught and printed, and the
                    // subtitle is left unchanged.
                    try{
                        SurveyAnswer anAnswer = aBucket.get(0);
                        qSubtitleTextView.setText(anAnswer.response);
                    }catch(Exception ee){
                        ee.printStackTrace();
                    }
                }
            }
        }
    }
    
    protected void styleContents(){
        qTitleTextView.setTextColor(QMDefaultStyleSheet.getSurveyQuestionRowTitleColor());
        qSubtitleTextView.setTextColor(QMDefaultStyleSheet.getSurveyQuestionRowSubTitleColor());
    }
}
