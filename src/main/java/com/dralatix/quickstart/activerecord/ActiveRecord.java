package com.dralatix.quickstart.activerecord;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import android.util.Log;

import com.dralatix.quickstart.configuration.Globals;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveRecord {
    
    public static final String QMActive = "qmActive";
    
    private String mTableName;
    protected Cursor mCursor = null;
    
    private Context mContext;
    
    private String mDatabaseName = Database.CONFERENCE_DB_NAME;
    
    private int mCursorIndex = 0;
    
    /** This is the name of the column that is used to identify a row; not to be confused with _id */
    private String mKeyName = "objectid";

    private Hashtable<String, String> mTableDef;
    
    private ContentValues mRowValues;
    public static final String _id = "_id";
    private static final String TAG = ActiveRecord.class.getSimpleName();

// BEGIN CONSTRUCTORS
    public ActiveRecord() {
        mContext = Globals.context;
        mRowValues = new ContentValues();
    }

    public ActiveRecord(String tablename) {
    	mTableName = tablename;
        // The key column is the object name plus "Id", lowercased; if getObjectNameFrom returned
        // "Session", the key would be "sessionid".
        mKeyName = Database.getObjectNameFrom(mTableName) + "Id";
        mKeyName = mKeyName.toLowerCase();
    	mContext = Globals.context;
    	mRowValues = new ContentValues();
    	mTableDef = Database.getInstance(Globals.context, Database.CONFERENCE_DB_NAME).getTable(tablename);
    }

    /**
     * The key column stays the default "objectid" here, unlike the other constructors that take a
     * table name.
     */
    public ActiveRecord(String tablename, Cursor cursor) {
        mContext = Globals.context;
        mTableName = tablename;
        mRowValues = new ContentValues();
        mCursor = cursor;
        // Remembers the cursor's current row, so later moves by other users of the cursor do not
        // change which row this record reads.
        mCursorIndex = mCursor.getPosition();
        mTableDef = Database.getInstance(Globals.context, mDatabaseName).getTable(tablename);
    }

    public ActiveRecord(String tablename, Cursor cursor, int cursorIndex) {
    	mContext = Globals.context;
    	mRowValues = new ContentValues();
    	
    	mTableName = tablename;
        mKeyName = Database.getObjectNameFrom(mTableName) + "Id";
        mKeyName = mKeyName.toLowerCase();
        mCursor = cursor;
        mCursorIndex = cursorIndex;
        mTableDef = Database.getInstance(Globals.context, mDatabaseName).getTable(tablename);
    }

    public ActiveRecord(String tablename, Cursor cursor, int cursorIndex, String databasename) {
    	mDatabaseName = databasename;
    	mContext = Globals.context;
    	mRowValues = new ContentValues();

    	mTableName = tablename;
        mKeyName = Database.getObjectNameFrom(mTableName) + "Id";
        mKeyName = mKeyName.toLowerCase();
    	mCursor = cursor;
    	mCursorIndex = cursorIndex;
    	mTableDef = Database.getInstance(Globals.context, databasename).getTable(tablename);
    }

    public ActiveRecord(String tablename, Cursor cursor, String databasename) {
    	mContext = Globals.context;
    	mRowValues = new ContentValues();
    	
        mTableName = tablename;
        mKeyName = Database.getObjectNameFrom(mTableName) + "Id";
        mKeyName = mKeyName.toLowerCase();
        mCursor = cursor;
        mDatabaseName = databasename;
        mCursorIndex = mCursor.getPosition();
        mTableDef = Database.getInstance(Globals.context, databasename).getTable(tablename);
    }

    public ActiveRecord(String tablename, String databasename) {
    	mTableName = tablename;
    	mKeyName = Database.getObjectNameFrom(mTableName) + "Id";
        mKeyName = mKeyName.toLowerCase();        
    	mDatabaseName = databasename;
    	mContext = Globals.context;
    	mRowValues = new ContentValues();
    	mTableDef = Database.getInstance(Globals.context, databasename).getTable(tablename);
    }
    
    public ActiveRecord(JSONObject obj, String tablename) {
    	mTableName = tablename;
    	mKeyName = Database.getObjectNameFrom(mTableName) + "Id";
        mKeyName = mKeyName.toLowerCase();        
    	mContext = Globals.context;
    	Iterator<?> keys = obj.keys();
    	mDatabaseName = Database.CONFERENCE_DB_NAME;
    	mRowValues = new ContentValues();
    	while(keys.hasNext()){
    		String key = (String)keys.next();
    		try {
				// Every JSON value is stored as its string form, so a JSON null becomes the text
				// "null". Keys are lowercased because get() lowercases its lookup key.
				mRowValues.put(key.toLowerCase(), obj.get(key).toString());
			} catch (JSONException e) {
				Log.e(TAG, e.getMessage());
			}
    	}
    	// Looks up a stored row with the same key value and copies its _id into the row values, so
    	// a later replace() overwrites that row instead of adding a second one.
    	setExistingRowIdForRowValues(Database.CONFERENCE_DB_NAME);
    }    

    public ActiveRecord(JSONObject obj, String tablename, String databasename) {
    	mTableName = tablename;
    	mKeyName = Database.getObjectNameFrom(mTableName) + "Id";
        mKeyName = mKeyName.toLowerCase();
    	mContext = Globals.context;
    	mDatabaseName = databasename;
    	Iterator<?> keys = obj.keys();
    	mRowValues = new ContentValues();
    	while(keys.hasNext()){
    		String key = (String)keys.next();
    		try {
				mRowValues.put(key.toLowerCase(), obj.get(key).toString());
			} catch (JSONException e) {
				Log.e(TAG, e.getMessage());
			}
    	}
    	setExistingRowIdForRowValues(databasename);
    }
    
    @Override
    public String toString()
    {
        String contents = "";
        if (mCursor != null) {
            mCursor.moveToPosition(mCursorIndex);
            String[] columnNames = mCursor.getColumnNames();
            for (int k = 0; k < columnNames.length; k++) {
                contents = contents + String.format("(%s, %s) ", columnNames[k],
                        mCursor.getString(mCursor.getColumnIndex(columnNames[k])));
            }
        } else {
            // Row values are listed only when there is no cursor.
            Iterator<Map.Entry<String, Object>> iterate = mRowValues.valueSet().iterator();
            while (iterate.hasNext()){
                Map.Entry<String, Object>  pair = iterate.next();
                contents = contents + String.format("(%s, %s) ", pair.getKey(), pair.getValue().toString());
            }
        }
        return contents;
    }
    
    public boolean containsField(String fieldName)
    {
        if (mCursor != null) {
            String[] columnNames = mCursor.getColumnNames();
            for (int k = 0; k < columnNames.length; k++) {
                if (columnNames[k].equalsIgnoreCase(fieldName))
                    return true;
            }
            return false;
        } else {
            // Row value keys are stored lowercase and this lookup is case-sensitive, so fieldName
            // must be lowercase here, whereas the cursor check above ignores case.
            return mRowValues.containsKey(fieldName);
        }
    }
    
    public boolean exists() {
        boolean bExists = false;
        
        if (!TextUtils.isEmpty(mTableName)) {
            String id = "";
            if (mCursor != null)
            {
                id = getString(_id);
            } else if (mRowValues.containsKey(_id)) {
                id = mRowValues.getAsString(_id);
            }
            
            // Existence rests only on a non-empty _id, not on a query.
            if (id != null && !TextUtils.isEmpty(id))
            {
                bExists = true;
            }
        }
        
        return bExists;
    }
    
    public void delete() throws ActiveRecordException {
    	
    	// String.valueOf turns a null key value into "null", so the statement then matches rows
    	// whose key is the text 'null'.
    	String sql = "DELETE FROM "+mTableName+" WHERE "+mKeyName+"="+DatabaseUtils.sqlEscapeString(String.valueOf(getString(mKeyName)));
        try {
        	Database db = Database.getInstance(mContext, mDatabaseName);
            // The returned cursor is not read and is closed at once.
            Cursor cursor = db.runQuery(sql);
            cursor.close();
        } catch (Exception e) {
            throw new ActiveRecordException("Failed to delete: " + e.getMessage());
        }
    }
    
    private void insert() throws Exception {
    	if(mRowValues.size() > 0)
    		Database.getInstance(mContext, mDatabaseName).insert(mTableName, null, mRowValues);
    }
    
    private void update() throws Exception {
        if (mRowValues.size() > 0) {
            // Same key matching as delete(); nothing is written when no values are set.
            String where = mKeyName+"=" + DatabaseUtils.sqlEscapeString(String.valueOf(getString(mKeyName)));
            Database.getInstance(mContext, mDatabaseName).update(mTableName, mRowValues, where, null);
        }
    }

    protected void replace() throws Exception{
    	if(mRowValues.size() > 0){
    		mRowValues.remove("qmtest");
    		Database.getInstance(mContext, mDatabaseName).replace(mTableName, null, mRowValues);
    	}
    }
    
    private void translate() {
        
        if ((mTableDef != null) && (mTableDef.size() != 0)) {
            
            if (mCursor == null) {
                Log.e(TAG, "Cursor not initialized");
            } else if (!mCursor.isClosed()) {


                Enumeration<String> keys = mTableDef.keys();
                while (keys.hasMoreElements()) {
                    String key = keys.nextElement();
                    String val = "";
                    try {
                        // The cursor may be shared by several records, so it is moved back to this
                        // record's row before every read.
                        mCursor.moveToPosition(mCursorIndex);
                        val = mCursor.getString(mCursor.getColumnIndex(key.trim()));
                    } catch (Exception e) {
                        Log.e(TAG, "Error parsing " + key + " from cursor");
                    }
                    // Keys are lowercased to match get(); a column the cursor lacks is stored as
                    // an empty string.
                    mRowValues.put(key.toLowerCase(), val);
                }
            } else {
                Log.e(TAG, "" );
            }
        } else {
            Log.e(TAG, "Table definition not found");
        }
    }

// BEGIN PUBLIC MUTATION METHODS
    /** Used for setting a new value.
     * @param key
     * @param val */
    public void setValue(String key, Object val) {
        
        // The first change copies every column in the table definition from the cursor row into
        // the row values, so that replace() writes a whole row rather than only the changed
        // fields. Once any value is set, getters read the row values before the cursor.
        if (mRowValues.size() == 0)
            translate();
        mRowValues.put(key.toLowerCase(), val.toString());
    }
    
    public void save() throws Exception {
        // A missing qmActive reads as -1, not 0, so a record without that column is replaced,
        // never deleted.
        if (this.getInt(QMActive) == 0)
            delete();
        else
            replace();
    }

    /**
     * Marks active record status as inactive and saves it, which deletes it from the database.
     * @throws Exception 
     */
    public final void inactivate() throws Exception {
        
        setValue(QMActive, 0);
        save();
    }
    
// BEGIN PUBLIC ACCESSOR METHODS
    public long getId() {
        return getLong(_id);
    }

    /**
     * Retrieves a field of data regardless of type in raw object form.
     * 
     * @param key_name
     * @return the data object, just do a .toString on it, will be null if nonexistent
     */
    private Object get(String key_name) {
        return mRowValues.get(key_name.toLowerCase());
    }

    /** Returns column type from the table definition, or null on an unidentified column
     * @param columnName
     * @return */
    public String getColumnType(String columnName) {
        return mTableDef.get(columnName);
    }

    public String getString(String key_name) {
        String ret = "";
        Object raw_value = get(key_name);
        
        // Falls back to the cursor row. A missing column or absent cursor is logged and yields ""
        // here, -1 from the numeric getters and false from getBoolean, so -1 cannot be told apart
        // from a stored -1.
        if (raw_value == null) {
            try {
                mCursor.moveToPosition(mCursorIndex);
                ret = mCursor.getString(mCursor.getColumnIndex(key_name));
            } catch (Exception e) {
                Log.e(TAG, mTableName + ": No value found with key " + key_name);
            }
        } else {
            ret = raw_value.toString();
        }
        
        return ret;
    }
    
    public int getInt(String key_name) {
        int ret = -1;
        Object raw_value = get(key_name);
        
        if (raw_value == null) {
            try {
                mCursor.moveToPosition(mCursorIndex);
                ret = mCursor.getInt(mCursor.getColumnIndex(key_name));
            } catch (Exception e) {
                Log.e(TAG, mTableName + ": No value found with key " + key_name);
            }
        } else {
            try {
                ret = Integer.parseInt(raw_value.toString());
            } catch (NumberFormatException e) {
                Log.e(TAG, "NumberFormatException: " + e.getMessage());
            }
        }
        return ret;
    }
    
    public float getFloat(String key_name) {
        float ret = -1;
        Object raw_value = get(key_name);
        
        if (raw_value == null) {
            try {
                mCursor.moveToPosition(mCursorIndex);
                ret = mCursor.getFloat(mCursor.getColumnIndex(key_name));
            } catch (Exception e) {
                Log.e(TAG, mTableName + ": No value found with key " + key_name);
            }
        } else {
            try {
                ret = Float.parseFloat(raw_value.toString());
            } catch (NumberFormatException e) {
                Log.e(TAG, "NumberFormatException: " + e.getMessage());
            }
        }
        return ret;
    }
    public long getLong(String key_name) {
        long ret = -1;
        Object raw_value = get(key_name);
        
        if (raw_value == null) {
            try {
                mCursor.moveToPosition(mCursorIndex);
                ret = mCursor.getLong(mCursor.getColumnIndex(key_name));
            } catch (Exception e) {
                Log.e(TAG, mTableName + ": No value found with key " + key_name);
            }
        } else {
            try {
                ret = Long.parseLong(raw_value.toString());
            } catch (NumberFormatException e) {
                Log.e(TAG, "NumberFormatException: " + e.getMessage());
            }
        }
        return ret;
    }
    public double getDouble(String key_name) {
        double ret = -1;
        Object raw_value = get(key_name);
        
        if (raw_value == null) {
            try {
                mCursor.moveToPosition(mCursorIndex);
                ret = mCursor.getDouble(mCursor.getColumnIndex(key_name));
            } catch (Exception e) {
                Log.e(TAG, mTableName + ": No value found with key " + key_name);
            }
        } else {
            try {
                ret = Double.parseDouble(raw_value.toString());
            } catch (NumberFormatException e) {
                Log.e(TAG, "NumberFormatException: " + e.getMessage());
            }
        }
        return ret;
    }
    
    public boolean getBoolean(String key_name) {
        boolean ret = false;
        Object raw_value = get(key_name);
        
        if (raw_value == null) {
            try {
                mCursor.moveToPosition(mCursorIndex);
                // From the cursor only "1" counts as true; "true" does not.
                ret = mCursor.getString(mCursor.getColumnIndex(key_name)).equalsIgnoreCase("1") ? true : false;
                return ret;
            } catch (Exception e) {
                Log.e(TAG, mTableName + ": No value found with key " + key_name);
            }
        }
        // When the cursor read fails, raw_value is still null and the toString here throws; the
        // catch leaves the result false. From the row values both "1" and "true" in any case count
        // as true.
        try {
            ret = raw_value.toString().equalsIgnoreCase("1") || Boolean.parseBoolean(raw_value.toString());
        } catch (Exception e) {
            Log.e(TAG, "NumberFormatException: " + e.getMessage());
        }
        return ret;
    }
    
    protected static final String lowerFunction(String column){
    	return "LOWER(" + column + ")";
    }

    /**
     * This helper function checks whether a row with the same key value already exists. If so, its _id is put into rowvalues
     * @param databasename
     */
    private void setExistingRowIdForRowValues(String databasename) {
        // With no cursor, getString finds the key only in the row values; the JSON keys were
        // lowercased to match the lowercase key name.
        String keyValue = getString(mKeyName);
        if(!TextUtils.isEmpty(keyValue)){
        	if(mKeyName.equalsIgnoreCase("adtypeid"))
        		mKeyName = "addtypeid";

        	// This method owns the cursor and closes it below.
        	Cursor existingARCursor = new ActiveRecord.QueryBuilder(Globals.context, databasename).setSelect("*")
        			.setFrom(mTableName)
        			.setWhere(mKeyName + "=" + DatabaseUtils.sqlEscapeString(keyValue))
        			.execute();
        	if(existingARCursor.getCount() > 0){
        		existingARCursor.moveToFirst();
        		mRowValues.put(_id, existingARCursor.getInt(existingARCursor.getColumnIndex(_id)));
        	}
        	existingARCursor.close();
        }
    }
    
    /**
     * Closes the cursor and releases all references and content. This object will not function after calling this function
     */
    public void invalidate(){
    	// A cursor shared with other records is closed for them too.
    	if(mCursor != null){
    		mCursor.close();
    		mCursor = null;
    	}
    	mTableName = "";
    	mContext = null;
    	mRowValues.clear();
		mRowValues = null;
		mTableDef = null;
    }

    /** Returns null by default; subclasses may supply content for the given id. */
    public Cursor getFragmentContent(String id) {
        return null;
    }
    
// BEGIN INNER CLASSES
    /**
     * The <tt>QueryBuilder</tt> allows generation of a generic select call with surety of basic formatting. See Javadoc for 
     * each method for example usages.
     *
     */
    public static class QueryBuilder{
    	
    	private Database mDatabase;
    	
    	private String mSelect = "";
    	private ArrayList<String> mWhereClauses = new ArrayList<String>();
    	private ArrayList<JoinClause> mJoinClauses = new ArrayList<JoinClause>();
    	private ArrayList<OrderByClause> mOrderByClauses = new ArrayList<OrderByClause>();
    	private String mJoin = "";
    	private String mFrom = "";
    	private String mOrderBy = "";
    	private String mLimit = "";
    	private String mGroupBy = "";
    	private String mSubquery = "";
    	
    	/** Defaults to CONFERENCE_DB_NAME */
    	public QueryBuilder(){
    		mDatabase = Database.getInstance(Globals.context, Database.CONFERENCE_DB_NAME);
    	}
    	
    	/**
    	 * Specify the context and the database name
    	 * @param context
    	 * @param databaseName
    	 */
    	public QueryBuilder(Context context, String databaseName){
			mDatabase = Database.getInstance(context, databaseName);
    	}
    	
    	/**
    	 * A partial or full SELECT clause. 
    	 * If it contains neither '.' nor '(', the lowercase table name will be added as a prefix <br\><br\>
    	 * Generic Example:
    	 * <code>.setSelect('objectid')</code>
    	 * <p\>
    	 * Which would convert to:<br\>
    	 * <code>SELECT sessions.objectid FROM Sessions as sessions</code>
    	 * <br\><br\>
    	 * To specify a specific table column, first specify the table name and then the column name:<br\>
    	 * Specific Example:
    	 * <code>.setSelect('sessions.sessionid')</code>
    	 * <p\>
    	 * Which would convert to:<br\>
    	 * <code>SELECT sessions.sessionid FROM Sessions as sessions</code>
    	 * <br\><br\>
    	 * To get the max value of a value column:
    	 * <code>.setSelect('max(cast(objectid as int))')</code>
    	 * <p\>
    	 * Which would convert to:<br\>
    	 * <code>SELECT max(cast(objectid as int)) FROM Sessions as sessions</code>
    	 * @param selectClause
    	 * @return
    	 */
	    public QueryBuilder setSelect(String selectClause){
	    	mSelect = selectClause;
	    	return this;
	    }

	    /**
    	 * One or more partial or full WHERE conditions, joined with AND.
    	 * @param whereClause
    	 * @return
    	 */
	    public QueryBuilder setWhere(String... whereClause){
	    	// Conditions are inserted verbatim and joined with AND, so values must already be
	    	// escaped, unlike in setWhereClause.
	    	int size = whereClause.length;
	    	for(int i = 0; i < size; i++){
	    		mWhereClauses.add(whereClause[i]);
	    	}
	    	return this;
	    }
	    
	    /**
    	 * The table to select from; its lowercase name is used as the table alias
    	 * @param fromAlias
    	 * @return
    	 */
	    public QueryBuilder setFrom(String fromAlias){
	    	mFrom = fromAlias;
	    	return this;
	    }
	    
	    /**
    	 * Adds an equality condition with the value escaped as an SQL string
    	 * @param column
    	 * @param value
    	 * @return
    	 */
	    public QueryBuilder setWhereClause(String column, String value){
	    	// The value is quoted and escaped; the column is inserted verbatim.
	    	value = DatabaseUtils.sqlEscapeString(value);
	    	mWhereClauses.add(column+"="+value);
	    	return this;
	    }

	    /**
    	 * Specify a full-formatted join clause; takes precedence over join clauses
    	 * @param joinClause
    	 * @return
    	 */
	    public QueryBuilder setJoin(String joinClause){
	    	mJoin = joinClause;
	    	return this;
	    }
	    
	    /**
	     * Join a table using a JOIN type, the table you wish to join, the column to join (left side of the '=')
	     * @param type
	     * @param tableToJoin
	     * @param onParameterToJoin
	     * @return
	     */
	    public QueryBuilder setJoinClause(JOIN_TYPE type, String tableToJoin, String onParameterToJoin){
	    	JoinClause jc = new JoinClause(type, tableToJoin, onParameterToJoin);
	    	mJoinClauses.add(jc);
	    	return this;
	    }

	    /**
	     * Join a table, using a different column of the from table on the right side of the '='
	     * @param type
	     * @param tableToJoin
	     * @param onParameterToJoin
	     * @param onParameterToJoinOverwriteTable
	     * @return
	     */
	    public QueryBuilder setJoinClause(JOIN_TYPE type, String tableToJoin, String onParameterToJoin, String onParameterToJoinOverwriteTable){
	    	JoinClause jc = new JoinClause(type, tableToJoin, onParameterToJoin, onParameterToJoinOverwriteTable);
	    	mJoinClauses.add(jc);
	    	return this;
	    }
	    
	    /**
    	 * Sets the ORDER BY columns; each is prefixed with its table name, or the from table if none is given
    	 * @param orderByClause
    	 * @return
    	 */
	    public QueryBuilder setOrderBy(String... orderByClause){
	    	// The caller's array is rewritten in place. mFrom is read now, so setFrom must be
	    	// called first. Example with from "Sessions": "lower(title) DESC" becomes
	    	// "lower(Sessions.title) DESC", while "speakers.name" stays "speakers.name".
	    	String orderBy = "";
	    	
	    	int orderByClauseSize = orderByClause.length;
	    	for(int i = 0; i < orderByClauseSize; i++){
	    		if(!TextUtils.isEmpty(orderBy)){
	    			orderBy += ",";
	    		}
	    		
	    		String fromTable = "";
	    		String function = "";
	    		String orderDirection = "";
	    		
	    		/** Grab dangling order direction */
	    		int potDanglingOrderDirectionIndex = orderByClause[i].indexOf(" ");
	    		if(potDanglingOrderDirectionIndex > -1){
	    			orderDirection = orderByClause[i].substring(potDanglingOrderDirectionIndex);
	    			orderByClause[i] = orderByClause[i].substring(0, potDanglingOrderDirectionIndex);
	    		}
	    		
	    		/** Grab function */
	    		int functionStartIndex = orderByClause[i].indexOf("(");
	    		int functionEndIndex = orderByClause[i].indexOf(")");
	    		if(functionStartIndex > -1 && functionEndIndex > -1){
	    			function = orderByClause[i].substring(0, functionStartIndex);
	    			orderByClause[i] = orderByClause[i].substring(functionStartIndex + 1, functionEndIndex);
	    		}
	    		
	    		/** Grab overwrite table name */
	    		int potFromTableNameIndex = orderByClause[i].indexOf(".");
	    		if(potFromTableNameIndex > -1){
	    			fromTable = orderByClause[i].substring(0, potFromTableNameIndex);
	    			orderByClause[i] = orderByClause[i].substring(potFromTableNameIndex + 1);
	    		}

	    		/** Write the from table name for the column */
	    		if(TextUtils.isEmpty(fromTable))
	    			fromTable = mFrom;
	    		orderByClause[i] = fromTable + "." + orderByClause[i];
	    		
	    		/** Append the function */
	    		if(!TextUtils.isEmpty(function)){
	    			orderByClause[i] = function + "(" + orderByClause[i] + ")";
	    		}
	    		
	    		/** Append dangling order direction */
	    		orderByClause[i] += orderDirection;
	    		
	    		/** Append the orderBy statement */
	    		orderBy += orderByClause[i];
	    	}
	    	
	    	// With no arguments the previous order is kept.
	    	if(!TextUtils.isEmpty(orderBy))
	    		mOrderBy = orderBy;
	    	return this;
	    }
	    
	    
	    /**
    	 * Column name and table override. A function around the column and a trailing order direction may be used too.
    	 * <br\><br\>
    	 * The column is prefixed with the lowercase override table, or the lowercase from table if the override is empty. Ex:<p\>
    	 * <code>setOrderByWithOverride('title', null)</code>
    	 * <p\>
    	 * Would yield:<br\>
    	 * <code>... ORDER BY downloadableresources.title</code>
    	 */
	    public QueryBuilder setOrderByWithOverride(String orderBy, String tableOverwrite){
	    	OrderByClause obc = new OrderByClause(orderBy, tableOverwrite);
	    	mOrderByClauses.add(obc);
	    	return this;
	    }
	    
	    /**
    	 * Sets limit string value
    	 * @param limit
    	 * @return
    	 */
	    public QueryBuilder setLimit(String limit){
	    	mLimit = limit;
	    	return this;
	    }
	    
	    /**
    	 * Sets group by string value
    	 * @param groupby
    	 * @return
    	 */
	    public QueryBuilder setGroupBy(String groupby){
	    	mGroupBy = groupby;
	    	return this;
	    }
	    
	    /**
    	 * Execute the given query
    	 * @return
    	 */
	    public Cursor execute(String sql){
	    	return mDatabase.runQuery(sql);
	    }
	    
	    
	    
	    /**
    	 * Execute the assembled query
    	 * @return
    	 */
	    public Cursor execute(){
	    	Cursor ret = null;
	    	
	    	// Returns null without querying unless both from and select are set.
	    	if(!TextUtils.isEmpty(mFrom) && !TextUtils.isEmpty(mSelect)){
	    		
	    		String selectString = "";
	    		
	    		// A select holding a '.' or a '(' is used verbatim; anything else, "*" included,
	    		// is prefixed with the lowercase from table, so "*" with from "Sessions" gives
	    		// "SELECT sessions.*".
	    		if(mSelect.contains(".")){
	    			selectString = "SELECT " + mSelect;
	    		}else if(!mSelect.contains("(")){
			    	selectString = "SELECT " + mFrom.toLowerCase() + "." + mSelect;
	    		}else{
	    			selectString = "SELECT " + mSelect;
	    		}
		    	
		    	String from = " FROM " + mFrom + " as " + mFrom.toLowerCase();
		
		    	String where = "";
		    	// A raw join string set with setJoin wins, and the join clauses are then ignored.
		    	if(!TextUtils.isEmpty(mJoin.trim())){
		    		from += " " + mJoin;
		    	}else if(mJoinClauses.size() > 0){
		    		for(int i = 0; i < mJoinClauses.size(); i++){
		    			JoinClause joinClause = mJoinClauses.get(i);
		    			// The alias is the part after the last '.', lowercased. Example:
		    			// LEFT_OUTER_JOIN, table "SessionSpeakers", parameter "sessionid", from
		    			// "Sessions" gives "left outer join SessionSpeakers as sessionspeakers on
		    			// sessionspeakers.sessionid = sessions.sessionid".
		    			int lastIndexOfDot = joinClause.tableToJoin.lastIndexOf(".");
		    			String nameToJoin = joinClause.tableToJoin;
		    			if(lastIndexOfDot > -1){
		    				nameToJoin = nameToJoin.substring(lastIndexOfDot + 1);
		    			}
		    			String join = joinClause.getJoinType() + " " 
		    					+ joinClause.tableToJoin + " as " 
		    					+ nameToJoin.toLowerCase() + " on " 
		    					+ nameToJoin.toLowerCase() + "." + joinClause.onParameter + " = " 
		    					+ mFrom.toLowerCase() + "."+ joinClause.onParameterOverwrite+" ";
		    			from += " " + join;
		    		}
		    	}
		    	
		    	if(mWhereClauses.size() > 0){
		    		String whereString = " WHERE ";
		    		for(int i = 0; i < mWhereClauses.size(); i++){
		    			if(i > 0){
		    				whereString += " AND ";
		    			}
		    			whereString += mWhereClauses.get(i);
		    		}
		    		where += whereString;
		    	}
		    	// GROUP BY is appended after WHERE and before ORDER BY, the order SQL requires.
		    	if(!TextUtils.isEmpty(mGroupBy.trim())){
		    		where += " GROUP BY " + mGroupBy;
		    	}
		    	
		    	String orderBy = "";
		    	// An order set with setOrderBy wins over clauses added with
		    	// setOrderByWithOverride.
		    	if(!TextUtils.isEmpty(mOrderBy.trim())){
		    		orderBy += " ORDER BY " + mOrderBy;
		    	}else if(mOrderByClauses.size() > 0){
		    		orderBy = " ORDER BY ";
		    		String commaSeparatedValues = "";
		    		for(int i = 0; i < mOrderByClauses.size(); i++){
		    			if(!TextUtils.isEmpty(commaSeparatedValues)){
		    				commaSeparatedValues += ",";
		    			}
		    			OrderByClause orderByClause = mOrderByClauses.get(i);
		    			String orderByString = orderByClause.getOrderBy(mFrom);
		    			commaSeparatedValues += orderByString;
		    		}
		    		orderBy += commaSeparatedValues;
		    	}
		    	
		    	String limitString = "";
		    	if(!TextUtils.isEmpty(mLimit.trim())){
		    		// The limit string is inserted verbatim.
		    		limitString = " LIMIT " + mLimit;
		    	}
		    	
		    	String statement = selectString + from + where + orderBy + limitString;
		    	ret = mDatabase.runQuery(statement);
	    	}
	    	
	    	return ret;
	    }
	    
	    /**
	     * The join type can be of type: LEFT_OUTER_JOIN or INNER_JOIN
	     *
	     */
	    public enum JOIN_TYPE{
	    	LEFT_OUTER_JOIN,
	    	INNER_JOIN;
	    }
	    
	    /**
	     * Generates the appropriate join statement.
	     * <br\><br\>
	     * Simple example using the join clause to join tables:
	     * <br\>
	     * <code>.setJoinClause(JOIN_TYPE.LEFT_OUTER_JOIN, "SessionSpeakers", "sessionid");</code>
	     * <br\><br\>
	     * Optional use of alternate from parameter:
	     * <br\>
	     * <code>.setJoinClause(JOIN_TYPE.LEFT_OUTER_JOIN, "SessionSpeakers", "sessionid", "objectid");</code>
	     *
	     */
	    private class JoinClause{
	    	public JOIN_TYPE type = JOIN_TYPE.LEFT_OUTER_JOIN;
	    	public String tableToJoin = "";
	    	public String onParameter = "";
	    	public String onParameterOverwrite = "";
	    	
	    	public JoinClause(JOIN_TYPE type, String tableToJoin, String onParameter){
	    		this.type = type;
	    		this.tableToJoin = tableToJoin;
	    		this.onParameter = onParameter;
	    		// With no separate parameter, both sides of the ON condition use the same column
	    		// name.
	    		this.onParameterOverwrite = onParameter;
	    	}
	    	
	    	public JoinClause(JOIN_TYPE type, String tableToJoin, String onParameter, String onParameterOverwrite){
	    		this.type = type;
	    		this.tableToJoin = tableToJoin;
	    		this.onParameter = onParameter;
	    		this.onParameterOverwrite = onParameterOverwrite;
	    	}
	    	
	    	public String getJoinType(){
	    		String joinType = "";
	    		switch(type){
	    		case LEFT_OUTER_JOIN:
	    			joinType = "left outer join";
	    			break;
	    		case INNER_JOIN:
	    			joinType = "inner join";
	    			break;
	    		}
	    		return joinType;
	    	}
	    }
	
	    private class OrderByClause{
	    	public String orderBy = "";
	    	public String tableOverWrite = "";
	    	public String function = "";
	    	public String orderDirection = "";
	    	
	    	public OrderByClause(String orderBy, String tableOverWrite){
	    		this.orderBy = orderBy;
	    		this.tableOverWrite = tableOverWrite;
	    		
	    		// Same parsing as setOrderBy: the text from the first space on becomes the
	    		// direction, and a name before '(' becomes the function.
	    		int danglingOrderDirection = orderBy.indexOf(" ");
	    		if(danglingOrderDirection > -1){
	    			orderDirection = orderBy.substring(danglingOrderDirection);
	    			this.orderBy = orderBy.substring(0, danglingOrderDirection);
	    		}
	    		int startIndex = orderBy.indexOf("(");
	    		int endIndex = orderBy.indexOf(")");
	    		if(startIndex > 0 && endIndex > 0){
	    			function = orderBy.substring(0, startIndex);
	    			this.orderBy = orderBy.substring(startIndex + 1, endIndex);
	    		}
	    	}
	    	
	    	public String getOrderBy(String fromTableName){
	    		// The leading space separates entries after " ORDER BY " and after commas.
	    		// Example: "title DESC" with no override and from "Sessions" gives "
	    		// sessions.title DESC".
	    		String orderString = " ";
	    		
	    		if(TextUtils.isEmpty(tableOverWrite)){
	    			orderString += fromTableName.toLowerCase() + "." + orderBy;
	    		}else{
	    			orderString += tableOverWrite.toLowerCase() + "." + orderBy;
	    		}
	    		
	    		if(!TextUtils.isEmpty(function)){
	    			orderString = " " + function + "(" + orderString.trim() + ")";
	    		}
	    		
	    		orderString += orderDirection;
	    		
	    		return orderString;
	    	}
	    }
	}
}
