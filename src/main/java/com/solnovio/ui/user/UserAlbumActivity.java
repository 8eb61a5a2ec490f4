/*
 * Lists a user's albums in a grid loaded page by page through UserCollectionsModel. Tapping an
 * album opens AlbumDetailActivity. The user comes from the "uid" intent extra or, when that is
 * empty, from the logged-in passport. onCreate builds the grid, sets the title and starts a
 * refresh. Each refresh clears the adapter, resets page to 1 and creates the model that later
 * scroll loads reuse through request.
 */
package com.solnovio.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.UserCollectionsModel;
import com.solnovio.model.entity.Album;
import com.solnovio.model.entity.AlbumEntity;
import com.solnovio.ui.AlbumDetailActivity;
import com.solnovio.ui.adapter.AlbumAdapter;
import com.solnovio.ui.base.BaseActivity;
import com.solnovio.ui.base.BaseModel;
import com.solnovio.ui.views.LoadMoreGridView;
import com.solnovio.ui.views.RefreshView;
import com.solnovio.ui.views.callback.InfiniteScrollListener;
import com.solnovio.utils.PassportManager;

import java.util.HashMap;

public class UserAlbumActivity extends BaseActivity implements View.OnClickListener,RefreshView.Listener,AdapterView.OnItemClickListener{
	
	private LoadMoreGridView grid;
	private AlbumAdapter mAdapter;
	private RefreshView mRefreshView;
	private BaseModel model;
	
	private String uid;
	
	/**
	 * The page to request next. It is 1 after a refresh and afterwards whatever next the server
	 * returned.
	 */
	private int page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_album);
		
		// The "uid" extra chooses whose albums are shown; an empty or missing extra falls back to
		// the logged-in user.
		uid = getIntent().getStringExtra("uid");
		if(TextUtils.isEmpty(uid))
		{
			uid = PassportManager.getInstance().getUID();
		}
		
		initView();
		initTitle();
		
		// Starts the refresh that loads the first page through onRefresh.
		mRefreshView.refresh();
	}
	
	private void getData()
	{
		model = new UserCollectionsModel(new IBaseCallback() {
			
			@Override
			public void onSuccess(int statusCode, Object result)
			{
				// Only an AlbumEntity with data and status 1 changes the grid. Every other result
				// just closes the refresh view.
				if(result instanceof AlbumEntity && ((AlbumEntity) result).data != null)
				{
					AlbumEntity mAlbumEntity = (AlbumEntity) result;
					if(mAlbumEntity.status == 1)
					{
						if (mAlbumEntity.data.list != null && mAlbumEntity.data.list.size() > 0)
						{
							// Page 1 replaces the grid's items and later pages are appended after
							// them.
							if (page == 1)
							{
								mAdapter.setData(mAlbumEntity.data.list);
							}
							else
							{
								mAdapter.addAll(mAlbumEntity.data.list);
							}
							// The following load sends this next value. For example, if the server
							// returns 2, the next request carries p=2.
							page = mAlbumEntity.data.next;
							mAdapter.notifyDataSetChanged();
						}
					}
				}
				if (mRefreshView != null)
				{
					mRefreshView.close();
				}
			}
			
			@Override
			public void onFail(int statusCode, Object result)
			{
				if (mRefreshView != null)
				{
					mRefreshView.close();
				}
			}
		});
		request();
	}
	
	private void request()
	{
		// Sends the user id and the page as a decimal string. For example, uid "42" on page 2
		// sends id=42, p=2.
		HashMap<String, String> paramHashMap = new HashMap();
		paramHashMap.put("id", uid);
		paramHashMap.put("p", page + "");
		
		model.getDataFromServerByType(0, paramHashMap);
	}
	
	private void initTitle()
	{
		final TextView title = (TextView) findViewById(R.id.txt_title);
		
		// The user's own albums take entry 4 of user_my, and anyone else's take entry 4 of
		// user_center. A null uid counts as someone else.
		if(uid != null && uid.equals(PassportManager.getInstance().getUID()))
		{
			title.setText(getResources().getStringArray(R.array.user_my)[4]);
		}
		else
		{
			title.setText(getResources().getStringArray(R.array.user_center)[4]);
		}

		findViewById(R.id.txt_left).setOnClickListener(this);
	}
	
	private void initView()
	{
		grid = (LoadMoreGridView) findViewById(R.id.grid);
		mAdapter = new AlbumAdapter(this);
		grid.setAdapter(mAdapter);
		// Scrolling near the end calls request. The page argument passed in is ignored; the page
		// field set by the last response is what gets sent.
		grid.setLoadmoreListener(new InfiniteScrollListener(6)
		{

			@Override
			public void loadMore(int page, int totalItemsCount)
			{
				request();
			}
		});
		grid.setOnItemClickListener(this);

		mRefreshView = (RefreshView) findViewById(R.id.refresh_view);
		mRefreshView.setListener(this);
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		switch (id)
		{
			case R.id.txt_left:
				finish();
				break;

		}
	}

	@Override
	public void onRefresh()
	{
		// Emptying the adapter and setting page to 1 before getData makes the first response
		// replace the grid.
		mAdapter.clear();
		page = 1;
		getData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Album item = mAdapter.getItem(position);
		// Items with a null or empty id do not open anything.
		if (item != null && !TextUtils.isEmpty(item.id))
		{
			final Intent intent = new Intent(this, AlbumDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("album_id", item.id);
			intent.putExtra("album_name",item.name);
			intent.putExtra("album_author", item.singername);
			startActivity(intent);
		}
	}

	
}
