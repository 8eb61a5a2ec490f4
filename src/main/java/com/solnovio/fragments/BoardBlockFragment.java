/*
 * Shows forum boards in a grid, made by flattening each group's forum entries into Board items.
 * getData first shows the board list cached in PrefUtils, if there is one, then asks BBSModel for
 * a fresh list. The callback writes the reply to the cache, rebuilds the grid and closes the
 * refresh view. Refresh and load-more both just rerun getData. toBoard drops every forum entry
 * with id "55", and both the cached and the server path fill the grid through it, so none of those
 * entries reaches the grid.
 */
package com.solnovio.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.solnovio.R;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.BBSModel;
import com.solnovio.model.entity.BBS;
import com.solnovio.model.entity.BBSEntity;
import com.solnovio.model.entity.Board;
import com.solnovio.ui.FormDetailActivity;
import com.solnovio.ui.adapter.HotbbsAdapterNew;
import com.solnovio.ui.base.BaseFragment;
import com.solnovio.ui.views.LoadMoreListView;
import com.solnovio.ui.views.RefreshView;
import com.solnovio.utils.PrefUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class BoardBlockFragment extends BaseFragment implements LoadMoreListView.OnLoadMoreListener,RefreshView.Listener,View.OnClickListener{
	private View rootview;
	public static final String Tag = "BBS";
	private GridView grid;
	private HotbbsAdapterNew mAdapter;
	private BBSModel mBBSModel; 
	private RefreshView mRefreshView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated and loaded only once; on later calls the kept view is detached from its old
		// parent before being returned.
		if (rootview == null) {
			rootview = inflater.inflate(R.layout.fragment_block_bbs, container, false);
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
	private void getData(){
		// Show the cached board list if present, then load it from the server
		if (!TextUtils.isEmpty(PrefUtils.getBBSList())) {
			BBSEntity entity = new Gson().fromJson(PrefUtils.getBBSList(),
					BBSEntity.class);
			// The adapter used here must already exist, which holds because onCreateView calls
			// initView before getData.
			if (entity != null && entity.list != null && entity.list.size() > 0) {
				// The cached list shows at once; the server is still asked below for a fresh one.
				if (mRefreshView != null) {
					mRefreshView.close();
				}
				mAdapter.setData(toBoard(entity.list));
				// The grid is padded to a multiple of three cells with null items. For example, 7
				// boards give 7 % 3 = 1, so 3 - 1 = 2 nulls are added for 9 cells.
				if (toBoard(entity.list) != null
						&& toBoard(entity.list).size() % 3 != 0) {
					int num = 3 - toBoard(entity.list).size() % 3;
					for (int i = 0; i < num; i++) {
						mAdapter.add(null);
					}
				}
				mAdapter.notifyDataSetChanged();
			}
		}
		mBBSModel = new BBSModel(new IBaseCallback() {

			@Override
			public void onSuccess(int statusCode, Object result) {
				if (result instanceof BBSEntity) {
					BBSEntity mBBSEntity = (BBSEntity) result;
					if (mBBSEntity.status == 1
							&& mBBSEntity.list != null
							&& mBBSEntity.list.size() > 0) {
						// The reply is cached before the removal below, so the stored copy still
						// holds the id "55" entry; toBoard drops it again when the cache is read
						// back.
						PrefUtils.writeBBSList(mBBSEntity);			
						// Removes the first forum entry with id "55" found among the groups;
						// toBoard then filters any others while flattening.
						for(int i = 0;i<mBBSEntity.list.size();i++){
							if(mBBSEntity.list.get(i).forum!=null){
								int j;
								for(j = 0;j<mBBSEntity.list.get(i).forum.size();j++){
									if("55".equals(mBBSEntity.list.get(i).forum.get(j).id)){
										mBBSEntity.list.get(i).forum.remove(j);
										break;
									}
								}
								if(j<mBBSEntity.list.get(i).forum.size()){
									break;
								}
							}
						}
						mAdapter.clear();
						List<Board> tmp = toBoard(mBBSEntity.list);
							mAdapter.setData(tmp);
						if (tmp != null
								&& tmp.size() % 3 != 0) {
							// Same padding as for the cached list: the null cells fill out the
							// last grid row.
							int num = 3 - tmp.size() % 3;
							for (int i = 0; i < num; i++) {
								mAdapter.add(null);
							}
						}
						mAdapter.notifyDataSetChanged();
					}
					// Closes only for a BBSEntity reply; onFail closes it too.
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
		// No parameters are sent; the whole board list comes back in one request.
		mBBSModel.getDataFromServerByType(0, null);
		
	}
	
	/**
	 * Builds a new flat list of Board items from every group's forum entries, copying id, icon URL
	 * and name. Groups with a null or empty forum list add nothing, and an empty input gives an
	 * empty list. Entries with id "55" are removed from the source list itself, not just skipped.
	 */
	private List<Board> toBoard(List<BBS> list){
		List<Board> result = new ArrayList<Board>();
		for(int i = 0;i<list.size();i++){
			if(list.get(i).forum!=null&&list.get(i).forum.size()>0){
				for(int j = 0;j<list.get(i).forum.size();j++){
					if("55".equals(list.get(i).forum.get(j).id)){
						list.get(i).forum.remove(j);
						// re-check the element that moved into this index
						j--;
						continue;
					}
					Board board = new Board();
					board.id=list.get(i).forum.get(j).id;
					board.iconUrl=list.get(i).forum.get(j).iconUrl;
					board.name=list.get(i).forum.get(j).name;
					result.add(board);
				}
			}
		}
		return result;
	}
	
	private void initView(){
		grid = (GridView) rootview.findViewById(R.id.grid);
		mAdapter = new HotbbsAdapterNew(getActivity());
		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Null padding cells and boards without an id open nothing.
				if (mAdapter.getItem(position) != null
						&& !TextUtils
								.isEmpty(((Board) mAdapter.getItem(position)).id)) {
					String bbsid = ((Board) mAdapter.getItem(position)).id;
					Intent intent = new Intent(
							getActivity(),FormDetailActivity.class); 
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("form_id", bbsid);
					intent.putExtra("board_name",
							((Board) mAdapter.getItem(position)).name);
					startActivity(intent);
				}
			}
		});
		
		mRefreshView = (RefreshView) rootview.findViewById(R.id.refresh_view);
		mRefreshView.setListener(this);
	}
	@Override
	public void onLoadMore() {
		getData();
	}
	
	@Override
	public void onClick(View v) {
	}
	@Override
	public void onRefresh() {
		getData();
	}
}
