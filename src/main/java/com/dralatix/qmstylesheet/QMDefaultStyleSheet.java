/*
 * Supplies the colors and text sizes used to style list rows, section headers, bars and detail
 * screens across the app's views. Each static getter either returns a fixed ARGB int or float, or
 * passes one of the shared color strings in Globals to Color.parseColor and returns the result.
 * The parse runs on every call and nothing is cached, so a getter always reflects the string's
 * value at the moment it is called. There is no state and no required call order. Color.parseColor
 * throws IllegalArgumentException for a string it does not recognise, so a malformed configured
 * color surfaces as an exception from whichever getter parses it.
 */
package com.dralatix.qmstylesheet;

import android.graphics.Color;

import com.dralatix.quickstart.configuration.Globals;

/**
 * Every member is static, so the object a caller holds plays no part in choosing which getter
 * runs. A subclass such as the film festival style sheet can add getters, and callers can reach
 * these inherited ones through its class name. A method declared static final cannot be hidden by
 * a subclass method with the same signature.
 */
public class QMDefaultStyleSheet {
	
	public static final int getListingViewBackgroundColor(){
		// Alpha is zero, so the listing view background is fully transparent and whatever lies
		// behind it shows through; the other bytes have no visible effect at that alpha.
		return 0x00000000;
	}
	
	public static final int getDetailsViewBackgroundColor(){
		// Primary color. Most getters below that color a title or name parse this same string, so
		// changing it restyles all of them together.
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);
	}
	
	public static final int getHeaderTitleColor() {
		// Quaternary color, which in this class is used only here and for the empty-list text.
		return Color.parseColor(Globals.QUATERNARY_RGB_COLOR);
	};
	
	public static final float getHeaderTitleSize() {
		// The unit depends on how the caller applies the float; for example,
		// TextView.setTextSize(float) treats it as scaled pixels.
		return 17f;
	}
	
	public static final int getRowHeaderTextColor(){
		// Opaque white (alpha 0xFF), fixed regardless of the configured colors. Here it is paired
		// with the secondary-color background returned just below.
		return 0xFFFFFFFF;
	}
	
	public static final int getRowHeaderBackgroundColor(){
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);
	}

	public static final int getButtonTextColor() {
		return 0xFFFFFFFF;
	}

	//--------------------------
	//table View
	//--------------------------
	public static final int getMainEventDateColor() {
		// The table view getters from here mostly follow one pattern: a primary-color title or
		// name, with secondary-color supporting text such as time, location, subtitle or company.
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);
	};
	public static final int getMainEventLocationColor() {
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);
	};
	
	public static final int getListEmptyTextColor() {
		// Uses the same quaternary string as the header title, so the two always match.
		return Color.parseColor(Globals.QUATERNARY_RGB_COLOR);
	};

	public static final int getTextRowTitleColor() {
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);
	}

	/**
	 * The article row title and subtitle follow the same pattern: primary for the title, secondary
	 * for the subtitle.
	 */
	public static final int getArticleRowTitleColor() {
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);
	}

	public static final int getArticleRowSubtitleColor() {
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);
	}
	public static final int getArticleDetailTitleColor()
	{
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);
	}

	public static final int getArticleDetailPubDateColor()
	{
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);
	}
	public static final int getArticleDetailDescriptionColor()
	{
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);
	}

	public static final int getAttendeeRowNameColor() {
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);
	}

	public static final int getAttendeeRowTitleColor()	{
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);
	}

	public static final int getAttendeeRowCompanyColor() {
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);
	}
	/**
	 * The attendee row name, title and company sizes are all 15. The speaker rows further down
	 * instead use 16 for the name and 14 for title and company.
	 */
	public static final float getAttendeeRowNameTextSize()
	{
		return 15f;
	}

	/**
	 * Callers must use this exact spelling of the method name, which differs from the name getter
	 * above.
	 */
	public static final float getAtendeeRowTitleTextSize()
	{
		return 15f;
	}
	public static final float getAtendeeRowCompanyTextSize()
	{
		return 15f;
	}
	/**
	 * Among the attendee detail colors, only the name is primary; address, title, company,
	 * category and the email and phone labels and values are all secondary.
	 */
	public static final int getAttendeeDetailsNameColor()
	{
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);
	}
	public static final int getAttendeeDetailsAddressColor()
	{
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);
	}
	public static final int getAttendeeDetailsTitleColor() {
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);
	}
	
	public static final int getAttendeeDetailsCompanyColor()
	{
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);
	}

	public static final int getAttendeeDetailsCategoryColor()
	{
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);
	}
	public static final int getAttendeeDetailsEmailLabelColor()
	{
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);
	}
	public static final int getAttendeeDetailsEmailColor()
	{
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);
	}
	public static final int getAttendeeDetailsPhoneLabelColor()
	{
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);
	}
	public static final int getAttendeeDetailsPhoneColor()
	{
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);
	}

	public static final int getDocumentRowTitleColor()
	{
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);
	}
	
	public static final int getEventRowHeaderTextColor(){
		// Fixed opaque white text, drawn over the primary-color event header background returned
		// next. The exhibitor, sponsor and attendee row headers below use the same
		// white-on-primary pairing.
		return 0xFFFFFFFF;
	}

	public static final int getEventRowHeaderBackgroundColor(){
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);
	}
	
	public static final int getEventTitleBarBackgroundColor() {
		// Uses the same primary string as the event row header background, so the title bar and
		// the headers always match.
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);
	};
	
	public static final int getEventRowTitleColor() {
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);
	}

	public static final int getEventRowTimeColor() {
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);
	}

	public static final int getEventRowLocationColor() {
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);
	}

	public static final int getDatabaseInfoRowTitleColor() {
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);
	}

	public static final int getDatabaseInfoRowTimeColor() {
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);
	}

	public static final int getDatabaseInfoRowDescriptionColor() {
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);
	}

	/**
	 * In event details, only the title is primary; each label and value below it, including time,
	 * date, location, track and description, parses the secondary string.
	 */
	public static final int getEventDetailsTitleColor() {
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);
	}

	public static final int getEventDetailsTimeLabelColor() {
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);
	} 

	public static final int getEventDetailsTimeColor() {
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);
	}

	public static final int getEventDetailsDateLabelColor() {
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);
	}

	public static final int getEventDetailsDateColor() {
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);
	}

	public static final int getEventDetailsLocationLabelColor() {
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);						
	}

	public static final int getEventDetailsLocationColor() {
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);
	}
	/**
	 * Color of the label (e.g., "Track:") in event details
	 */
	public static final int getEventDetailsTrackLabelColor() {
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);						
	}
	/**
	 * Color of the track value (e.g., "Business") text in event details
	 */
	public static final int getEventDetailsTrackColor() {
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);
	}

	public static final int getEventDetailsDescriptionColor() {
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);		
	}
	/**
	 * Color of the text in speaker bar
	 */
	public static final int getEventDetailsSpeakerBarTextColor() {
		// Tertiary color. In this class it is used only for text on the two primary-color bars
		// (this one and the speaker events bar) and for the venue phone.
		return Color.parseColor(Globals.TERTIARY_RGB_COLOR);
	}
	/**
	 * Background color of speaker bar
	 */
	public static final int getEventDetailsSpeakerBarBackgroundColor() {
		// Primary background under the tertiary text above, so the bar's contrast depends on how
		// those two configured colors relate.
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);
	}

	public static final int getDatabaseInfoDetailsDescriptionColor() {
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);
	}

	public static final int getDatabaseInfoDetailsDetailsColor() {
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);		
	}

	public static final int getDatabaseInfoDetailsNoteColor() {
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);		
	}

	public static final int getDatabaseInfoDetailsNoteDetailColor() {
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);		
	}

	public static final int getExhibitorHeaderRowBackgroundColor() {
		// The exhibitor header row background and its title both parse the secondary string, so
		// they always get the same color.
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);		
	}

	public static final int getExhibitorHeaderRowTitleColor() {
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);		
	}

	/**
	 * The exhibitor row title is primary; its booth number below is secondary.
	 */
	public static final int getExhibitorRowTitleColor() {
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);		
	}

	public static final int getExhibitorRowBoothNumberColor() {
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);		
	}
	
	public static final int getExhibitorRowHeaderTextColor(){
		return 0xFFFFFFFF;
	}
	
	public static final int getExhibitorRowHeaderBackgroundColor(){
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);
	}

	public static final int getExhibitorDetailsCompanyColor()
	{
		// The company name in exhibitor details is primary, while each heading and value after it
		// uses the secondary color, apart from the two white getters and the URL.
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);		
	}
	public static final int getExhibitorDetailsBoothNumberHeadingColor()
	{
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);		
	}
	public static final int getExhibitorDetailsBoothNumberColor()
	{
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);		
	}
	public static final int getExhibitorDetailsAddressHeadingColor()
	{
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);		
	}
	public static final int getExhibitorDetailsAddressColor()
	{
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);		
	}
	public static final int getExhibitorDetailsDescriptionHeadingColor()
	{
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);		
	}
	public static final int getExhibitorDetailsDescriptionColor()
	{
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);		
	}
	public static final int getExhibitorDetailsContactHeadingColor()
	{
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);		
	}
	public static final int getExhibitorDetailsNameAndTitleColor()
	{
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);		
	}
	public static final int getExhibitorDetailsEmailColor()
	{
		// Fixed opaque white rather than a configured color, so exhibitor email and phone text do
		// not change when Globals changes.
		return 0xFFFFFFFF;	
	}
	public static final int getExhibitorDetailsPhoneNumberColor()
	{
		return 0xFFFFFFFF;		
	}
	public static final int getExhibitorDetailsUrlColor()
	{
		// The URL goes back to the primary color, unlike the surrounding exhibitor contact
		// details.
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);		
	}
	public static final int getForgetPasswordMessageTextColor()
	{
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);		
	}

	public static final int getInfoBoothRowTitleColor()
	{
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);	
	}

	public static final float getSpeakerRowNameTextSize()
	{
		// Speaker row sizes: the name is 16 and title and company are 14, so the name stands out;
		// attendee rows use 15 for all three.
		return 16f;	
	}
	
	public static final float getSpeakerRowTitleTextSize()
	{
		return 14f;	
	}
	public static final float getSpeakerRowCompanyTextSize()
	{
		return 14f;	
	}

	public static final int getMessageNumberColor()
	{
		// Message row number, date/time, sender and subject all parse the secondary string, so a
		// message row has one text color.
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);		

	}

	public static final int getMessageRowDateTimeColor()
	{
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);
	}
	public static final int getMessageRowSenderColor()
	{
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);		
	}

	public static final int getMessageRowSubjectColor()
	{
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);		
	}

	public static final int getMyNotesRowTextColor()
	{
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);		
	}
	
	public static final int getMyNotesNoteTextColor()
	{
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);		
	}

	/**
	 * Declared without final, unlike most getters here, so a subclass may hide it with a static
	 * method of the same signature; getMyNotesHeaderRowNameColor and getSurveyRowLocationColor are
	 * the same.
	 */
	public static int getMyNotesHeaderRowBackgroundColor() {
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);		
	}

	public static int getMyNotesHeaderRowNameColor() {
		// Opaque white name text, paired with the primary-color notes header background above.
		return 0xFFFFFFFF;		
	}



	public static final int  getGalleryTitleColor(){
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);	
	}
	
	public static final int  getGalleryDescriptionColor(){
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);	
	}
	

	public static final int getPhotoGalleryCaptionColor(){
		// Photo gallery caption and unavailable-photo text are fixed opaque white, independent of
		// the configured colors.
		return 0xFFFFFFFF;	
	}

	public static final int getPhotoGalleryUnavailablePhotoTextColor(){
		return 0xFFFFFFFF;	
	}


	public static final int getSpeakerRowNameColor()
	{
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);		
	}

	public static final int getSpeakerRowTitleColor()
	{
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);		
	}

	public static final int getSpeakerRowCompanyColor()
	{
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);		
	}

	public static final int getSpeakerDetailsNameColor()
	{
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);		
	}

	public static final int getSpeakerDetailsTitleColor()
	{
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);		
	}

	public static final int getSpeakerDetailsCompanyColor()
	{
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);		
	}

	public static final int getSpeakerDetailsEmailColor()
	{
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);	
	}
	public static final int getSpeakerDetailsBioColor()
	{
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);	
	}
	
	public static final int getSpeakerDetailsEventsBarTextColor() {
		// Same tertiary-on-primary pairing as the event details speaker bar, so both bars change
		// together.
		return Color.parseColor(Globals.TERTIARY_RGB_COLOR);
	}
	
	public static final int getSpeakerDetailsEventsBarBackgroundColor() {
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);
	}
	
	public static final int getSponsorRowHeaderTextColor(){
		return 0xFFFFFFFF;
	}
	
	public static final int getSponsorRowHeaderBackgroundColor(){
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);
	}
	public static final int getSponsorRowCompanyColor()
	{
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);
	}
	
	public static final int getAttendeeRowHeaderTextColor(){
		return 0xFFFFFFFF;
	}
	
	public static final int getAttendeeRowHeaderBackgroundColor(){
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);
	}


	public static final int getSponsorDetailsCompanyNameColor()
	{
		// Sponsor details reverse the usual pattern: the company name is secondary, while the URL,
		// description and address are primary.
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);
	}

	public static final int getSponsorDetailsCompanyUrlColor()
	{
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);
	}
	public static final int getSponsorDetailsContactNameColor()
	{
		// Quinary color, which in this class is used only for the sponsor contact name and email.
		return Color.parseColor(Globals.QUINARY_RGB_COLOR);
	}
	public static final int getSponsorDetailsContactEmailColor()
	{
		return Color.parseColor(Globals.QUINARY_RGB_COLOR);
	}
	public static final int getSponsorDetailsContactPhoneColor()
	{
		// The contact phone is fixed opaque white, while name and email follow the quinary string.
		return 0xFFFFFFFF;
	}
	public static final int getSponsorDetailsDescriptionColor()
	{
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);
	}
	public static final int getSponsorDetailsAddressColor()
	{
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);
	}

	public static final int getSurveyRowEnabedColor() {
		// Fully transparent, so an enabled survey row shows whatever is behind it; only a disabled
		// row, below, gets a fill of its own.
		return 0x00000000;
	}

	public static final int getSurveyRowDisabledColor() {
		// Opaque gray: alpha 0xFF with equal red, green and blue bytes of 0xCC, fixed regardless
		// of the configured colors.
		return 0xffcccccc;
	}
	public static final int getSurveyHeaderRowBackgroundColor() {
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);
	}

	public static final int getSurveyHeaderRowTextColor() {
		// Opaque white header text over the primary survey header background above.
		return 0xFFFFFFFF;
	}

	public static final int getSurveyRowDateTimeColor() {
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);
	}

	public static final int getSurveyRowTitleColor() {
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);
	}

	public static final int getSurveyRowSubTitleColor() {
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);
	}
	public static final int getSurveyRowSenderColor() {
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);
	}
	
	public static final float getSurveyRowTitleTextSize()
	{
		// Same 16 as the speaker row name size.
		return 16f;	
	}
	
	public static int getSurveyRowLocationColor()
	{
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);		
	}
	
	//--------------------------
	//Survey View
	//--------------------------
	public static final int getSurveyQuestionRowTitleColor()
	{
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);		
	}

	public static final int getSurveyQuestionRowSubTitleColor()
	{
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);		
	}
	
	public static final int getTwitterRowLeftColor() {
		// The left and right parts of a Twitter row share the primary color; only the bottom part
		// uses secondary.
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);
	}

	public static final int getTwitterRowRightColor() {
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);
	}

	public static final int getTwitterRowBottomColor() {
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);
	}

	public static final int getTrackRowTitleColor()	{
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);
	}
	
	public static final int getTwitterCharactersLeftColor() {
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);
	}

	/*  + Venues list Start */
	public static final int getVenueRowShortNameColor() {
		// In venue rows, the short name, name and city are primary and only the address is
		// secondary.
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);
	}

	public static final int getVenueRowNameColor() {
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);
	}

	public static final int getVenueRowAddressNameColor() {
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);
	}

	public static final int getVenueRowCityNameColor() {
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);
	}
	/*  - Venues list End */

	public static final int getVenueDetailsNameColor() {
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);
	}
	
	public static final int getVenueDetailsAddressColor() {
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);
	}
	
	public static final int getVenueDetailsCityStateColor() {
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);
	}
	
	public static final int getVenueDetailsPhoneColor() {
        // Tertiary color, unlike the other venue detail fields, which use primary for the name and
        // secondary for address and city/state.
        return Color.parseColor(Globals.TERTIARY_RGB_COLOR);
    }
	/***********************
	 * Video
	 ***********************/
	public static final int getVideoRowVideoNameColor(){
		// The video name is primary and the duration is secondary, matching the row pattern above.
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);
	}

	public static final int getVideoRowDurationColor(){
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);
	}
	
	/***********************
	 * User Settings
	 ***********************/
	public static final int getSettingsUserNameColor(){
		// In user settings, only the user name is primary; the welcome, receiving-messages,
		// show-email and show-phone texts all parse the secondary string.
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);
	}
	
	public static final int getSettingsWelcomeTextColor(){
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);
	}
	
	public static final int getSettingsReceivingMessagesTextColor(){
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);
	}
	
	public static final int getSettingsShowEmailTextColor(){
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);
	}
	
	public static final int getSettingsShowPhoneTextColor(){
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);
	}
	
	
}
