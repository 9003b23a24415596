/*
 * Runs the in-app message composer for conference attendees, sending through JSONRPCWebService.
 * Recipients are typed into a comma-separated autocomplete field. Each name picked from a
 * suggestion, passed in the intent or returned from the attendee search is stored in a
 * full-name-to-attendee-id map. At send time, ids are gathered for every mapped name still found
 * in the field text. onCreate prefills the fields from intent extras, and sendMessage checks
 * connectivity, recipients, body and subject before posting and reacting to the web service
 * callback.
 */
package com.dralatix.conference.message;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatix.FIS2012.R;
import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.search.AttendeeEmailLookupSearchActivity;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebServiceCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MessageComposeActivity extends QMActivity {
	private ProgressDialog progressDialog = null;
	private TextView bccTextView = null;
	private TextView ccTextView = null;
	private MultiAutoCompleteTextView toAutoCompleteEditText = null;
	/**
	 * Keyed by the "first last" display name, so two attendees with the same full name share one
	 * entry and the last id stored wins; entries are never removed, even when a name is deleted
	 * from the field.
	 */
	private Map<String, String> namesToAttendeeIdsMap = new HashMap<String, String>();
	/**
	 * Replaced by a freshly built list on every send attempt.
	 */
	private ArrayList<String> JSONRPC_attendeeIds;
	private static final String TAG = MessageComposeActivity.class.getSimpleName();
			
	/**
	 * Supplies recipient suggestions, showing each attendee row as "first last".
	 */
	private class AutoCompleteAdapter extends QMCursorAdapter{

		public AutoCompleteAdapter(Context context, Cursor c, int layout, boolean allowListItemClick) {
			super(context, c, layout, allowListItemClick);
		}

		@Override
		protected void bindContents(View view, Context context, Cursor cursor) {
			Attendee qAttendee = new Attendee(cursor);
			TextView autoTextSuggestion = (TextView) view.findViewById(R.id.autoCompleteTextView);
			TextUtility.setText(autoTextSuggestion, qAttendee.getString("firstName")+" "+qAttendee.getString("lastName"));
		}

		@Override
		protected void styleContents() {
		}

		@Override
		 public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
			 if(getFilterQueryProvider() != null){
				 return getFilterQueryProvider().runQuery(constraint);
			 }
			 return Attendee.getAttendeesListFilterByMessageSettingAndName( constraint.toString());
		 }
		
		 /**
		  * Runs when a suggestion is chosen and records the name-to-id pair as a side effect,
		  * which is what makes an autocompleted name resolvable by prepareAttendeeIdsForSend.
		  */
		 public CharSequence convertToString(Cursor cursor){
			 Attendee qAttendee = new Attendee(cursor);
			 String attendeeFullName = getAttendeeFullName(qAttendee);
			 namesToAttendeeIdsMap.put(attendeeFullName, qAttendee.getString("attendeeId"));
			 return attendeeFullName;
		  }
	}
	
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.message_composer);
			// Must come before the extras are read, because it assigns toAutoCompleteEditText and
			// ccTextView used below.
			setupActivity();
			JSONRPC_attendeeIds = new ArrayList<String>();
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				String messageBody  = bundle.getString("body");
				boolean isReply = bundle.getBoolean("reply");
				String attendeeId = bundle.getString("toAttendeeId");

				// Registers the preset recipient's id, but it is only sent if the "to" extra text
				// contains the same full name.
				if(!TextUtils.isEmpty(attendeeId)){
					Attendee qAttendee = new Attendee(attendeeId);
					namesToAttendeeIdsMap.put(getAttendeeFullName(qAttendee), qAttendee.getString("attendeeId"));
					
				}
				
				String toFullName = bundle.getString("to");
				if(!TextUtils.isEmpty(toFullName)){		
					// The trailing ", " ends the token so the comma tokenizer starts a new entry,
					// and the cursor is moved to the end for typing.
					toAutoCompleteEditText.setText(toFullName + ", ");
					toAutoCompleteEditText.setSelection(toAutoCompleteEditText.getText().toString().length());
				}
				

				// A reply puts two blank lines ahead of the passed body, leaving room to type
				// above it; any other compose drops the body extra entirely.
				if (isReply)
					messageBody = "\n\n"+ messageBody + "";
				else
					messageBody = "";
				TextView bodyTextView = (TextView) findViewById(R.id.messageComposeBody);
				bodyTextView.setText(messageBody);

				// populate the subject
				String subjectString = bundle.getString("subject");
				if (subjectString == null)
					subjectString = "";
				TextView subjectTextView = (TextView) findViewById(R.id.messageComposeSubject);
				subjectTextView.setText(subjectString);

				// populate the cc
				String ccList = bundle.getString("cc");
				if (ccList == null)
					ccList = "";
				ccTextView.setText(ccList);
			}
			
			// Reassigns toAutoCompleteEditText and attaches the adapter and button listeners.
			bindContents();
		}


		public void sendMessage() {

			if (!Globals.isOnline(this)) {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.missing_required_internet_prefix)
								+ " send a message.", Toast.LENGTH_SHORT)
						.show();
			}

			else {

				// check for the "to" list and "body"

				TextView subjectTextView = (TextView) findViewById(R.id.messageComposeSubject);
				String subject = subjectTextView.getText().toString();

				TextView bodyTextView = (TextView) findViewById(R.id.messageComposeBody);
				String body = bodyTextView.getText().toString();

				// Example: field "Ann Lee, Bo Kim, " with map {Ann Lee→a1, Bo Kim→b2, Cy Po→c3}
				// yields a1 and b2, in HashMap iteration order rather than field order.
				JSONRPC_attendeeIds = prepareAttendeeIdsForSend();

				// Checks run in order: recipients, then body, then subject, and only the first
				// failure is reported; whitespace-only text counts as empty through trim().
				if (JSONRPC_attendeeIds.isEmpty()) {
					Toast.makeText(this, "Please enter a recipient.", Toast.LENGTH_SHORT).show();
					}

				else if (TextUtils.isEmpty(body) || TextUtils.isEmpty(body.trim())){
					ActivityUtility.showShortToastMessage(this, "Please enter some text for the message body before sending.");
				}

				else if (TextUtils.isEmpty(subject) || TextUtils.isEmpty(subject.trim())){
					ActivityUtility.showShortToastMessage(this, "Please enter a subject for the message.");
				}
				
				else {

					// Indeterminate and shown until the success path or the failure alert's OK
					// button dismisses it.
					progressDialog = ProgressDialog.show(this, null,
							"Sending message...", true);

					WebServiceCallback cb = new WebServiceCallback() {
						public void webServiceCallback(int status,
								String response, Object generic) {
							if (status == 200) {
								// UI changes are posted through runOnUiThread so they run on the
								// UI thread whichever thread delivers the callback.
								runOnUiThread(new Runnable() {
									public void run() {
										if(progressDialog.isShowing()){
										progressDialog.dismiss();
										}
										ActivityUtility.showShortToastMessage(MessageComposeActivity.this, "Message Sent");
										// The composer closes only on status 200, which discards
										// the typed message.
										finish();
										
									}
								});
							} else {
								runOnUiThread(new Runnable() {
									public void run() {
										// Any non-200 status takes this path; the response text is
										// passed in, but the alert shows a fixed resource message
										// instead.
										informUserOfStatus("Unable to send:"+response);
									}
								});
							}
						}

						// The list form of the callback is not used by this send.
						public void webServiceCallback(int status,
								ArrayList<?> lists) {
						}

						// The exception message is captured here so it can be used inside the
						// Runnable.
						public void webServiceFail(Exception e, Object generic) {
							final String msg = e.getMessage();
							runOnUiThread(new Runnable() {
								public void run() {
									informUserOfStatus(msg);
								}
							});
						}
					};

					JSONRPCWebService ws = new JSONRPCWebService(cb, null);
					ws.sendInAppMessage(JSONRPC_attendeeIds, subject, body, "");
						
				}
			}
		}
	
		/**
		 * The alert cannot be cancelled, so OK is the only way out, and it also dismisses the
		 * progress dialog left showing from sendMessage.
		 */
		private void informUserOfStatus(String msg) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(TextUtility.getTextFromResource(MessageComposeActivity.this, R.string.Messages_FailedToDeliverMessage))
					.setCancelable(false)
					.setPositiveButton("OK",
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int id) {
									progressDialog.dismiss();

								}
							});
			builder.create().show();
		}
		
	/**
	 * Handles the attendee picked in the search screen opened by launchSendeeSearchBox; a missing
	 * RECORD_ID extra reads as -1 and is reported as an error.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String				toString	= new String();
		if (resultCode == RESULT_OK) {
			long attendee_id = data.getLongExtra(QMBundleKeys.RECORD_ID, -1);
			if (attendee_id == -1) {
				Toast.makeText(this, TextUtility.getTextFromResource(this, R.string.Messages_findingAttendeeError), Toast.LENGTH_SHORT).show();
			}
			else {
				Attendee selectedAttendee = new Attendee(attendee_id);
				toString = getAttendeeFullName(selectedAttendee);
				String attendeeId = selectedAttendee.getString("attendeeId");
				
				switch (requestCode) {
					case Globals.RESULT_MESSAGE_ADD_TO:
						toAutoCompleteEditText = (MultiAutoCompleteTextView) findViewById(R.id.messageComposeToMultiAutoComplete);
						String currentList = toAutoCompleteEditText.getText().toString();

						boolean allowMultipleRecipient = false;
						// Appending is enabled only when the component argument
						// AllowMultipleRecipient equals "true"; with no qComponent it stays false.
						if (qComponent != null) {
							if (qComponent.getArgument("AllowMultipleRecipient")
									.equals("true"))
								allowMultipleRecipient = true;
							else
								allowMultipleRecipient = false;
						}
						if (allowMultipleRecipient) {
							if (currentList.length() != 0) {
								// Example: "Ann Lee" plus selected Bo Kim becomes "Ann Lee,Bo
								// Kim"; without multiple recipients the field is replaced by the
								// single name, so earlier names drop out of the send.
								toString = currentList + ',' + toString;
								namesToAttendeeIdsMap.put(getAttendeeFullName(selectedAttendee), attendeeId);
							} else{
								namesToAttendeeIdsMap.put(getAttendeeFullName(selectedAttendee), attendeeId);
							
							}
						} else {
							namesToAttendeeIdsMap.put(getAttendeeFullName(selectedAttendee), attendeeId);
						}

						toAutoCompleteEditText.setText(toString);
						break;
				}
			}
		}
	}
	
	/**
	 * Wires the send and discard buttons and attaches the suggestion adapter to the recipient
	 * field.
	 */
	protected void bindContents(){	
		Button sendButton = (Button) findViewById(R.id.messageComposeSendButton);
		sendButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0){
				sendMessage();
			}
		});
		
		Button discardButton = (Button) findViewById(R.id.messageComposeDiscardButton);
		discardButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks for confirmation; OK closes the composer without saving, and Cancel leaves
				// everything as it is.
				new AlertDialog.Builder(MessageComposeActivity.this)
				.setMessage(TextUtility.getTextFromResource(MessageComposeActivity.this, R.string.Messages_discardMessageMessage))
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).show();
			}

		});
		
		toAutoCompleteEditText = (MultiAutoCompleteTextView) findViewById(R.id.messageComposeToMultiAutoComplete);
		// Supplies the initial attendee cursor; later typing is filtered through
		// runQueryOnBackgroundThread.
		Cursor attendeesCursor = Attendee.getAttendeesListByMessageSetting();
		AutoCompleteAdapter adapter = new AutoCompleteAdapter(this,
				attendeesCursor, R.layout.auto_complete_text, true);
		toAutoCompleteEditText.setAdapter(adapter);		

		// Add a comma tokenizer
		toAutoCompleteEditText.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
	}

	private void launchSendeeSearchBox() {
		Intent mIntent = new Intent(this, AttendeeEmailLookupSearchActivity.class);
		// The result comes back to onActivityResult under RESULT_MESSAGE_ADD_TO.
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivityForResult(mIntent, Globals.RESULT_MESSAGE_ADD_TO);
	}
	
	@Override
	protected void styleViews(){
		
	}
	
	/**
	 * Caches the view references that onCreate and sendMessage rely on.
	 */
	protected void setupActivity(){
		super.setupActivity();
		toAutoCompleteEditText = (MultiAutoCompleteTextView) findViewById(R.id.messageComposeToMultiAutoComplete);
		bccTextView = (TextView) findViewById(R.id.messageComposeBCC);
		ccTextView = (TextView) findViewById(R.id.messageComposeCC);
	}
	
	/**
	 * The format must match what convertToString inserts into the field, because
	 * prepareAttendeeIdsForSend finds recipients by searching the field text for these keys.
	 */
	private String getAttendeeFullName(Attendee qAttendee) {
		return qAttendee.getString("firstName") + " "+ qAttendee.getString("lastName");
	}

	@Override
	public void setRightMiddleBarButton(Context activity,
			String rightMiddlebarAction) {
		
	}

	@Override
	public void setCenterMiddleBarButton(Context activity, String centerMiddlebarAction) {
		
	}

	@Override
	public void setLeftMiddleBarButton(Context activity, String leftMiddlebarAction) {
		
	}
	
	private ArrayList<String> prepareAttendeeIdsForSend(){
		String listOfNamesInTextView = toAutoCompleteEditText.getText().toString();
		ArrayList<String> attendeeIdsForSend = new ArrayList<String>();
		Iterator<String> iter = namesToAttendeeIdsMap.keySet().iterator();
		
		while (iter.hasNext()) {
			String fullName = iter.next();
			// This is a plain substring test, so a name is matched wherever it occurs in the
			// field, whatever the separators around it.
			if (listOfNamesInTextView.contains(fullName)) {
				attendeeIdsForSend.add(namesToAttendeeIdsMap.get(fullName));
			}
		}
		
		return attendeeIdsForSend;
	}
}
