/*
 * Binds TunerNote items to tuner rows with three text fields, reusing row views through a
 * ViewHolder. The row at currentItem is marked selected. There is no note line and no unselect
 * flag.
 */
package com.solnovio.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.ui.base.ByBaseAdapter;
import com.solnovio.ui.tool.TunerNote;

public class TunerMode3Adapter extends ByBaseAdapter<TunerNote> {

	/**
	 * Position of the highlighted row. It starts at 0, and a value outside the list range, such as
	 * -1, leaves every row unselected.
	 */
	private int currentItem;

	public TunerMode3Adapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_tuner_note, null);
			holder = new ViewHolder();
			holder.ch = (TextView) convertView.findViewById(R.id.ch_txt);
			holder.num = (TextView) convertView.findViewById(R.id.screen_num);
			holder.note = (TextView) convertView.findViewById(R.id.screen_sharp);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All three texts get the same selected state, so they highlight together.
		if (position == currentItem) {
			holder.ch.setSelected(true);
			holder.note.setSelected(true);
			holder.num.setSelected(true);
		} else {
			holder.ch.setSelected(false);
			holder.note.setSelected(false);
			holder.num.setSelected(false);
		}
		TunerNote item = getItem(position);
		// A null item blanks all fields, so a reused row shows nothing from its previous position.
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

	/**
	 * This is read only in getView, so it takes effect the next time rows are drawn.
	 */
	public void setCurrentItem(int currentItem) {
		this.currentItem = currentItem;
	}

	private static class ViewHolder {
		public TextView ch;
		public TextView num;
		public TextView note;
	}

}
