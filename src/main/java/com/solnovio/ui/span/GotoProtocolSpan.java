/*
 * Clickable span that opens WebActivity on the page at BASE_URL plus URL_AGREEMENT, passing its
 * title and the full URL as extras.
 */
package com.solnovio.ui.span;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solnovio.constants.URLConstants;
import com.solnovio.R;
import com.solnovio.ui.WebActivity;

public class GotoProtocolSpan extends ByBaseClickableSpan {
    private Activity context;

    /**
     * This form leaves context null, but onClick builds its Intent from context and starts the
     * activity through it, so only the two-argument form can handle a click.
     */
    public GotoProtocolSpan(int color) {
        super(color);
    }

    public GotoProtocolSpan(Activity context, int color) {
        super(color);
        this.context=context;
    }

    @Override
    public void onClick(View widget) {
        Intent intent=new Intent(context,WebActivity.class);
        intent.putExtra("title", R.string.register_tip2);
        intent.putExtra("target_url",URLConstants.BASE_URL + URLConstants.URL_AGREEMENT);
        intent.putExtra("title",context.getString(R.string.register_tip2));
        context.startActivity(intent);
    }
}
