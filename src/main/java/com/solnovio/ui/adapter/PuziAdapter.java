/*
 * Binds Score items into rows showing title, category, type badge, singer, owner and view count.
 * It also shows icons only when the item has audio, video, a price or a play notice, plus best and
 * playable badges. Category names come from PrefUtils by categoryId, the badge style from
 * setTypeStyle, and the pay-way icon from ReadPermissonUtils. After binding, the item's id, name,
 * views and type are stored on the row view under resource-id keys, so code holding only the view
 * can read them.
 */
package com.solnovio.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.model.entity.Score;
import com.solnovio.ui.base.ByBaseAdapter;
import com.solnovio.utils.PrefUtils;
import com.solnovio.utils.ReadPermissonUtils;

public class PuziAdapter extends ByBaseAdapter<Score>{

	private Context mcContext;

	public PuziAdapter(Context context) {
		super(context);
		mcContext = context;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_puzi, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tab_name);
			holder.category = (TextView) convertView.findViewById(R.id.tab_class);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			holder.singer = (TextView) convertView.findViewById(R.id.txt_singer);
			holder.owner = (TextView) convertView.findViewById(R.id.txt_owner);
			holder.views = (TextView) convertView.findViewById(R.id.txt_views);
			holder.audio = (ImageView) convertView.findViewById(R.id.iv_audio);
			holder.video = (ImageView) convertView.findViewById(R.id.iv_video);
			holder.price = (ImageView) convertView.findViewById(R.id.iv_price);
			holder.notice = (ImageView) convertView.findViewById(R.id.iv_notice);
			holder.vipOnly = (ImageView) convertView.findViewById(R.id.iv_vip_only);
			holder.isBest = (TextView) convertView.findViewById(R.id.tv_is_best);
			holder.canPlay = (TextView) convertView.findViewById(R.id.tv_can_play);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Score item = getItem(position);
		
		// A category missing from PrefUtils yields an empty name, so the label shows as "[]".
		holder.category.setText("["+getCategoryname(item.categoryId)+"]");		
		
		holder.name.setText(item.tabname);
		
		setTypeStyle(holder.type, item.type);
		
		// Singer and owner are inserted into format strings from resources rather than
		// concatenated here.
		holder.singer.setText(mcContext.getString(R.string.singer,item.singer));
		holder.owner.setText(mcContext.getString(R.string.owner, item.owner));
		holder.views.setText(item.views);
		if (TextUtils.isEmpty(item.audio_url)) {
			holder.audio.setVisibility(View.GONE);
		} else {
			holder.audio.setVisibility(View.VISIBLE);
		}
		// Only the exact string "1" shows the badge; null, empty or any other value hides it.
		if (!TextUtils.isEmpty(item.isbest) && ("1").equals(item.isbest)) {
			holder.isBest.setVisibility(View.VISIBLE);
		} else {
			holder.isBest.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(item.canPlay) && ("1").equals(item.canPlay)) {
			holder.canPlay.setVisibility(View.VISIBLE);
		} else {
			holder.canPlay.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(item.video_url)) {
			holder.video.setVisibility(View.GONE);
		} else {
			holder.video.setVisibility(View.VISIBLE);
		}
		
		// The price icon hides for null, empty or exactly "0.00"; a value such as "0" or "5.00"
		// shows it.
		if (!TextUtils.isEmpty(item.sell_price)) {
			if (item.sell_price.equals("0.00")) {
				holder.price.setVisibility(View.GONE);
			} else {
				holder.price.setVisibility(View.VISIBLE);
			}
		} else {
			holder.price.setVisibility(View.GONE);
		}
		
		if (TextUtils.isEmpty(item.play_notice)) {
			holder.notice.setVisibility(View.GONE);
		} else {
			holder.notice.setVisibility(View.VISIBLE);
		}
		
		ReadPermissonUtils.getInstance().setPayWayIcon(holder.vipOnly, item.payway, item.hasbuyed);
		
		// Keyed tags sit beside the holder tag set at inflation, so they do not replace it.
		convertView.setTag(R.id.puzi_id, item.id);
		convertView.setTag(R.id.puzi_name, item.tabname);
		convertView.setTag(R.id.puzi_views, item.views);
		convertView.setTag(R.id.puzi_type, item.type);

		return convertView;
	}

	private String getCategoryname(String categoryId){
		if(PrefUtils.getCategoryAt(categoryId)!=null){
			return PrefUtils.getCategoryAt(categoryId).name;
		}else{
			return "";
		}
	}
	/**
	 * Codes 0, 1 and 2 each set a label, text colour and rounded background. Any other code shows
	 * the same label as 2 with a transparent background and no colour change, so a recycled view
	 * keeps the colour it had.
	 */
	private void setTypeStyle(TextView tvType, int type){
		switch(type){
			case 0:
				tvType.setText("IMG");
				tvType.setTextColor(mcContext.getResources().getColor(R.color.score_type_img));				
				tvType.setBackgroundResource(R.drawable.round_coner_img);				
				break;
				
			case 1: 
				tvType.setText("GTP");
				tvType.setTextColor(mcContext.getResources().getColor(R.color.score_type_gtp));				
				tvType.setBackgroundResource(R.drawable.round_coner_gtp);				
				break;
				
			case 2:
				tvType.setText("互动");
				tvType.setTextColor(mcContext.getResources().getColor(R.color.score_type_interactive));				
				tvType.setBackgroundResource(R.drawable.round_coner_interactive);				
				break;
				
			default:
				tvType.setText("互动");
				tvType.setBackgroundColor(Color.TRANSPARENT);
				break;
		}
	}
	private static class ViewHolder {
		public TextView name; 
		public TextView category; 
		public TextView type; 
		public TextView singer; 
		public TextView owner;
		public TextView views;
		public ImageView audio;
		public ImageView video;
		public ImageView notice;
		public ImageView price;
		public ImageView vipOnly;
		public TextView isBest;
		public TextView canPlay;
	}


}
