/*
 * An activity screen where the user types a game check-in code and submits it. Blank input only
 * brings up an alert dialog; otherwise the button and field are disabled, a loading bar is shown
 * and a JSON-RPC "checkin" game action is sent. Each callback path runs on the UI thread, turns
 * the inputs back on and hides the bar, and shows a toast with the server's text or a failure
 * message.
 */
package com.dralatix.conference.gameon;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dralatix.FIS2012.R;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebServiceCallback;

import java.util.ArrayList;

public class GameOnCheckInTabFragment1 extends QMActivity {

	private EditText gameCodeEditText;
	private Button checkinButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.game_on_check_in);

		// Must follow setContentView because it looks up the field and button in that layout, and
		// bindContents then needs both non-null to attach the listener.
		setupActivity();

		// Apply style
		styleViews();

		// Bind content
		bindContents();
	}

	protected void setupActivity() {
		super.setupActivity();
		gameCodeEditText = (EditText) findViewById(R.id.gameCodeEditText);
		checkinButton = (Button) findViewById(R.id.checkinButton);
	}

	protected void styleViews() {
		// Intentionally left out super
	}

	protected void bindContents() {
		checkinButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String gameCode = gameCodeEditText.getText().toString();
				// Trimming is used only for this emptiness test, so input of only spaces is
				// rejected while a code with surrounding spaces is sent with them intact.
				if (TextUtils.isEmpty(gameCode.trim())) {
					// The OK handler is empty, so pressing it just closes the dialog and leaves
					// the field editable.
					new AlertDialog.Builder(GameOnCheckInTabFragment1.this).setTitle("Game").setMessage("Please enter a check-in code before submitting.").setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// OK pressed
						}
					}).show();
				} else {
					// Each method posts its view changes to the UI thread whichever thread calls
					// back, and undoes the disabling and loading bar set up before the request.
					WebServiceCallback callback = new WebServiceCallback() {

						@Override
						public void webServiceFail(Exception e, Object object) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ActivityUtility.showLongToastMessage(GameOnCheckInTabFragment1.this, "The event code which you entered is not valid. Please try entering it in again.");
									checkinButton.setEnabled(true);
									gameCodeEditText.setEnabled(true);
									dismissLoadingProgressBar();
								}
							});
						}

						@Override
						public void webServiceCallback(int statusCode, ArrayList<?> responseList) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									gameCodeEditText.setText("");
									checkinButton.setEnabled(true);
									gameCodeEditText.setEnabled(true);
									dismissLoadingProgressBar();
								}
							});
						}

						@Override
						public void webServiceCallback(int statusCode, final String response, Object passObject) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ActivityUtility.showLongToastMessage(GameOnCheckInTabFragment1.this, response);
									gameCodeEditText.setText("");
									checkinButton.setEnabled(true);
									gameCodeEditText.setEnabled(true);
									dismissLoadingProgressBar();
								}
							});
						}

					};

					// Disabling both inputs before sending keeps a second submission from starting
					// while one is pending; every callback re-enables them.
					showLoadingProgressBar();
					checkinButton.setEnabled(false);
					gameCodeEditText.setEnabled(false);

					JSONRPCWebService jsonRPCWebService = new JSONRPCWebService(callback, null);
					// Sends the untrimmed code under the action name checkin.
					jsonRPCWebService.sendGameAction("checkin", gameCode);
				}
			}
		});
	}

	private void showLoadingProgressBar() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadingProgressBar.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Uses INVISIBLE rather than GONE, so the bar keeps its layout space when hidden.
	 */
	private void dismissLoadingProgressBar() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				loadingProgressBar.setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 * The middle bar button hooks have empty bodies, so calls to them do nothing on this screen.
	 */
	@Override
	public void setRightMiddleBarButton(Context context, String buttonTitle) {}

	@Override
	public void setCenterMiddleBarButton(Context context, String buttonTitle) {}

	@Override
	public void setLeftMiddleBarButton(Context context, String buttonTitle) {}
}
