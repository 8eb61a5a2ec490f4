/*
 * Binds zine comments to item_zine_comment rows, each of which embeds a ListView of that comment's
 * replies. Every inflated row gets its own ZineReply2ReplyAdapter, which is created once and
 * reused when the row is recycled; getView hands it the comment's r list and uname. Taps on a
 * row's reply button go to the listener set with setReplyOnItemLinstener, in the form of an item
 * click.
 */
package com.solnovio.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.model.entity.ZineCommentsEntity;
import com.solnovio.ui.base.ByBaseAdapter;
import com.solnovio.utils.DisplayUtils;
import com.solnovio.utils.PicassoUtil;
import com.solnovio.utils.StringUtil;

/**
 * Zine 评论: avatar, name, user mark, time, text, a reply button and the comment's replies
 * (r) listed under it.
 */
public class ZineCommentAdapter extends ByBaseAdapter<ZineCommentsEntity.Comment> {
    private Context mContext;
    /**
     * Null until it is set; while it is null, the reply button does nothing.
     */
    private AdapterView.OnItemClickListener replyListener;

    public ZineCommentAdapter(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Called when a row's reply button is tapped, with the list as parent and the row's position,
     * as if the row itself had been clicked.
     */
    public void setReplyOnItemLinstener(AdapterView.OnItemClickListener listener) {
        replyListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ZineCommentsEntity.Comment item = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_zine_comment, null);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.userMark = (ImageView) convertView.findViewById(R.id.iv_user_mark);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.reply = convertView.findViewById(R.id.btn_reply);
            holder.replyList = (ListView) convertView.findViewById(R.id.reply_list);
            // One reply adapter per row view, kept in the holder, so a recycled row keeps it and
            // only its data is replaced further down.
            holder.replyAdapter = new ZineReply2ReplyAdapter(mContext);
            holder.replyList.setAdapter(holder.replyAdapter);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A new listener is set on every call, not only at inflation, because a recycled row now
        // stands for another position and the closure must capture the current one.
        holder.reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parent check is needed because onItemClick takes an AdapterView. getItemId
                // returns the position itself, so the reply button of row 3 reports both position
                // 3 and id 3.
                if (replyListener != null && parent instanceof AdapterView) {
                    replyListener.onItemClick((AdapterView<?>) parent, v, position, getItemId(position));
                }
            }
        });

        holder.avatar.setImageResource(0);
        // A null item, from a position outside the list, returns here with only the avatar
        // cleared.
        if (item == null) {
            return convertView;
        }
        // 36 and 18 dp are converted to pixels by DisplayUtils.dip2px before the round-corner
        // transformation is built.
        PicassoUtil.getInstance(mContext).downPic(item.uavatar, holder.avatar,
                PicassoUtil.getInstance(mContext).getRoundConerTransformation(DisplayUtils.dip2px(36), DisplayUtils.dip2px(18)));
        holder.name.setText(TextUtils.isEmpty(item.uname) ? "" : item.uname);
        // A non-empty pldate is formatted through StringUtil.getSolnovioTimeStamp; an empty one
        // gives blank text.
        holder.time.setText(TextUtils.isEmpty(item.pldate) ? "" : StringUtil.getSolnovioTimeStamp(item.pldate));
        holder.content.setText(TextUtils.isEmpty(item.comment) ? "" : item.comment);
        // isteam "1" shows the talent mark, otherwise vip other than 0 shows the VIP icon.
        if ("1".equals(item.isteam)) {
            holder.userMark.setImageResource(R.drawable.ic_talent_mark);
            holder.userMark.setVisibility(View.VISIBLE);
        } else if (item.vip != 0) {
            holder.userMark.setImageResource(R.drawable.ic_vip);
            holder.userMark.setVisibility(View.VISIBLE);
        } else {
            holder.userMark.setVisibility(View.GONE);
        }
        // Replies (r) are answers to this comment's author. Without any, the list is hidden.
        holder.replyAdapter.setData(item.r);
        // Called after setData; it redraws again, so each reply line is rebuilt with this
        // comment's author as the name being replied to.
        holder.replyAdapter.setReplyName(item.uname);
        holder.replyList.setVisibility(item.r != null && item.r.size() > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private static class ViewHolder {
        public ImageView avatar;
        public TextView name;
        public ImageView userMark;
        public TextView time;
        public TextView content;
        public View reply;
        public ListView replyList;
        public ZineReply2ReplyAdapter replyAdapter;
    }
}
