/*
 * Formats each reply under a zine comment as one line of text in item_zine_reply2reply, with the
 * TextView stored as the row's tag. The name after 回复 is shared by all rows and comes from
 * setReplyName, which ZineCommentAdapter calls for each comment it binds.
 */
package com.solnovio.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.model.entity.ZineCommentsEntity;
import com.solnovio.ui.base.ByBaseAdapter;

/**
 * The replies under one zine comment, each on one line: "回复者 回复 评论者：内容". The name
 * replied to is the comment's author, given through setReplyName.
 */
public class ZineReply2ReplyAdapter extends ByBaseAdapter<ZineCommentsEntity.Comment> {

    /**
     * Shared by every row and null until setReplyName is called.
     */
    private String replyName;

    public ZineReply2ReplyAdapter(Context context) {
        super(context);
    }

    /**
     * An empty name leaves out the "回复 …" part.
     */
    public void setReplyName(String replyName) {
        this.replyName = replyName;
        // Redraws so rows already on screen pick up the new name.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ZineCommentsEntity.Comment item = getItem(position);
        TextView content;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_zine_reply2reply, null);
            content = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(content);
        } else {
            content = (TextView) convertView.getTag();
        }
        // A position outside the list gets blank text, not the previous reply.
        if (item == null) {
            content.setText("");
            return convertView;
        }
        // Example: uname A, replyName B and comment hi give "A 回复 B：hi"; with no replyName the
        // result is "A：hi". The full-width colon is added even when the comment is empty.
        StringBuilder text = new StringBuilder();
        text.append(TextUtils.isEmpty(item.uname) ? "" : item.uname);
        if (!TextUtils.isEmpty(replyName)) {
            text.append(" 回复 ").append(replyName);
        }
        text.append("：").append(TextUtils.isEmpty(item.comment) ? "" : item.comment);
        content.setText(text);
        return convertView;
    }
}
