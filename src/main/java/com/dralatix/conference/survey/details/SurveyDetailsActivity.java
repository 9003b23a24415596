/*
 * Shows the questions of a survey or poll as a list, lets the user answer each one in a dialog,
 * and sends the answers through SurveyFactory. A list tap fills questionSelectionBundle with the
 * question's position and type, then calls showDialog with that position as the dialog id.
 * onCreateDialog reads the bundle to build a multiple-choice, single-choice or open-ended dialog,
 * and each answer is stored in the factory and copied into the list adapter so the rows redraw. A
 * survey is sent as a whole after a confirmation dialog; a poll sends one question from its
 * dialog's submit button. The factory reports back through finishedSendingSurveyResponses or
 * failedToSendSurveyResponses, which record the completion or show the failure dialog.
 */
package com.dralatix.conference.survey.details;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.survey.SurveyQuestionRowCursorAdapter;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.CompletedPoll;
import com.dralatix.quickstart.model.CompletedSurvey;
import com.dralatix.quickstart.model.Event;
import com.dralatix.quickstart.model.SurveyAnswer;
import com.dralatix.quickstart.model.SurveyQuestion;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Relies on the inherited fields mSurveyTemplateEventLink, mSurveyTemplate, mListView and
 * mSubmitButton, and on SurveyFactory calling back into this activity once a submission ends.
 */
public class SurveyDetailsActivity extends ParentDetailsActivity implements SurveyFactory.SurveyFactoryCallback {

    /**
     * Holds the answers for every question, indexed by list position, and is the only place
     * answers are stored before they are sent.
     */
    private SurveyFactory mFactory;
    private ImageView mGotoEventButton;

    private TextView mSurveyHeaderTextView;

    /**
     * Read from the template in onCreate; polls submit one question at a time from its dialog,
     * while surveys submit all questions together.
     */
    private boolean isPoll;
	/**
	 * Set by submitSurvey for a poll and read in finishedSendingSurveyResponses to record which
	 * question was completed; cleared after the record is saved.
	 */
	private SurveyQuestion mCurrentPollSurveyQuestion;
    private SurveyQuestionRowCursorAdapter mSurveyQuestionCursorAdapter;
    /**
     * Describes the question last tapped; written by onListClick, read by onCreateDialog and its
     * button handlers, and kept across recreation through onSaveInstanceState.
     */
    private Bundle questionSelectionBundle;
    private static final String STATE_QUESTION_SELECTION = "questionSelectionBundle";
    /**
     * Ends up holding the last answer visited in the check-box loop, so onDestroy can invalidate
     * it.
     */
    private SurveyAnswer answer = null;
    private AdapterView.OnItemClickListener onListClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row id loads the question model; it is invalidated at the end of this handler.
            SurveyQuestion surveyQuestion = new SurveyQuestion(id);
            String questionType = surveyQuestion.getString("type");
            String surveyQuestionId = surveyQuestion.getString("surveyQuestionId");
            // Must run before getSurveyAnswers below so the bucket for this position is filled.
            mFactory.populateSurveyAnswersForSurveyQuestionId(surveyQuestionId, position);
            questionSelectionBundle = new Bundle();
            questionSelectionBundle.putInt(QMBundleKeys.SURVEY_QUESTION_POSITION, position);
            if(questionType.equals(SurveyQuestion.SURVEY_QUESTION_TYPE.CHECK_BOXES.toString())){
                // multiple choice
                ArrayList<SurveyAnswer>[] surveyAnswers = mFactory.getSurveyAnswers();
                // getSurveyAnswers returns one list per question position, holding that question's
                // answer options.
                ArrayList<SurveyAnswer> aBucket =  surveyAnswers[position];
                // The array has one slot per answer, in bucket order, so the index the dialog
                // reports matches the bucket index; with three answers, choices[0..2] are their
                // titles, and a null entry leaves its slot null.
                String[] choices = new String[aBucket.size()];
                for (int i = 0; i < aBucket.size(); i++) {
                    answer = aBucket.get(i);
                    if (answer != null) {
                        choices[i] = answer.getString("title");
                    }
                }
                questionSelectionBundle.putBoolean(QMBundleKeys.SURVEY_QUESTION_IS_OPEN_ENDED, false);
                questionSelectionBundle.putBoolean(QMBundleKeys.SURVEY_ALLOW_MULTIPLE, true);
                questionSelectionBundle.putStringArray(QMBundleKeys.SURVEY_ANSWER_CHOICES, choices);
                // The list position becomes the dialog id, so onCreateDialog handles it in its
                // default branch.
                showDialog(position);
            }else if(questionType.equals(SurveyQuestion.SURVEY_QUESTION_TYPE.RADIO_BUTTONS.toString())){
                // single choice
                questionSelectionBundle.putBoolean(QMBundleKeys.SURVEY_QUESTION_IS_OPEN_ENDED, false);
                questionSelectionBundle.putBoolean(QMBundleKeys.SURVEY_ALLOW_MULTIPLE, false);
                // The single-choice dialog queries its answers by this id rather than from the
                // bucket.
                questionSelectionBundle.putString(QMBundleKeys.SURVEY_QUESTION_ID, surveyQuestionId);
                showDialog(position);

            } else{
                // open-ended
                questionSelectionBundle.putBoolean(QMBundleKeys.SURVEY_QUESTION_IS_OPEN_ENDED, true);
                questionSelectionBundle.putBoolean(QMBundleKeys.SURVEY_ALLOW_MULTIPLE, false);
                questionSelectionBundle.putString(QMBundleKeys.SURVEY_QUESTION_ID, surveyQuestionId);
                // get the previously selected comment, if any.
                ArrayList<SurveyAnswer>[] surveyAnswers = mFactory.getSurveyAnswers();
                ArrayList<SurveyAnswer> aBucket = surveyAnswers[position];
                // A question with no bucket gets no comment key, and the dialog then starts empty
                // because TextUtils.isEmpty accepts null.
                if(aBucket!=null){
					try {
						// The first entry's response is taken as the stored comment; an empty
						// bucket throws here and falls back to an empty comment.
						SurveyAnswer anAnswer = aBucket.get(0);
						questionSelectionBundle.putInt(QMBundleKeys.SURVEY_QUESTION_POSITION, position);
						questionSelectionBundle.putString(QMBundleKeys.SURVEY_OPEN_QUESTION_COMMENT, anAnswer.response);
					} catch (Exception e) {
						questionSelectionBundle.putString(QMBundleKeys.SURVEY_OPEN_QUESTION_COMMENT, "");
					}
                }
                showDialog(position);
            }
            surveyQuestion.invalidate();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring the bundle lets a question dialog that Android rebuilds after recreation read
        // the same question data.
        if (savedInstanceState != null) {
            questionSelectionBundle = savedInstanceState.getBundle(STATE_QUESTION_SELECTION);
        }
        setContentView(R.layout.survey_details);
        setupActivity();
        mFactory = SurveyFactory.defaultFactory(this, this);
        // The factory must exist before this call, which loads the answers for the template linked
        // to this screen.
        mFactory.prepareSurveyAnswers(mSurveyTemplateEventLink.getString("surveyTemplateId"));
        isPoll = mSurveyTemplate.getBoolean("isPoll");
        if(!isPoll) {
        	// Only surveys get the footer submit button; polls submit from each question's dialog.
        	mListView.addFooterView(mSubmitButton);
        }
        bindContents();
        setRowContentView(R.layout.list_subtitle_row_flexible_height);
        mSurveyQuestionCursorAdapter = getQuestionCursorAdapter();
        // The adapter is told about poll mode so it can draw rows accordingly.
        mSurveyQuestionCursorAdapter.setSurveyIsPoll(isPoll);
    }

    @Override
    protected void bindContents() {
        super.bindContents();
        mGotoEventButton = (ImageView) findViewById(R.id.noteEventImageView);
        mSurveyHeaderTextView = (TextView) findViewById(R.id.headerTextView);
        TextUtility.setText(mSurveyHeaderTextView, mSurveyTemplateEventLink.getString("title"));
        TextUtility.setTextColor(mSurveyHeaderTextView, QMDefaultStyleSheet.getRowHeaderTextColor());

        String relatedEventId = mSurveyTemplateEventLink.getString("eventId");
        // With a linked event, the icon opens that event's details; without one, only the title is
        // set.
        if(!TextUtils.isEmpty(relatedEventId)){
            Event relatedEvent = new Event(relatedEventId);
            // The id is copied into a final local for the listener, which lets relatedEvent be
            // invalidated right after.
            final long event_id = relatedEvent.getId();
            mGotoEventButton.setVisibility(View.VISIBLE);
            mGotoEventButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Bundle bundle = new Bundle();
                    bundle.putLong(QMBundleKeys.RECORD_ID, event_id);
                    launchDetailsActivity(bundle, "EventDetails");
                }
            });
            relatedEvent.invalidate();
        } else{
            TextUtility.setText(mSurveyHeaderTextView, mSurveyTemplateEventLink.getString("title"));
        }
    }

    @Override
    protected void bindListViewContents(int layout) {
        super.bindListViewContents(layout);
        // Attaching the click handler here makes it take effect whenever the list contents are
        // bound.
        mListView.setOnItemClickListener(onListClick);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only OK results with data are used; the extras carry the comment and the question
        // position, and any error while storing it is printed and ignored.
        if (intent != null && resultCode == Activity.RESULT_OK) {
            Bundle extras = intent.getExtras();
            String comment = extras.getString(QMBundleKeys.SURVEY_OPEN_QUESTION_COMMENT);
            int questionPosition = extras.getInt(QMBundleKeys.SURVEY_QUESTION_POSITION);
            try {
            	mFactory.setOpenEndedAnswer(questionPosition, comment);
                mSurveyQuestionCursorAdapter.selectedSurveyAnswers = mFactory.getSurveyAnswers();
                mSurveyQuestionCursorAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * Fixed dialog ids; any other id reaching onCreateDialog is treated as a question position.
	 */
	private static final int DIALOG_SUBMIT_PROGRESS = 320;
	private static final int DIALOG_SUBMIT_SUCCESSFUL = 325;
	private static final int DIALOG_SUBMIT_INCOMPLETE_WARNING = 326;
	private static final int DIALOG_SUBMIT_FAIL = 327;

    @Override
    protected Dialog onCreateDialog(final int id) {
        // One builder is shared by the branches; the default branch replaces it with one from
        // prepareMultipleChoiceDialog or prepareSingleChoiceDialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        Dialog dialog = null;
    	switch (id) {
		case DIALOG_SUBMIT_PROGRESS:
				// ProgressDialog.show creates and shows an indeterminate dialog in one step.
				dialog = ProgressDialog.show(this, "", "Sending. Please wait...", true);
            break;
		case DIALOG_SUBMIT_SUCCESSFUL:
            builder.setMessage(TextUtility.getTextFromResource(this, R.string.Survey_thankYouMessage))
            .setCancelable(false)
            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int id) {
                	mSurveyQuestionCursorAdapter.notifyDataSetChanged();
                	// Polls stay open so other questions can be answered; surveys close after the
                	// thank-you.
                	if(isPoll!=true){
                		SurveyDetailsActivity.this.finish();
                	}
                }
            });

            dialog = builder.create();
			break;
		case DIALOG_SUBMIT_INCOMPLETE_WARNING:
			builder.setMessage(TextUtility.getTextFromResource(this, R.string.Survey_answerAllWarning))
			.setCancelable(false)
			.setTitle("Alert")
			.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
				public void onClick(
						DialogInterface dialogInterface,
						int id) {
				}
			});
			dialog = builder.create();
			break;
		case DIALOG_SUBMIT_FAIL:
			builder.setMessage(TextUtility.getTextFromResource(this, R.string.Survey_unableToSendMessage))
			.setCancelable(false)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                	// The progress dialog is still showing after a failed send, so it is dismissed
                	// here.
                	dismissDialog(DIALOG_SUBMIT_PROGRESS);
                }
            });
			dialog = builder.create();
			break;
		default:
			// any other id is the position of the question to answer.
            DialogInterface.OnClickListener onPositiveButtonClick = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    //user clicked ok
                	dismissDialog(id);
                    ArrayList<SurveyAnswer>[] surveyAnswers = mFactory.getSurveyAnswers();
                    mSurveyQuestionCursorAdapter.selectedSurveyAnswers = surveyAnswers;
                    mSurveyQuestionCursorAdapter.notifyDataSetChanged();
                }
            };

            DialogInterface.OnClickListener onNegativeButtonClick = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    //user clicked cancel
                }
            };
            final Dialog openEndedDialog;
            // The branch is chosen from the flags onListClick stored: open-ended first, then
            // multiple choice, else single choice.
            if(questionSelectionBundle.getBoolean(QMBundleKeys.SURVEY_QUESTION_IS_OPEN_ENDED)){
                // open ended question.
                openEndedDialog = new Dialog(this);
                openEndedDialog.setContentView(R.layout.survey_open_ended_question);
                openEndedDialog.setTitle("Enter your answer");
                // populate contents.
                final EditText openEndedCommentText = (EditText)openEndedDialog.findViewById(R.id.commentEditText1);
                String previousComment = questionSelectionBundle.getString(QMBundleKeys.SURVEY_OPEN_QUESTION_COMMENT);
                if(!TextUtils.isEmpty(previousComment)){
                    openEndedCommentText.setText(previousComment);
                }
                // set ok button action.
                Button openEndedOkButton = (Button)openEndedDialog.findViewById(R.id.okButton);
                openEndedOkButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The position is read when the button is pressed, not when the dialog was
						// built.
						int questionPosition = questionSelectionBundle.getInt(QMBundleKeys.SURVEY_QUESTION_POSITION);
						String openEndedAnswer = openEndedCommentText.getText().toString();
						// update the factory with the recent answer.
						mFactory.setOpenEndedAnswer(questionPosition, openEndedAnswer);
						mSurveyQuestionCursorAdapter.selectedSurveyAnswers = mFactory.getSurveyAnswers();
						mSurveyQuestionCursorAdapter.notifyDataSetChanged();
						if(isPoll) {
							// A blank or whitespace-only answer, e.g. "   " which trims to "",
							// shows a toast and leaves the dialog open.
							if(	TextUtils.isEmpty(openEndedAnswer) ||
								TextUtils.isEmpty(openEndedAnswer.trim())) {
								runOnUiThread(invalidPollSubmission);
							}
							else {
								dismissDialog(id);
								// The dialog closes first, then the single poll question at this
								// position is submitted.
								runOnUiThread(confirmPollSubmit(questionPosition));
							}
						}
						else {
							dismissDialog(id);
						}
					}
				});
                if(isPoll){
                	openEndedOkButton.setText(getResources().getString(R.string.alert_dialog_submit));
                }
                dialog = openEndedDialog;
                // The custom dialog is returned as is, skipping builder.create at the end of the
                // switch.
                break;
            }else if(questionSelectionBundle.getBoolean(QMBundleKeys.SURVEY_ALLOW_MULTIPLE)){
                String[] choices = questionSelectionBundle.getStringArray(QMBundleKeys.SURVEY_ANSWER_CHOICES);
                DialogInterface.OnMultiChoiceClickListener onMultiChoiceClick = new DialogInterface.OnMultiChoiceClickListener(){
                    public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {
                        int questionPosition = questionSelectionBundle.getInt(QMBundleKeys.SURVEY_QUESTION_POSITION);
                        // whichButton is the index into choices and so into this question's answer
                        // bucket.
                        mFactory.setSelectedAnswer(questionPosition, whichButton, isChecked);
                    }
                };
                builder = prepareMultipleChoiceDialog("", choices, onMultiChoiceClick, onPositiveButtonClick, onNegativeButtonClick);
            }else{
	            String surveyQuestionId = questionSelectionBundle.getString(QMBundleKeys.SURVEY_QUESTION_ID);
	            // The single-choice list is filled from a cursor of this question's answers.
	            Cursor answerC = com.dralatix.quickstart.model.SurveyAnswer.getSurveyAnswerBySurveyQuestionId(surveyQuestionId);
	            builder = prepareSingleChoiceDialog("Please Choose One", answerC, 
	            		new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int whichButton) {
				                // user picked an answer
				                int questionPosition = questionSelectionBundle.getInt(QMBundleKeys.SURVEY_QUESTION_POSITION);
				                mFactory.setSingleChoiceAnswer(questionPosition, whichButton);
				                mSurveyQuestionCursorAdapter.selectedSurveyAnswers = mFactory.getSurveyAnswers();
				                mSurveyQuestionCursorAdapter.notifyDataSetChanged();
				                // Surveys close the dialog on a pick; polls keep it open until the
				                // submit button is pressed.
				                if(isPoll!=true){
				                	dismissDialog(id);
				                }
				            }
				        }, 
	            		onNegativeButtonClick);
	            
            }
            if(isPoll){
            	// An AlertDialog.Builder holds one positive button, so for polls this submit
            	// button takes the place of any OK button set earlier.
            	builder.setPositiveButton(R.string.alert_dialog_submit, new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						int questionPosition = questionSelectionBundle.getInt(QMBundleKeys.SURVEY_QUESTION_POSITION);
		                ArrayList<SurveyAnswer>[] surveyAnswers = mFactory.getSurveyAnswers();
		                ArrayList<SurveyAnswer> aBucket =  surveyAnswers[questionPosition];
		                boolean answerChosen = false;
		                // Any selected entry counts; an exception from an entry, such as a null
		                // one, is ignored.
		                for (int i = 0; i < aBucket.size(); i++) {
		                    try {
		                        if(aBucket.get(i).selected){
		                            answerChosen = true;
		                        }
		                    } catch (Exception e) {
		                    }
		                }
		                // With an answer chosen, the dialog closes and the poll question is
		                // submitted; otherwise a toast asks for an answer.
		                if(answerChosen){
							mSurveyQuestionCursorAdapter.selectedSurveyAnswers = surveyAnswers;
							dismissDialog(id);
							runOnUiThread(confirmPollSubmit(questionPosition));
		                }
		                else {
		                	runOnUiThread(invalidPollSubmission);
		                }
					}
				});
            }
    		dialog = builder.create();            
            break;
    	}
		return dialog;
    }
    
	/**
	 * Shared toast shown when a poll question is submitted without an answer.
	 */
	private Runnable invalidPollSubmission = new Runnable() {
		
		public void run() {
			TextUtility.showToast(SurveyDetailsActivity.this, TextUtility.getTextFromResource(SurveyDetailsActivity.this, R.string.Survey_pollQuestionMustHaveAnswer));
		}
	};
	
	/**
	 * Wraps submitSurvey for one position so it can be posted with runOnUiThread.
	 */
	private Runnable confirmPollSubmit(final int questionPosition) {
		return new Runnable() {
			public void run() {
				submitSurvey(questionPosition);
			}
		};
	}
    /**
     * Posts to the UI thread so the failure dialog can be shown whichever thread calls this.
     */
    public void failedToSendSurveyResponses() {
        runOnUiThread(new Runnable() {
            public void run() {
                showDialog(DIALOG_SUBMIT_FAIL);
            }
        });
    }

    /**
     * Records the completion locally, then shows the thank-you toast; a poll screen stays open and
     * refreshes, a survey screen closes.
     */
    public void finishedSendingSurveyResponses() {
        dismissDialog(DIALOG_SUBMIT_PROGRESS);
        try {
        	if(isPoll) {
            	CompletedPoll cp = new CompletedPoll();
            	cp.setValue("surveyTemplateEventLinkId", mSurveyTemplateEventLink.getString("surveyTemplateEventLinkId"));
            	cp.setValue("surveyQuestionId", mCurrentPollSurveyQuestion.getString("surveyQuestionId"));
            	// The id is the current time in whole seconds; 12345678 milliseconds gives
            	// "12345".
            	cp.setValue("completedPollId", String.valueOf(System.currentTimeMillis()/1000));
            	cp.save();
            	// Cleared so the next poll submission sets its own question.
            	mCurrentPollSurveyQuestion = null;
            	runOnUiThread(new Runnable() {
					
					public void run() {
			            mSurveyQuestionCursorAdapter.notifyDataSetChanged();
					}
				});
            }
        	else {
            	CompletedSurvey cs = new CompletedSurvey();
            	cs.setValue("surveyTemplateEventLinkId", mSurveyTemplateEventLink.getString("surveyTemplateEventLinkId"));
            	cs.setValue("surveyTemplateId", mSurveyTemplate.getString("surveyTemplateId"));
            	cs.save();        		
        	}
        }
        catch(Exception e) {
        	e.printStackTrace();
        }
        runOnUiThread(new Runnable() {
        	public void run() {
        		TextUtility.showToast(SurveyDetailsActivity.this, SurveyDetailsActivity.this.getResources().getString(R.string.Survey_thankYouMessage));
        		if(isPoll) {
		            mSurveyQuestionCursorAdapter.notifyDataSetChanged();
        		}
        		else {
        			finish();
        		}
        	}
        });
    }

    /**
     * A negative position submits the whole survey; a non-negative one prepares a single poll
     * answer for that row.
     */
    public void submitSurvey(int questionPosition) {
        JSONArray responseBody = null;
        if(questionPosition < 0){
            try {
                // prepareSurvey throwing is treated as an unanswered survey: the warning shows and
                // responseBody stays null, so nothing is sent.
                responseBody = mFactory.prepareSurvey(mSurveyQuestionCursorAdapter.getCursor());
            } catch (Exception e) {
                showDialog(DIALOG_SUBMIT_INCOMPLETE_WARNING);
            }
        } else {
        	// get a cursor because we need to prepare a poll answer here
        	Cursor c = mSurveyQuestionCursorAdapter.getCursor();
        	// The adapter's cursor and the position pick out the question that was answered, which
        	// finishedSendingSurveyResponses later reads.
        	mCurrentPollSurveyQuestion = new SurveyQuestion(c, questionPosition);
        	responseBody = mFactory.preparePoll(mCurrentPollSurveyQuestion, questionPosition);
        }
        if(responseBody != null){
        	final JSONArray body = responseBody;
	        if(isPoll) {
	        	// Polls are sent at once without confirmation, and only when online; offline gives
	        	// a toast made of the prefix string plus " submit. ".
	        	if(Globals.isOnline(this)){
	        		showDialog(DIALOG_SUBMIT_PROGRESS);
	            	// A new factory instance sends the body, with callbacks coming back to this
	            	// activity.
	            	SurveyFactory factory = SurveyFactory.defaultFactory(this, this);
	        		factory.submitSurvey(mSurveyTemplateEventLink.getString("surveyTemplateEventLinkId"), body);
	            }else{
	                TextUtility.showToast(SurveyDetailsActivity.this,TextUtility.getTextFromResource(SurveyDetailsActivity.this, R.string.missing_required_internet_prefix)+" submit. ");
	            }
	        }
	        else {
	            // Surveys ask for confirmation first; the JSON body is captured in the final local
	            // body for the submit handler.
	            AlertDialog.Builder builder = new AlertDialog.Builder(this);
	            builder.setMessage(TextUtility.getTextFromResource(this, R.string.Survey_readyToSubmitMessage))
	            .setCancelable(false)
	            .setTitle("Confirm")
	            .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialogInterface, int id) {
	                    if(Globals.isOnline(SurveyDetailsActivity.this)){
	                        showDialog(DIALOG_SUBMIT_PROGRESS);
	                        // Connectivity is checked again after the progress dialog appears; if
	                        // it is gone, a toast shows and the progress dialog is dismissed.
	                        if(Globals.isOnline(SurveyDetailsActivity.this)){
		                    	SurveyFactory factory = SurveyFactory.defaultFactory(SurveyDetailsActivity.this, SurveyDetailsActivity.this);
		                		factory.submitSurvey(mSurveyTemplateEventLink.getString("surveyTemplateEventLinkId"), body);
	                        }else{
	                            Toast.makeText(SurveyDetailsActivity.this, TextUtility.getTextFromResource(SurveyDetailsActivity.this, R.string.missing_required_internet_prefix)+" submit. ", Toast.LENGTH_SHORT).show();
	                            dismissDialog(DIALOG_SUBMIT_PROGRESS);
	                        }
	                    }else{
	                        ActivityUtility.showShortToastMessage(SurveyDetailsActivity.this,TextUtility.getTextFromResource(SurveyDetailsActivity.this, R.string.missing_required_internet_prefix)+" submit. ");
	                    }
	                }
	            })
	            .setNegativeButton("No", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int id) {
	                    // Cancelling leaves the answers in the factory so the survey can be
	                    // submitted later.
	                    dialog.cancel();
	                }
	            });
	            AlertDialog alert = builder.create();
	            alert.show();
	        } 
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The bundle is only saved once a question has been tapped.
        if (questionSelectionBundle != null) {
            outState.putBundle(STATE_QUESTION_SELECTION, questionSelectionBundle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the answer model held from the last check-box question.
        if(answer!=null){
            answer.invalidate();
        }
    }

}
