/*
 * Maps rows of the Messages table in the user database to ActiveRecord objects and offers static
 * queries over that table. Constructors either wrap an existing cursor row, build a record from a
 * JSON object, or run a query by messageId, by _id, or by messageId plus folder type, and keep the
 * result in mCursor. The static finders return open cursors, most limited to active rows (qmActive
 * = 1) in one folder, and callers must close them. Text spliced straight into SQL strings first
 * passes through escapeQuotes, while values given to setWhereClause are passed as they are.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;
import android.provider.BaseColumns;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;

import org.json.JSONObject;

public class Message extends ActiveRecord {

    public Message() {
        super(TABLE_NAME, Database.USER_DB_NAME);
    }
    public Message(Cursor c){
        super(TABLE_NAME, c, Database.USER_DB_NAME);
    }

    public Message(Cursor c, int position) {
        super(TABLE_NAME, c, position, Database.USER_DB_NAME);
    }

    /**
     * The table name comes from the Messages entry of the shared table enum, so it must match the
     * table in the user database schema.
     */
    private static final String TABLE_NAME	  = Database.TABLES_INFO.TABLES.Messages.toString();

    /**
     * These are the values stored in the folderType column. Lookups by messageId also filter on
     * folderType, so the pair of messageId and folder identifies a row.
     */
    public static final String FOLDER_TYPE_OUTBOX = "Sent";
    public static final String FOLDER_TYPE_INBOX = "Inbox";

    //Model fields
    public static final String MessageId	  = "messageId";
    public static final String SortOrder	  = "sortOrder";
    public static final String FolderType	  = "folderType";
    public static final String SenderId	  	  = "senderId";
    public static final String SenderName	  = "senderName";
    public static final String RecipientId	  = "recipientId";
    public static final String RecipientName  = "recipientName";
    public static final String Subject	  	  = "subject";
    public static final String Body		  	  = "body";
    public static final String IsRead		  = "isRead";
    public static final String SentTime		  = "sentTime";
    public static final String IsMassMessage  = "isMassMessage";

    public Message(String id) {
        super(TABLE_NAME, Database.USER_DB_NAME);
        // Looks up by messageId. The id is quote-escaped because it goes inside a quoted literal,
        // and the matching rows are left in mCursor for ActiveRecord to read.
        mCursor = new QueryBuilder(Globals.context, Database.USER_DB_NAME)
        .setSelect("*")
        .setFrom(Message.TABLE_NAME)
        .setWhere(Message.MessageId + "='" + escapeQuotes(id) + "'")
        .execute();
    }

    public Message(long _id) {
        super(TABLE_NAME, Database.USER_DB_NAME);
        // _id is a long, so it is concatenated without quotes or escaping.
        mCursor = new QueryBuilder(Globals.context, Database.USER_DB_NAME)
        .setSelect("*")
        .setFrom(Message.TABLE_NAME)
        .setWhere(BaseColumns._ID + "=" + _id)
        .execute();
    }

    public Message(JSONObject msg, String folderType) throws Exception {
        // Fields come from the JSON object, and the folder type is then set explicitly, so the
        // caller decides whether the payload is stored as Inbox or Sent.
        super(msg, TABLE_NAME, Database.USER_DB_NAME);
        setValue(FolderType, folderType);
    }

    public Message(String objId, String folderType) {
        super(TABLE_NAME, Database.USER_DB_NAME);
        
        // Matches both messageId and folderType, the same pair that exists() uses to decide
        // whether the record is already stored.
        mCursor = new QueryBuilder(Globals.context, Database.USER_DB_NAME)
        .setSelect("*")
        .setFrom(TABLE_NAME)
        .setWhereClause(Message.MessageId, objId)
        .setWhereClause(Message.FolderType, folderType)
        .execute();
    }

    /**
     * Doubles single quotes so the value can be placed inside a quoted SQL literal.
     */
    private static String escapeQuotes(String value) {
        // Example: O'Brien becomes O''Brien, which SQLite reads back as O'Brien inside '...'. A
        // null value stays null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Returns a set of records with the specified Message Id and Folder Type
     *
     * @param messageId
     * @param folderType
     * @return model objects(Message)
     */
    public static Cursor getMessageBy(String messageId, String folderType) {
        
        // The cursor can hold more than one row if several rows share the pair. It is returned
        // open, and the caller closes it.
        Cursor cursor = new QueryBuilder(Globals.context, Database.USER_DB_NAME)
        .setSelect("*")
        .setFrom(TABLE_NAME)
        .setWhereClause(MessageId, messageId)
        .setWhereClause(FolderType, folderType)
        .execute();
        return cursor;
    }

    /**
     * Returns messages from the database
     * @param folderType
     * @param Id
     * @return
     */
    public static Cursor getMessagesFrom(String folderType, String Id) {
        
        QueryBuilder queryBuilder = new QueryBuilder(Globals.context, Database.USER_DB_NAME)
        .setSelect("*")
        .setFrom(TABLE_NAME);
        queryBuilder.setWhereClause(Message.FolderType, folderType);

        // The folder is compared case-insensitively here, so "inbox" also takes the inbox branch,
        // while the folderType clause above passes the text exactly as given.
        if(folderType.equalsIgnoreCase(Message.FOLDER_TYPE_INBOX)){ // Is this an inbox item
            // Inbox rows match when addressed to this Id or to the literal recipient 'ALL'. For
            // example, Id "42" yields (recipientId='42' or recipientId='ALL') and qmActive = 1.
            queryBuilder.setWhere(String.format("(%s='%s' or %s='ALL') and %s = 1", RecipientId, escapeQuotes(Id), RecipientId, "qmActive"));
        }
        else{
            // Any folder other than inbox is treated as sent items and is filtered by sender
            // rather than by recipient.
            queryBuilder.setWhereClause(SenderId, Id); // Sent items
            queryBuilder.setWhereClause("qmActive", "1");
        }
        // Newest first by sentTime.
        queryBuilder.setOrderBy(SentTime + " DESC");
        Cursor cursor = queryBuilder.execute();
        return cursor;
    }

    /**
     * Queries the user's inbox to determine the number of unread messages
     *
     * @param attendeeId
     * @return # of usnread messages in an inbox
     */
    public static int getNumberOfUnreadMessages(String attendeeId){
        int numUnreadMessages = 0;
        // Uses count(_id), so a single row comes back. Unread means isRead is stored as "0", the
        // counterpart of the "1" that setRead writes.
        Cursor c = new QueryBuilder(Globals.context, Database.USER_DB_NAME)
        .setSelect("count(" + BaseColumns._ID + ")")
        .setFrom(Message.TABLE_NAME)
        .setWhereClause(IsRead, "0")
        .setWhereClause(FolderType, Message.FOLDER_TYPE_INBOX)
        .setWhere("(" + Message.RecipientId + "='ALL' or " +Message.RecipientId + "='" + escapeQuotes(attendeeId) + "')")
        .setWhereClause("qmActive", "1")
        .execute();

        // If there is no row, or moveToFirst fails, the count stays 0.
        if(c.getCount() > 0){
            if(c.moveToFirst()){
                numUnreadMessages = c.getInt(0);
                c.close();
            }
        }

        return numUnreadMessages;
    }

    public static Cursor getMessagesListFilterBySenderNameToAttendee(String filterStr) {
        Database db = Database.getInstance(Globals.context,
                Database.USER_DB_NAME);
        // Attaches the conference database file to this connection as ConferenceDB so the query
        // below can join its attendee table. The cursor returned by runQuery is closed at once.
        String attachSql = "Attach Database '" + Globals.context.getDatabasePath(Database.CONFERENCE_DB_NAME).getPath() + "' as ConferenceDB";
        db.runQuery(attachSql).close();

        String tableToJoinAlias = Attendee.TABLE_NAME;
        // The qualified name is used for the join, while the unqualified alias is used in the
        // where and order clauses.
        String tableToJoin = "ConferenceDB." + tableToJoinAlias;
        String escaped = escapeQuotes(filterStr);

        // Joins each message to the attendee whose attendeeId equals the message's senderId, keeps
        // active messages, and matches the filter anywhere in the first or last name. In the
        // format string %% yields a literal %, so the filter "an" becomes like '%an%'. Results are
        // ordered by last name, then first name, and no folder filter is applied.
        Cursor cursor = new QueryBuilder(Globals.context, Database.USER_DB_NAME)
                .setSelect("*")
                .setFrom(TABLE_NAME)
                .setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN,
                        tableToJoin,
                        "attendeeId",
                        Message.SenderId)
                .setWhere(new StringBuilder(TABLE_NAME).append(".qmActive = 1").toString(),
                        String.format("(" + tableToJoinAlias + ".firstName like '%%%s%%' or " + tableToJoinAlias + ".lastName like '%%%s%%')", escaped, escaped))
                .setOrderBy(new StringBuilder(tableToJoinAlias).append(".lastName, ")
                        .append(tableToJoinAlias).append(".firstName").toString())
                .execute();

        return cursor;
    }

    public static Cursor getMessagesListFilterBySenderName(String folderType, String filterStr){
        
        // The same pattern is used by the next three finders: active rows in one folder whose
        // column contains filterStr as a substring, newest first.
        Cursor cursor = new QueryBuilder(Globals.context, Database.USER_DB_NAME)
        .setSelect("*")
        .setFrom(TABLE_NAME)
        .setWhere("qmActive=1", "folderType='"+escapeQuotes(folderType)+"'", String.format("senderName like '%%%s%%'", escapeQuotes(filterStr)))
        .setOrderBy(Message.SentTime + " DESC")
        .execute();
        return cursor;
    }

    public static Cursor getMessagesListFilterByRecipientName(String folderType, String filterStr){
        
        Cursor cursor = new QueryBuilder(Globals.context, Database.USER_DB_NAME)
        .setSelect("*")
        .setFrom(TABLE_NAME)
        .setWhere("qmActive=1", "folderType='"+escapeQuotes(folderType)+"'", String.format("recipientName like '%%%s%%'", escapeQuotes(filterStr)))
        .setOrderBy(Message.SentTime+" DESC")
        .execute();
        return cursor;
    }

    public static Cursor getMessagesListFilterBySubject(String folderType, String filterStr){
        
        Cursor cursor = new QueryBuilder(Globals.context, Database.USER_DB_NAME)
        .setSelect("*")
        .setFrom(TABLE_NAME)
        .setWhere("qmActive=1", "folderType='"+escapeQuotes(folderType)+"'",String.format("subject like '%%%s%%'", escapeQuotes(filterStr)))
        .setOrderBy(Message.SentTime+" DESC")
        .execute();
        return cursor;
    }

    public static Cursor getMessagesListFilterByBody(String folderType, String filterStr){
        
        Cursor cursor = new QueryBuilder(Globals.context, Database.USER_DB_NAME)
        .setSelect("*")
        .setFrom(TABLE_NAME)
        .setWhere("qmActive=1", "folderType='"+escapeQuotes(folderType)+"'", String.format("body like '%%%s%%'", escapeQuotes(filterStr)))
        .setOrderBy(Message.SentTime+" DESC")
        .execute();
        return cursor;
    }

    /**
     *
     * @return true if set read is successful
     */
    public boolean setRead() {
        // The flag is set in memory first. If save throws, the stack trace is printed and false is
        // returned, and the in-memory value remains "1".
        setValue(Message.IsRead, "1");
        try {
            this.save();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public boolean exists() {
        // Looks up by messageId and folder type rather than by _id, so a record built from JSON
        // counts as existing once any stored row has that pair.
        Cursor c = getMessageBy(getString(Message.MessageId), getString(Message.FolderType));
        if(c==null||c.getCount()<1){
            return false;
        }
        c.close();
        return true;

    }

    @Override
    public void save() throws Exception {
        // save always delegates to replace(), whatever exists() reports.
        this.replace();
    }
    
    public boolean isMessageInboxType() {
        String messageFolder = this.getString(FolderType);
        // Exact, case-sensitive match on "Inbox"; a null folder type gives false.
        if(FOLDER_TYPE_INBOX.equals(messageFolder)) return true;
        return false;
    }
}
