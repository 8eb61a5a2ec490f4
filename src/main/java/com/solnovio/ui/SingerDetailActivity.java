/*
 * Shows one singer's detail screen, keyed by the "singer_id" and "singer_name" intent extras.
 * initView builds the views and adapters, then requests data once through SingerDetailModel with
 * request type 0 and an "id" parameter. The activity implements IBaseCallback: onSuccess fills the
 * score list, the album grid, the description, the avatar and the share info, and onFail shows the
 * error view. A banner pager holds two views made in code, a header and a description, and a
 * content pager holds two list views, one for scores and one for album rows. Clicks on the title
 * bar, the header, the album cells and score views all go through the one onClick, which reads the
 * data stored in view tags.
 */
package com.solnovio.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnovio.R;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.commonproject.utils.DeviceUtils;
import com.solnovio.model.SingerDetailModel;
import com.solnovio.model.entity.Score;
import com.solnovio.model.entity.ShareInfo;
import com.solnovio.model.entity.singerdetail.Albumlist;
import com.solnovio.model.entity.singerdetail.SingerDetailEntity;
import com.solnovio.ui.adapter.PuziAdapter;
import com.solnovio.ui.base.BaseActivity;
import com.solnovio.ui.base.BaseModel;
import com.solnovio.ui.base.ByBaseAdapter;
import com.solnovio.ui.magzine.SingerDetailIndicator;
import com.solnovio.ui.magzine.SingerDetailViewPager;
import com.solnovio.ui.views.CirclePageIndicator;
import com.solnovio.ui.views.LoadingView;
import com.solnovio.utils.DisplayUtils;
import com.solnovio.utils.PicassoUtil;
import com.solnovio.utils.PrefUtils;
import com.solnovio.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SingerDetailActivity extends BaseActivity implements IBaseCallback, View.OnClickListener {

	private ViewPager mBannerVp;
	private SingerDetailViewPager mContentVp;
	private View mError;
	private LoadingView mLoadingView;
	private ListView mAlbumListView;
	private ListView mPuziListView;
	/**
	 * Holds the last response of the expected type, including ones whose status is not 1.
	 */
	private SingerDetailEntity mEntity;
	private HashMap<String, String> mParams;
	private String mSingerId;
	private String mSingerName;
	private BaseModel mModel;
	private AlbumAdapter mAlbumAdapter;
	private PuziAdapter mPuziAdapter;

	private ImageView mSingerPic;
	private ImageView mSingerBack;

	private View mSingervv;
	private View mSingerJJ;

	private BannerViewPagerAdapter mBannerVpAdp;
	private ContentViewPagerAdapter mContentVpAdp;
	private ImageView topShare;

	private View mEmptyView;
	/**
	 * Stays null until a successful load with share info, and the share button does nothing while
	 * it is null.
	 */
	private ShareInfo shareInfo;

	private TextView singerDesc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_singerdeatil);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected void initView() {
		// The launching intent must carry extras, or getExtras() is null here, and both values
		// must be stored as String so the casts hold. The id becomes the request's "id" parameter.
		mSingerId = (String) getIntent().getExtras().getCharSequence("singer_id");
		mSingerName = (String) getIntent().getExtras().getCharSequence("singer_name");
		findViewById(R.id.txt_left).setOnClickListener(this);
		topShare = (ImageView) findViewById(R.id.iv_share);
		topShare.setVisibility(View.VISIBLE);
		topShare.setOnClickListener(this);
		mEmptyView = LayoutInflater.from(SingerDetailActivity.this).inflate(R.layout.layout_empty_view, null);
		mLoadingView = (LoadingView) findViewById(R.id.loadingview_message_listview);

		TextView title = (TextView) findViewById(R.id.txt_title);
		// A null or empty name leaves the title blank instead of showing "null".
		if (!TextUtils.isEmpty(mSingerName)) {
			title.setText(mSingerName);
		} else {
			title.setText("");
		}

		mError = findViewById(R.id.relativelayout_message_error);
		mBannerVp = (ViewPager) findViewById(R.id.banner_vp_);
		mContentVp = (SingerDetailViewPager) findViewById(R.id.content_vp__);
		final View content = findViewById(R.id.content);
		mBannerVpAdp = new BannerViewPagerAdapter(new ArrayList(), this);
		mContentVpAdp = new ContentViewPagerAdapter(new ArrayList(), this);
		mBannerVp.setAdapter(new BannerViewPagerAdapter(new ArrayList(), this));
		// The content adapter builds its pages from mPuziListView and mAlbumListView, which are
		// assigned further down.
		mContentVp.setAdapter(mContentVpAdp);
		int scrolllllH = DeviceUtils.getScreenHeightPx(this) - mBannerVp.getHeight();

		CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.banner_indi_);
		// Each indicator follows its own pager: the circles follow the banner and
		// SingerDetailIndicator follows the content.
		mIndicator.setViewPager(mBannerVp);
		SingerDetailIndicator mContentCI = (SingerDetailIndicator) findViewById(R.id.content_indi__);
		mContentCI.setViewPager(mContentVp);

		// Both lists are created in code, not taken from the layout, and become pages 0 and 1 of
		// the content pager.
		mAlbumListView = new ListView(this);
		mPuziListView = new ListView(this);
		mAlbumAdapter = new AlbumAdapter(this, this);
		mPuziAdapter = new PuziAdapter(this);
		mAlbumListView.setAdapter(mAlbumAdapter);
		mPuziListView.setAdapter(mPuziAdapter);
		mPuziListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Score item = (Score)mPuziAdapter.getItem(i);
				if (item == null) {
					return;
				}
				String puzi_id = item.id;
				String puzi_name = item.tabname;
				String puzi_views = item.views;
				int puzi_type = item.type;
				Intent intentWeb = new Intent(SingerDetailActivity.this, WebActivity.class);
				intentWeb.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intentWeb.putExtra("target_url", "/tab/detail?id=" + puzi_id);
				intentWeb.putExtra("title", puzi_name);
				intentWeb.putExtra("puzi_views", puzi_views);
				intentWeb.putExtra("score_type", puzi_type);
				intentWeb.putExtra("score_id", puzi_id);

				intentWeb.putExtra("SCORE_PAY_WAY", item.payway);

				intentWeb.putExtra("web_type", 0);
				SingerDetailActivity.this.startActivity(intentWeb);
			}
		});

		// Inflated without a parent because the banner adapter adds it as page 0. Its collect
		// button goes to this activity's onClick.
		mSingervv = LayoutInflater.from(this).inflate(R.layout.singerdetail_header, null);
		mSingervv.findViewById(R.id.collect).setOnClickListener(this);
		mSingerPic = (ImageView) mSingervv.findViewById(R.id.album_iv);
		// The blurred background image is in the activity layout, not in the header page.
		mSingerBack = (ImageView) findViewById(R.id.album_bg);

		mSingerJJ = LayoutInflater.from(this).inflate(R.layout.singerdetail_header2, null);

		singerDesc = (TextView) mSingerJJ.findViewById(R.id.desc);

		// pullDownToRefresh sends nothing while mModel is null, so the model must be created
		// before it is called.
		mModel = new SingerDetailModel(this);
		TextView nick = (TextView) mSingervv.findViewById(R.id.singer_name);
		// The name from the intent is shown at once, before any data arrives.
		nick.setText(mSingerName);
		pullDownToRefresh();
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		// Results of any other type return before hideLoadingView, so the spinner keeps running.
		if (result == null || !(result instanceof SingerDetailEntity)) {
			return;
		}
		hideLoadingView();
		mEntity = (SingerDetailEntity) result;
		// A status other than 1, or missing data, leaves the spinner hidden but fills no view and
		// shows no error.
		if (mEntity.getStatus() != 1 || mEntity.getData() == null) {
			return;
		}
		if (mEntity.getData().getSinger() != null && mEntity.getData().getSinger().getShareinfo() != null) {
			shareInfo = mEntity.getData().getSinger().getShareinfo();
		}
		if (mEntity.getData().getAlbumlist() != null) {
			// Each row of three albums becomes one AlbumAdapter item.
			mAlbumAdapter.setData(to3ColumAlbum(mEntity.getData().getAlbumlist()));
		}
		if (mEntity.getData().getTablist() != null) {
			mPuziAdapter.setData(mEntity.getData().getTablist());
		}

		if(mEntity.getData().getSinger() != null && !TextUtils.isEmpty(mEntity.getData().getSinger().getDangan())) {
			// The four leading spaces indent the first line of the description.
			singerDesc.setText("    " + mEntity.getData().getSinger().getDangan());
		}

		if(mEntity.getData().getSinger() != null && !TextUtils.isEmpty(mEntity.getData().getSinger().getFace())) {
			// The same face URL is loaded twice: rounded into the header picture and box-blurred
			// into the background. The two corner values are 92dp and half of that, 46dp.
			PicassoUtil.getInstance(this).downPic(mEntity.getData().getSinger().getFace(), mSingerPic,
					PicassoUtil.getInstance(this).getRoundConerTransformation(DisplayUtils.dip2px(92.0F), DisplayUtils.dip2px(46.0F)));
			PicassoUtil.getInstance(this).downPic(mEntity.getData().getSinger().getFace(), mSingerBack,
					PicassoUtil.getInstance(this).getBoxBlurTransformation());
		}
	}

	@Override
	public void onFail(int requestCode, Object result) {
		// Every failure shows the error view, whatever the requestCode.
		hideLoadingShowError();
	}

	// Groups the albums into rows of up to three
	protected List<List<Albumlist>> to3ColumAlbum(List<Albumlist> albumList) {
		List<List<Albumlist>> result = new ArrayList<List<Albumlist>>();
		// Worked case: 7 albums give i = 0, 3 and 6, so the rows hold 3, 3 and 1 albums. An empty
		// list gives no rows. The only caller checks the list for null first.
		for (int i = 0; i < albumList.size(); i += 3) {
			List<Albumlist> item = new ArrayList<Albumlist>();
			item.add(albumList.get(i));
			if (i + 1 < albumList.size()) {
				item.add(albumList.get(i + 1));
			}
			if (i + 2 < albumList.size()) {
				item.add(albumList.get(i + 2));
			}
			result.add(item);
		}
		return result;
	}

	private void pullDownToRefresh() {
		if (mModel != null) {
			// A new map is built on each call. A missing "singer_id" extra sends a null id.
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", mSingerId);
			mModel.getDataFromServerByType(0, params);
		}
	}

	private void hideLoadingShowError() {
		this.mError.setVisibility(View.VISIBLE);
		this.mLoadingView.setVisibility(View.GONE);
		this.mLoadingView.stopLoading();
	}

	private void hideLoadingView() {
		this.mLoadingView.setVisibility(View.GONE);
		this.mLoadingView.stopLoading();
	}

	/**
	 * The reverse of the two helpers above: it starts the spinner and hides the error view.
	 */
	private void showLoadingView() {
		this.mLoadingView.setVisibility(View.VISIBLE);
		this.mLoadingView.startLoading();
		this.mError.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		String url;
		// One listener serves the title bar, the share icon, the header collect button, the album
		// cells (AlbumAdapter is given this activity) and views with the homepage_puzi id.
		switch (view.getId()) {
			case R.id.layout_album1:
			case R.id.layout_album2:
			case R.id.layout_album3:
				url = (String) view.getTag();
				Intent intent = new Intent(this, AlbumDetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// These three tags are set on each visible cell in AlbumAdapter.getView. The cast
				// needs each to be a String or null.
				intent.putExtra("album_id", (String) view.getTag(R.id.album_id));
				intent.putExtra("album_name", (String) view.getTag(R.id.album_name));
				intent.putExtra("album_author", (String) view.getTag(R.id.album_author));
				startActivity(intent);
				break;
			case R.id.txt_left:
				finish();
				break;
			case R.id.iv_share:
				// Shares only once onSuccess has stored share info.
				if(shareInfo != null){
					Util.showShare(this,shareInfo.title,shareInfo.content,shareInfo.url,shareInfo.img );
				}
			break;
			case R.id.homepage_puzi:
				String puzi_id = (String) view.getTag(R.id.puzi_id);
				String puzi_name = (String) view.getTag(R.id.puzi_name);
				String puzi_views = (String) view.getTag(R.id.puzi_views);
				// String.valueOf turns a missing tag into the text "null" instead of throwing.
				String puzi_type = String.valueOf(view.getTag(R.id.puzi_type));

				Intent intentWeb = new Intent(SingerDetailActivity.this, WebActivity.class);
				intentWeb.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intentWeb.putExtra("target_url", "/tab/detail?id=" + puzi_id);
				intentWeb.putExtra("title", puzi_name);
				intentWeb.putExtra("puzi_views", puzi_views);
				intentWeb.putExtra("web_type", 0);
				intentWeb.putExtra("score_id", puzi_id);
				// The type tag is the Score's int (PuziAdapter). A missing tag ("null") throws
				// here, and the intent is then sent without "score_type".
				try {
					intentWeb.putExtra("score_type", Integer.parseInt(puzi_type));
				}catch(Exception e){

				}
				SingerDetailActivity.this.startActivity(intentWeb);

				break;
			case R.id.collect:

				// Only a Toast is shown, and no request is sent.
				Toast.makeText(SingerDetailActivity.this,"您已经收藏", Toast.LENGTH_SHORT).show();
				break;
		}
	}

	/**
	 * Each list item is a row of one to three albums laid out as three square cells. The cell side
	 * is the screen width minus 40dp, split by three. For example, a 1080px width with 40dp at
	 * 120px gives (1080 - 120) / 3 = 320px.
	 */
	public class AlbumAdapter extends ByBaseAdapter<List<Albumlist>> {

		private Context mContext;
		private View.OnClickListener mListener;
		private int imgSize;

		/**
		 * With this constructor, taps on album cells do nothing.
		 */
		public AlbumAdapter(Context context) {
			super(context);
			mContext = context;
			imgSize = (PrefUtils.getDeviceScreenSize().widthPixels - DisplayUtils.dip2px(context, 40.0F)) / 3;

			mListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			};
		}

		public AlbumAdapter(Context context, View.OnClickListener l) {
			super(context);
			mContext = context;
			imgSize = (PrefUtils.getDeviceScreenSize().widthPixels - DisplayUtils.dip2px(context, 40.0F)) / 3;
			// A null listener is swapped for a no-op one, so every visible cell gets a non-null
			// click listener.
			if (l != null) {
				mListener = l;
			} else {
				mListener = new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				};
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// One row from to3ColumAlbum, holding between one and three albums.
			final List<Albumlist> item = (List<Albumlist>) this.getItem(position);
			if (convertView == null) {
				convertView = this.inflater.inflate(R.layout.item_layout_album, null);
				holder = new ViewHolder();
				convertView.setTag(holder);
				holder.albumView[0] = convertView.findViewById(R.id.layout_album1);
				holder.albumView[1] = convertView.findViewById(R.id.layout_album2);
				holder.albumView[2] = convertView.findViewById(R.id.layout_album3);
				// One LayoutParams object, sized imgSize square, is shared by all three cells. The
				// cast requires each cell's parent to be a LinearLayout.
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.albumView[0]
						.getLayoutParams();
				layoutParams.height = imgSize;
				layoutParams.width = imgSize;
				holder.albumView[0].setLayoutParams(layoutParams);
				holder.albumView[1].setLayoutParams(layoutParams);
				holder.albumView[2].setLayoutParams(layoutParams);
				for (int i = 0; i < 3; i++) {
					holder.cover[i] = (ImageView) holder.albumView[i].findViewById(R.id.cover);
					holder.name[i] = (TextView) holder.albumView[i].findViewById(R.id.name);
					holder.singerName[i] = (TextView) holder.albumView[i].findViewById(R.id.singer_name);
					holder.tabCount[i] = (TextView) holder.albumView[i].findViewById(R.id.tab_count);
				}

			} else {
				holder = (ViewHolder) convertView.getTag();
				for (int i = 0; i < 3; i++) {
					holder.cover[i].setTag(position * 10 + i);
					if (item.size() > i) {
						PicassoUtil.getInstance(SingerDetailActivity.this).downPic(item.get(i).getCover(), holder.cover[i],
								PicassoUtil.getInstance(mContext).getRoundConerTransformation(imgSize, DisplayUtils.dip2px(mContext, 3.0F)));
					}
				}
			}
			for (int i = 0; i < 3; i++) {
				// Columns past the row's size are made INVISIBLE rather than GONE, so they keep
				// their space. A last row holding one album hides cells 1 and 2 but keeps the
				// first cell at its column width.
				if (item.size() <= i) {
					holder.albumView[i].setVisibility(View.INVISIBLE);
				} else {
					// The tag encodes the row and the column, for example row 4, column 2 gives
					// 42. The value is unique because the column is below 10.
					holder.cover[i].setTag(position * 10 + i);
					PicassoUtil.getInstance(SingerDetailActivity.this).downPic(item.get(i).getCover(), holder.cover[i],
							PicassoUtil.getInstance(mContext).getRoundConerTransformation(imgSize, DisplayUtils.dip2px(mContext, 3.0F)));
					if (!TextUtils.isEmpty(item.get(i).getName())) {
						holder.name[i].setText(item.get(i).getName());
					} else {
						holder.name[i].setText("");
					}
					if (!TextUtils.isEmpty(item.get(i).getSingername())) {
						holder.singerName[i].setText(item.get(i).getSingername());
					} else {
						holder.singerName[i].setText("");
					}
					// Adding the count to "" always yields a String, so setText takes the text
					// form whatever type the count is.
					holder.tabCount[i].setText("" + item.get(i).getTabcount());
					holder.albumView[i].setVisibility(View.VISIBLE);
					// The activity's onClick reads these tags back to open AlbumDetailActivity.
					holder.albumView[i].setTag(R.id.album_id, item.get(i).getId());
					holder.albumView[i].setTag(R.id.album_name, item.get(i).getName());
					holder.albumView[i].setTag(R.id.album_author, item.get(i).getSingername());
					holder.albumView[i].setOnClickListener(mListener);
				}
			}

			return convertView;
		}

		/**
		 * Each array is indexed by column, 0 to 2, and is filled once when a row view is first
		 * inflated.
		 */
		class ViewHolder {

			public View[] albumView = new View[3];
			public ImageView[] cover = new ImageView[3];
			public TextView[] name = new TextView[3];
			public TextView[] singerName = new TextView[3];
			public TextView[] tabCount = new TextView[3];
		}

	}

	/**
	 * Serves exactly two fixed pages: page 0 is the score list and page 1 is the album rows. The
	 * same two list views are added back each time and the constructor arguments are not kept.
	 */
	public class ContentViewPagerAdapter extends PagerAdapter {

		private String mTitle1 = "歌手曲谱";
		private String mTitle2 = "歌手专辑";

		public ContentViewPagerAdapter(List<View> mListViews, Context mContext) {
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same view instance that instantiateItem added for that position.
			switch (position) {
				case 0:
					container.removeView(mPuziListView);
					break;
				case 1:
					container.removeView(mAlbumListView);
					break;
				default:
					break;
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View tempView = null;
			switch (position) {
				case 0:
					tempView = mPuziListView;
					break;
				case 1:
					tempView = mAlbumListView;
					break;
				default:
					break;
			}
			// getCount returns 2, so only positions 0 and 1 reach this call and tempView is set.
			container.addView(tempView);
			return tempView;
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Works as an identity check because instantiateItem returns the page view itself as
			// the key.
			return view == object;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			CharSequence result = null;
			// Position 0 gets the score title and position 1 the album title, matching the page
			// order.
			switch (position) {
				case 0:
					result = mTitle1;
					break;
				case 1:
					result = mTitle2;
					break;
				default:
					result = super.getPageTitle(position);
					break;
			}
			return result;
		}

	}

	/**
	 * Same shape as the content adapter, but the pages are the header view (0) and the description
	 * view (1). Its titles are the same two strings.
	 */
	public class BannerViewPagerAdapter extends PagerAdapter {

		private String mTitle1 = "歌手曲谱";
		private String mTitle2 = "歌手专辑";

		public BannerViewPagerAdapter(List<View> mListViews, Context mContext) {
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			switch (position) {
				case 0:
					// Removes the header view so that a later instantiateItem can add the same
					// view again without it still having a parent.
					container.removeView(mSingervv);
					break;
				case 1:
					container.removeView(mSingerJJ);
					break;
				default:
					break;
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View tempView = null;
			switch (position) {
				case 0:
					tempView = mSingervv;
					break;
				case 1:
					tempView = mSingerJJ;
					break;
				default:
					break;
			}
			// Only positions 0 and 1 arrive, since getCount returns 2.
			container.addView(tempView);
			return tempView;
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			CharSequence result = null;
			switch (position) {
				case 0:
					result = mTitle1;
					break;
				case 1:
					result = mTitle2;
					break;
				default:
					result = super.getPageTitle(position);
					break;
			}
			return result;
		}

	}
}
