/*
 * Binds TunerNote items to tuner rows that show three text fields and an optional note line under
 * each. getView reuses row views through a ViewHolder and then applies three flags set from
 * outside. currentItem picks the highlighted row, isUnselect clears every highlight, and
 * isShowNoteLine shows a bar whose width depends on how far the row is from the end of the list. A
 * changed flag shows only when rows are redrawn.
 */
package com.solnovio.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.ui.base.ByBaseAdapter;
import com.solnovio.ui.tool.TunerNote;
import com.solnovio.utils.DisplayUtils;

public class TunerMode1Adapter extends ByBaseAdapter<TunerNote> {

	/**
	 * Position of the highlighted row, where -1 highlights none. As an int field it starts at 0,
	 * so row 0 is highlighted until a value is set.
	 */
	private int currentItem;

	/**
	 * When true, this overrides currentItem and leaves every row unselected.
	 */
	private boolean isUnselect;

	private boolean isShowNoteLine;

	public TunerMode1Adapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_tuner_layout, null);
			holder = new ViewHolder();
			holder.ch = (TextView) convertView.findViewById(R.id.ch_txt);
			holder.num = (TextView) convertView.findViewById(R.id.screen_num);
			holder.note = (TextView) convertView.findViewById(R.id.screen_sharp);
			holder.noteLine = convertView.findViewById(R.id.v_note_line);
			// Starting params for a new row. They are replaced below whenever isShowNoteLine is
			// true.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, DisplayUtils.dip2px(7), 1);
			layoutParams.setMargins(DisplayUtils.dip2px(5), DisplayUtils.dip2px(2), 0, 0);
			holder.noteLine.setLayoutParams(layoutParams);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// note line width shrinks towards the end of the list
		if(isShowNoteLine) {
			holder.noteLine.setVisibility(View.VISIBLE);
			// dip2px gets list.size() - position + 1 and its result is halved: with 10 items, row
			// 0 passes 11 and row 9 passes 2.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dip2px(list.size() - position + 1) / 2, DisplayUtils.dip2px(7), 1);
			layoutParams.setMargins(DisplayUtils.dip2px(5), DisplayUtils.dip2px(2), 0, 0);
			holder.noteLine.setLayoutParams(layoutParams);
		} else {
			// INVISIBLE rather than GONE keeps the line's space, so the row layout stays the same
			// while the line is hidden.
			holder.noteLine.setVisibility(View.INVISIBLE);
		}
		//当前选择的高亮显示
		if (currentItem == -1) {
			holder.ch.setSelected(false);
			holder.note.setSelected(false);
			holder.num.setSelected(false);
		} else if (position == currentItem) {
			holder.ch.setSelected(true);
			holder.note.setSelected(true);
			holder.num.setSelected(true);
		} else {
			holder.ch.setSelected(false);
			holder.note.setSelected(false);
			holder.num.setSelected(false);
		}
		// This check runs after the currentItem branch, so it wins over it.
		if (isUnselect) {
			holder.ch.setSelected(false);
			holder.note.setSelected(false);
			holder.num.setSelected(false);
		}

		TunerNote item = getItem(position);
		// A null item blanks all three fields, so a reused row keeps no text from its previous
		// position.
		if (item != null) {
			holder.ch.setText(item.ch);
			if (!TextUtils.isEmpty(item.note)) {
				holder.note.setText(item.note);
			} else {
				holder.note.setText("");
			}
			holder.num.setText(item.num);
		} else {
			holder.ch.setText("");
			holder.note.setText("");
			holder.num.setText("");
		}
		return convertView;
	}

	public void setCurrentItem(int currentItem) {
		this.currentItem = currentItem;
	}

	public int getCurrentItem() {
		return this.currentItem;
	}

	/**
	 * Visible rows change only after the list redraws them, since the flag is read in getView.
	 */
	public void setUnselect(boolean unselect) {
		isUnselect = unselect;
	}

    public boolean isShowNoteLine() {
        return isShowNoteLine;
    }

    public void setShowNoteLine(boolean showNoteLine) {
        isShowNoteLine = showNoteLine;
    }

    private static class ViewHolder {
		public TextView ch;
		public TextView num;
		public TextView note;
		public View noteLine;
	}

}
