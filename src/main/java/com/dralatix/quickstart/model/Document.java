/*
 * Reads document rows (URLs, titles, categories and ordering) from a table and can turn a cursor
 * into a flat list that contains section-header entries. Lookup constructors query by documentId
 * or by row id and keep the cursor in mCursor. The list methods return cursors ordered by
 * sortOrder and then by lowerFunction of the title. getDocuments makes one object per row, while
 * getDocumentsAndHeaders groups neighbouring rows by a column prefix and adds a header entry
 * before each group. The prefix length is static state that is set at most once per process.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

import java.util.ArrayList;

public class Document extends ActiveRecord {
    private static final String TABLE_NAME =
            Database.TABLES_INFO.TABLES.Documents.toString();
    public static final String DocumentUrl            = "documentUrl";
    public static final String DocumentId             = "documentId";
    public static final String EventId                = "eventId";
    public static final String Title                  = "title";
    public static final String Description            = "description";
    public static final String CategoryType           = "categoryType";
    public static final String SortOrder              = "sortOrder";
    public static final String SmallImageUrl          = "smallImageUrl";
    public static final String CategoryTypeOrder      = "categoryTypeOrder";
    public static final String Publish			        = "publish";

    /**
     * Marks the entries that getDocumentsAndHeaders creates as group headers; every other Document
     * keeps false.
     */
    public boolean isHeader = false;

    /**
     * -1 means the value is unset. setNumberOfCharactersForHeader accepts only the first positive
     * value, after which the value never changes.
     */
    private static int NUMBER_OF_CHARARCTERS_FOR_HEADER = -1;


    public Document() {
        super(TABLE_NAME);
    }

    public Document(Cursor cursor) {
        super(TABLE_NAME, cursor);
    }

    public Document(Cursor cursor, int position) {
        super(TABLE_NAME, cursor, position);
    }

    public Document(String documentId) {
        super(TABLE_NAME);
        mCursor = new QueryBuilder()
        .setSelect("*")
        .setFrom(TABLE_NAME)
        .setWhere(DocumentId + "='" + String.valueOf(documentId).replace("'", "''") + "'")
        .execute();
    }

    public Document(Long DBID) {
        super(TABLE_NAME);
        mCursor = new QueryBuilder()
        .setSelect("*")
        .setFrom(TABLE_NAME)
        .setWhere("_id=" + DBID)
        .execute();
    }

    public static Cursor getDocumentsList() {
        Cursor cursor = new QueryBuilder()
        .setSelect("*")
        .setFrom(TABLE_NAME)
        .setOrderBy(SortOrder,lowerFunction(Title))
        .execute();
        return cursor;
    }

    public static Cursor getDocumentsByEventId(String eventId) {

        // Returns only active rows for the event, with the event id quoted and its single quotes
        // doubled.
        Cursor cursor = new QueryBuilder()
            .setSelect("*")
            .setFrom(TABLE_NAME)
            .setWhere(String.format("%s = '%s' and qmActive=1", EventId, String.valueOf(eventId).replace("'", "''")))
            .setOrderBy(SortOrder,lowerFunction(Title))
            .execute();

        return cursor;
    }

    public static ArrayList<Document> getDocuments(Cursor cursor) {
        ArrayList<Document> documents = new ArrayList<Document>();
        if(cursor.getCount()>0) {
            cursor.moveToFirst();
            for(int i=0;i<cursor.getCount();i++) {
                Document d = new Document(cursor,i);
                documents.add(d);
                cursor.moveToNext();
            }
        } else {
            return documents;
        }
        return documents;
    }

    /**
     * Rows must arrive sorted by the grouping column, because only neighbouring rows are compared.
     * With a limit of 1 and the titles Apple, Avocado and Banana, the list becomes: header Apple,
     * Apple, Avocado, header Banana, Banana. Each row that starts a group therefore appears twice.
     */
    public static ArrayList<Document> getDocumentsAndHeaders(Cursor documentsFullList,
    		String headerTitleName, int numberOfCharactersForHeader)
    				throws NoSuchFieldException{
    	
    	ArrayList<Document> documents = new ArrayList<Document>();
        // This takes effect only on the first call with a positive value; later calls with a
        // different length keep the earlier one.
        setNumberOfCharactersForHeader(numberOfCharactersForHeader);
        String currentValue = "";
        
        if(documentsFullList.getCount()>0) {
            documentsFullList.moveToFirst();
            for(int i=0; i < documentsFullList.getCount(); i++) {
                Document d = new Document(documentsFullList,i);
                try {
					String value = d.getString(headerTitleName);
					
					// The value is cut to the prefix length only when a length is set and the
					// value is at least that long; shorter values are compared whole.
					if (NUMBER_OF_CHARARCTERS_FOR_HEADER > 0
							&& value.length() >= NUMBER_OF_CHARARCTERS_FOR_HEADER) {
						value = value.substring(0,
								NUMBER_OF_CHARARCTERS_FOR_HEADER);
					}
					
					// Empty values never join the current group, so each row with an empty column
					// gets its own header. Because currentValue starts empty, the first row always
					// starts a group.
					if (value.equals(currentValue) && value.length() > 0) {
						d.isHeader = false;
						documents.add(d);
					} else {
						currentValue = value;
						d.isHeader = true;
						documents.add(d);
						// A second Document for the same row keeps the normal entry from sharing
						// the header's isHeader flag.
						d = new Document(documentsFullList, i);
						d.isHeader = false;
						documents.add(d);
					}
					documentsFullList.moveToNext();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
            }
        } else {
            return documents;
        }
        return documents;
    }

    /**
     * Returns -1 until a positive length has been set by getDocumentsAndHeaders.
     */
    public static int getNumberOfCharactersForHeader() {
		return NUMBER_OF_CHARARCTERS_FOR_HEADER;
	}

	private static void setNumberOfCharactersForHeader(
			int numberOfCharactersForHeader) {
		if (NUMBER_OF_CHARARCTERS_FOR_HEADER < 0 && numberOfCharactersForHeader > 0) {
			NUMBER_OF_CHARARCTERS_FOR_HEADER = numberOfCharactersForHeader;
		}
	}
	
	@Override
	public Cursor getFragmentContent(String qmRelatedId) {
		return Document.getDocumentsByEventId(qmRelatedId);
	}
}
