/*
 * Binds comments to rows that show author, time and text, with a nested ListView for each
 * comment's replies. Each getView call creates a new ZineReply2ReplyAdapter for the row's inner
 * list, fills it from the comment's r_r replies and passes it the comment author's name. The
 * adapter field keeps only the inner adapter built most recently.
 */
package com.solnovio.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.model.entity.ZineCommentsEntity;
import com.solnovio.ui.base.ByBaseAdapter;
import com.solnovio.utils.StringUtil;

/**
 * Zine 评论
 */
public class ZineReplyAdapter extends ByBaseAdapter<ZineCommentsEntity.Comment> {

    private Context mContext;
    /**
     * Overwritten on each getView, so it refers to whichever row was bound last.
     */
    private ZineReply2ReplyAdapter adapter;

    public ZineReplyAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ZineCommentsEntity.Comment item =  getItem(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_zine_reply, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.reply = (ListView)convertView.findViewById(R.id.reply_reply_list);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A new inner adapter on each bind means a reused row never shows replies from the comment
        // it held before. When there are no replies, the inner list stays empty.
        adapter = new ZineReply2ReplyAdapter(mContext);
        holder.reply.setAdapter(adapter);

        if(item != null) {
            // Each text field is cleared when its value is empty, so a reused row shows none of
            // the previous comment's text.
            if(!TextUtils.isEmpty(item.uname)) {
                holder.name.setText(item.uname);
            } else {
                holder.name.setText("");
            }
            if(!TextUtils.isEmpty(item.pldate)) {
                // The raw pldate string goes through StringUtil.getSolnovioTimeStamp before it is
                // shown.
                holder.time.setText(StringUtil.getSolnovioTimeStamp(item.pldate));
            } else{
                holder.time.setText("");
            }
            if(!TextUtils.isEmpty(item.comment)) {
                holder.content.setText(item.comment);
            } else {
                holder.content.setText("");
            }
            if(item.r_r != null) {
                // The inner adapter is cleared, refilled with the replies and notified, then given
                // the comment author's name.
                adapter.clear();
                adapter.addAll(item.r_r);
                adapter.notifyDataSetChanged();
                adapter.setReplyName(item.uname);
            } else {
                // With no reply list, the reply name is set to an empty string.
                adapter.setReplyName("");
            }

        }

        return convertView;
    }

    private static class ViewHolder {
        public TextView name;
        public TextView content;
        public TextView time;
        public ListView reply;
    }
}
