/*
 * Fills a list of magazine rows: a banner with rounded top corners, name, formatted date, view
 * count, author avatar and name, a pay-way icon, and "new" and "can read" tags. The isMyBuyList
 * flag replaces the per-item pay-way icon with one fixed icon. Tapping the author area opens the
 * user centre for the author's id. Each bind resets every field that depends on the item, because
 * rows are recycled.
 */
package com.solnovio.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.model.entity.Zine;
import com.solnovio.ui.base.ByBaseAdapter;
import com.solnovio.ui.user.UserCenterActivity;
import com.solnovio.utils.DisplayUtils;
import com.solnovio.utils.PicassoUtil;
import com.solnovio.utils.ReadPermissonUtils;
import com.solnovio.utils.StringUtil;
import com.solnovio.utils.ToastShow;
import com.solnovio.utils.ZineUtil;
import com.squareup.picasso.Picasso;

public class LastZineAdapter extends ByBaseAdapter<Zine> {
	private Context mContext;

    private boolean isMyBuyList;
	public LastZineAdapter(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Final so the author click listener can read this item's team info when tapped.
		final Zine item = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so the row's root layout params come only from how the
			// list measures it.
			convertView = inflater.inflate(R.layout.item_zine_last, null);
			holder = new ViewHolder();
			holder.cover = (ImageView) convertView.findViewById(R.id.img_cover);
			holder.ivAuthor = (ImageView) convertView.findViewById(R.id.iv_author);
            holder.ivReadNumb = (ImageView) convertView.findViewById(R.id.iv_read_numb);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tvReadNumb = (TextView) convertView.findViewById(R.id.tv_read_numb);
			holder.tvAuthor = (TextView) convertView.findViewById(R.id.tv_author);
            holder.ivPayWay = (ImageView) convertView.findViewById(R.id.iv_pay_way);
            holder.rlAuthor = (RelativeLayout) convertView.findViewById(R.id.rl_author);
            holder.ivNew = (ImageView) convertView.findViewById(R.id.iv_is_new);
            holder.ivCanRead = (ImageView) convertView.findViewById(R.id.iv_cand_read);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.cover.setTag(position);
		}
		// Clears the recycled banner before the new load.
		holder.cover.setImageResource(0);
		holder.cover.setTag(position);

        // The placeholder shows until the banner loads, and the transform rounds the top corners
        // of a 345 x 150 dp image with a 12 dp radius.
        Picasso.with(mContext).load(item.banner).placeholder(R.drawable.ic_imgplaceholder).
                transform(PicassoUtil.getInstance(mContext).getUpRoundTransformation(DisplayUtils.dip2px(345f),
        DisplayUtils.dip2px(150f), DisplayUtils.dip2px(12f))).into(holder.cover);
		holder.name.setText(item.name);
		holder.date.setText(StringUtil.getSolnovioTimeStamp(item.date));

        // With no view count the eye icon becomes INVISIBLE rather than GONE, so the row keeps its
        // spacing.
        if(!TextUtils.isEmpty(item.views)) {
            holder.tvReadNumb.setText(item.views);
            holder.ivReadNumb.setVisibility(View.VISIBLE);
        } else {
            holder.ivReadNumb.setVisibility(View.INVISIBLE);
            holder.tvReadNumb.setText("");
        }
        if (item.teaminfo != null) {
            //整个作者内容 包括头像 +名字
            PicassoUtil.getInstance(mContext).downPic(item.teaminfo.logo,holder.ivAuthor,
                    PicassoUtil.getInstance(mContext).getRoundConerTransformation(DisplayUtils.dip2px(40f), DisplayUtils.dip2px(mContext, 20)));
            // An empty team name clears the label so a recycled row does not show the previous
            // author.
            if(!TextUtils.isEmpty(item.teaminfo.name)) {
                holder.tvAuthor.setText(item.teaminfo.name);
            } else {
                holder.tvAuthor.setText("");
            }
            holder.rlAuthor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is checked at tap time; an empty id shows a toast instead of opening
                    // the user centre.
                    if (!TextUtils.isEmpty(item.teaminfo.userid)){
                        Intent i = new Intent(mContext,UserCenterActivity.class);
                        i.putExtra("uid",item.teaminfo.userid);
                        mContext.startActivity(i);
                    }else {
                        ToastShow.showLongToast(mContext, "网络请求失败，请重试！");
                    }

                }
            });
        } else {
            holder.ivAuthor.setImageResource(0);
            holder.tvAuthor.setText("");
            // On Android, setting any click listener, even null, makes the view clickable again,
            // so setClickable(false) must come after it to stop a recycled row from reacting.
            holder.rlAuthor.setOnClickListener(null);
            holder.rlAuthor.setClickable(false);
        }
        // When the flag is set, every row shows the bought-online icon, whatever the item's payway
        // and bought values.
        if(isMyBuyList()) {
            holder.ivPayWay.setVisibility(View.VISIBLE);
            holder.ivPayWay.setImageResource(R.drawable.ic_bought_online);
        } else {
            ReadPermissonUtils.getInstance().setPayWayIcon(holder.ivPayWay, item.payway, item.bought);
        }

        //设置是否是最新
        Picasso.with(mContext).load(R.drawable.ic_is_new).transform(PicassoUtil.getInstance(mContext)
                .getLeftRoundTransformation(DisplayUtils.dip2px(34f), DisplayUtils.dip2px(34f), DisplayUtils.dip2px(12f)))
                .into(holder.ivNew);
        // `date` must be a numeric string; null or non-digit text throws NumberFormatException
        // during binding.
        ZineUtil.setNewTag(holder.ivNew, Long.parseLong(item.date));
        ZineUtil.setOnlineTag(holder.ivCanRead, item.canread);

		return convertView;
	}

    public boolean isMyBuyList() {
        return isMyBuyList;
    }

    public void setMyBuyList(boolean myBuyList) {
        isMyBuyList = myBuyList;
    }

    private static class ViewHolder {
		public ImageView cover;
        public ImageView ivAuthor;
		public TextView name;
		public TextView date;
        public ImageView ivReadNumb;
		public TextView tvReadNumb;
		public RelativeLayout rlAuthor;
        public TextView tvAuthor;
        public ImageView ivPayWay;
        public ImageView ivNew;
        public ImageView ivCanRead;
	}

}
