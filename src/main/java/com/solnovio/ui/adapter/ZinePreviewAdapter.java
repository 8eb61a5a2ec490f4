/*
 * Feeds a sticky-header list of zine content rows grouped by chapter, and lets a fast scroller
 * jump between chapters. Callers set contents, chapters, section start positions and the pay-way
 * strings before the list draws, and none of them is checked for null. getView builds each content
 * row from contents by position. getHeaderView and getHeaderId read chapter fields from the same
 * row, so rows that share a chapterID share one header. The SectionIndexer methods map between
 * sections and row positions through mSectionIndices.
 */
package com.solnovio.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.model.entity.ChapterPreview;
import com.solnovio.model.entity.ZineDetailPreview;
import com.solnovio.ui.views.StickyListHeadersAdapter;
import com.solnovio.utils.ReadPermissonUtils;

import java.util.List;

/**
 * Zine预览adapter
 */
public class ZinePreviewAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

    private final Context mContext;
    private LayoutInflater mInflater;
    private List<ChapterPreview> chapters;
    private List<ZineDetailPreview> contents;
    /**
     * Holds the start row of each section in ascending order, for example {0, 4, 9} for chapters
     * that begin at rows 0, 4 and 9. getSectionForPosition relies on this order when it scans for
     * the first start past a position.
     */
    private int[] mSectionIndices;//检测位置 检测段位置
    /**
     * Zine-level pay way, passed with each row's own pay way to choose the VIP icon.
     */
    private String zinePayway;
    /**
     * Purchase flag for the zine, passed straight to the pay-way icon helper.
     */
    private String zBought;

    public ZinePreviewAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setContents(List<ZineDetailPreview> contents) {
        this.contents = contents;
    }


    public void setChapters(List<ChapterPreview> chapters) {
        this.chapters = chapters;
    }

    /**
     * Must be set before any SectionIndexer call, because those calls read the array without a
     * null check.
     */
    public void setectionIndices(int[] sectionIndices) {
        mSectionIndices = sectionIndices;
    }


    @Override
    public int getCount() {
        // Throws if setContents has not been called, and the list uses this count to decide which
        // positions exist.
        return contents.size();
    }

    @Override
    public ZineDetailPreview getItem(int position) {

        // Out-of-range positions return null instead of throwing. getView and the header methods
        // index contents directly instead.
        if (position >= 0 && position < contents.size()) {

            return contents.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * chapters preview
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_zine_preview, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.editor = (TextView) convertView.findViewById(R.id.editor);
            holder.replies = (TextView) convertView.findViewById(R.id.replies);
            holder.views = (TextView) convertView.findViewById(R.id.views);
            holder.label1 = convertView.findViewById(R.id.label1);
            holder.label2 = (ImageView) convertView.findViewById(R.id.label2);
            holder.video = (ImageView) convertView.findViewById(R.id.iv_video);
            holder.ivReplies = (ImageView) convertView.findViewById(R.id.iv_replies);
            holder.ivVip = (ImageView) convertView.findViewById(R.id.iv_vip_only);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.text.setText(contents.get(position).name);

        if(!TextUtils.isEmpty(contents.get(position).editor)) {
            holder.editor.setText(mContext.getString(R.string.zine_preview_editor,contents.get(position).editor));
        } else {
            // The string is still formatted, with an empty argument, so the row keeps its label
            // and drops the previous row's editor.
            holder.editor.setText(mContext.getString(R.string.zine_preview_editor,""));
        }

        holder.views.setText(contents.get(position).views + "");

        // Zero replies hides the icon and clears the count, so a reused row does not keep the old
        // number.
        if (contents.get(position).replies != 0) {
            holder.ivReplies.setVisibility(View.VISIBLE);
            holder.replies.setText(contents.get(position).replies + "");
        } else {
            holder.ivReplies.setVisibility(View.GONE);
            holder.replies.setText("");
        }

        // The helper chooses the icon from three values: the zine pay way, this row's own pay way
        // and zBought.
        ReadPermissonUtils.getInstance().setPayWayIconChapter(holder.ivVip, getZinePayway(), contents.get(position).payway, zBought);

        // viewed 0 marks an unread row with the hint color and the off icon. Any other value uses
        // the main color and the on icon.
        if (contents.get(position).viewed == 0) {
            holder.label1.setBackgroundResource(R.color.hint);
            holder.label2.setImageResource(R.drawable.ic_zine_conent_off);
        } else {
            holder.label1.setBackgroundResource(R.color.bg_main_color);
            holder.label2.setImageResource(R.drawable.ic_zine_conent_on);
        }

        // The video icon appears only when the row has a non-empty video value.
        if (!TextUtils.isEmpty(contents.get(position).video)) {
            holder.video.setVisibility(View.VISIBLE);
        } else {
            holder.video.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Header preview
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.header_item_zine_preview, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.text1);
            holder.icContent = (ImageView) convertView.findViewById(R.id.ic_chapter);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        // A header takes its style and name from the chapter of the row at its position. Chapter
        // status 1 gives the "on" icon and green text.
        if (contents.get(position).chapterStatus == 1) {
            holder.icContent.setImageResource(R.drawable.ic_chapter_on);
            holder.text.setTextColor(mContext.getResources().getColor(R.color.green_btn_bg));
        } else {
            holder.icContent.setImageResource(R.drawable.ic_chapter_off);
            holder.text.setTextColor(mContext.getResources().getColor(R.color.hint));
        }
        holder.text.setText(contents.get(position).chapterName);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows with equal chapterID are grouped under one header by the sticky list.
        return contents.get(position).chapterID;
    }

    //item viewHolder
    class ViewHolder {
        TextView text;
        TextView editor;
        TextView replies;
        TextView views;
        View label1;
        ImageView label2;
        ImageView video;
        ImageView ivReplies;
        ImageView ivVip;

    }

    //header viewHolder
    class HeaderViewHolder {
        TextView text;
        ImageView icContent;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // An empty index array maps every section to row 0.
        if (mSectionIndices.length == 0) {
            return 0;
        }

        // Out-of-range section numbers are clamped. With {0, 4, 9}, section 5 becomes 2 and
        // returns 9, and section -1 becomes 0 and returns 0.
        if (sectionIndex >= mSectionIndices.length) {
            sectionIndex = mSectionIndices.length - 1;
        } else if (sectionIndex < 0) {
            sectionIndex = 0;
        }
        return mSectionIndices[sectionIndex];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Finds the first section that starts after the position and returns the one before it.
        // With {0, 4, 9}, position 6 stops at i = 2 and returns 1, and position 12 falls through
        // to return 2. A position before the first start, or an empty array, yields -1.
        for (int i = 0; i < mSectionIndices.length; i++) {
            if (position < mSectionIndices[i]) {
                return i - 1;
            }
        }
        return mSectionIndices.length - 1;
    }

    @Override
    public Object[] getSections() {
        // Throws if setChapters has not been called. The fast scroller takes these objects as its
        // section list.
        return chapters.toArray();
    }

    public void setZinePayway(String payway) {
        zinePayway = payway;
    }

    public String getZinePayway() {
        return zinePayway;
    }

    public void setZBought(String zbought) {
        zBought = zbought;
    }

    public String getZBought() {
        return zBought;
    }
}
