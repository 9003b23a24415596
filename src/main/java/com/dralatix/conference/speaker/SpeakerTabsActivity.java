/*
 * Speaker list screen that inherits all of ParentActivity's behavior unchanged.
 */
package com.dralatix.conference.speaker;

public class SpeakerTabsActivity extends ParentActivity {
}
