/*
 * Clickable span that opens WebActivity on the page at BASE_URL plus URL_PRIVACY, passing the page
 * title and the full URL as extras.
 */
package com.solnovio.ui.span;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solnovio.constants.URLConstants;
import com.solnovio.R;
import com.solnovio.ui.WebActivity;

public class GotoPrivacySpan extends ByBaseClickableSpan {
    private Activity context;
    public GotoPrivacySpan(Activity context,int color) {
        super(color);
        this.context=context;
    }

    @Override
    public void onClick(View widget) {
        Intent intent=new Intent(context, WebActivity.class);
        intent.putExtra("title", R.string.register_tip_privacy);
        intent.putExtra("target_url",URLConstants.BASE_URL + URLConstants.URL_PRIVACY);
        // Putting the same key again replaces the resource id put above, so WebActivity receives
        // the resolved title string.
        intent.putExtra("title", context.getString(R.string.register_tip_privacy));
        context.startActivity(intent);
    }
}
