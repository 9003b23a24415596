/*
 * Builds SQL text for the conference database's tables and runs it on the static myDataBase
 * handle, returning an Android Cursor for each read; closing that cursor is left to the caller.
 * The first getInstance(Context) call creates the shared instance, calls copyDataBase when
 * checkDatabase returns false, and then stores openDataBase's result in myDataBase. Every query
 * method reads that handle, so getInstance(Context) must run before any of them. Most methods fill
 * a template with String.format and pass it to rawQuery with no bind arguments. Free-text search
 * terms go through escapeSql first, while ids, keys and sort text are inserted as given; two event
 * queries also bind a date through a ? placeholder.
 */
package com.dralatix.quickstart.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.dralatix.common.DateTimeExtensions;

import java.io.IOException;

/**
 * Class for retrieving and updating individual database tables.
 */
public class ConferenceDBAccessLayer extends ConferenceDBAccessObject {

    /**
     * Shared instance, null until the first getInstance(Context) call. initialize tests it to run
     * its setup once, and the no-argument getInstance returns it unchanged.
     */
    protected static ConferenceDBAccessLayer conferenceDBAccessObj;

    /**
     * Only hands the context to the superclass constructor. The myDataBase handle the query
     * methods use is assigned in initialize, not here, so a directly constructed object relies on
     * getInstance(Context) having run.
     */
    public ConferenceDBAccessLayer(Context context) {
        super(context);
    }

    /**
     * Does its work only while no shared instance exists. The Context given on the first call is
     * the one kept, and later contexts are ignored. It is static, so it assigns the static
     * myDataBase directly.
     */
    private static void initialize(Context context) {
        // This guard makes repeated getInstance(Context) calls return at once after the first.
        if (conferenceDBAccessObj == null) {
            conferenceDBAccessObj = new ConferenceDBAccessLayer(context);
            // The result decides whether copyDataBase is attempted; when it returns true the
            // existing file is opened as is.
            boolean dbExist = checkDatabase();
            if (!dbExist) {
                try {
                    // An IOException here is only logged. Execution still reaches openDataBase
                    // below, so the method returns normally even when the copy failed.
                    copyDataBase(context);
                } catch (IOException e) {
                    Log.e("ConferenceDBAccessLayer initialize: ", e.getMessage());
                }
            }
            // Called on the new instance, but the result goes into the static field that every
            // query method in this class reads.
            myDataBase = conferenceDBAccessObj.openDataBase();
        }
    }

    /**
     * Get an instance of a conference database
     *
     * @param context context of the DB object
     * @return database instance
     */
    public static ConferenceDBAccessLayer getInstance(Context context) {

        // After the first call this adds only a null check, so callers can use it freely to fetch
        // the instance.
        initialize(context);
        return conferenceDBAccessObj;
    }

    /**
     * Gets the current database access object instance. Requires
     * getInstance(Context) to have already been called.
     *
     * @return database object instance
     */
    public static ConferenceDBAccessLayer getInstance() {

        // Returns null until getInstance(Context) has been called once.
        return conferenceDBAccessObj;
    }

    // Message fields
    final protected static String SELECT_ACTIVE_AND_INACTIVE_MESSAGES_DETAILS_BY_MESSAGES_Id = "SELECT _id, messageId, senderId, recipientId, subject, body, sentTime, sortOrder, qmActive, cc, bcc, type, isRead, folder  FROM Messages WHERE messageId = '%s' and folder = '%s'";

    /**
     * Same columns and WHERE clause as the template above, apart from whitespace around folder=.
     * Neither template tests qmActive, so a row matches whatever its qmActive value.
     */
    final protected static String SELECT_MESSAGES_DETAILS_BY_MESSAGES_Id_AND_FOLDER_NAME = "SELECT _id, messageId, senderId, recipientId, subject, body, sentTime, sortOrder, qmActive, cc, bcc, type, isRead, folder  FROM Messages WHERE messageId = '%s' and folder='%s'";

    // Attendee fields
    protected static String SELECT_ATTENDEES_LIST = "SELECT _id, attendeeId, company, email, firstName, lastName, title, address, city, country, description, publish, phone, state, zipCode, sortOrder, qmActive, salutation, category, additional1, additional2, additional3, smallImage, mediumImage, largeImage, allowEmail, allowPhone, allowMessage FROM Attendees WHERE qmActive = 1 and publish = '1' order by sortOrder, firstName, lastName";

    /**
     * Same filter as SELECT_ATTENDEES_LIST, but ordered by lastName and firstName only, with no
     * sortOrder term first.
     */
    protected static String SELECT_ATTENDEES_LIST_BY_PUBLISH = "SELECT _id, attendeeId, company, email, firstName, lastName, title, address, city, country, description, publish, phone, state, zipCode, sortOrder, qmActive, salutation, category, additional1, additional2, additional3, smallImage, mediumImage, largeImage, allowEmail, allowPhone, allowMessage FROM Attendees WHERE qmActive = 1 and publish = '1' order by lastName, firstName";

    /**
     * The single placeholder is compared for equality with additional1.
     * getAttendeesListByAdditional1 fills it and also keeps the sortOrder-first ordering.
     */
    protected static String SELECT_ATTENDEES_LIST_BY_CATEGORY = "SELECT _id, attendeeId, company, email, firstName, lastName, title, address, city, country, description, publish, phone, state, zipCode, sortOrder, qmActive, salutation, category, additional1, additional2, additional3, smallImage, mediumImage, largeImage, allowEmail, allowPhone, allowMessage FROM Attendees WHERE qmActive = 1 and publish = '1' and additional1='%s' order by sortOrder, lastName, firstName";

    /**
     * The placeholder lands inside ORDER BY after sortOrder. For example, a sort of "lastName,
     * firstName" gives "order by sortOrder, lastName, firstName", so the caller must supply valid
     * column text.
     */
    protected static String SELECT_ATTENDEES_LIST_SORT_BY = "SELECT _id, attendeeId, company, email, firstName, lastName, title, address, city, country, description, publish, phone, state, zipCode, sortOrder, qmActive, salutation, category, additional1, additional2, additional3, smallImage, mediumImage, largeImage, allowEmail, allowPhone, allowMessage  FROM Attendees WHERE qmActive = 1 and publish = '1' order by sortOrder, %s";

    /**
     * '%s%%' becomes a starts-with pattern: the term "Sm" yields like 'Sm%', so it matches "Smith"
     * but not "Goldsmith". The three placeholders test first name, last name and company.
     */
    final protected static String SELECT_ATTENDEES_LIST_FILTER_NAME_AND_COMPANY_BY = "SELECT _id, attendeeId, company, email, firstName, lastName, title, address, city, country, description, publish, phone, state, zipCode, sortOrder, qmActive, salutation, category, additional1, additional2, additional3, smallImage, mediumImage, largeImage, allowEmail, allowPhone, allowMessage FROM Attendees where qmActive = 1 and publish = '1' and (firstName like '%s%%' or lastName like '%s%%' or company like '%s%%') order by lastName, firstName, company";

    /**
     * Adds a fourth starts-with test on state, so the formatter needs the term four times.
     */
    final protected static String SELECT_ATTENDEES_LIST_FILTER_NAME_AND_COMPANY_AND_STATE_BY = "SELECT _id, attendeeId, company, email, firstName, lastName, title, address, city, country, description, publish, phone, state, zipCode, sortOrder, qmActive, salutation, category, additional1, additional2, additional3, smallImage, mediumImage, largeImage, allowEmail, allowPhone, allowMessage FROM Attendees where qmActive = 1 and publish = '1' and (firstName like '%s%%' or lastName like '%s%%' or company like '%s%%' or state like '%s%%') order by lastName, firstName, company";

    /**
     * Restricts the list to attendees whose allowMessage is 1, ordered by last then first name.
     */
    final protected static String SELECT_ATTENDEE_LIST_FILTER_BY_MESSAGE_SETTING = "SELECT _id, attendeeId, company, email, firstName, lastName, title, address, city, country, description, publish, phone, state, zipCode, sortOrder, qmActive, salutation, category, additional1, additional2, additional3, smallImage, mediumImage, largeImage, allowEmail, allowPhone, allowMessage FROM Attendees where qmActive = 1 and publish = '1' and allowMessage=1 order by lastName, firstName";

    /**
     * '%%%s%%' becomes a contains pattern: the term "mi" yields like '%mi%', matching "Smith" and
     * "Amir" alike. Both placeholders take the same term.
     */
    final protected static String SELECT_ATTENDEE_LIST_FILTER_BY_MESSAGE_SETTING_AND_NAME = "SELECT _id, attendeeId, company, email, firstName, lastName, title, address, city, country, description, publish, phone, state, zipCode, sortOrder, qmActive, salutation, category, additional1, additional2, additional3, smallImage, mediumImage, largeImage, allowEmail, allowPhone, allowMessage FROM Attendees where qmActive = 1 and publish = '1' and allowMessage=1 and (firstName like '%%%s%%' or lastName like '%%%s%%') order by lastName, firstName";

    /**
     * Contains match on first or last name. Company appears only as the third sort key.
     */
    final protected static String SELECT_ATTENDEES_LIST_FILTER_NAME_BY = "SELECT _id, attendeeId, company, email, firstName, lastName, title, address, city, country, description, publish, phone, state, zipCode, sortOrder, qmActive, salutation, category, additional1, additional2, additional3, smallImage, mediumImage, largeImage, allowEmail, allowPhone, allowMessage FROM Attendees where qmActive = 1 and publish = '1' and (firstName like '%%%s%%' or lastName like '%%%s%%') order by lastName, firstName, company";

    /**
     * Contains match on company only; this template has a single placeholder.
     */
    final protected static String SELECT_ATTENDEES_LIST_FILTER_COMPANY_BY = "SELECT _id, attendeeId, company, email, firstName, lastName, title, address, city, country, description, publish, phone, state, zipCode, sortOrder, qmActive, salutation, category, additional1, additional2, additional3, smallImage, mediumImage, largeImage, allowEmail, allowPhone, allowMessage FROM Attendees where qmActive = 1 and publish = '1' and company like '%%%s%%' order by lastName, firstName, company";

    /**
     * Starts-with match on state; the term "Ca" yields like 'Ca%'.
     */
    final protected static String SELECT_ATTENDEES_LIST_FILTER_STATE_BY = "SELECT _id, attendeeId, company, email, firstName, lastName, title, address, city, country, description, publish, phone, state, zipCode, sortOrder, qmActive, salutation, category, additional1, additional2, additional3, smallImage, mediumImage, largeImage, allowEmail, allowPhone, allowMessage FROM Attendees where qmActive = 1 and publish = '1' and state like '%s%%' order by lastName, firstName, company";

    /**
     * Same name match as SELECT_ATTENDEES_LIST_FILTER_NAME_BY, plus allowMessage = 1.
     */
    final protected static String SELECT_ATTENDEES_LIST_FILTER_NAME_BY_FOR_MESSAGING = "SELECT _id, attendeeId, company, email, firstName, lastName, title, address, city, country, description, publish, phone, state, zipCode, sortOrder, qmActive, salutation, category, additional1, additional2, additional3, smallImage, mediumImage, largeImage, allowEmail, allowPhone, allowMessage FROM Attendees where qmActive = 1 and publish = '1' and (firstName like '%%%s%%' or lastName like '%%%s%%') AND allowMessage = 1 order by lastName, firstName, company";

    /**
     * Compares the full name built as firstName, a space and lastName against an IN list. The
     * caller supplies the quoted list itself, for example "'A B', 'C D'", which gives IN ('A B',
     * 'C D').
     */
    final protected static String SELECT_ATTENDEES_DETAILS_BY_FIRST_LAST_NAME = "SELECT _id, attendeeId, company, email, firstName, lastName, title, address, city, country, description, publish, phone, state, zipCode, sortOrder, qmActive, salutation, category, additional1, additional2, additional3, smallImage, mediumImage, largeImage, allowEmail, allowPhone, allowMessage FROM Attendees where qmActive = 1 and publish = '1' and (firstName || ' ' || lastName IN (%s)) AND allowMessage = 1 order by lastName, firstName, company";

    // Event Fields
    protected static final String SELECT_EVENTS_BY_DATE = "SELECT e._id, e.eventId, e.title, e.description, e.eventDate, e.startTime, e.endTime, e.qmActive, e.length, e.sortOrder, e.location, e.additional1, e.additional2, e.additional3 FROM Events as e left outer join EventVenueLinks as ev on e.eventId=ev.eventId left outer join Venues as v on v.venueId=ev.venueId where e.eventDate = ? and e.qmActive=1 order by e.sortOrder, e.startTime, e.endTime, e.title ";

    /**
     * Rows match when they lie strictly inside the window or start strictly inside it. For a
     * window of 36000 to 43200, an event from 37000 to 40000 passes the first test, one from 42000
     * to 50000 passes the second, and one from 30000 to 40000 passes neither. An event starting
     * exactly at 36000 is also left out. SQLite reads a double-quoted token as a string literal
     * when it names no column.
     */
    private static final String SELECT_EVENTS_BY_DATE_START_TIME_END_TIME = "select _id, eventId, title, description, eventDate, startTime, endTime, qmActive, length, sortOrder, location, additional1, additional2, additional3 from Events where qmActive=1 and eventDate = \"%s\" and ((startTime > %d and endTime < %d) or (startTime > %d and startTime < %d)) order by sortOrder, startTime, endTime, title";

    /**
     * Its placeholders are filled as now, now+N, now, now+N, date. The first parenthesis therefore
     * holds when start is at most now+N, and the second when end is at least now, so an event
     * matches if it overlaps the window from now to now+N. datetime(..., 'unixepoch') turns epoch
     * seconds into text timestamps, which compare in time order.
     */
    protected static final String SELECT_EVENTS_WHATS_ON_NOW = "SELECT _id, eventId, title, description, eventDate, startTime, endTime, qmActive, length, sortOrder, location, additional1, additional2, additional3 FROM Events where qmActive=1 and (datetime('%d', 'unixepoch') >= datetime(startTime, 'unixepoch') or datetime('%d', 'unixepoch') >= datetime(startTime, 'unixepoch')) and (datetime('%d', 'unixepoch') <= datetime(endTime, 'unixepoch') or datetime('%d', 'unixepoch') <= datetime(endTime, 'unixepoch')) and eventDate = '%s' order by sortOrder, startTime, endTime ";

    /**
     * Only event columns are selected, so an event linked to several venues appears once per link.
     * There is no date filter.
     */
    protected static final String SELECT_EVENTS_LIST_FILTER_TITLE_BY = "SELECT e._id, e.eventId, e.title, e.description, e.eventDate, e.startTime, e.endTime, e.qmActive, e.length, e.sortOrder, e.location, e.additional1, e.additional2, e.additional3 FROM Events as e LEFT OUTER JOIN EventVenueLinks AS ev ON e.eventId = ev.eventId LEFT OUTER JOIN Venues as v ON v.venueId = ev.venueId WHERE e.qmActive = 1 AND title like '%%%s%%' ORDER BY e.sortOrder, e.startTime";

    /**
     * The ? is left untouched by String.format and is bound to the date by rawQuery. The %s
     * becomes a contains pattern on the title.
     */
    private static final String SELECT_EVENTS_LIST_FILTER_TITLE_AND_DATE_BY = "SELECT e._id, e.eventId, e.title, e.description, e.eventDate, e.startTime, e.endTime, e.qmActive, e.length, e.sortOrder, e.location, e.additional1, e.additional2, e.additional3 FROM Events as e LEFT OUTER JOIN EventVenueLinks AS ev ON e.eventId = ev.eventId LEFT OUTER JOIN Venues as v ON v.venueId = ev.venueId WHERE e.qmActive = 1 AND e.eventDate = ? AND title like '%%%s%%' ORDER BY e.sortOrder, e.startTime";

    /**
     * Returns only five columns, so cursors from this template have no eventId, eventDate or
     * description.
     */
    protected static final String SELECT_EVENTS_LIST_FILTER_DESCRIPTION_BY = "SELECT _id, title, startTime, endTime, additional1 FROM Events where qmActive = 1 and description like '%%%s%%' order by sortOrder, startTime";

    /**
     * Applies no qmActive test and no ORDER BY. Events come back in SQLite's own order, once per
     * matching speaker link.
     */
    protected static final String SELECT_EVENTS_LIST_BY_SPEAKER_ID = "SELECT e._id, e.eventId, e.title, e.description, e.eventDate, e.startTime, e.endTime, e.qmActive, e.length, e.sortOrder, e.location, e.additional1, e.additional2, e.additional3  from events as e inner join eventSpeakerLinks as esl on esl.eventId=e.eventId where esl.speakerId='%s'";

    /**
     * Ends with "_id=", so the id is appended by concatenation rather than by a format
     * placeholder.
     */
    protected static final String SELECT_EVENT_ID_BY_ID = "SELECT eventId from Events WHERE _id=";

    // Exhibitor Fields
    protected static String SELECT_EXHIBITORS_LIST_BY_SORT_ORDER_AND_COMPANY = "SELECT _id, exhibitorId, company, address, city, state, zipCode, country, email, website, boothNumber, phone, fax, logo, description, location, category, mainContactFirstName, mainContactLastName, mainContactTitle, mainContactPhone, mainContactEmail, secondContactFirstName, secondContactLastName, secondContactTitle, secondContactPhone, secondContactEmail, additional1, additional2, additional3, sortOrder, qmActive  FROM Exhibitors WHERE qmActive = 1 order by sortOrder, company collate nocase";

    /**
     * Contains match on company, ordered by company alone, without the sortOrder term the full
     * list uses.
     */
    final protected static String SELECT_EXHIBITORS_LIST_FILTER_BY_NAME = "SELECT _id, exhibitorId, company, address, city, state, zipCode, country, email, website, boothNumber, phone, fax, logo, description, location, category, mainContactFirstName, mainContactLastName, mainContactTitle, mainContactPhone, mainContactEmail, secondContactFirstName, secondContactLastName, secondContactTitle, secondContactPhone, secondContactEmail, additional1, additional2, additional3, sortOrder, qmActive  FROM Exhibitors WHERE qmActive = 1 and company like '%%%s%%' order by company";

    /**
     * Same shape as the name filter, but matching the location column.
     */
    protected static final String SELECT_EXHIBITORS_LIST_FILTER_BY_LOCATION = "SELECT _id, exhibitorId, company, address, city, state, zipCode, country, email, website, boothNumber, phone, fax, logo, description, location, category, mainContactFirstName, mainContactLastName, mainContactTitle, mainContactPhone, mainContactEmail, secondContactFirstName, secondContactLastName, secondContactTitle, secondContactPhone, secondContactEmail, additional1, additional2, additional3, sortOrder, qmActive  FROM Exhibitors WHERE qmActive = 1 and location like '%%%s%%' order by company";

    /**
     * Same shape again, matching the country column.
     */
    protected static final String SELECT_EXHIBITORS_LIST_FILTER_BY_COUNTRY = "SELECT _id, exhibitorId, company, address, city, state, zipCode, country, email, website, boothNumber, phone, fax, logo, description, location, category, mainContactFirstName, mainContactLastName, mainContactTitle, mainContactPhone, mainContactEmail, secondContactFirstName, secondContactLastName, secondContactTitle, secondContactPhone, secondContactEmail, additional1, additional2, additional3, sortOrder, qmActive  FROM Exhibitors WHERE qmActive = 1 and country like '%%%s%%' order by company";

    // Info Booth fields
    final protected static String SELECT_INFOBOOTHS_LIST = "SELECT _id, infoBoothId, title, type, description, icon, iosPath, bbPath, androidPath, content, publish, additional1, additional2, additional3, sortOrder, qmActive  FROM InfoBooths WHERE qmActive = 1 order by sortOrder, title collate nocase";

    /**
     * Exact match on type, ordered by sortOrder only.
     */
    final protected static String SELECT_INFOBOOTHS_LIST_BY_TYPE = "SELECT _id, infoBoothId, title, type, description, icon, iosPath, bbPath, androidPath, content, publish, additional1, additional2, additional3, sortOrder, qmActive  FROM InfoBooths WHERE qmActive = 1 and type = '%s' order by sortOrder";

    // Poll Fields
    protected static String SELECT_SURVEYS_POLLS_LIST = "SELECT sel._id, sel.surveyTemplateEventLinkId, sel.eventId, sel.surveyTemplateId, sel.completed, sel.title, sel.sortOrder, sel.qmActive "
            + " FROM SurveyTemplateEventLinks as sel"
            + " inner join SurveyTemplates as st"
            + " where sel.qmActive = 1 and st.surveyTemplateId=sel.surveyTemplateId"
            + " and st.isPoll= '%s' order by sel.sortOrder";

    // Survey Fields
    final protected static String SELECT_SURVEYS_FILTER_BY_SURVEY_NAME = "SELECT _id, surveyId, eventId, numberOfQuestions, completed, title, qmActive from Surveys where qmActive=1 AND title like '%%%s%%' order by sortOrder, title";

    /**
     * Although the join is a left outer join, the LIKE on e.title is NULL for surveys without a
     * matching event, so such surveys are dropped.
     */
    final protected static String SELECT_SURVEYS_FILTER_BY_EVENT_NAME = "SELECT s._id, s.surveyId, s.eventId, s.numberOfQuestions, s.completed, s.title, s.qmActive from Surveys as s left outer join events as e on e.eventId=s.eventId where s.qmActive=1 AND e.title like '%%%s%%' order by s.sortOrder, s.title";

    /**
     * Exact match on surveyId among active surveys, with no ordering.
     */
    protected static final String SELECT_SURVEY_BY_SURVEY_ID = "SELECT _id, surveyId, eventId, numberOfQuestions, completed, title, qmActive from Surveys where qmActive=1 AND surveyId='%s'";

    /**
     * The id is compared with surveyTemplateId, not with a survey id column, and no ORDER BY is
     * given.
     */
    protected static final String SELECT_SURVEY_QUESTIONS_BY_SURVEY_ID = "SELECT _id, surveyQuestionId, surveyTemplateId, question, numberOfAnswers, type, multipleAnswersAllowed, sortOrder, qmActive, completed from SurveyQuestions where qmActive=1 and surveyTemplateId = '%s'";

    /**
     * Writes the text '1' into completed. There is no qmActive condition, so matching rows are
     * updated whatever their qmActive value.
     */
    protected static final String COMPLETE_SURVEY = "UPDATE surveys SET completed='1' WHERE surveyId='%s' ";

    /**
     * Active answers of one question, in sortOrder.
     */
    protected static final String SELECT_SURVEY_ANSWERS_BY_SURVEY_QUESTION_ID = "select _id, surveyAnswerId, surveyQuestionId, title, sortOrder, qmActive from surveyanswers where qmActive=1 and surveyQuestionId = '%s' order by sortOrder";

    /**
     * Reads SurveyTemplateEventLinks rows for one eventId, ordered by sortOrder then title.
     */
    protected static final String SELECT_SURVEY_LINKS_BY_EVENT_ID = "SELECT _id, surveyTemplateEventLinkId, eventId, surveyTemplateId, completed, title, sortOrder, qmActive from SurveyTemplateEventLinks where qmActive=1 AND eventId='%s' order by sortOrder, title";

    /**
     * Reads the SurveyEventLinks table with a surveyId column, unlike the SurveyTemplateEventLinks
     * queries above.
     */
    final protected static String SELECT_SURVEY_EVENT_LINKS_FILTER_BY_TITLE = "SELECT _id, surveyEventLinkId, eventId, surveyId, completed, title, sortOrder, qmActive from SurveyEventLinks where qmActive=1 AND title like '%%%s%%' order by sortOrder, title";

    /**
     * Filters by attendee and by the surveyEventLinkId column.
     */
    protected static final String SELECT_SURVEYCOMPLETES_DETAILS_BY_ATTENDEEID = "SELECT _id, surveyCompleteId, eventId, surveyTemplateId, surveyQuestionId, surveyEventLinkId, attendeeId, qmActive  FROM SurveyCompletes WHERE qmActive = 1 AND attendeeId = '%s' and surveyEventLinkId='%s'";

    /**
     * Filters by question and by the surveyTemplateEventLinkId column, a different column name
     * from the attendee query above.
     */
    protected static String SELECT_SURVEYCOMPLETES_DETAILS_BY_SURVEYQUESTIONID = "SELECT _id, surveyCompleteId, eventId, surveyTemplateId, surveyQuestionId, surveyTemplateEventLinkId, attendeeId, qmActive  FROM SurveyCompletes WHERE qmActive = 1 AND surveyQuestionId = '%s' and surveyTemplateEventLinkId='%s'";

    protected final static String SELECT_COMPLETED_SURVEY_QUESTION_FOR_SURVEY = "SELECT _id, surveyCompleteId, eventId, surveyTemplateId, surveyQuestionId, surveyEventLinkId, attendeeId, qmActive ";

    // Speaker Fields
    final protected static String SELECT_SPEAKERS_LIST_SORTED_BY_NAME = "SELECT _id, speakerId, firstName, lastName, company, title, location, description, email, phone, mediumImage, largeImage, smallImage, additional1, additional2, additional3, sortOrder, qmActive  FROM Speakers WHERE qmActive = 1 order by sortOrder, lastName, firstName, company";

    /**
     * The fourth placeholder matches the combined "first last" name, so a term that spans both,
     * such as "n S" inside "Ann Smith", matches only through that clause. All four placeholders
     * take the same term.
     */
    final protected static String SELECT_SPEAKERS_LIST_FILTER_NAME_AND_COMPANY_BY = "SELECT _id, speakerId, firstName, lastName, company, title, location, description, email, phone,  mediumImage, largeImage, smallImage, additional1, additional2, additional3, sortOrder, qmActive FROM Speakers WHERE qmActive = 1 and (firstName like '%%%s%%'  or lastName like '%%%s%%' or company like '%%%s%%' or (firstName||' '||lastName like'%%%s%%')) order by lastName, firstName, company";

    /**
     * Contains match on first or last name only.
     */
    final protected static String SELECT_SPEAKERS_LIST_FILTER_NAMES_BY = "SELECT _id, speakerId, firstName, lastName, company, title, location, description, email, phone,  mediumImage, largeImage, smallImage, additional1, additional2, additional3, sortOrder, qmActive FROM Speakers WHERE qmActive = 1 and (firstName like '%%%s%%'  or lastName like '%%%s%%') order by lastName, firstName, company";

    /**
     * Contains match on company only.
     */
    final protected static String SELECT_SPEAKERS_LIST_FILTER_COMPANIES_BY = "SELECT _id, speakerId, firstName, lastName, company, title, location, description, email, phone,  mediumImage, largeImage, smallImage, additional1, additional2, additional3, sortOrder, qmActive FROM Speakers WHERE qmActive = 1 and (company like '%%%s%%') order by lastName, firstName, company";

    /**
     * SQLite treats == as plain equality. Both the link row and the speaker must have qmActive =
     * 1. The string starts with a tab, which SQLite ignores as whitespace.
     */
    protected static final String SELECT_SPEAKERS_BY_EVENT_ID = "\tSELECT s._id, s.speakerId, s.firstName, s.lastName, s.company, s.title, s.location, s.description, s.email, s.phone, s.mediumImage, s.largeImage, s.smallImage, s.additional1, s.additional2, s.additional3, s.sortOrder, s.qmActive FROM EventSpeakerLinks as e inner join Speakers as s on e.speakerId == s.speakerId where s.qmActive=1 and e.qmActive=1 and e.eventId =='%s' order by lastName";

    /**
     * Exact match on additional1 among active speakers.
     */
    protected static String SELECT_SPEAKERS_DETAILS_BY_ADDITIONAL1 = "SELECT _id, speakerId, firstName, lastName, company, title, location, description, email, phone, mediumImage, largeImage, smallImage, additional1, additional2, additional3, sortOrder, qmActive  FROM Speakers WHERE qmActive = 1 and additional1='%s' order by lastName, firstName";

    // Sponsor fields
    protected static final String SELECT_SPONSORS_ORDER_BY_NAME = "SELECT _id, sponsorId, company, url, description, contactName, contactTitle, contactCompanyName, contactStreet, contactCity, contactState, contactPostalCode, contactCountry, contactPhone, contactEmail, image, additional1, additional2, additional3, qmActive, sortOrder, sponsorType, sponsorTypeOrder  FROM Sponsors WHERE qmActive = 1 order by company";

    /**
     * Orders by sponsorTypeOrder first, so groups of sponsor types come out in that order, then
     * sponsorType, sortOrder and company within each group.
     */
    protected static final String SELECT_SPONSORS_ORDER_BY_SPONSOR_TYPE = "SELECT _id, sponsorId, company, url, description, contactName, contactTitle, contactCompanyName, contactStreet, contactCity, contactState, contactPostalCode, contactCountry, contactPhone, contactEmail, image, additional1, additional2, additional3, qmActive, sortOrder, sponsorType, sponsorTypeOrder  FROM Sponsors WHERE qmActive = 1 order by sponsorTypeOrder, sponsorType, sortOrder, company";

    // Venue field
    protected static final String SELECT_VENUES_LIST_ORDER_BY_CITY = "SELECT _id, city, address, name, latitude, zip, map, webSite, phone, publish, shortName, longitude, description, qmActive, state, country, venueId, smallImage, image  FROM Venues WHERE qmActive = 1 order by city ";

    /**
     * Contains match on venue name, ordered by name.
     */
    protected static final String SELECT_VENUES_FILTER_BY_TITLE = "SELECT _id, city, address, name, latitude, zip, map, webSite, phone, publish, shortName, longitude, description, qmActive, state, country, venueId, smallImage, image  FROM Venues WHERE qmActive = 1 and name like  '%%%s%%' order by name";

    // Venue name by event id
    final protected static String SELECT_VENUE_NAME_BY_EVENT_ID = "SELECT e._id, v.name FROM Events as e inner join EventVenueLinks as ev on e.eventId=ev.eventId inner join Venues as v on v.venueId=ev.venueId where e.eventId = '%s' ";

    // My briefcase field
    protected static String SELECT_BRIEFCASE_FOR_USER = "SELECT _id, myBriefcaseId, documentId, attendeeId, type, additional1, additional2, additional3, qmActive  FROM MyBriefcases WHERE qmActive = 1 and attendeeId='%s' order by type, additional1";

    /**
     * Narrows the briefcase query to one document for one attendee. The first placeholder is the
     * document and the second the attendee.
     */
    protected static String SELECT_BRIEFCASE_FOR_DOCUMENT_AND_USER = "SELECT _id, myBriefcaseId, documentId, attendeeId, type, additional1, additional2, additional3, qmActive  FROM MyBriefcases WHERE qmActive = 1 and documentId='%s' and attendeeId='%s' order by type, additional1";

    // My schedule fields
    protected static final String SELECT_MY_SCHEDULES = "SELECT e._id, ms.myScheduleId, ms.eventId, e.title, e.eventDate, ms.userAdded, e.startTime, e.endTime, ms.attendeeId, ms.additional1, ms.qmActive FROM MySchedules as ms inner join events as e on e.eventId=ms.eventId   order by e.sortOrder, e.startTime ";

    /**
     * Reads date and title from MySchedules itself, with no join to Events.
     */
    protected static String SELECT_MYSCHEDULES_DETAILS_BY_EVENT_ID_AND_ATTENDEE_ID = "SELECT _id, myScheduleId, eventId, title, date, userAdded, startTime, endTime, attendeeId, additional1, qmActive  FROM MySchedules WHERE qmActive = 1 AND eventId = '%s' AND attendeeId = '%s'";

    /**
     * Takes rows whose userAdded is 0 or 1, with no qmActive test, ordered by date and times.
     */
    protected static final String SELECT_ALL_ACTIVE_MY_SCHEDULES = "SELECT _id, myScheduleId, eventId, title, date, userAdded, startTime, endTime, attendeeId, additional1, qmActive FROM MySchedules where userAdded=0 or userAdded=1 order by date, startTime, endTime, title ";

    /**
     * Takes active rows whose userAdded is 1 or 2.
     */
    final protected static String SELECT_ALL_NON_SYNCED_MY_SCHEDULES = "SELECT _id, myScheduleId, eventId, title, date, userAdded, startTime, endTime, attendeeId, additional1, qmActive FROM MySchedules where qmActive = 1 and (userAdded=1 or userAdded=2)   ";

    // My notes fields
    final protected static String SELECT_MYNOTES_LIST_FROM_EVENT_ID = "SELECT _id, myNoteId, eventId, attendeeId, time, note, sortOrder, qmActive  FROM MyNotes WHERE eventId = '%s' AND qmActive = 1 order by sortOrder";

    /**
     * The inner join drops notes whose eventId has no Events row. n.eventId is fixed by the WHERE
     * clause, so the first sort key has no effect and ordering starts at sortOrder.
     */
    final protected static String SELECT_MYNOTES_LIST_FROM_EVENT_ID_SORTED = "SELECT n._id, n.myNoteId, n.eventId, n.attendeeId, n.time, n.note, n.sortOrder, n.qmActive FROM MyNotes n JOIN Events e ON n.eventId = e.eventId WHERE n.eventId = '%s' AND n.qmActive = 1 order by n.eventId, n.sortOrder, e.startTime, e.title";

    /**
     * The left outer join keeps notes with no matching event; their title column is NULL.
     */
    final protected static String SELECT_MYNOTES_LIST_FROM_ATTENDEE_ID = "SELECT mn._id, mn.myNoteId, mn.eventId, mn.attendeeId, mn.time, mn.note, e.title  FROM MyNotes as mn LEFT OUTER JOIN Events e ON mn.eventId = e.eventId WHERE mn.qmActive = 1 and mn.attendeeId='%s' order by e.startTime, e.title";

    /**
     * The inner join keeps only notes whose event exists, for one attendee and one event.
     */
    final protected static String SELECT_MYNOTES_LIST_FROM_ATTENDEE_ID_AND_EVENT_ID = "SELECT mn._id, mn.myNoteId, mn.eventId, mn.attendeeId, mn.time, mn.note, e.title  FROM MyNotes as mn inner join Events as e on mn.eventId=e.eventId WHERE mn.qmActive = 1 and mn.attendeeId='%s' AND mn.eventId = '%s' order by e.startTime, e.title";

    /**
     * IFNULL turns a missing eventId into a single space. The expression has no alias, so the
     * cursor names that column after the expression text rather than eventId, and callers must
     * read it by position.
     */
    final protected static String SELECT_MYNOTES_LIST_SORTED = "SELECT n._id, n.myNoteId, IFNULL(n.eventId,' '), n.attendeeId, n.time, n.note, n.sortOrder, n.qmActive FROM MyNotes n LEFT OUTER JOIN Events e ON n.eventId = e.eventId WHERE n.qmActive = 1 order by n.eventId, n.sortOrder, e.startTime, e.title";

    // message folder fields
    final protected static String SELECT_MESSAGE_FOLDER_BY_FOLDER = "SELECT _id, messageId, senderId, recipientId, subject, body, sentTime, sortOrder, qmActive, cc, bcc, type, isRead, folder FROM Messages WHERE folder =  '%s' and (recipientId='%s' or recipientId='ALL') and qmActive = 1 order by sentTime DESC";

    /**
     * Sent mail is selected by senderId instead of the recipient test used for other folders.
     */
    final protected static String SELECT_SENT_MESSAGE_FOLDER = "SELECT _id, messageId, senderId, recipientId, subject, body, sentTime, sortOrder, qmActive, cc, bcc, type, isRead, folder FROM Messages WHERE folder =  '%s' and senderId='%s' and qmActive = 1 order by sentTime DESC";

    /**
     * Returns one row with one count column. The folder is fixed as 'Inbox', and only messages
     * addressed to the attendee count, not those sent to 'ALL'.
     */
    final protected static String SELECT_NUMBER_OF_UNREAD_MESSAGES = "SELECT count(_id) FROM Messages WHERE isRead=0 and folder='Inbox' and recipientId='%s' and qmActive=1";

    // Conference map field
    final protected static String SELECT_CONFERENCE_MAP_LIST = "SELECT _id, infoBoothId, title, keywords, description,  icon, path, bbPath, content, publish, qmActive, sortOrder from InfoBooths where qmActive = 1 and publish = 1 order by sortOrder";

    // Conference Information
    final protected static String SELECT_EVENT_INFO = "SELECT _id, title, startTime, endTime, description FROM Events WHERE qmActive = 1";

    // Articles field
    protected static String SELECT_ARTICLES_LIST_BY_DATE = "SELECT _id, articleId, category, creator, description, image, link, pubDate, qmActive, sortOrder, title "
            + " FROM Articles" + " WHERE qmActive = 1"
            + " order by sortOrder, pubDate DESC";

    // Photos field
    protected static final String SELECT_PHOTOS_BY_GALLERY_ID = "SELECT _id, photoId, galleryId, mediumImage, largeImage, smallImage, comment, date, sortOrder, qmActive  FROM Photos WHERE qmActive = 1 AND galleryId = '%s' ";

    // Settings field
    protected static String SELECT_SETTINGS_BY_SETTING_KEY = "SELECT _id, settingId, settingKey, additional1, additional2, additional3, bbStr, iosStr, androidStr, valueInt, qmActive FROM Settings WHERE qmActive = 1 AND settingKey = '%s'";

    // Doubles single quotes so a search term can be placed inside a quoted SQL literal
    private static String escapeSql(CharSequence value) {
        // A null value passes through as null, which String.format then writes as the text null.
        // The term O'Neil becomes O''Neil, so like '%%%s%%' yields like '%O''Neil%'. LIKE
        // wildcards in the term are kept, so a typed _ still matches any single character.
        return value == null ? null : value.toString().replace("'", "''");
    }

    /**
     * Within equal sortOrder values, articles come newest first by pubDate.
     */
    public Cursor getArticlesListSorted() {

        final Cursor c = myDataBase.rawQuery(SELECT_ARTICLES_LIST_BY_DATE,
                null);

        return c;
    }

    /**
     * Passes "0" as the isPoll value, which selects non-poll templates.
     */
    public Cursor getSurveyList() {
        // 0 is to get the survey
        return getSurveyEventLinksList("0");
    }

    /**
     * Passes "1" as the isPoll value, so only links to poll templates come back.
     */
    public Cursor getPollingList() {
        // 1 is to get the poll
        return getSurveyEventLinksList("1");
    }

    /**
     * The value is inserted between quotes and compared with SurveyTemplates.isPoll. The join
     * condition sits in the WHERE clause, so each link row appears once per matching template.
     */
    public Cursor getSurveyEventLinksList(String isPoll) {
        String query = String.format(SELECT_SURVEYS_POLLS_LIST, isPoll);
        final Cursor c = myDataBase.rawQuery(query, null);

        return c;
    }

    /**
     * Returns the active questions of the given survey template.
     *
     * @param surveyId id of the survey template
     * @return questions of the survey
     */
    public Cursor getSurveyQuestionsBySurveyId(String surveyId) {

        // The id is matched against surveyTemplateId, so callers must pass a template id.
        final Cursor cursor = myDataBase.rawQuery(String.format(
                SELECT_SURVEY_QUESTIONS_BY_SURVEY_ID, surveyId), null);

        return cursor;
    }

    /**
     * The date is bound as a parameter rather than formatted in, so quotes inside it need no
     * escaping. It must equal eventDate exactly to match.
     */
    public Cursor getEventsListByDay(String date) {
        String[] bindArgs = new String[1];
        bindArgs[0] = date;

        final Cursor cursor = myDataBase
                .rawQuery(SELECT_EVENTS_BY_DATE, bindArgs);

        return cursor;
    }

    /**
     * The title term is escaped and formatted into the text, while the date fills the ? through
     * bindArgs.
     */
    public Cursor getEventsListFilterByTitle(CharSequence constraint, String date) {
        String[] bindArgs = new String[1];
        bindArgs[0] = date;

        String query = String.format(
                SELECT_EVENTS_LIST_FILTER_TITLE_AND_DATE_BY, escapeSql(constraint));
        Cursor cursor = myDataBase.rawQuery(query, bindArgs);

        return cursor;
    }

    /**
     * Same title search with no date restriction, so events from every day match.
     */
    public Cursor getEventsListFilterByTitle(CharSequence constraint) {

        String query = String.format(SELECT_EVENTS_LIST_FILTER_TITLE_BY,
                escapeSql(constraint));
        Cursor cursor = myDataBase.rawQuery(query, null);

        return cursor;
    }

    /**
     * Cursors from this method carry only the five columns of its template.
     */
    public Cursor getEventsListFilterByDescription(CharSequence constraint) {

        String query = String.format(SELECT_EVENTS_LIST_FILTER_DESCRIPTION_BY,
                escapeSql(constraint));
        Cursor cursor = myDataBase.rawQuery(query, null);

        return cursor;
    }

    /**
     * Escaped contains match on the survey title.
     */
    public Cursor getSurveysListFilterBySurvenName(CharSequence constraint) {
        String query = String.format(SELECT_SURVEYS_FILTER_BY_SURVEY_NAME,
                escapeSql(constraint));
        Cursor cursor = myDataBase.rawQuery(query, null);

        return cursor;
    }

    /**
     * Matches on the linked event's title, so surveys without an event never appear.
     */
    public Cursor getSurveysListFilterByEventName(CharSequence constraint) {
        String query = String.format(SELECT_SURVEYS_FILTER_BY_EVENT_NAME,
                escapeSql(constraint));
        Cursor cursor = myDataBase.rawQuery(query, null);

        return cursor;
    }

    /**
     * The same escaped term fills all three starts-with placeholders.
     */
    public Cursor getAttendeesListFilterByNameAndCompany(CharSequence constraint) {
        String escaped = escapeSql(constraint);
        String query = String.format(SELECT_ATTENDEES_LIST_FILTER_NAME_AND_COMPANY_BY,
                escaped, escaped, escaped);
        Cursor cursor = myDataBase.rawQuery(query, null);
        return cursor;
    }

    /**
     * Results are ordered by company name.
     */
    public Cursor getExhibitorsListFilterByName(CharSequence constraint) {
        String query = String.format(SELECT_EXHIBITORS_LIST_FILTER_BY_NAME,
                escapeSql(constraint));
        Cursor cursor = myDataBase.rawQuery(query, null);
        return cursor;
    }

    /**
     * Contains match on the exhibitor location.
     */
    public Cursor getExhibitorsListFilterByLocation(CharSequence constraint) {
        String query = String.format(SELECT_EXHIBITORS_LIST_FILTER_BY_LOCATION,
                escapeSql(constraint));
        Cursor cursor = myDataBase.rawQuery(query, null);
        return cursor;
    }

    /**
     * Contains match on the exhibitor country.
     */
    public Cursor getExhibitorsListFilterByCountry(CharSequence constraint) {
        String query = String.format(SELECT_EXHIBITORS_LIST_FILTER_BY_COUNTRY,
                escapeSql(constraint));
        Cursor cursor = myDataBase.rawQuery(query, null);
        return cursor;
    }

    /**
     * One escaped term fills all four placeholders, including the combined full-name test.
     */
    public Cursor getSpeakersListFilterByNameAndCompany(CharSequence constraint) {

        final String escaped = escapeSql(constraint);
        final String query = String.format(
                SELECT_SPEAKERS_LIST_FILTER_NAME_AND_COMPANY_BY, escaped,
                escaped, escaped, escaped);
        final Cursor cursor = myDataBase.rawQuery(query, null);
        return cursor;
    }

    /**
     * The escaped term fills both name placeholders.
     */
    public Cursor getSpeakersListFilterByNames(CharSequence constraint) {

        final String escaped = escapeSql(constraint);
        final String query = String.format(
                SELECT_SPEAKERS_LIST_FILTER_NAMES_BY, escaped, escaped);
        final Cursor cursor = myDataBase.rawQuery(query, null);
        return cursor;
    }

    /**
     * Contains match on the speaker's company.
     */
    public Cursor getSpeakersListFilterByCompany(CharSequence constraint) {

        final String query = String.format(
                SELECT_SPEAKERS_LIST_FILTER_COMPANIES_BY, escapeSql(constraint));
        final Cursor cursor = myDataBase.rawQuery(query, null);
        return cursor;
    }

    /**
     * Active speakers in sortOrder, then by last name, first name and company.
     */
    public Cursor getSpeakersListSortedByName() {
        final Cursor c = myDataBase.rawQuery(SELECT_SPEAKERS_LIST_SORTED_BY_NAME, null);
        return c;
    }

    /**
     * Reads the InfoBooths rows that are active and published, in sortOrder.
     */
    public Cursor getConferenceMapList() {
        final Cursor c = myDataBase.rawQuery(SELECT_CONFERENCE_MAP_LIST, null);
        return c;
    }

    /**
     * The gallery id is inserted unescaped between quotes. No ORDER BY is given.
     */
    public Cursor getPhotosFromGallery(String galleryId) {
        String query = String.format(SELECT_PHOTOS_BY_GALLERY_ID, galleryId);
        final Cursor c = myDataBase.rawQuery(query, null);
        return c;
    }

    /**
     * Times are epoch seconds, and the date is taken from the current moment, so only today's
     * events match. With now = 1000 and plusNextMins = 30, the window ends at 2800: an event from
     * 2500 to 4000 matches, and one that ended at 900 does not.
     */
    public Cursor getEventsWhatsOnNow(int plusNextMins) {
        final long timestamp = System.currentTimeMillis() / 1000;
        final long timestampPlus = timestamp + (plusNextMins * 60);
        final String scheduleDate = DateTimeExtensions.formatTime(timestamp,
                "yyyy-MM-dd");
        String query = String.format(SELECT_EVENTS_WHATS_ON_NOW, timestamp,
                timestampPlus, timestamp, timestampPlus, scheduleDate);

        final Cursor c = myDataBase.rawQuery(query, null);
        return c;
    }

    /**
     * Returns the question's active answers in sortOrder.
     */
    public Cursor getSurveyAnswersBySurveyQuestionId(String surveyQuestionId) {
        String query = String.format(SELECT_SURVEY_ANSWERS_BY_SURVEY_QUESTION_ID,
                surveyQuestionId);
        final Cursor c = myDataBase.rawQuery(query, null);

        return c;
    }

    /**
     * Returns active template links for one event, by sortOrder then title.
     */
    public Cursor getSurveyLinksByEventId(String eventId) {
        String query = String.format(SELECT_SURVEY_LINKS_BY_EVENT_ID, eventId);
        final Cursor c = myDataBase.rawQuery(query, null);

        return c;
    }

    /**
     * Get the speakers that belong to the Event.
     *
     * @param eventId The id of the event we want the speakers for
     * @return The cursor list of speakers
     */
    public Cursor getSpeakersByEventId(String eventId) {
        // The event id is inserted unescaped between quotes, and results are sorted by last name.
        String query = String.format(SELECT_SPEAKERS_BY_EVENT_ID, eventId);
        final Cursor c = myDataBase.rawQuery(query, null);

        return c;
    }

    /**
     * The Long is appended by string concatenation. A null id gives "_id=null", which SQL never
     * treats as true, so the cursor is empty.
     */
    public Cursor getEventIdById(Long _id) {
        String query = SELECT_EVENT_ID_BY_ID + _id;
        final Cursor c = myDataBase.rawQuery(query, null);
        return c;
    }

    /**
     * Returns every active event with only five columns and no ordering.
     */
    public Cursor getEventInfo() {
        final Cursor c = myDataBase.rawQuery(SELECT_EVENT_INFO, null);
        return c;
    }

    /**
     * Runs the update through execSQL, which returns nothing, so the caller cannot see how many
     * rows changed.
     */
    public void completeSurvey(String surveyId) {
        String query = String.format(COMPLETE_SURVEY, surveyId);
        myDataBase.execSQL(query);
    }

    /**
     * Yields at most the active rows with that surveyId, in no set order.
     */
    public Cursor getSurveyBySurveyId(String surveyid) {
        String query = String.format(SELECT_SURVEY_BY_SURVEY_ID, surveyid);
        Cursor c = myDataBase.rawQuery(query, null);
        return c;
    }

    /**
     * The _id column comes from Events, not MySchedules. No qmActive condition is applied.
     */
    public Cursor getMySchedules() {
        final Cursor c = myDataBase.rawQuery(SELECT_MY_SCHEDULES, null);
        return c;
    }

    /**
     * Event id fills the first placeholder and attendee id the second; both are inserted
     * unescaped.
     */
    public Cursor getMyScheduleDetailsByEventIdAttendeeId(String eventId,
                                                          String attendeeId) {
        String query = String.format(SELECT_MYSCHEDULES_DETAILS_BY_EVENT_ID_AND_ATTENDEE_ID,
                eventId, attendeeId);
        final Cursor c = myDataBase.rawQuery(query, null);
        return c;
    }

    /**
     * The inner joins return nothing for an event with no venue link.
     */
    public Cursor getVenueNameFromEventId(String eventId) {
        String query = String.format(SELECT_VENUE_NAME_BY_EVENT_ID, eventId);
        final Cursor c = myDataBase.rawQuery(query, null);
        return c;
    }

    /**
     * Attendee id fills the first placeholder and event id the second, the reverse of the
     * parameter names' order in some other methods.
     */
    public Cursor getMyNotesWithAttendeeIdAndEventId(String attendeeId,
                                                     String eventId) {
        String query = String.format(SELECT_MYNOTES_LIST_FROM_ATTENDEE_ID_AND_EVENT_ID,
                attendeeId, eventId);
        final Cursor c = myDataBase.rawQuery(query, null);
        return c;
    }

    /**
     * Notes without a matching event are kept, with a NULL title.
     */
    public Cursor getMyNotesWithAttendeeId(String attendeeId) {
        String query = String.format(SELECT_MYNOTES_LIST_FROM_ATTENDEE_ID,
                attendeeId);
        final Cursor c = myDataBase.rawQuery(query, null);
        return c;
    }

    /**
     * Active venues ordered by city.
     */
    public Cursor getVenuesListOrderByCity() {
        final Cursor c = myDataBase.rawQuery(SELECT_VENUES_LIST_ORDER_BY_CITY, null);
        return c;
    }

    /**
     * Company is sorted case-insensitively after sortOrder.
     */
    public Cursor getExhibitors() {
        final Cursor c = myDataBase.rawQuery(SELECT_EXHIBITORS_LIST_BY_SORT_ORDER_AND_COMPANY,
                null);
        return c;
    }

    /**
     * Groups sponsors by sponsorTypeOrder and sponsorType before sortOrder and company.
     */
    public Cursor getSponsorsBySponsorType() {
        final Cursor c = myDataBase.rawQuery(SELECT_SPONSORS_ORDER_BY_SPONSOR_TYPE,
                null);
        return c;
    }

    /**
     * Sorts sponsors alphabetically by company only.
     */
    public Cursor getSponsorsByName() {
        final Cursor c = myDataBase.rawQuery(SELECT_SPONSORS_ORDER_BY_NAME, null);
        return c;
    }

    /**
     * The appended text begins with a comma, so it adds venueType and name as further terms to
     * whatever list SELECT_VENUES_LIST ends with.
     */
    public Cursor getVenuesListOrderByShortName() {
        final Cursor c = myDataBase.rawQuery(SELECT_VENUES_LIST
                + ",venueType, name", null);
        return c;
    }

    /**
     * Contains match on names, limited to attendees who allow messages.
     */
    public Cursor getAttendeesListFilterByMessagingSettingAndName(
            CharSequence constraint) {

        String escaped = escapeSql(constraint);
        String query = String.format(
                SELECT_ATTENDEE_LIST_FILTER_BY_MESSAGE_SETTING_AND_NAME,
                escaped, escaped);
        Cursor cursor = myDataBase.rawQuery(query, null);
        return cursor;
    }

    /**
     * Lists all published attendees who allow messages, with no search term.
     */
    public Cursor getAttendeesListFilterByMessageSetting() {

        final Cursor c = myDataBase.rawQuery(SELECT_ATTENDEE_LIST_FILTER_BY_MESSAGE_SETTING,
                null);
        return c;
    }

    /**
     * The escaped term is passed four times, once for each starts-with test.
     */
    public Cursor getAttendeesListFilterByNameAndCompanyAndState(
            CharSequence constraint) {

        String escaped = escapeSql(constraint);
        String query = String.format(SELECT_ATTENDEES_LIST_FILTER_NAME_AND_COMPANY_AND_STATE_BY,
                escaped, escaped, escaped, escaped);
        Cursor cursor = myDataBase.rawQuery(query, null);

        return cursor;
    }

    /**
     * Contains match on first or last name.
     */
    public Cursor getAttendeesListFilterByName(CharSequence constraint) {

        String escaped = escapeSql(constraint);
        String query = String.format(SELECT_ATTENDEES_LIST_FILTER_NAME_BY,
                escaped, escaped);
        Cursor cursor = myDataBase.rawQuery(query, null);
        return cursor;
    }

    /**
     * Same as getAttendeesListFilterByName, restricted to allowMessage = 1.
     */
    public Cursor getAttendeesListFilterByNameForMessaging(
            CharSequence constraint) {
        String escaped = escapeSql(constraint);
        String query = String.format(SELECT_ATTENDEES_LIST_FILTER_NAME_BY_FOR_MESSAGING,
                escaped, escaped);
        Cursor cursor = myDataBase.rawQuery(query, null);
        return cursor;
    }

    /**
     * The text is not escaped, because it must already be the quoted, comma-separated list that
     * fills the IN clause.
     */
    public Cursor getAttendeesDetailsByFirstLastName(CharSequence constraint) {
        String query = String.format(SELECT_ATTENDEES_DETAILS_BY_FIRST_LAST_NAME,
                constraint);
        Cursor cursor = myDataBase.rawQuery(query, null);
        return cursor;
    }

    /**
     * The template has one placeholder, and String.format ignores the surplus second argument.
     */
    public Cursor getAttendeesListFilterByCompany(CharSequence constraint) {

        String escaped = escapeSql(constraint);
        String query = String.format(SELECT_ATTENDEES_LIST_FILTER_COMPANY_BY,
                escaped, escaped);
        Cursor cursor = myDataBase.rawQuery(query, null);
        return cursor;
    }

    /**
     * Starts-with match on state.
     */
    public Cursor getAttendeesLlistFilterByState(CharSequence constraint) {

        String query = String.format(SELECT_ATTENDEES_LIST_FILTER_STATE_BY,
                escapeSql(constraint));
        Cursor cursor = myDataBase.rawQuery(query, null);
        return cursor;
    }


    /**
     * Returns messages in the folder addressed to the attendee or to 'ALL', newest first.
     */
    public Cursor getMessageFolder(String folder, String attendeeId) {
        String query = String.format(SELECT_MESSAGE_FOLDER_BY_FOLDER, folder,
                attendeeId);
        final Cursor c = myDataBase.rawQuery(query, null);
        return c;
    }

    /**
     * Returns messages in the folder sent by the attendee, newest first.
     */
    public Cursor getSentMessageFolder(String folder, String attendeeId) {
        String query = String.format(SELECT_SENT_MESSAGE_FOLDER, folder,
                attendeeId);
        final Cursor c = myDataBase.rawQuery(query, null);
        return c;
    }

    /**
     * Contains match on venue name; the term is escaped first.
     */
    public Cursor getVenuesFilterBy(String constraint) {
        String query = String.format(SELECT_VENUES_FILTER_BY_TITLE, escapeSql(constraint));
        final Cursor c = myDataBase.rawQuery(query, null);
        return c;
    }

    /**
     * Overrides the inherited method, and the template it formats comes from the superclass.
     */
    @Override
    public Cursor getVideoDetailsByVideoId(String videoId) {
        String query = String.format(SELECT_VIDEOS_DETAILS_BY_VIDEOS_Id,
                videoId);
        final Cursor c = myDataBase.rawQuery(query, null);
        return c;
    }

    /**
     * The count is in column 0 of the cursor's single row.
     */
    public Cursor getNumberOfUnreadMessages(String attendeeId) {
        String query = String.format(SELECT_NUMBER_OF_UNREAD_MESSAGES,
                attendeeId);
        final Cursor c = myDataBase.rawQuery(query, null);
        return c;
    }

    /**
     * Events come back without an ORDER BY, once per matching link row.
     */
    public Cursor getEventsListBySpeakerId(String speakerId) {
        String query = String.format(SELECT_EVENTS_LIST_BY_SPEAKER_ID,
                speakerId);
        final Cursor c = myDataBase.rawQuery(query, null);
        return c;
    }

    /**
     * Searches SurveyEventLinks titles with an escaped contains pattern.
     */
    public Cursor getSurveyLinksFilterByTitle(String title) {
        String query = String.format(SELECT_SURVEY_EVENT_LINKS_FILTER_BY_TITLE,
                escapeSql(title));
        final Cursor c = myDataBase.rawQuery(query, null);
        return c;
    }

    /**
     * Returns active notes for one event in sortOrder.
     */
    public Cursor getMyNotesWithEventId(String eventId) {
        String query = String.format(SELECT_MYNOTES_LIST_FROM_EVENT_ID,
                eventId);
        final Cursor c = myDataBase.rawQuery(query, null);
        return c;
    }

    /**
     * Same notes, dropping any whose event row is missing.
     */
    public Cursor getMyNotesWithEventIdSorted(String eventId) {
        String query = String.format(SELECT_MYNOTES_LIST_FROM_EVENT_ID_SORTED,
                eventId);
        final Cursor c = myDataBase.rawQuery(query, null);
        return c;
    }

    /**
     * Returns all active notes; the eventId column is read by position, as the template explains.
     */
    public Cursor getMyNotesListSorted() {
        final Cursor c = myDataBase.rawQuery(SELECT_MYNOTES_LIST_SORTED, null);
        return c;
    }

    /**
     * Published, active attendees in sortOrder, then by first and last name.
     */
    @Override
    public Cursor getAttendeesList() {
        final Cursor c = myDataBase.rawQuery(SELECT_ATTENDEES_LIST, null);
        return c;
    }

    /**
     * The key is inserted unescaped between quotes.
     */
    public Cursor getSettingsBySettingsKey(String settingsKey) {
        String query = String.format(SELECT_SETTINGS_BY_SETTING_KEY,
                settingsKey);
        final Cursor c = myDataBase.rawQuery(query, null);
        return c;
    }

    /**
     * startTime and endTime each fill two placeholders, following the window rule in the template.
     */
    public Cursor getAllEventsByDate(String date, int startTime, int endTime) {
        String query = String.format(SELECT_EVENTS_BY_DATE_START_TIME_END_TIME,
                date, startTime, endTime, startTime, endTime);
        final Cursor c = myDataBase.rawQuery(query, null);
        return c;
    }

    /**
     * The sort text is placed raw into ORDER BY after sortOrder.
     */
    public Cursor getAttendeesListSortBy(String sort) {
        String query = String.format(SELECT_ATTENDEES_LIST_SORT_BY, sort);
        final Cursor c = myDataBase.rawQuery(query, null);
        return c;
    }

    /**
     * The parameter is named sort, but it fills the additional1 equality test, not the ordering.
     */
    public Cursor getAttendeesListByAdditional1(String sort) {
        String query = String.format(SELECT_ATTENDEES_LIST_BY_CATEGORY, sort);
        final Cursor c = myDataBase.rawQuery(query, null);
        return c;
    }

    /**
     * Removes every row but keeps the table. The name is concatenated as given, and execSQL throws
     * android.database.SQLException on failure.
     */
    public void deleteTable(String table) throws SQLException {
        String sql = "DELETE FROM " + table;
        myDataBase.execSQL(sql);
    }

    /**
     * Filters on userAdded 0 or 1, regardless of qmActive.
     */
    public Cursor getAllActiveMySchedules() {
        final Cursor c = myDataBase.rawQuery(SELECT_ALL_ACTIVE_MY_SCHEDULES,
                null);
        return c;
    }

    /**
     * Returns active rows with userAdded 1 or 2, in no set order.
     */
    public Cursor getAllNonsyncedMySchedules() {
        final Cursor c = myDataBase.rawQuery(SELECT_ALL_NON_SYNCED_MY_SCHEDULES,
                null);
        return c;
    }

    /**
     * Exact type match, in sortOrder.
     */
    public Cursor getInfoBoothByType(String type) {
        String query = String.format(SELECT_INFOBOOTHS_LIST_BY_TYPE, type);
        final Cursor c = myDataBase.rawQuery(query, null);
        return c;
    }

    /**
     * The second argument is matched against surveyTemplateEventLinkId.
     */
    public Cursor getSurveyCompleteDetailsBySurveyQuestionId(
            String surveyQuestionId, String surveyEventLinksId) {
        String query = String.format(SELECT_SURVEYCOMPLETES_DETAILS_BY_SURVEYQUESTIONID,
                surveyQuestionId, surveyEventLinksId);
        final Cursor c = myDataBase.rawQuery(query, null);
        return c;
    }

    /**
     * Orders by last name then first name, without sortOrder.
     */
    public Cursor getAttendeesListByPublish() {
        final Cursor c = myDataBase.rawQuery(SELECT_ATTENDEES_LIST_BY_PUBLISH,
                null);
        return c;
    }

    /**
     * Returns the attendee's active briefcase rows, ordered by type then additional1.
     */
    public Cursor getBriefcaseForUser(String userId) {
        String query = String.format(SELECT_BRIEFCASE_FOR_USER, userId);
        final Cursor c = myDataBase.rawQuery(query, null);
        return c;
    }

    /**
     * Exact match on the speaker's additional1, ordered by name.
     */
    public Cursor getSpeakersListByAdditional1(String additional1) {
        String query = String
                .format(SELECT_SPEAKERS_DETAILS_BY_ADDITIONAL1, additional1);
        final Cursor c = myDataBase.rawQuery(query, null);
        return c;
    }

    /**
     * Active info booths in sortOrder, then by title case-insensitively.
     */
    @Override
    public Cursor getInfoBoothsList() {
        final Cursor c = myDataBase.rawQuery(SELECT_INFOBOOTHS_LIST, null);
        return c;
    }

    /**
     * The message id fills the first placeholder and the folder the second; qmActive is not
     * tested.
     */
    public Cursor getActiveAndInactiveMessageDetailsByMessageId(
            String MessageId, String folderName) {
        String query = String.format(
                SELECT_ACTIVE_AND_INACTIVE_MESSAGES_DETAILS_BY_MESSAGES_Id,
                MessageId, folderName);
        final Cursor c = myDataBase.rawQuery(query, null);
        return c;
    }

    /**
     * Uses the same query shape as the method above, so it returns the same rows for the same
     * arguments.
     */
    public Cursor getMessageDetailsByMessageIdAndFolder(String MessageId,
                                                        String folderName) {
        String query = String.format(
                SELECT_MESSAGES_DETAILS_BY_MESSAGES_Id_AND_FOLDER_NAME,
                MessageId, folderName);
        final Cursor c = myDataBase.rawQuery(query, null);
        return c;
    }

    /**
     * %s formats each CharSequence with its toString. The values are inserted unescaped into the
     * attendeeId and surveyEventLinkId tests.
     */
    public Cursor getSurveyCompletesByAttendee(CharSequence attendeeId, CharSequence surveyEventLinkId) {
        final String query = String.format(SELECT_SURVEYCOMPLETES_DETAILS_BY_ATTENDEEID,
                attendeeId, surveyEventLinkId);
        Cursor cursor = myDataBase.rawQuery(query, null);
        return cursor;
    }

}
