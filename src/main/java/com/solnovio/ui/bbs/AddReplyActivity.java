/*
 * Reply composer that validates the trimmed text, shows a spinner and posts uid, token, both ids
 * and the text through AddReplyModel. The topic and forum ids come from the launching intent. A
 * returned status of 1 sets WebActivity.RESULT_CODE and closes the screen so the caller receives
 * it in onActivityResult. Any other status shows the server's tip if there is one. Both callbacks
 * hide the spinner.
 */
package com.solnovio.ui.bbs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.solnovio.R;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.AddReplyModel;
import com.solnovio.model.entity.SimpleEntity;
import com.solnovio.ui.WebActivity;
import com.solnovio.ui.base.BaseActivity;
import com.solnovio.utils.PassportManager;

import java.util.HashMap;

public class AddReplyActivity extends BaseActivity implements View.OnClickListener {
    private AddReplyModel model;
    private String tid;
    private String fid;
    private EditText editReply;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_add_reply);
        // Makes the window span the screen width and grow only as tall as its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Either id is null if the launcher omitted that extra, and it is then sent as null.
        tid = getIntent().getStringExtra("title_id");
        fid = getIntent().getStringExtra("form_id");
        initView();
    }

    private void initView() {
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.send).setOnClickListener(this);
        editReply = (EditText) findViewById(R.id.edit_reply);
        progressBar = (ProgressBar) findViewById(R.id.progressbar_loading);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.close:
            finish();
            break;
        case R.id.send:
            String reply = editReply.getText().toString().trim();
            // The text is trimmed before the checks, so input made only of spaces counts as empty.
            // A 500-character reply is sent, while 501 characters shows the limit message.
            if (!TextUtils.isEmpty(reply)) {
                if (reply.length() > 500) {
                    Toast.makeText(this, R.string.bbs_reply_max, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // The spinner stays visible until a callback hides it. Nothing blocks another
                    // tap in the meantime, and each tap builds a new model and a new request.
                    progressBar.setVisibility(View.VISIBLE);
                    doSend(reply);
                }
            } else {
                Toast.makeText(this, R.string.bbs_reply_null, Toast.LENGTH_SHORT).show();
            }
            break;
        }
    }

    private void doSend(String reply) {
        model = new AddReplyModel(new IBaseCallback() {
            @Override
            public void onSuccess(int statusCode, Object result) {
                progressBar.setVisibility(View.GONE);
                if (result instanceof SimpleEntity) {
                    SimpleEntity entity = (SimpleEntity) result;
                    // Any status other than 1 keeps the screen open. A result that is not a
                    // SimpleEntity only hides the spinner.
                    if (entity.status == 1) {
                        setResult(WebActivity.RESULT_CODE);
                        finish();
                    } else {
                        if (!TextUtils.isEmpty(entity.tipInfo)) {
                            Toast.makeText(AddReplyActivity.this, entity.tipInfo,
                                    Toast.LENGTH_SHORT).show();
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
        paramHashMap.put("uid", PassportManager.getInstance().getUID());
        paramHashMap.put("token", PassportManager.getInstance().getUserToken());
        paramHashMap.put("fid", fid);
        paramHashMap.put("tid", tid);
        paramHashMap.put("message", reply);
        model.getDataFromServerByType(0, paramHashMap);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
