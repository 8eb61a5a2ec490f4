/*
 * Screen for posting a new topic to the forum whose id arrives as the form_id extra. The title
 * bar's right text becomes the publish button. It is shown and wired only when PassportManager
 * reports a login. The left text closes the screen. dpPublish checks the title and body, then
 * sends forum id, uid, token, subject and message through PublishPostModel. When the server
 * returns status 1, it finishes with ResultCode 2.
 */
package com.solnovio.ui.bbs;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solnovio.R;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.PublishPostModel;
import com.solnovio.model.entity.SimpleEntity;
import com.solnovio.ui.base.BaseActivity;
import com.solnovio.utils.PassportManager;

import java.util.HashMap;

public class PubshTopicActivity extends BaseActivity  implements View.OnClickListener{
    /**
     * Passed to setResult after a successful post so the launching screen can check it.
     */
    public final static int ResultCode = 2;
private TextView publishBtn;
private String mCurrentId;
private PublishPostModel model;
private EditText editTitle;
private EditText editContent;
private ProgressBar progressBar;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
	setContentView(R.layout.activity_publish_topic);
	initView();
	// Read after initView. dpPublish does nothing at all while this id is null or empty.
	mCurrentId = getIntent().getStringExtra("form_id");
}

private void initView() {
    editTitle = (EditText) findViewById(R.id.edit_title);
    editContent = (EditText) findViewById(R.id.edit_content);
    progressBar = (ProgressBar) findViewById(R.id.progressbar_loading);
    progressBar.setVisibility(View.GONE);
    publishBtn = (TextView) findViewById(R.id.txt_right);
    publishBtn.setText(R.string.bbs_pubish_post);
    // Login is checked only once here, so logging in while the screen is open does not show the
    // button.
    if (PassportManager.getInstance().isLogin()) {
	publishBtn.setVisibility(View.VISIBLE);
	publishBtn.setOnClickListener(this);
    } else {
	publishBtn.setVisibility(View.GONE);
    }
    publishBtn.setTextColor(Color.WHITE);
    findViewById(R.id.txt_left).setOnClickListener(this);
    ((TextView)findViewById(R.id.txt_title)).setText(R.string.bbs_pubish_post_title);
}

@Override
public void onClick(View v) {
    int id = v.getId();
    switch (id) {
    case R.id.txt_left:
        finish();
        break;
    case R.id.txt_right:
        dpPublish();
        break;
    default:
	break;
    }
    
}

private void dpPublish() {
    if (!TextUtils.isEmpty(mCurrentId)) {
	String title = editTitle.getText().toString().trim();
	String content = editContent.getText().toString().trim();
	// The checks run in order and stop at the first failure. For example, a 51-character title
	// shows the title-limit message even if the body is empty. Limits are inclusive, 50 for the
	// title and 1000 for the body, measured after trimming.
	if (TextUtils.isEmpty(title)) {
	    Toast.makeText(this, R.string.bbs_pubish_title_null, Toast.LENGTH_SHORT).show();
	} else if (title.length() > 50) {
	    Toast.makeText(this, R.string.bbs_pubish_title_limit, Toast.LENGTH_SHORT).show();
	} else if (TextUtils.isEmpty(content)) {
	    Toast.makeText(this, R.string.bbs_pubish_content_null, Toast.LENGTH_SHORT).show();
	} else if (content.length() > 1000) {
	    Toast.makeText(this, R.string.bbs_pubish_content_limit, Toast.LENGTH_SHORT).show();
	} else {
	    // Nothing disables the button while waiting, so each tap starts another model and another
	    // request.
	    progressBar.setVisibility(View.VISIBLE);
	    model = new PublishPostModel(new IBaseCallback() {
		@Override
		public void onSuccess(int statusCode, Object result) {
		    progressBar.setVisibility(View.GONE);
		    if (result instanceof SimpleEntity) {
			SimpleEntity entity = (SimpleEntity) result;
			if (entity.status == 1) {
			     setResult(ResultCode);
			    finish();
			} else {
			    if (!TextUtils.isEmpty(entity.tipInfo)) {
				Toast.makeText(PubshTopicActivity.this, entity.tipInfo, Toast.LENGTH_SHORT).show();
			    }
			}
		    }

		}

		@Override
		public void onFail(int statusCode, Object result) {
		    progressBar.setVisibility(View.GONE);
		}
	    });
	    HashMap<String, String> paramHashMap = new HashMap<String, String>();
	    paramHashMap.put("fid", mCurrentId);
	    paramHashMap.put("uid", PassportManager.getInstance().getUID());
	    paramHashMap.put("token", PassportManager.getInstance().getUserToken());
	    paramHashMap.put("subject", title);
	    paramHashMap.put("message", content);
	    model.getDataFromServerByType(0, paramHashMap);
	}
    }
}
}
