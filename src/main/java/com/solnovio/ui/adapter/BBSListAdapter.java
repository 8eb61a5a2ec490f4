/*
 * Shows each BBS section as a title row followed by one freshly inflated block per entry in
 * item.forum. Each block has an icon loaded through NetImageEngine, a name, a description,
 * moderators with thread and post counts, and the last post time, with a 1-pixel divider after it.
 * The block container is emptied and refilled on every getView, so a recycled row holds only the
 * current item's blocks.
 */
package com.solnovio.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.solnovio.R;
import com.solnovio.commonproject.base.imageengine.NetImageEngine;
import com.solnovio.model.entity.BBS;
import com.solnovio.ui.base.ByBaseAdapter;
import com.solnovio.utils.StringUtil;

public class BBSListAdapter extends ByBaseAdapter<BBS> {

    private Context mContext;

    public BBSListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final BBS item = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_bbs_list, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.bbs_clock_name);
            holder.blockContainer = (LinearLayout) convertView.findViewById(R.id.block_container);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // On reuse, holder.icon still points at the icon of the last block added during the
            // previous binding; this call runs before those blocks are removed below.
            NetImageEngine.getInstance().loadImage(holder.icon, null);
        }

        // Without this, a reused row would keep the previous item's blocks and append the new ones
        // after them.
        holder.blockContainer.removeAllViews();

        if (!TextUtils.isEmpty(item.name)) {
            holder.title.setText(item.name);
        } else {
            holder.title.setText("");
        }

        if (item.forum != null && item.forum.size() > 0) {
            for (int i = 0; i < item.forum.size(); i++) {

                // The holder's block fields are overwritten on each pass, so after the loop they
                // refer only to the last block; no block view is ever reused.
                holder.blockContent = inflater.inflate(R.layout.item_block_content, null);
                holder.blockTitle = (TextView) holder.blockContent.findViewById(R.id.block_title);
                holder.blockDesc = (TextView) holder.blockContent.findViewById(R.id.block_desc);
                holder.blockModerator = (TextView) holder.blockContent.findViewById(R.id.block_moderator);
                holder.lastSubject = (TextView) holder.blockContent.findViewById(R.id.last_subject);
                holder.blockTime = (TextView) holder.blockContent.findViewById(R.id.time);
                holder.icon = (NetworkImageView) holder.blockContent.findViewById(R.id.icon);
                holder.divider = new View(mContext);
                holder.divider.setBackgroundColor(mContext.getResources().getColor(R.color.divider_setting));

                NetImageEngine.getInstance().loadImage(holder.icon, item.forum.get(i).iconUrl);

                if (!TextUtils.isEmpty(item.forum.get(i).name)) {
                    holder.blockTitle.setText(item.forum.get(i).name);
                } else {
                    holder.blockTitle.setText("");
                }

                if (!TextUtils.isEmpty(item.forum.get(i).description)) {
                    holder.blockDesc.setText(item.forum.get(i).description);
                } else {
                    holder.blockDesc.setText("");
                }

                if (!TextUtils.isEmpty(item.forum.get(i).description)) {
                    holder.blockDesc.setText(item.forum.get(i).description);
                } else {
                    holder.blockDesc.setText("");
                }

                // Joins the non-empty moderator names with commas and drops the trailing one: for
                // ["a", "", "b"] the builder holds "a,b," and re becomes "a,b". With no non-empty
                // names, re stays "".
                StringBuilder builder = new StringBuilder();
                String re = "";
                if (item.forum.get(i).moderators != null && item.forum.get(i).moderators.size() > 0) {
                    for (String s : item.forum.get(i).moderators) {
                        if (!TextUtils.isEmpty(s)) {
                            builder.append(s).append(",");
                        }
                    }
                    if (builder.length() > 0) {
                        re = builder.substring(0, builder.length() - 1);
                    }
                }
                StringBuilder builder1 = new StringBuilder(re);
                // The thread and post counts follow the names directly, so re = "a,b" with threads
                // 12 and posts 340 gives "a,b12/340", which is then formatted into
                // R.string.bbs_moderator.
                builder1.append(item.forum.get(i).threads).append("/").append(item.forum.get(i).posts);
                holder.blockModerator.setText(mContext.getResources().getString(R.string.bbs_moderator, builder1.toString()));

                if (!TextUtils.isEmpty(item.forum.get(i).lastpostDateline)) {
                    // An empty dateline leaves the time blank rather than passing it to
                    // StringUtil.getSolnovioTimeStamp.
                    holder.blockTime.setText(StringUtil.getSolnovioTimeStamp(item.forum.get(i).lastpostDateline));
                } else {
                    holder.blockTime.setText("");
                }
                holder.blockContainer.addView(holder.blockContent);
                // The divider is a plain View painted in divider_setting color, added with
                // match-parent width and a height of 1 pixel.
                holder.blockContainer.addView(holder.divider, ViewGroup.LayoutParams.MATCH_PARENT, 1);


            }

        }


        return convertView;
    }

    /**
     * Holds the row's title and container, plus the views of whichever block getView inflated
     * last.
     */
    private static class ViewHolder {

        public TextView title;
        public LinearLayout blockContainer;

        public View blockContent;

        public NetworkImageView icon;
        public TextView blockTitle;
        public TextView blockDesc;
        public TextView blockModerator;
        public TextView lastSubject;
        public TextView blockTime;

        public View divider;

    }

}
