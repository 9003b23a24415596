/*
 * Message search screen for one mail folder: it queries the signed-in attendee's messages in that
 * folder into a MessageRowCursorAdapter, and the base class filters that adapter as the user
 * types. The folder and starting scope come from the launching intent's extras. The base onCreate
 * has already built the adapter for the default folder, so onCreate rebuilds it once the folder is
 * read and then applies the scope. A scope popup switches between sender, recipient and subject,
 * and tapping a result launches MessageDetails with the row id and the folder.
 */
package com.dralatix.conference.search;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;

import com.dralatix.FIS2012.R;
import com.dralatix.adapter.MessageRowCursorAdapter;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.quickaction.ActionItem;
import com.dralatix.quickaction.QuickAction;
import com.dralatix.quickstart.model.Message;
import com.dralatix.quickstart.model.User;

public class MessageSearchActivity extends SearchActivity {
    @SuppressWarnings("unused")
    private static final String TAG = MessageSearchActivity.class.getSimpleName();

    private static final String SEARCH_HINT_BY_SENDER = "Search by Sender";
    private static final String SEARCH_HINT_BY_RECIPIENT = "Search by Recipient";
    private static final String SEARCH_HINT_BY_SUBJECT = "Search by Subject";
    private static final String SEARCH_HINT_BY_CONTENTS = "Search by Message Contents";
    private static final String SEARCH_TITLE_BY_SENDER = "Sender name";
    private static final String SEARCH_TITLE_BY_RECIPIENT = "Recipient name";
    private static final String SEARCH_TITLE_BY_SUBJECT = "Subject";
    private static final String SEARCH_TITLE_BY_CONTENTS = "Message contents";

    protected MessageRowCursorAdapter messageRowAdapter;
    /**
     * This initializer runs before onCreate, so the first setupAdapters call from the base class
     * queries Inbox.
     */
    private String mFolderType = "Inbox";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            // getString yields null for a missing key; the isEmpty check below turns both null and
            // an empty string back into Inbox.
            mFolderType = b.getString(QMBundleKeys.SEARCH_MESSAGE_FOLDER);
            if (TextUtils.isEmpty(mFolderType)) {
                mFolderType = "Inbox";
            }
            int startingIndex = b.getInt(QMBundleKeys.SEARCH_INDEX);
            switch (startingIndex) {
            case MessageRowCursorAdapter.SEARCH_BY_SENDER:
                mSearchEditText.setHint(SEARCH_HINT_BY_SENDER);
                break;
            case MessageRowCursorAdapter.SEARCH_BY_RECIPIENT:
                mSearchEditText.setHint(SEARCH_HINT_BY_RECIPIENT);
                break;
            case MessageRowCursorAdapter.SEARCH_BY_SUBJECT:
                mSearchEditText.setHint(SEARCH_HINT_BY_SUBJECT);
                break;
            case MessageRowCursorAdapter.SEARCH_BY_CONTENTS:
                mSearchEditText.setHint(SEARCH_HINT_BY_CONTENTS);
                break;
            // An unrecognised index, for example 99, falls back to sender, so on this path
            // mCurrentState always holds one of the four adapter constants.
            default:
                mSearchEditText.setHint(SEARCH_HINT_BY_SENDER);
                startingIndex = MessageRowCursorAdapter.SEARCH_BY_SENDER;
                break;
            }
            mCurrentState = startingIndex;
        } else {
            mSearchEditText.setHint(SEARCH_HINT_BY_SENDER);
            mCurrentState = MessageRowCursorAdapter.SEARCH_BY_SENDER;
        }
        setupAdapters(); // again, now that the folder is known
        // Needed because setupAdapters resets the new adapter to sender scope; this line restores
        // the scope picked above.
        messageRowAdapter.setSearchType(mCurrentState);
    }

    @Override
    public void setupActionItems() {
        // The popup is built fresh on each tap and stored in currentQuickActionBar so the chosen
        // item can dismiss it.
        mSearchScopeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                QuickAction qa = new QuickAction(v);
                currentQuickActionBar = qa;
                qa.addActionItem(buildActionItem(
                        SEARCH_TITLE_BY_SENDER,
                        SEARCH_HINT_BY_SENDER,
                        MessageRowCursorAdapter.SEARCH_BY_SENDER,
                        messageRowAdapter));
                qa.addActionItem(buildActionItem(
                        SEARCH_TITLE_BY_RECIPIENT,
                        SEARCH_HINT_BY_RECIPIENT,
                        MessageRowCursorAdapter.SEARCH_BY_RECIPIENT,
                        messageRowAdapter));
                qa.addActionItem(buildActionItem(
                        SEARCH_TITLE_BY_SUBJECT,
                        SEARCH_HINT_BY_SUBJECT,
                        MessageRowCursorAdapter.SEARCH_BY_SUBJECT,
                        messageRowAdapter));
                qa.show();
            }
        });
    }

    /**
     * Builds one scope choice. On tap it resets the hint, clears the text, closes the popup,
     * records the state and adapter, and pushes the state into the adapter as its search type.
     * Clearing the text runs the base watcher, which detaches the list until new text is typed.
     * The click listener is rebuilt, although this class's listener does not depend on the state.
     */
    private ActionItem buildActionItem(String title, final String searchHint, final int searchState, final CursorAdapter adapter) {
        ActionItem actionItem = new ActionItem();
        actionItem.setTitle(title);
        actionItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSearchEditText.setHint(searchHint);
                mSearchEditText.setText("");
                currentQuickActionBar.dismiss();
                mCurrentState = searchState;
                mCurrentAdapter = adapter;
                ((MessageRowCursorAdapter)mCurrentAdapter).setSearchType(mCurrentState);
                mSearchListView.setOnItemClickListener(getListItemClickListener());
            }
        });
        return actionItem;
    }

    @Override
    protected void bindContents() {
    }

    @Override
    protected void styleViews() {
    }

    @Override
    public void setupAdapters() {
        // Rows are the messages in mFolderType for the current attendee; startManagingCursor ties
        // the cursor to the activity lifecycle.
        Cursor cursor = Message.getMessagesFrom(mFolderType, User.getUserAttendeeId());
        startManagingCursor(cursor);
        messageRowAdapter = new MessageRowCursorAdapter(this, cursor, R.layout.message_row, mFolderType);
        messageRowAdapter.setSearchType( MessageRowCursorAdapter.SEARCH_BY_SENDER );
        mCurrentAdapter = messageRowAdapter;
    }

    @Override
    public AdapterView.OnItemClickListener getListItemClickListener() {
        AdapterView.OnItemClickListener onListClick = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putLong(QMBundleKeys.RECORD_ID, id);
                // The folder name goes under the key folder, next to the row id of the tapped
                // message.
                bundle.putString("folder", mFolderType);
                launchDetailsActivity(bundle, "MessageDetails");
            }
        };
        return onListClick;
    }
}
