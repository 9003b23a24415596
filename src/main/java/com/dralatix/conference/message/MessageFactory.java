/*
 * Keeps one shared MessageFactory that fetches the current attendee's messages from the JSON-RPC
 * service and merges them into local storage. defaultFactory must be called first: it creates the
 * instance once and, on every call, rebinds context, callback and attendee id, so the latest
 * caller receives the results. retrieveMessages sends the stored last-update time. A list response
 * is merged by parseMessageResponse and passed to the callback, while a string response is stored
 * as the new last-update time in shared preferences.
 */
package com.dralatix.conference.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dralatix.common.DateTimeExtensions;
import com.dralatix.quickstart.model.Message;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebServiceCallback;

import java.util.ArrayList;

public class MessageFactory{
	private static final String TAG = MessageFactory.class.getSimpleName();
	private Context mContext;
	private static MessageFactory factory;
	private MessageFactoryCallBack mCallback;
	private String mAttendeeId;
	private long mLastUpdateTime = 0;
	private ArrayList<Message> messages;
	
	/**
	 * Also reloads mLastUpdateTime for the given attendee, so passing a different attendee resets
	 * it to 0.
	 */
	public static MessageFactory defaultFactory(Context context, MessageFactoryCallBack callback, String attendeeId){
		if(factory == null){
			factory = new MessageFactory();
		}
		
		factory.mContext = context;
		factory.mCallback = callback;
		factory.mAttendeeId = attendeeId;
		factory.mLastUpdateTime = factory._getLastUpdateTime();
		
		return factory;
	}

	public void setCallback(MessageFactoryCallBack callback) {
		// Writes through the static instance rather than through this object.
		factory.mCallback = callback;
	}
	
	public interface MessageFactoryCallBack{
		void finishedRetrievingMessages(ArrayList<Message> messages);

		void failedToRetrieveMessages(ArrayList<Message> arrayList);
	}
	
	/**
	 * mCallback must be set before this runs, since every list outcome calls it. A service failure
	 * reports null, and a non-200 list status passes the response on as the failed list.
	 */
	public void retrieveMessages(){
		WebServiceCallback cb = new WebServiceCallback() {
			
			public void webServiceFail(Exception e, Object generic) {
				mCallback.failedToRetrieveMessages(null);
			}
			
			public void webServiceCallback(int status, ArrayList<?> response) {
				if(status == 200){
					messages = (ArrayList<Message>) response;
					parseMessageResponse(messages);
					mCallback.finishedRetrievingMessages(messages);
				}
				else{
					mCallback.failedToRetrieveMessages((ArrayList<Message>) response);
				}
			}
			
			public void webServiceCallback(int status, String response,
					Object generic) {
				// Long.parseLong throws NumberFormatException when the response is not a plain
				// integer, and in that case the time is not updated.
				setLastUpdateTime(Long.parseLong(response));				
			}
		};
		JSONRPCWebService ws = new JSONRPCWebService(cb, null);
		ws.getMessages(_getLastUpdateTime()+"", "");
	}

	/**
	 * Messages are matched by messageId and folderType. An existing row takes only the incoming
	 * qmActive and isRead values and keeps everything else, while a new message is saved whole.
	 * Each message has its own try block, so a failure is logged and the loop goes on.
	 */
	private void parseMessageResponse(ArrayList<Message> messageList) {
		for(int i=0; i<messageList.size(); i++){
			Message message = messageList.get(i);
			try{
				String messageId = message.getString("messageId");
				String folderType = message.getString("folderType");
				Message check = new Message(messageId,folderType);
				boolean exists = check.exists();
				
				if (exists) {
					check.setValue("qmActive", message.getInt("qmActive"));
					check.setValue("isRead", message.getInt("isRead"));
					check.save();
				} else {
					message.save();
				}
				check.invalidate();	
			} catch (Exception e){
				Log.e(TAG, "Could not commit JSON update: " + e.getMessage());
			}
		}
	}
	
	/**
	 * Stores the time together with the attendee it belongs to, so _getLastUpdateTime can reject
	 * it for another attendee. commit writes synchronously, and the in-memory copy is then
	 * updated.
	 */
	private void setLastUpdateTime(long latestServerUpdateTime) {
		SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = settings.edit();  
		editor.putLong("lastUpdateTime", latestServerUpdateTime);  
		editor.putString("lastUpdateTimeAttendeeId", mAttendeeId);  
		editor.commit();
		mLastUpdateTime = latestServerUpdateTime;
	}  
	
	/**
	 * Returns the stored time only for the same attendee. A time stored for "A1" but asked for by
	 * "B2", or stored with no attendee, gives 0.
	 */
	public long _getLastUpdateTime() {  
		SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);  
		long update = settings.getLong("lastUpdateTime", 0);  
		String lastServerUpdateTimeAttendeeId = settings.getString("lastUpdateTimeAttendeeId", null);
		if (lastServerUpdateTimeAttendeeId != null) {
			if(!lastServerUpdateTimeAttendeeId.equals(mAttendeeId)) {
				update = 0;
			}
		} else {
			update = 0;
		}
		return update;
	} 
	
	/**
	 * Formats the in-memory time, not the stored one, as abbreviated month, day, year and 12-hour
	 * time.
	 */
	public String getLastUpdateTime() {
		return DateTimeExtensions.formatTime(mLastUpdateTime, "MMM d, yyyy - h:mm a");
	}
	
}
