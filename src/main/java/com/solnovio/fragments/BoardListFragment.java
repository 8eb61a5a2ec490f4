/*
 * Shows forum sections as an expandable list, where each group is a BBS and its children are that
 * BBS's Forum entries. getData creates a BBSModel with a callback and requests type 0. A reply
 * with status 1 and a non-empty list is stored through PrefUtils, copied into groupData, and a
 * forum with id "55" is removed. The adapter is then refreshed and every group expanded.
 * Pull-to-refresh calls getData again. Tapping a child opens FormDetailActivity for that forum,
 * while group taps are consumed so groups never collapse.
 */
package com.solnovio.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.BBSModel;
import com.solnovio.model.entity.BBS;
import com.solnovio.model.entity.BBSEntity;
import com.solnovio.model.entity.Forum;
import com.solnovio.ui.FormDetailActivity;
import com.solnovio.ui.base.BaseFragment;
import com.solnovio.ui.views.RefreshView;
import com.solnovio.utils.DisplayUtils;
import com.solnovio.utils.PicassoUtil;
import com.solnovio.utils.PrefUtils;
import com.solnovio.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class BoardListFragment extends BaseFragment implements RefreshView.Listener {
	/**
	 * Cached so the list and its data survive repeated onCreateView calls, and getData only runs
	 * on the first inflation.
	 */
	private View rootview;

	private BBSModel mBBSModel;

	private MyExpandableListAdapter mAdapter;

	private RefreshView mRefreshView;
	private ExpandableListView listView;

	public static final String Tag = "BBS";

	/**
	 * The only data source the adapter reads. It is changed in place with clear and addAll, never
	 * reassigned, so it is never null and the adapter sees updates after notifyDataSetChanged.
	 */
	private List<BBS> groupData = new ArrayList<BBS>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootview == null) {
			rootview = inflater.inflate(R.layout.fragment_list_bbs, container,
					false);
			// initView must come before getData, because the callback uses mAdapter, listView and
			// mRefreshView, which are assigned there.
			initView();
			getData();

		} else {

			ViewGroup parent = (ViewGroup) rootview.getParent();
			if (parent != null) {
				parent.removeView(rootview);
			}
		}
		return rootview;
	}

	private void getData() {

		// Each call builds a new model and callback, so every refresh is a separate request
		// object.
		mBBSModel = new BBSModel(new IBaseCallback() {

			@Override
			public void onSuccess(int statusCode, Object result) {

				if (result instanceof BBSEntity) {
					BBSEntity mBBSEntity = (BBSEntity) result;

					// On any other status, or on an empty or null list, groupData keeps its
					// previous contents and only the refresh view is closed.
					if (mBBSEntity.status == 1 && mBBSEntity.list != null
							&& mBBSEntity.list.size() > 0) {

						PrefUtils.writeBBSList(mBBSEntity);
						groupData.clear();
						groupData.addAll(mBBSEntity.list);
						// 去掉 id 为 "55" 的版块
						for (int i = 0; i < groupData.size(); i++) {
							if (groupData.get(i).forum != null) {
								int j = 0;
								for (; j < groupData.get(i).forum.size(); j++) {
									if ("55".equals(groupData.get(i).forum
											.get(j).id)) {
										groupData.get(i).forum.remove(j);
										break;
									}
								}

								if (j < groupData.get(i).forum.size()) {
									break;
								}
							}
						}
						mAdapter.notifyDataSetChanged();

						// Every group is expanded after each update, so all forums are visible.
						// Since group clicks are consumed, the groups stay expanded.
						int size = mAdapter.getGroupCount();
						for (int i = 0; i < size; i++) {
							listView.expandGroup(i);
						}

					}
					// The refresh view is closed whenever the result is a BBSEntity, whatever its
					// status, but not when the result has another type.
					if (mRefreshView != null) {
						mRefreshView.close();
					}
				}

			}

			@Override
			public void onFail(int statusCode, Object result) {
				if (mRefreshView != null) {
					mRefreshView.close();
				}
			}
		});

		// Type 0 with no parameters fetches the whole section list.
		mBBSModel.getDataFromServerByType(0, null);
	}

	private void initView() {
		listView = (ExpandableListView) rootview
				.findViewById(R.id.expandable_list);
		mAdapter = new MyExpandableListAdapter();
		listView.setAdapter(mAdapter);

		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true marks the click handled, so the list's default expand and
				// collapse toggle never runs.
				v.setClickable(true);
				return true;
			}

		});

		// Removes the expand and collapse arrow, since groups are always open.
		listView.setGroupIndicator(null);

		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				// The child's id is sent as "form_id" and its name as "board_name" to the detail
				// screen.
				String bbsid = mAdapter.getChild(groupPosition, childPosition).id;
				String bbsName = mAdapter.getChild(groupPosition, childPosition).name;

				Intent intent = new Intent(getActivity(),
						FormDetailActivity.class);
				// Required when an activity is started from a non-activity context. Here it also
				// puts the detail screen in a new task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("form_id", bbsid);
				intent.putExtra("board_name", bbsName);
				BoardListFragment.this.startActivity(intent);
				return true;
			}
		});

		mRefreshView = (RefreshView) rootview.findViewById(R.id.refresh_view);
		mRefreshView.setListener(this);

	}

	/**
	 * Reads groupData directly. It holds no state beyond the view holders attached to recycled
	 * rows.
	 */
	private class MyExpandableListAdapter extends BaseExpandableListAdapter {

		@Override
		public Forum getChild(int groupPosition, int childPosition) {

			// Returns null for a group or child position out of range, or for a group whose forum
			// list is null, instead of throwing.
			if (groupData != null && groupData.size() > groupPosition) {
				if (groupData.get(groupPosition).forum != null
						&& groupData.get(groupPosition).forum.size() > childPosition) {
					return groupData.get(groupPosition).forum.get(childPosition);
				}
			}

			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			View view = convertView;
			ChildViewHolder holder = null;

			// Holder pattern: a row is inflated once, its child views are looked up once and
			// stored in the tag, and recycled rows reuse them.
			if (view == null) {
				view = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_block_content, null);
				holder = new ChildViewHolder();
				holder.title = (TextView) view.findViewById(R.id.block_title);
				holder.desc = (TextView) view.findViewById(R.id.block_desc);
				holder.time = (TextView) view.findViewById(R.id.time);
				holder.moderator = (TextView) view
						.findViewById(R.id.block_moderator);

				holder.lastSubject = (TextView) view
						.findViewById(R.id.last_subject);

				holder.icon = (ImageView) view.findViewById(R.id.icon);
				view.setTag(holder);
			} else {
				holder = (ChildViewHolder) view.getTag();
			}

			Forum item = getChild(groupPosition, childPosition);

			// A null item leaves a recycled row showing whatever it displayed before.
			if (item != null) {
				// Each field is set even when empty, so a recycled row never shows the icon or
				// text of the forum it held last.
				if (!TextUtils.isEmpty(item.iconUrl)) {
					PicassoUtil
							.getInstance(getActivity())
							.downPic(
									item.iconUrl,
									holder.icon,
									PicassoUtil
											.getInstance(getActivity())
											.getRoundConerTransformation(
													DisplayUtils.dip2px(52),
													DisplayUtils.dip2px(26)));
				} else {
					holder.icon.setImageBitmap(null);
				}

				if (!TextUtils.isEmpty(item.name)) {
					holder.title.setText(item.name);
				} else {
					holder.title.setText("");
				}
				if (!TextUtils.isEmpty(item.lastpost)) {
					holder.lastSubject.setText(item.lastpost);
				} else {
					holder.lastSubject.setText("");
				}

				if (!TextUtils.isEmpty(item.description)) {
					holder.desc.setText(item.description);
				} else {
					holder.desc.setText("");
				}

				if (!TextUtils.isEmpty(item.lastpostDateline)) {
					holder.time.setText(StringUtil.getSolnovioTimeStamp(item.lastpostDateline));
				} else {
					holder.time.setText("");
				}

				// Builds the moderator label, then each moderator followed by a tab, then a tab
				// and threads/posts. For moderators [a, b] with 10 threads and 200 posts, this
				// gives label + "a\tb\t\t10/200".
				StringBuilder builder = new StringBuilder();
				builder.append(getActivity().getString(R.string.bbs_moderator));

				if (item.moderators != null) {
					for (int i = 0; i < item.moderators.size(); i++) {
						builder.append(item.moderators.get(i)).append("\t");
					}

				}
				builder.append("\t").append(item.threads).append("/")
						.append(item.posts);

				holder.moderator.setText(builder);

			}
			return view;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Returns 0 for an unknown group or a null forum list, so such groups show no
			// children.
			if (groupData != null && groupData.size() > groupPosition) {
				if (groupData.get(groupPosition).forum != null) {
					return groupData.get(groupPosition).forum.size();
				}
			}

			return 0;

		}

		@Override
		public BBS getGroup(int groupPosition) {
			// Unlike getChild, this has no bounds check. The list passes only positions below
			// getGroupCount.
			if (groupData != null) {
				return groupData.get(groupPosition);
			}
			return null;
		}

		@Override
		public int getGroupCount() {
			if (groupData != null) {
				return groupData.size();
			} else {
				return 0;
			}

		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			View view = convertView;
			GroupViewHolder holder = null;

			if (view == null) {
				view = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_bbs_list, null);
				holder = new GroupViewHolder();
				holder.title = (TextView) view
						.findViewById(R.id.bbs_clock_name);
				view.setTag(holder);
			} else {
				holder = (GroupViewHolder) view.getTag();
			}

			BBS item = getGroup(groupPosition);
			if (item != null) {
				if (!TextUtils.isEmpty(item.name)) {
					holder.title.setText(item.name);
				} else {
					holder.title.setText("");
				}
			}
			return view;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		private class GroupViewHolder {
			public TextView title;
		}

		private class ChildViewHolder {
			public TextView title;
			public TextView desc;
			public TextView time;
			public TextView moderator;
			public ImageView icon;
			public TextView lastSubject;
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads the whole section list through the same path as the first load.
		getData();
	}
}
