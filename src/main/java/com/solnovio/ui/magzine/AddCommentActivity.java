/*
 * Lets the user write a comment on a zine, or a reply to another comment, and posts it to the
 * server. Intent extras read in onCreate choose the zine, the reply target and the comment level,
 * and onResume titles the screen from the comment type. Send trims the text, rejects an empty
 * entry with a toast and hands the request to AddZineCommentModel. The activity closes itself only
 * when the server answers with status 1.
 */
package com.solnovio.ui.magzine;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solnovio.R;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.fragments.ZineCommentFragment;
import com.solnovio.model.AddZineCommentModel;
import com.solnovio.model.entity.SimpleEntity;
import com.solnovio.ui.base.BaseActivity;
import com.solnovio.utils.PassportManager;

import java.util.HashMap;

public class AddCommentActivity extends BaseActivity implements
        View.OnClickListener {

    public static String ZINE_ID = "zine_id";// 杂志ID

    public static String REPLY_NAME = "reply_name";// 回复姓名
    public static String REPLY_ID = "reply_id";// 回复ID
    public static String COMMENT_TYPE = "comment_type";// 评论0,回复1
    public static String TYPE = "type";// 评论级别

    public static int TYPE_COMMENT = 0; // 评论
    public static int TYPE_REPLY = 1; // 回复

    private String zineId;
    private String pId;
    private String rName;
    private int commentType;
    private String type = "1";
    private TextView tvComment;
    private EditText editComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_add_comment);
        // Stretches the window to the full width while its height follows the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // getData runs before initView, and both run before onResume, which reads commentType and
        // tvComment.
        getData();
        initView();
    }

    private void getData() {
        zineId = getIntent().getStringExtra(ZINE_ID);
        commentType = getIntent().getIntExtra(COMMENT_TYPE, TYPE_COMMENT);
        pId = getIntent().getStringExtra(REPLY_ID);
        rName = getIntent().getStringExtra(REPLY_NAME);
        // A TYPE extra replaces the default "1".
        if (getIntent().hasExtra(TYPE)) {
            type = getIntent().getStringExtra(TYPE);
        }
    }

    private void initView() {
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.send).setOnClickListener(this);
        tvComment = (TextView) findViewById(R.id.tv_title_comment);
        editComment = (EditText) findViewById(R.id.edit_comment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cases 0 and 1 match the values of TYPE_COMMENT and TYPE_REPLY, and any other type keeps
        // the layout's own title. In reply mode the title is built as HTML: a prefix followed by
        // rName in a fixed colour.
        switch (commentType) {
            case 0:
                tvComment.setText(R.string.add_comment_title);
                break;
            case 1:
                tvComment.setText(Html.fromHtml("回复：<font color='#a35d59'>"
                        + rName + "</font>"));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.close:
                finish();
                break;
            case R.id.send:
                // Because of the trim, input made only of spaces counts as empty and is not sent.
                String comment = editComment.getText().toString().trim();
                if (!TextUtils.isEmpty(comment)) {
                    doSend(comment);
                } else {
                    Toast.makeText(this, R.string.zine_comment_null, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

    }

    private AddZineCommentModel model;

    private void doSend(String comment) {
        // A new model and callback are made for every send, and the field keeps only the latest
        // one.
        model = new AddZineCommentModel(new IBaseCallback() {
            @Override
            public void onSuccess(int statusCode, Object result) {
                if (result instanceof SimpleEntity) {
                    SimpleEntity entity = (SimpleEntity) result;
                    if (entity.status == 1) {
                        AddCommentActivity.this.finish();
                    } else {
                        if (!TextUtils.isEmpty(entity.tipInfo)) {
                            Toast.makeText(AddCommentActivity.this, entity.tipInfo, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }
                // The static flag is raised after every successful response, whatever the result
                // type or status.
                ZineCommentFragment.isCommented = true;
            }

            @Override
            public void onFail(int statusCode, Object result) {
                // A failed request only shows a toast, and the activity stays open with the text
                // still in the box.
                Toast.makeText(AddCommentActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
            }
        });
        HashMap<String, String> paramHashMap = new HashMap<>();
        // uid and token come from PassportManager. pid is null when the intent had no REPLY_ID
        // extra, because getStringExtra returns null for a missing key.
        paramHashMap.put("uid", PassportManager.getInstance().getUID());
        paramHashMap.put("token", PassportManager.getInstance().getUserToken());
        paramHashMap.put("zid", zineId);
        paramHashMap.put("pid", pId);
        paramHashMap.put("type", type);
        paramHashMap.put("comment", comment);
        model.getDataFromServerByType(0, paramHashMap);
    }
}
