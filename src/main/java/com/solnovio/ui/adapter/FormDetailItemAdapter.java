/*
 * Renders forum Post rows with a rounded avatar that opens UserCenterActivity for the author, plus
 * author name, post time, subject, last-poster line, reply and view counts, and a VIP or talent
 * badge. Every field is set on each binding, including the avatar click listener and the badge
 * visibility, so a row reused through the ViewHolder tag carries nothing over from the previous
 * post.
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
import com.solnovio.model.entity.formdetail.item.Post;
import com.solnovio.ui.base.ByBaseAdapter;
import com.solnovio.ui.user.UserCenterActivity;
import com.solnovio.utils.DisplayUtils;
import com.solnovio.utils.PicassoUtil;
import com.solnovio.utils.StringUtil;
import com.solnovio.utils.ToastShow;

public class FormDetailItemAdapter extends ByBaseAdapter<Post> {

    public FormDetailItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Post item = getItem(position);
        ViewHolder holder;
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

        if (!TextUtils.isEmpty(item.getAvatar())) {
            // As with the album covers, the first argument is the size and the second the corner
            // radius; here the radius is 18 dip, half of the 36 dip size.
            PicassoUtil.getInstance(convertView.getContext()).downPic(item.getAvatar(), holder.avatar, PicassoUtil.getInstance(convertView.getContext()).getRoundConerTransformation(DisplayUtils.dip2px(36), DisplayUtils.dip2px(18)));
            // The listener captures the final item, so a click opens the profile of the author
            // bound at that time, passing authorid under the "uid" extra; with no authorid it
            // shows a long toast instead.
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(item.getAuthorid())) {
                        Intent i = new Intent(baseContext, UserCenterActivity.class);
                        i.putExtra("uid", item.getAuthorid());
                        baseContext.startActivity(i);
                    } else {
                        ToastShow.showLongToast(baseContext, "网络请求失败，请重试！");
                    }
                }
            });
        } else {
            holder.avatar.setImageResource(R.drawable.avatar_unlogin);
            // a recycled row must not keep the previous author's click target
            holder.avatar.setOnClickListener(null);
        }
        if (!TextUtils.isEmpty(item.getAuthor())) {
            // Author and subject are trimmed before display, and an empty value clears the text so
            // the reused row shows nothing stale.
            holder.author.setText(item.getAuthor().trim());
        } else {
            holder.author.setText("");
        }
        if (!TextUtils.isEmpty(item.getDateline())) {
            holder.dateLine.setText(StringUtil.getSolnovioTimeStamp(item.getDateline()));
        } else {
            holder.dateLine.setText("");
        }
        if (!TextUtils.isEmpty(item.getSubject())) {
            holder.subject.setText(item.getSubject().trim());
        } else {
            holder.subject.setText("");
        }

        if (!TextUtils.isEmpty(item.getLastposter())) {//最后发表人
            // Joins the last poster and the formatted last-post time with a hyphen; without a last
            // poster, R.string.no_poster is shown.
            holder.latestPostInfo.setText(item.getLastposter() + "-" + StringUtil.getSolnovioTimeStamp(item.getLastpost()));
        } else {
            holder.latestPostInfo.setText(R.string.no_poster);
        }
        // Shown as replies then views, e.g. 5 replies and 120 views display "5/120".
        holder.postsThreads.setText(item.getReplies() + "/" + item.getViews());

        // A vip value of 0 hides the badge and any other value shows the VIP icon; the talent
        // check below runs last, so an isteam of "1" replaces the VIP icon or shows the talent
        // mark even when vip is 0.
        if (item.getVip() == 0) {
            holder.userMark.setVisibility(View.GONE);
        } else {
            holder.userMark.setImageResource(R.drawable.ic_vip);
            holder.userMark.setVisibility(View.VISIBLE);
        }
        //是否为达人
        if (!TextUtils.isEmpty(item.getIsteam()) && "1".equals(item.getIsteam())) {
            holder.userMark.setImageResource(R.drawable.ic_talent_mark);
            holder.userMark.setVisibility(View.VISIBLE);
        }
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
