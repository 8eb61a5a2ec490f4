/*
 * Binds Topic items into list rows. Each row shows a circular avatar, the author, the formatted
 * post time and the subject. It also shows the last poster with their time, a replies/views count,
 * and a mark for vip or team authors. Tapping the avatar opens UserCenterActivity for the author
 * id, or shows a retry toast when that id is empty.
 */
package com.solnovio.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.model.entity.Topic;
import com.solnovio.ui.base.ByBaseAdapter;
import com.solnovio.ui.user.UserCenterActivity;
import com.solnovio.utils.DisplayUtils;
import com.solnovio.utils.PicassoUtil;
import com.solnovio.utils.StringUtil;
import com.solnovio.utils.ToastShow;

public class TopicAdapter extends ByBaseAdapter<Topic> {
    private Context mContext;

    public TopicAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final Topic item = getItem(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_topic, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.author = (TextView) convertView.findViewById(R.id.txt_author);
            holder.dateLine = (TextView) convertView.findViewById(R.id.txt_date_line);
            holder.subject = (TextView) convertView.findViewById(R.id.txt_subject);
            holder.latestPostInfo = (TextView) convertView.findViewById(R.id.txt_last_post_info);
            holder.postsThreads = (TextView) convertView.findViewById(R.id.posts_threads);
            holder.userMark = (ImageView) convertView.findViewById(R.id.iv_user_mark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The old avatar is cleared before loading so a recycled row does not briefly show the
        // previous author. A 36 dp size with an 18 dp radius, half the size, gives a circle.
        holder.avatar.setImageResource(0);
        PicassoUtil.getInstance(mContext).downPic(item.avatarUrl, holder.avatar, PicassoUtil.getInstance(mContext).getRoundConerTransformation(DisplayUtils.dip2px(36), DisplayUtils.dip2px(18)));
        // Each text falls back to "" so a recycled row never keeps the previous topic's value.
        if (!TextUtils.isEmpty(item.author)) {
            holder.author.setText(item.author);
        } else {
            holder.author.setText("");
        }
        if (!TextUtils.isEmpty(item.dateline)) {
            holder.dateLine.setText(StringUtil.getSolnovioTimeStamp(item.dateline));
        } else {
            holder.dateLine.setText("");
        }
        if (!TextUtils.isEmpty(item.subject)) {
            holder.subject.setText(item.subject);
        } else {
            holder.subject.setText("");
        }
        // Builds "poster-time", with the time formatted from lastpost. Without lastposter, the
        // no_poster string is shown even if lastpost is set.
        if (!TextUtils.isEmpty(item.lastposter)) {
            holder.latestPostInfo.setText(item.lastposter + "-" + StringUtil.getSolnovioTimeStamp(item.lastpost));
        } else {
            holder.latestPostInfo.setText(R.string.no_poster);
        }

        // Shows replies, then views. For example, 12 replies and 340 views give "12/340".
        holder.postsThreads.setText(item.replies + "/" + item.views);
        // A vip of 0 hides the mark. Any other value shows the vip icon.
        if (item.vip == 0) {
            holder.userMark.setVisibility(View.GONE);
        } else {
            holder.userMark.setImageResource(R.drawable.ic_vip);
            holder.userMark.setVisibility(View.VISIBLE);
        }
        // isteam "1" replaces the vip icon with the talent mark and shows it even when vip is 0,
        // so the team mark wins over vip.
        if(!TextUtils.isEmpty(item.isteam)&&"1".equals(item.isteam)){
            holder.userMark.setImageResource(R.drawable.ic_talent_mark);
            holder.userMark.setVisibility(View.VISIBLE);
        }
        // The intent and toast use baseContext from ByBaseAdapter, not mContext. The author id is
        // read when tapped.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(item.authorid)){
                    Intent i = new Intent(baseContext, UserCenterActivity.class);
                    i.putExtra("uid",item.authorid);
                    baseContext.startActivity(i);
                } else {
                    ToastShow.showLongToast(baseContext,"网络请求失败，请重试！");
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        public ImageView avatar;
        public TextView author;
        public TextView dateLine;
        public TextView subject;
        public TextView latestPostInfo;
        public TextView postsThreads;
        public ImageView userMark;
    }
}
