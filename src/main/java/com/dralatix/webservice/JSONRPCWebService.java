/*
 * Sends JSON-RPC requests to the server on a background thread and turns each JSON reply into a
 * call on the WebServiceCallback given at construction. Each public request method builds a
 * positional parameter array, usually led by the stored user authentication token and ending with
 * the conference name. It passes that array to invoke along with an RPC method name and an integer
 * request type. invoke sends the type as the call id and hands the reply to parseResults, which
 * switches on that same type to decide how to read it. Every callback runs on the worker thread,
 * and most pass back the constructor's generic object as their extra argument.
 */
package com.dralatix.webservice;

import android.text.TextUtils;
import android.util.Log;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.jsonrpc.JSONRPCClient;
import com.dralatix.quickstart.jsonrpc.JSONRPCException;
import com.dralatix.quickstart.jsonrpc.JSONRPCHttpClient;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.quickstart.model.AttendeeEventLink;
import com.dralatix.quickstart.model.DatabaseInfo;
import com.dralatix.quickstart.model.Message;
import com.dralatix.quickstart.model.MySchedule;
import com.dralatix.quickstart.model.User;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONRPCWebService {

	private static final String TAG = JSONRPCWebService.class.getSimpleName();
	public static final String GAME_ON_ACTION_CHECK_IN = "checkin";

	private static final String RPC_GET_APP_XML = "";
	private static final String RPC_LOGIN = "login";
	private static final String RPC_REGISTER_PUSH_NOTIFICATION = "";
	private static final String RPC_SUBMIT_SURVEY = "submitSurvey";
	private static final String RPC_SEND_EMAIL_MESSAGE = "sendEmailMessage";
	private static final String RPC_SEND_APP_MESSAGE = "sendInAppMessage";
	private static final String RPC_ADD_TO_MY_SCHEDULE = "";
	private static final String RPC_FORGET_PASSWORD = "forgetPassword";
	private static final String RPC_ATTENDEE_SEARCH = "";
	private static final String RPC_GET_ATTENDEE = "getAttendee";
	private static final String RPC_GAME_SUBMIT = "gameSubmit";
	private static final String RPC_SEND_SURVEYS = "submitSurvey";
	private static final String RPC_GET_MESSAGES = "getMessages";
	private static final String RPC_GET_DB_LIST = "getDBList";
	private static final String RPC_GET_MY_SCHEDULE = "getMySchedule";
	private static final String RPC_GET_SETTINGS = "getSettings";
	private static final String RPC_SAVE_SETTINGS = "saveSettings";
	private static final String RPC_CONTRIBUTE_PHOTO = "contributePhoto";

	/**
	 * If a reply has this key, parseResults reports failure before looking at the request type.
	 */
	private static final String IS_ERROR = "isError";
	private static final String IS_OK = "isOk";

	/**
	 * Request type codes: each is sent as the call id and picked up again in parseResults, so a
	 * request method and its reply branch must use the same code.
	 */
	private static final int k_GET_APP_XML = 0;
	private static final int k_AUTHENTICATE = 1;
	private static final int k_ATTENDEE_SEARCH = 2;
	private static final int k_GET_MY_AGENDA = 3;
	private static final int k_GET_MY_MESSAGE_INBOX = 4;
	private static final int k_GET_MY_MESSAGE_OUTBOX = 5;
	private static final int k_MESSAGE_SEND = 6;
	private static final int k_ADD_TO_MY_SCHEDULE = 7;
	private static final int k_SAVE_SETTINGS = 8;
	private static final int k_SUBMIT_SURVEY = 9;
	private static final int k_DELETE_MY_SCHEDULE = 10;
	private static final int k_SYNC_MY_SCHEDULE = 11;
	private static final int k_FORGET_PASSWORD = 12;
	private static final int k_REGISTER_PUSH_NOTIFICATION = 13;
	private static final int k_GET_MESSAGES = 14;
	private static final int k_GET_DB_LIST = 15;
	private static final int k_GET_SETTINGS = 16;
	private static final int k_SEND_SURVEYS = 17;
	private static final int k_CONTRIBUTE_PHOTO = 18;
	private static final int k_GAME_SUBMIT = 19;
	private static final int k_GET_MY_SCHEDULE = 21;

	/**
	 * Receives every success and failure; it is set once in the constructor and then read from
	 * worker threads.
	 */
	protected WebServiceCallback callback = null;
	/**
	 * Opaque value handed back to most callbacks so the caller can match a reply to its request.
	 */
	protected Object generic = null;

	public JSONRPCWebService(WebServiceCallback c, Object generic) {
		callback = c;
		this.generic = generic;
	}

	/**
	 * Returns at once and starts a new thread for each call; results arrive only through callback.
	 * A JSONRPCException from the transport is reported through webServiceFail with generic.
	 */
	protected void invoke(final String method, final int type, final Object... params) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					JSONRPCClient client = com.dralatix.quickstart.jsonrpc.JSONRPCHttpClient.create(Globals.getRpcUrl());
					// Both the read and connect timeouts are 180000 ms, which is three minutes.
					client.setSoTimeout(180000);
					client.setConnectionTimeout(180000);
					// The type is sent as the call's id string, so for example k_GET_DB_LIST goes
					// out as "15".
					JSONObject result = (JSONObject) client.call(method, String.valueOf(type), params);
					parseResults(type, result);
				} catch (JSONRPCException e) {
					e.printStackTrace();
					callback.webServiceFail(e, generic);
				}
			}

			public void parseResults(int type, JSONObject json) {
				try {
					// The error value itself, not generic, is passed as the extra argument here.
					if (json.has(IS_ERROR)) {
							callback.webServiceFail(new Exception(), json.get(IS_ERROR));
					} else {
						switch (type) {
						case k_AUTHENTICATE: {
							ActiveRecord result = null;
							@SuppressWarnings("unchecked")
							Iterator<String> iter = json.keys();
							// Keys are read in whatever order the JSONObject iterates them, so
							// schedule rows or the token may be stored before a "status" key is
							// seen.
							while (iter.hasNext()) {
								String key = iter.next();

								if (key.equals("attendee")) {
									JSONObject jso = json.getJSONObject(key);
									result = new Attendee(jso);
									if (result == null) {
										callback.webServiceFail(new Exception(), generic);
									}
								} else if (key.equals("status")) {
									// A status of "500" reports failure and stops reading any
									// further keys.
									if (json.get(key).toString().equals("500")) {
										callback.webServiceFail(new Exception(), generic);
										break;
									}
								} else if (key.equals("MySchedules")) {
									JSONArray msJSONArray = json.getJSONArray(key);
									int size = msJSONArray.length();
									//delete mySchedules table at each login
									Database.clearTable("MySchedules", Database.USER_DB_NAME);
									// Each entry is stored with userAdded set to "0". A row that
									// fails to save is logged and skipped so that the remaining
									// rows are still stored.
									for (int i=0; i<size; i++) {
										JSONObject jso = msJSONArray.getJSONObject(i);
										MySchedule mySchedule = new MySchedule(jso, Database.TABLES_INFO.TABLES.MySchedules.toString());
										mySchedule.setValue("userAdded", "0");
										try {
											mySchedule.save();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
								else if (key.equals("token")) {
									// save the token of the authenticated user
									User.setUserAuthenticationToken(json.get(key).toString());
								}
							}
							// Success is reported only if an "attendee" key was present, as a
							// one-element list with status 200.
							if (result != null) {
								ArrayList<ActiveRecord> ret = new ArrayList<ActiveRecord>();
								ret.add(result);
								callback.webServiceCallback(200, ret);
							}
						}
						break;
						case k_GET_DB_LIST: {
							ArrayList<DatabaseInfo> list = new ArrayList<DatabaseInfo>();
							// If the "databases" array is missing, a JSONException is thrown and
							// the outer handler reports failure.
							JSONArray dbs = json.getJSONArray("databases");
							for(int i = 0 ; i < dbs.length(); i++){
								DatabaseInfo dbinfo = new DatabaseInfo(dbs.getJSONObject(i));
								list.add(dbinfo);
							}
							callback.webServiceCallback(200, list);
						}
						break;
						case k_FORGET_PASSWORD:
							@SuppressWarnings("unchecked")
							Iterator<String> iter = json.keys();
							// Defaults to status 500 with an empty message. isOk sets 200, and
							// when several matching keys are present the last one read wins. For
							// example, {"isOk":"sent"} gives callback(200, "sent", generic).
							String message = "";
							int status = 500;
							while (iter.hasNext()) {
								String key = iter.next();
								if (key.equals(IS_ERROR)) {
									message = json.get(key).toString();
								} else  if (key.equals("status")) {
									status = Integer.parseInt(json.get(key).toString());
								} else  if (key.equals("message")) {
									message = json.get(key).toString();
								} else if (key.equals(IS_OK)) {
									message = json.get(key).toString();
									status = 200;
								}
							}
							callback.webServiceCallback(status, message, generic); 
						break; 
						case k_GET_APP_XML:
						break; 
						case k_GET_MESSAGES:
								// Outbox entries are tagged "Sent" and inbox entries "Inbox". An
								// entry that cannot be built is logged and left out, so the list
								// can be shorter than the reply.
								ArrayList<Message> messageList = new ArrayList<Message>();
								JSONArray jArrayOutbox = json.getJSONArray("outbox");

								for(int i = 0; i < jArrayOutbox.length(); i++) {
									JSONObject thisOutboxMessage = jArrayOutbox.getJSONObject(i);
									try {
										Message m = new Message(thisOutboxMessage, "Sent");
										messageList.add(m);
									} catch (ClassCastException cce) {
										Log.e(TAG, "Could not cast or commit JSON update:  " + cce.getMessage());
									} catch (Exception e) {
										Log.e(TAG, "Could not initialize or commit JSON update: " + e.getMessage());
									}
								}

								JSONArray jArrayInbox = json.getJSONArray("inbox");

								for(int i = 0; i < jArrayInbox.length(); i++) {
									JSONObject thisInboxMessage = jArrayInbox.getJSONObject(i);
									try {
										Message m = new Message(thisInboxMessage, "Inbox");
										messageList.add(m);
									} catch (ClassCastException cce) {
										Log.e(TAG, "Could not cast or commit JSON update:  " + cce.getMessage());
									} catch (Exception e) {
										Log.e(TAG, "Could not initialize or commit JSON update: " + e.getMessage());
									}
								}
								// On success two callbacks fire in this order: first the
								// vintageTimestamp string with a null extra, then the message
								// list.
								String vintageTime = json.getString("vintageTimestamp");
								callback.webServiceCallback(200, vintageTime,null );
								callback.webServiceCallback(200, messageList);
						break;
						case k_GET_MY_SCHEDULE:
								ArrayList<AttendeeEventLink> attendeeEventLinkList = new ArrayList<AttendeeEventLink>();
								JSONArray jArray = json.getJSONArray("AttendeeEventLinks");
								// An entry that cannot be built is logged and skipped, so the list
								// can be shorter than the reply.
								for(int i = 0; i < jArray.length(); i++) {
									JSONObject thisAel = jArray.getJSONObject(i);
									try {

										AttendeeEventLink m = new AttendeeEventLink(thisAel, Database.TABLES_INFO.TABLES.AttendeeEventLinks.toString());
										attendeeEventLinkList.add(m);
									} catch (ClassCastException cce) {
										Log.e(TAG, "Could not cast or commit JSON update:  " + cce.getMessage());
									} catch (Exception e) {
										Log.e(TAG, "Could not initialize or commit JSON update: " + e.getMessage());
									}
								}

								callback.webServiceCallback(200, attendeeEventLinkList);
						break;
						case k_GET_SETTINGS:
						break;
						case k_SYNC_MY_SCHEDULE:
						break;
						case k_REGISTER_PUSH_NOTIFICATION: 
						break;
						case k_ATTENDEE_SEARCH:
						break;
						case k_MESSAGE_SEND:  {
							// Success requires the isOk key; otherwise failure is reported with an
							// empty string as the extra argument.
							if (json.has(IS_OK)) {
								callback.webServiceCallback(200,"",generic);
							} else {
								callback.webServiceFail(new Exception(), "");
							}
						}
						break; 
						// These request types report success without reading anything from the
						// reply.
						case k_ADD_TO_MY_SCHEDULE:
							callback.webServiceCallback(200,"",generic);
						break;
						case k_DELETE_MY_SCHEDULE:
							callback.webServiceCallback(200,"",generic);
						break;
						case k_SAVE_SETTINGS:
							callback.webServiceCallback(200,"",generic);
						break;
						case k_SEND_SURVEYS:
							callback.webServiceCallback(200,"",generic);
						break;
						case k_SUBMIT_SURVEY:
							callback.webServiceCallback(200,"",generic);
						break;
						case k_GAME_SUBMIT:
							// A missing "text" field throws a JSONException, which the outer
							// handler reports as a failure.
							String value = json.get("text").toString();
							callback.webServiceCallback(200, value, generic);
							break;
						case k_CONTRIBUTE_PHOTO:
							String url = json.get("url").toString();
							// An empty url is reported as a failure with a null extra argument
							// rather than generic.
							if(TextUtils.isEmpty(url)) {
								callback.webServiceFail(new Exception("Unable to upload"), null);
							} else {
								callback.webServiceCallback(200, url, generic);
							}
						break;
						}
					}
				} catch (org.json.JSONException e) {
					// Malformed or missing JSON fields are logged and passed to webServiceFail
					// with generic.
					Log.e(TAG, "Invalid JSON data received: " + e.getMessage());
					callback.webServiceFail(e, generic);
				} catch (Exception e) {
					// Any other exception raised while reading the reply also ends in
					// webServiceFail.
					callback.webServiceFail(e, generic);
				}
			}
		});
		t.start();
	}

	public void getAppXml(String xmlUrl) {
	}

	public void sendSurvey(String surveyId, JSONArray response, String dbName) {
		// Sent under k_SEND_SURVEYS, whose reply branch reports success without reading the reply.
		Object[] params = { User.getUserAuthenticationToken(), surveyId, response, Database.CONFERENCE_NAME_JSON };
		invoke(RPC_SUBMIT_SURVEY, k_SEND_SURVEYS, params);
	}

	public void getDBList(String repoUrl) {
		Object[] params = { repoUrl };
		invoke(RPC_GET_DB_LIST, k_GET_DB_LIST, params);
	}

	/**
	 * Same request as the overload above, but with an empty parameter list.
	 */
	public void getDBList() {
		Object[] params = {};
		invoke(RPC_GET_DB_LIST, k_GET_DB_LIST, params);

	}

	public void authenticate(String id,String hash,String serverId,int getInfo) {
		// Only id, hash, conference name and getInfo are sent, in that order.
		Object[] params =  { id, hash, Database.CONFERENCE_NAME_JSON, getInfo };
		invoke(RPC_LOGIN,k_AUTHENTICATE,params);
	}

	public void forgetPassword(String serverId, String email) {
		Object[] params ={ email, Database.CONFERENCE_NAME_JSON };
		invoke(RPC_FORGET_PASSWORD, k_FORGET_PASSWORD, params);
	}

	public void addToMySchedule(String eventId, String authToken) {
	}

	public void deleteFromMySchedule(String eventId, String authToken) {
	}

	public void saveSettings(int shareEmail, int isOK, int sharePhone, String eventId) {
		// The three flags are packed in the order shareEmail, isOK, sharePhone; for example (1, 0,
		// 1, …) becomes [1,0,1].
		JSONArray array = new JSONArray();
		array.put(shareEmail);
		array.put(isOK);
		array.put(sharePhone);
		Object[] params = { User.getUserAuthenticationToken(), array, Database.CONFERENCE_NAME_JSON };
		invoke(RPC_SAVE_SETTINGS, k_SAVE_SETTINGS, params);
	}

	public void getSettings(String eventId) {
		Object[] params = { User.getUserAuthenticationToken(), Database.CONFERENCE_NAME_JSON };
		invoke(RPC_GET_SETTINGS, k_GET_SETTINGS, params);
	}

	public void getMessages(String timeStamp, String eventId) {
		// The caller's timestamp is sent between the token and the conference name.
		Object[] params = { User.getUserAuthenticationToken(), timeStamp, Database.CONFERENCE_NAME_JSON };
		invoke(RPC_GET_MESSAGES, k_GET_MESSAGES, params);
	}

	public void getMySchedule(String eventId) {
		Object[] params = { User.getUserAuthenticationToken(), Database.CONFERENCE_NAME_JSON };
		invoke(RPC_GET_MY_SCHEDULE, k_GET_MY_SCHEDULE, params);
	}

	public void sendEmailMessage(ArrayList<String> to, String subject, String body, String eventId) {
		// Recipients are copied into a JSONArray in list order; an empty list sends an empty
		// array.
		JSONArray array = new JSONArray();
		for (int i=0; i<to.size(); i++) {
			array.put(to.get(i));
		}
		Object[] params = { User.getUserAuthenticationToken(), array, subject, body, Database.CONFERENCE_NAME_JSON };
		invoke(RPC_SEND_EMAIL_MESSAGE, k_MESSAGE_SEND, params);
	}

	public void sendInAppMessage(ArrayList<String> to, String subject, String body, String eventId) {
		// Shares k_MESSAGE_SEND with sendEmailMessage, so both replies are handled by the same
		// isOk check.
		JSONArray array = new JSONArray();
		for (int i = 0; i < to.size(); i++) {
			array.put(to.get(i));
		}
		Object[] params = { User.getUserAuthenticationToken(), array, subject, body, Database.CONFERENCE_NAME_JSON };
		invoke(RPC_SEND_APP_MESSAGE, k_MESSAGE_SEND, params);
	}

	public void sendGameAction(String activityCode, String gameCode) {
		// This is the only request that also sends the stored attendee id, right after the token.
		Object[] params = { User.getUserAuthenticationToken(), User.getUserAttendeeId(), activityCode, gameCode, Database.CONFERENCE_NAME_JSON  };
		invoke(RPC_GAME_SUBMIT, k_GAME_SUBMIT, params);
	}

	public void contributePhoto(String dbName) {
		// The reply branch for this type reads a "url" field and fails when it is empty.
		Object[] params = { User.getUserAuthenticationToken(), Database.CONFERENCE_NAME_JSON };
		invoke(RPC_CONTRIBUTE_PHOTO, k_CONTRIBUTE_PHOTO, params);
	}
}
