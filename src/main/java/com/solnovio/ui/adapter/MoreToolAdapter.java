/*
 * Binds a list of tool entries to RecyclerView rows showing each tool's name and icon. The base
 * class builds holders through getHolder, and its own bind step runs before the name and icon are
 * filled in.
 */
package com.solnovio.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solnovio.R;
import com.solnovio.model.entity.MoreToolEntity;
import com.solnovio.utils.PicassoUtil;

public class MoreToolAdapter extends ToolBaseAdapter<MoreToolEntity.DataBean.ToollistBean> {

    public MoreToolAdapter(final Context mContext) {
        super(mContext);

    }

    @Override
    RecyclerView.ViewHolder getHolder() {

        return new MyViewHolder(
                View.inflate(mContext, R.layout.item_more_tool, null));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The base bind runs first; this class then fills only the name and icon.
        super.onBindViewHolder(holder, position);
        // Bind into the holder being recycled, not the last one created
        MyViewHolder myHolder = (MyViewHolder) holder;
        // "" + turns a null name into the text "null".
        myHolder.tvName.setText("" + mList.get(position).getName());
        PicassoUtil.getInstance(mContext).downPic(mList.get(position).getIcon(),myHolder.ivIcon);

    }
}
