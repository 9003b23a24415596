/*
 * Opens a URL held in a stored setting in the device browser, then finishes. The setting key comes
 * from the "settingsKey" intent extra, or else from the component's extra. The Literal with that
 * key supplies the AndroidStr value to open.
 */
package com.dralatix.generic;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickstart.model.Literal;
import com.dralatix.utility.ActivityUtility;

public class GenericDeviceBrowserBySettingActivity extends QMActivity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity();
        String settingKey = "";
        // When the extra is present, it wins even if its value is empty, and the component extra
        // is not consulted.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("settingsKey")) {
            settingKey = getIntent().getExtras().getString("settingsKey");
        } else{
            if(!TextUtils.isEmpty(qComponent.extra)){
                settingKey = qComponent.extra;
            }
        }
        
        // The toast does not stop the flow, so the lookup below still runs with the empty key.
        if (TextUtils.isEmpty(settingKey)) {
            ActivityUtility.showShortToastMessage(this, "The URL you are trying to load is currently unavailable. Please contact administrator.");
        } 
        
        Literal l = Literal.getLiteralByKey(settingKey);
        // If no Literal matches, the browser is not opened and the activity is not finished.
        if (l != null) {
            ActivityUtility.openInDeviceBrowser(this, l.getString("AndroidStr"));
            finish();
            l.invalidate();
        }
    }

    /**
     * No content view is ever set, so these hooks and the bar-button callbacks have nothing to
     * style, bind or label.
     */
    @Override
    protected void styleViews() {
        // do nothing
        
    }

    @Override
    protected void bindContents() {
        // do nothing
        
    }

    @Override
    public void setLeftMiddleBarButton(Context context, String buttonText) {
        // do nothing
        
    }

    @Override
    public void setCenterMiddleBarButton(Context context, String buttonText) {
        // do nothing
        
    }

    @Override
    public void setRightMiddleBarButton(Context context, String buttonText) {
        // do nothing
        
    }
}
