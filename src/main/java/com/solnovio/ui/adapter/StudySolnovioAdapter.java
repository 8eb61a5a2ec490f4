/*
 * Binds Zine items into card rows. Each row shows a rounded cover banner, the name, a formatted
 * date and the view count. It also shows the author team's logo and name, plus tags for pay way,
 * newness and online reading. Tapping the author area opens UserCenterActivity with the team's
 * user id. When isMyBuyList is set through setMyBuyList, every row shows a fixed bought icon
 * instead of the pay-way icon worked out from the item.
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

public class StudySolnovioAdapter extends ByBaseAdapter<Zine> {
    private Context mContext;
    /**
     * False by default, so rows show the icon that ReadPermissonUtils derives from payway and
     * bought until setMyBuyList(true) is called.
     */
    private boolean isMyBuyList;

    public StudySolnovioAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final Zine item = getItem(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_zine_study, null);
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
        // Clearing the cover first stops a recycled row from flashing the previous banner. The tag
        // then holds this row's position as an Integer.
        holder.cover.setImageResource(0);
        holder.cover.setTag(Integer.valueOf(position));
        // The placeholder shows until the banner arrives. The transformation gets a 345 by 150 dp
        // size and a 12 dp radius, converted to pixels by DisplayUtils.dip2px.
        Picasso.with(mContext)
                .load(item.banner)
                .placeholder(R.drawable.ic_imgplaceholder)
                .transform(PicassoUtil.getInstance(mContext).getUpRoundTransformation(DisplayUtils.dip2px(345), DisplayUtils.dip2px(150),
                        DisplayUtils.dip2px(12))).into(holder.cover);
        holder.name.setText(item.name);
        holder.date.setText(StringUtil.getSolnovioTimeStamp(item.date));
        // With no view count, the icon is made INVISIBLE rather than GONE, so it keeps its space,
        // and the text is blanked.
        if (!TextUtils.isEmpty(item.views)) {
            holder.tvReadNumb.setText(item.views);
            holder.ivReadNumb.setVisibility(View.VISIBLE);
        } else {
            holder.ivReadNumb.setVisibility(View.INVISIBLE);
            holder.tvReadNumb.setText("");
        }
        if (item.teaminfo != null) {
            PicassoUtil.getInstance(mContext).downPic(item.teaminfo.logo, holder.ivAuthor, PicassoUtil.getInstance(mContext).getRoundConerTransformation(DisplayUtils.dip2px(40), DisplayUtils.dip2px(mContext, 20)));
            if (!TextUtils.isEmpty(item.teaminfo.name)) {
                holder.tvAuthor.setText(item.teaminfo.name);
            } else {
                holder.tvAuthor.setText("");
            }
            // item.teaminfo.userid is read at tap time. An empty id shows a toast asking the user
            // to retry instead of opening the user center.
            holder.rlAuthor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(item.teaminfo.userid)) {
                        Intent i = new Intent(mContext, UserCenterActivity.class);
                        i.putExtra("uid", item.teaminfo.userid);
                        mContext.startActivity(i);
                    } else {
                        ToastShow.showLongToast(mContext, "网络请求失败，请重试！");
                    }
                }
            });
        } else {
            // setOnClickListener turns clickable on, and passing null does not turn it off. So
            // setClickable(false) is also needed to stop a recycled row from still responding.
            holder.ivAuthor.setImageResource(0);
            holder.tvAuthor.setText("");
            holder.rlAuthor.setOnClickListener(null);
            holder.rlAuthor.setClickable(false);
        }

        if(!isMyBuyList()){
            ReadPermissonUtils.getInstance().setPayWayIcon(holder.ivPayWay,item.payway, item.bought);
        }else{
            holder.ivPayWay.setVisibility(View.VISIBLE);
            holder.ivPayWay.setImageResource(R.drawable.ic_bought_online);
        }
        Picasso.with(mContext)
                .load(R.drawable.ic_is_new)
                .transform(PicassoUtil.getInstance(mContext).getLeftRoundTransformation(DisplayUtils.dip2px(34), DisplayUtils.dip2px(34),
                        DisplayUtils.dip2px(12))).into(holder.ivNew);
        // Long.parseLong throws NumberFormatException for a null or non-numeric date, so item.date
        // must be a numeric string here.
        ZineUtil.setNewTag(holder.ivNew, Long.parseLong(item.date));
        ZineUtil.setOnlineTag(holder.ivCanRead, item.canread);
        return convertView;
    }

    private static class ViewHolder {
        public ImageView cover;
        public ImageView ivAuthor;
        public TextView name;
        public TextView date;
        public TextView tvReadNumb;
        public TextView tvAuthor;
        public ImageView ivPayWay;
        public RelativeLayout rlAuthor;
        public ImageView ivReadNumb;
        public ImageView ivNew;
        public ImageView ivCanRead;
    }

    /**
     * Read on every bind, so rows already on screen keep their old icon until they are bound
     * again.
     */
    public boolean isMyBuyList() {
        return isMyBuyList;
    }

    public void setMyBuyList(boolean myBuyList) {
        isMyBuyList = myBuyList;
    }
}
