/*
 * Lets the user compose a tweet prefilled with the hashtag from the launch extras, and returns the
 * text to the caller. A text watcher recomputes the remaining characters against 140 after each
 * edit and turns the counter red when it goes negative. The send button reads that shared counter
 * to accept the text, or shows an alert when the text is empty or too long. The QMActivity hooks
 * are overridden with empty bodies.
 */
package com.dralatix.twitter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;

public class TwitterPostActivity extends QMActivity{
	
	/**
	 * Counted as the raw length of the EditText's text, including the leading spaces and the
	 * hashtag.
	 */
	private static final int MAX_TWEET_LENGTH_IN_CHARCTERS = 140;
	
	private EditText tweet;
	private TextView charactersLeftTextView;
	/**
	 * Written in onCreate and by the watcher, and read by the send handler; it goes negative once
	 * the text is longer than the limit.
	 */
	private int numberOfCharactersRemainingForTweet = 0;
	private TextView currentTwitterHashTagTextView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twitter_post_view);
		//layout the activity using QMActivity's setupActivity method.
		setupActivity();
		
		Bundle extra = this.getIntent().getExtras();
		String hashTag = extra.getString(QMBundleKeys.TWITTER_HASH_TAG);
		// A null or empty hashtag becomes "", so neither the label nor the text shows "null".
		if(TextUtils.isEmpty(hashTag)){
			hashTag = "";
		}
		charactersLeftTextView = (TextView)findViewById(R.id.charactersLeftTextView);
		charactersLeftTextView.setTextColor(QMDefaultStyleSheet.getTwitterCharactersLeftColor());
		currentTwitterHashTagTextView = (TextView)findViewById(R.id.currentTwitterHashTag);
		currentTwitterHashTagTextView.setText(hashTag);
		tweet = (EditText)findViewById(R.id.twitterTweet);
		Button btn = (Button)findViewById(R.id.twitterTweetSend);
		// Two leading spaces, then the hashtag. setSelection(1) puts the cursor between the
		// spaces, so typed text lands before the hashtag with one space left over. For example,
		// "#x" gives "  #x" of length 4, so the counter starts at 136.
		tweet.setText("  " + hashTag);
		tweet.setSelection(1);
		// The watcher is attached after setText, so the initial text does not fire it; the next
		// line computes the starting count directly.
		tweet.addTextChangedListener(getTweetLenthTextWatcher());
		numberOfCharactersRemainingForTweet = MAX_TWEET_LENGTH_IN_CHARCTERS - tweet.getText().toString().length();
		charactersLeftTextView.setText(numberOfCharactersRemainingForTweet+"");
		
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Trimming and newline replacement affect only the sent text. The limit check uses
				// the untrimmed count from the watcher. With no hashtag the prefill "  " trims to
				// empty and triggers the empty-tweet alert.
				String tweetText = tweet.getText().toString().trim().replaceAll("\n", " ");
				if(TextUtils.isEmpty(tweetText)){
					AlertDialog.Builder builder = new AlertDialog.Builder(TwitterPostActivity.this);
					builder.setMessage(getResources().getString(R.string.Twitter_emptyTweetMessage))
						.setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener(){
							// Does nothing extra; the alert is closed by the button press.
							public void onClick(DialogInterface dialog, int id) {
								return;
							}
						});
					AlertDialog alert = builder.create();
					alert.show();
				} else if(numberOfCharactersRemainingForTweet >= 0){
					Bundle bundle = new Bundle();
					bundle.putString(QMBundleKeys.TWITTER_POST_TEXT, tweetText);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					setResult(Activity.RESULT_OK,intent);
					finish();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(TwitterPostActivity.this);
					builder.setMessage(getResources().getString(R.string.twitterTooManyCharacters))
						.setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener(){
							// Does nothing extra; the alert is closed by the button press.
							public void onClick(DialogInterface dialog, int id) {
								return;
							}
						});
					AlertDialog alert = builder.create();
					alert.show();
				}
			}
		});
	}
	
	private TextWatcher getTweetLenthTextWatcher() {
		TextWatcher tweetLengthTextWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reads the EditText's whole current text, so the count reflects every kind of
				// edit: insertions, deletions and pastes.
				numberOfCharactersRemainingForTweet = MAX_TWEET_LENGTH_IN_CHARCTERS - tweet.getText().toString().length();
				charactersLeftTextView.setText(numberOfCharactersRemainingForTweet+"");
				if(numberOfCharactersRemainingForTweet<0){
					charactersLeftTextView.setTextColor(Color.RED);
				} else {
					charactersLeftTextView.setTextColor(QMDefaultStyleSheet.getTwitterCharactersLeftColor());
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		return tweetLengthTextWatcher;
	}
	
	/**
	 * Left empty: this screen binds no extra content and applies no extra styling or middle bar
	 * buttons beyond setupActivity and the layout.
	 */
	@Override
	protected void bindContents() {
	}
			
	@Override
	protected void styleViews() {
	}

	@Override
	public void setRightMiddleBarButton(Context c, String moduleName) {
	}

	@Override
	public void setCenterMiddleBarButton(Context c, String moduleName) {
	}

	@Override
	public void setLeftMiddleBarButton(Context c, String moduleName) {
	}
}
