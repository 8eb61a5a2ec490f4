/*
 * Builds list rows that each show up to column boards side by side, one board per element of the
 * row's List<Board>. A row gets the four-slot layout when column is above 3 and the three-slot
 * layout otherwise. Its views are cached in a ViewHolder stored as the row's tag. Every filled
 * slot carries the board's id and name as view tags and shares the listener passed in, so that
 * listener can tell which board was tapped.
 */
package com.solnovio.ui.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.model.entity.Board;
import com.solnovio.ui.base.ByBaseAdapter;
import com.solnovio.utils.PicassoUtil;

import java.util.List;

public class HotBBSAdapter extends ByBaseAdapter<List<Board>> {
    private int column;
    private Context context;
    private View.OnClickListener mListener;

    public HotBBSAdapter(Context context, int column, View.OnClickListener listener) {
        super(context);
        this.column = column;
        this.context = context;
        this.mListener = listener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        List<Board> item = (List<Board>) getItem(pos);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // column is private and set only in the constructor, so a recycled convertView always
            // has the layout a fresh one would get.
            if (column > 3) {
                convertView = inflater.inflate(R.layout.item_hot_bbs_4, null);
            } else {
                convertView = inflater.inflate(R.layout.item_hot_bbs_3, null);
            }
            holder.board[0] = convertView.findViewById(R.id.layout_hot_board1);
            holder.board[1] = convertView.findViewById(R.id.layout_hot_board2);
            holder.board[2] = convertView.findViewById(R.id.layout_hot_board3);
            holder.icon[0] = (ImageView) holder.board[0]
                    .findViewById(R.id.icon);
            holder.icon[1] = (ImageView) holder.board[1]
                    .findViewById(R.id.icon);
            holder.icon[2] = (ImageView) holder.board[2]
                    .findViewById(R.id.icon);
            holder.txt[0] = (TextView) holder.board[0]
                    .findViewById(R.id.title);
            holder.txt[1] = (TextView) holder.board[1]
                    .findViewById(R.id.title);
            holder.txt[2] = (TextView) holder.board[2]
                    .findViewById(R.id.title);
            if (column > 3) {
                holder.board[3] = convertView
                        .findViewById(R.id.layout_hot_board4);
                holder.icon[3] = (ImageView) holder.board[3]
                        .findViewById(R.id.icon);
                holder.txt[3] = (TextView) holder.board[3]
                        .findViewById(R.id.title);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each slot is set VISIBLE or INVISIBLE on every pass, because a recycled row may still
        // show a board from its earlier use. Slots past the row's size are INVISIBLE and keep
        // their width. For example, with column 4 and a row of 2 boards, slots 0 and 1 are filled
        // while slots 2 and 3 are hidden.
        for (int i = 0; i < column; i++) {
            if (item.size() <= i) {
                holder.board[i].setVisibility(View.INVISIBLE);
            } else {
                PicassoUtil.getInstance(context).downPic(item.get(i).iconUrl,holder.icon[i]);
                holder.txt[i].setText(item.get(i).name);
                holder.board[i].setTag(R.id.bbs_id, item.get(i).id);
                holder.board[i].setTag(R.id.bbs_name, item.get(i).name);
                holder.board[i].setVisibility(View.VISIBLE);
                holder.board[i].setOnClickListener(mListener);
            }
        }
        return convertView;
    }

    /**
     * Each array has four slots, enough for the larger layout. With the three-slot layout the
     * fourth entry stays null, and the loop in getView only reaches index 3 when column is above
     * 3.
     */
    private static class ViewHolder {
        public View board[] = new View[4];
        public ImageView icon[] = new ImageView[4];
        public TextView txt[] = new TextView[4];
    }
}
