/*
 * Binds FriendInfo items to item_friend rows and reuses recycled rows through a ViewHolder kept in
 * the row's tag. Each getView call loads the avatar with a round-corner transformation, sets the
 * name, and shows one of two marks or none, based on isteam and vip.
 */
package com.solnovio.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.model.entity.FriendInfo;
import com.solnovio.ui.base.ByBaseAdapter;
import com.solnovio.utils.DisplayUtils;
import com.solnovio.utils.PicassoUtil;

/**
 * Friend rows: round avatar, user name and a user mark.
 */
public class FriendAdapter extends ByBaseAdapter<FriendInfo> {
    /**
     * Used by the PicassoUtil calls in getView.
     */
    private Context mContext;

    public FriendAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FriendInfo item = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            // Inflated only when no recycled view is passed in. The three views are looked up once
            // and cached in the holder, so later calls skip findViewById.
            convertView = inflater.inflate(R.layout.item_friend, null);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.userMark = (ImageView) convertView.findViewById(R.id.iv_user_mark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Cleared first so a recycled row does not keep the previous friend's avatar while the new
        // one downloads.
        holder.avatar.setImageResource(0);
        PicassoUtil.getInstance(mContext).downPic(item.favatar, holder.avatar,
                PicassoUtil.getInstance(mContext).getRoundConerTransformation(DisplayUtils.dip2px(40), DisplayUtils.dip2px(20)));
        // A null or empty name sets empty text, so a reused row never keeps an old name.
        if (!TextUtils.isEmpty(item.userName)) {
            holder.name.setText(item.userName);
        } else {
            holder.name.setText("");
        }
        // vip empty or "0" hides the mark, any other value shows the VIP icon; isteam "1" shows the
        // talent mark instead.
        if ("1".equals(item.isteam)) {
            holder.userMark.setImageResource(R.drawable.ic_talent_mark);
            holder.userMark.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(item.vip) && !"0".equals(item.vip)) {
            holder.userMark.setImageResource(R.drawable.ic_vip);
            holder.userMark.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a row without a mark leaves no space for it.
            holder.userMark.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        public ImageView avatar;
        public TextView name;
        public ImageView userMark;
    }
}
