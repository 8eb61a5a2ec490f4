/*
 * Builds the app's home screen: one layout is inflated once and kept, its lists get adapters and
 * click handlers, and two server requests fill them. Banner results go to the banner pager.
 * Home-index results go to the board rows, goods grid, zine, magazine, album, score, singer and
 * topic lists, and the hidden section titles and dividers are then shown. Pull-to-refresh clears
 * most adapters and runs the same load again. Taps reach the detail screens either through
 * per-list item listeners or through the shared onClick, which switches on view id. The cart badge
 * is refreshed on every resume.
 */
package com.solnovio.fragments;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.BannerFlashModel;
import com.solnovio.model.HomeIndexModel;
import com.solnovio.model.entity.Album;
import com.solnovio.model.entity.BannerFlash;
import com.solnovio.model.entity.BannerFlashEntity;
import com.solnovio.model.entity.Board;
import com.solnovio.model.entity.HomeIndexEntity;
import com.solnovio.model.entity.Score;
import com.solnovio.model.entity.ShoppingDetail;
import com.solnovio.model.entity.Singer;
import com.solnovio.model.entity.Topic;
import com.solnovio.model.entity.Zine;
import com.solnovio.ui.AlbumDetailActivity;
import com.solnovio.ui.FormDetailActivity;
import com.solnovio.ui.MainActivity;
import com.solnovio.ui.SearchActivity;
import com.solnovio.ui.SignInActivity;
import com.solnovio.ui.SingerDetailActivity;
import com.solnovio.ui.WebActivity;
import com.solnovio.ui.adapter.AlbumAdapter;
import com.solnovio.ui.adapter.GoodsAdapter;
import com.solnovio.ui.adapter.LastZineAdapter;
import com.solnovio.ui.adapter.PuziAdapter;
import com.solnovio.ui.adapter.RecommendSingerAdapter;
import com.solnovio.ui.adapter.TopicAdapter;
import com.solnovio.ui.home.HotBBSAdapter;
import com.solnovio.ui.magzine.ZineDetailActivity;
import com.solnovio.ui.shopping.ShoppingDetailActivity;
import com.solnovio.ui.shopping.ShoppingHomeActivity;
import com.solnovio.ui.shopping.cart.ShoppingCartActivity;
import com.solnovio.ui.views.BannerPagerView;
import com.solnovio.ui.views.GridViewNoScroll;
import com.solnovio.ui.views.NoScrollListView;
import com.solnovio.ui.views.RefreshView;
import com.solnovio.utils.CartGoodsNumbUtils;
import com.solnovio.utils.DisplayUtils;
import com.solnovio.utils.PassportManager;
import com.solnovio.utils.PrefUtils;
import com.solnovio.utils.RateUtils;
import com.solnovio.utils.SkipUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as three listeners at once: view clicks from the title bar and from HotBBSAdapter cells,
 * banner item taps, and pull-to-refresh.
 */
public class HomePageFragment extends Fragment implements View.OnClickListener,
		BannerPagerView.OnItemClickListener, RefreshView.Listener {
	public static final String Tag = "Home";
	/**
	 * Inflated layout kept for the fragment's lifetime, so views, adapters and listeners are built
	 * only on the first onCreateView.
	 */
	private View rootview;
	private BannerPagerView mBanner;
	private ListView hotBoardListView;
	private HotBBSAdapter mHotBBSAdapter;
	private NoScrollListView latestZineListView;
	private LastZineAdapter mMagzineAdapter;
	private GridViewNoScroll latestGoodsListView;
	private GoodsAdapter mGoodsAdapter;
	private AlbumAdapter mAlbumAdapter;
	private GridView latestAlbumListView;
	private NoScrollListView latestMagListView;
	private LastZineAdapter mPuziAdapter;
	private RefreshView mRefreshView;
	private PuziAdapter mEccenseAdapter;
	private ListView essencePuziListView;
	private RecommendSingerAdapter mRecommendSingerAdapter;
	private ListView recommendSingerListView;
	private TopicAdapter mTopicAdapter;
	private ListView latestTopicListView;
	/**
	 * Both models are recreated by getData on every load, so each refresh gets fresh callback
	 * objects.
	 */
	private BannerFlashModel mBannerFlashModel;
	private HomeIndexModel mHomeIndexModel;
	/**
	 * Section headers and dividers start hidden and are made visible only by a successful
	 * home-index response with status 1.
	 */
	private View zineTitle;
	private View bbsTitle;
	private View essenceTitle;
	private View singerTitle;
	private View topicTitle;
	private View albumTitle;
	private View puziTitle;
	private TextView goodsTitle;
	/**
	 * Cart badge; it is looked up in initTitle and must exist before onResume calls
	 * setCartGoodsNumb.
	 */
	private TextView tvCartNumb;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The first pass inflates and wires everything. Later passes reuse the cached view, which
		// must first be detached from its old parent, because Android throws if a view that
		// already has a parent is added again.
		if (rootview == null) {
			rootview = inflater.inflate(R.layout.fragment_home, container,
					false);
			// The title bar and views must be wired before getData, because the request callbacks
			// write straight into the adapters and title views.
			initTitle();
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
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on each return to this screen, for example after leaving the cart, so the badge
		// matches the current count.
		getCartGoodsNumb();
	}

	/**
	 * Shows the count cached in preferences at once, then overwrites it with whatever value
	 * CartGoodsNumbUtils passes back to the callback.
	 */
	private void getCartGoodsNumb() {
		int numb = PrefUtils.getCartNumb();
		setCartGoodsNumb(numb);
        CartGoodsNumbUtils.getGoodsNum(new CartGoodsNumbUtils.MyCallBack() {
			
			@Override
			public void getNew(int numb) {
				setCartGoodsNumb(numb);
			}
		});
		
	}
	
	/**
	 * Zero hides the badge entirely. Larger counts are capped for display, so 150 is shown as "99"
	 * and 7 as "7".
	 */
	private void setCartGoodsNumb(int numb){
		if(numb == 0){
			tvCartNumb.setText("");
			tvCartNumb.setVisibility(View.GONE);
		}else{
			int i = numb;
			if(i > 99){
				i = 99;
			}
			tvCartNumb.setText(""+i);
			tvCartNumb.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Used both on first creation and by onRefresh, so each call also invokes
	 * RateUtils.showRateDialog again.
	 */
	private void getData() {
		createModel();
		dotask();
		RateUtils.showRateDialog(getActivity());
	}

	private void dotask() {
		// The banner request gets an empty parameter map while the index request gets null; both
		// use type 0.
		mBannerFlashModel.getDataFromServerByType(0,
				new HashMap<>());
		mHomeIndexModel.getDataFromServerByType(0,
				null);
	}

	private void createModel() {
		// The banner is filled only when the entity has a flashes list and status 1; any other
		// outcome leaves the banner as the layout or an earlier load left it.
		mBannerFlashModel = new BannerFlashModel(new IBaseCallback() {

			@Override
			public void onSuccess(int statusCode, Object result) {
				if (result instanceof BannerFlashEntity) {
					if (((BannerFlashEntity) result).flashes == null) {
						return;
					}
					BannerFlashEntity mBannerFlashEntity = (BannerFlashEntity) result;
					if (mBannerFlashEntity.status == 1) {
						// The pager uses a fixed ratio before its data is set, and the click
						// listener is attached only once items exist.
						mBanner.setPaperRatio(0.4347826f);
						mBanner.setData(mBannerFlashEntity.flashes);
						mBanner.setVisibility(View.VISIBLE);
						mBanner.setOnItemClickListener(HomePageFragment.this);
					}
				}
			}

			@Override
			public void onFail(int statusCode, Object result) {

			}
		});

		// Fills every home section from one response. Whether or not the data was usable, the
		// refresh spinner is closed at the end.
		mHomeIndexModel = new HomeIndexModel(new IBaseCallback() {

			@Override
			public void onSuccess(int statusCode, Object result) {
				if (result instanceof HomeIndexEntity
						&& ((HomeIndexEntity) result).data != null) {
					HomeIndexEntity mHomeIndexEntity = (HomeIndexEntity) result;
					if (mHomeIndexEntity.status == 1) {
						// Boards are grouped into rows of four, capped at four boards, so at most
						// one row is shown; the 4 matches the column count given to HotBBSAdapter.
						mHotBBSAdapter
								.setData(to4ColumBoard(
										mHomeIndexEntity.data.hotboradList, 4));
						mHotBBSAdapter.notifyDataSetChanged();

						// Only the first goods group is used. Its list is cut to four entries, so
						// a group of 9 products shows 4, and the header and grid appear only if at
						// least one product remains.
						if (mHomeIndexEntity.data.goodsList != null
								&& !mHomeIndexEntity.data.goodsList.isEmpty()) {
							List<ShoppingDetail.ProductInfo> goodsList = null;
							// subList returns a view backed by the response's list, not a copy.
							if (mHomeIndexEntity.data.goodsList.get(0).list
									.size() > 4) {
								goodsList = mHomeIndexEntity.data.goodsList
										.get(0).list.subList(0, 4);
							} else {
								goodsList = mHomeIndexEntity.data.goodsList
										.get(0).list;
							}
							if (goodsList.size() > 0) {
								goodsTitle.setVisibility(View.VISIBLE);
								String gTitle = mHomeIndexEntity.data.goodsList.get(0).title;
								if(!TextUtils.isEmpty(gTitle)){
									goodsTitle.setText(gTitle);
								}
								mGoodsAdapter.setData(goodsList);
								latestGoodsListView.setVisibility(View.VISIBLE);
							}
						}
						// The study and buy shortcuts stay hidden until the index has loaded.
						rootview.findViewById(R.id.ib_study_by)
								.setVisibility(View.VISIBLE);
                        rootview.findViewById(R.id.ib_buy_by)
                                .setVisibility(View.VISIBLE);
						// Zine, magazine and album lists are each cut to their first six entries,
						// so 10 zines show 6 and 4 show all 4. These lists are expected to be
						// non-null, since size() is called on them directly.
						List<Zine> subZineList;
						if (mHomeIndexEntity.data.zineList.size() > 6) {
							subZineList = mHomeIndexEntity.data.zineList
									.subList(0, 6);
						} else {
							subZineList = mHomeIndexEntity.data.zineList;
						}
						mMagzineAdapter.setData(subZineList);
						mMagzineAdapter.notifyDataSetChanged();
						List<Zine> subPuziList;
						if (mHomeIndexEntity.data.magList.size() > 6) {
							subPuziList = mHomeIndexEntity.data.magList
									.subList(0, 6);
						} else {
							subPuziList = mHomeIndexEntity.data.magList;
						}
						mPuziAdapter.setData(subPuziList);
						mPuziAdapter.notifyDataSetChanged();

						List<Album> subAlbumList;
						if (mHomeIndexEntity.data.albumList.size() > 6) {
							subAlbumList = mHomeIndexEntity.data.albumList
									.subList(0, 6);
						} else {
							subAlbumList = mHomeIndexEntity.data.albumList;
						}
						mAlbumAdapter.setData(subAlbumList);
						mAlbumAdapter.notifyDataSetChanged();
						// Score, singer and topic lists are passed to their adapters whole, with
						// no cap.
						mEccenseAdapter.setData(mHomeIndexEntity.data.tabList);
						mEccenseAdapter.notifyDataSetChanged();
						mRecommendSingerAdapter
								.setData(mHomeIndexEntity.data.singerList);
						mRecommendSingerAdapter.notifyDataSetChanged();
						mTopicAdapter
								.setData(mHomeIndexEntity.data.threadList);
						mTopicAdapter.notifyDataSetChanged();
						// Headers and dividers are revealed only here, so a failed first load
						// leaves the sections untitled.
						zineTitle.setVisibility(View.VISIBLE);
						bbsTitle.setVisibility(View.VISIBLE);
						albumTitle.setVisibility(View.VISIBLE);
						puziTitle.setVisibility(View.VISIBLE);
						essenceTitle.setVisibility(View.VISIBLE);
						singerTitle.setVisibility(View.VISIBLE);
						topicTitle.setVisibility(View.VISIBLE);
						rootview.findViewById(R.id.divider0).setVisibility(
								View.VISIBLE);
						rootview.findViewById(R.id.divider1).setVisibility(
								View.VISIBLE);
						rootview.findViewById(R.id.divider2).setVisibility(
								View.VISIBLE);
						rootview.findViewById(R.id.divider3).setVisibility(
								View.VISIBLE);
					}
				}
				// mRefreshView is closed on every success path, including a response whose data is
				// null or whose status is not 1.
				if (mRefreshView != null) {
					mRefreshView.close();
				}
			}

			@Override
			public void onFail(int statusCode, Object result) {
				// On failure the adapters keep their contents. After onRefresh has cleared them,
				// the cleared lists stay empty.
				System.out.println("HomeIndexModel   onFail");
				if (mRefreshView != null) {
					mRefreshView.close();
				}
			}
		});
	}

	/**
	 * Splits the boards into rows of up to four. realSize is min(size, maxSize), and a negative
	 * maxSize removes the cap. The loop starts a row every 4 indexes below realSize, but fills
	 * each row by checking the full list size. With 10 boards and maxSize 4 this gives one row of
	 * 4. With maxSize -1 it gives rows of 4, 4 and 2. An empty list gives an empty result, and the
	 * list must be non-null.
	 */
	private List<List<Board>> to4ColumBoard(List<Board> hotboradList,
			int maxSize) {
		List<List<Board>> result = new ArrayList<List<Board>>();
		int realSize;
		if (hotboradList.size() < maxSize) {
			realSize = hotboradList.size();
		} else {
			realSize = maxSize;
		}

		if (maxSize < 0) {
			realSize = hotboradList.size();
		}

		for (int i = 0; i < realSize; i += 4) {
			List<Board> item = new ArrayList<Board>();
			item.add(hotboradList.get(i));
			if (i + 1 < hotboradList.size()) {
				item.add(hotboradList.get(i + 1));
			}
			if (i + 2 < hotboradList.size()) {
				item.add(hotboradList.get(i + 2));
			}
			if (i + 3 < hotboradList.size()) {
				item.add(hotboradList.get(i + 3));
			}
			result.add(item);
		}
		return result;
	}

	private void initView() {
		mBanner = (BannerPagerView) rootview.findViewById(R.id.banner);
		// The cast requires the host activity to be MainActivity; the banner is given its getDl()
		// view.
		mBanner.setVerticalInterferenceView(((MainActivity) getActivity())
				.getDl());
		hotBoardListView = (ListView) rootview.findViewById(R.id.list_hot_bbs);
		// This fragment is handed to the adapter as its click listener, so taps on board cells
		// arrive in onClick under the layout_hot_board ids.
		mHotBBSAdapter = new HotBBSAdapter(getActivity(), 4, this);
		hotBoardListView.setAdapter(mHotBBSAdapter);
        rootview.findViewById(R.id.ib_buy_by).setOnClickListener(this);
		rootview.findViewById(R.id.ib_study_by).setOnClickListener(this);

		latestZineListView = (NoScrollListView) rootview
				.findViewById(R.id.list_latest_zine);
		mMagzineAdapter = new LastZineAdapter(getActivity());
		latestZineListView.setAdapter(mMagzineAdapter);

		latestGoodsListView = (GridViewNoScroll) rootview
				.findViewById(R.id.list_latest_goods);
		mGoodsAdapter = new GoodsAdapter(getActivity());
		latestGoodsListView.setAdapter(mGoodsAdapter);
		latestGoodsListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int pos, long id) {
						// Opens product detail only for an item with a non-empty id.
						ShoppingDetail.ProductInfo pInfo = (ShoppingDetail.ProductInfo) mGoodsAdapter
								.getItem(pos);
						if (pInfo != null && !TextUtils.isEmpty(pInfo.id)) {
							Intent intent = new Intent(getActivity(),
									ShoppingDetailActivity.class);
							intent.putExtra("id", pInfo.id);
							startActivity(intent);
						}
					}
				});

		latestZineListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int pos, long id) {
						// The zine and magazine lists both use LastZineAdapter and open
						// ZineDetailActivity with the item's id and name, skipping items without
						// an id.
						Zine tZine = (Zine) mMagzineAdapter.getItem(pos);
						if (tZine != null && !TextUtils.isEmpty(tZine.id)) {
							Intent intent = new Intent(getActivity(),
									ZineDetailActivity.class);
							intent.putExtra("id", tZine.id);
							intent.putExtra("title",
									tZine.name);
							startActivity(intent);
						}
					}
				});

		latestMagListView = (NoScrollListView) rootview
				.findViewById(R.id.list_latest_magList);
		mPuziAdapter = new LastZineAdapter(getActivity());
		latestMagListView.setAdapter(mPuziAdapter);
		latestMagListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int pos, long id) {
						Zine tZine = (Zine) mPuziAdapter.getItem(pos);
						if (tZine != null && !TextUtils.isEmpty(tZine.id)) {
							Intent intent = new Intent(getActivity(),
									ZineDetailActivity.class);
							intent.putExtra("id", tZine.id);
							intent.putExtra("title",
									tZine.name);
							startActivity(intent);
						}
					}
				});


		essencePuziListView = (ListView) rootview
				.findViewById(R.id.list_essence_puzi);
		mEccenseAdapter = new PuziAdapter(getActivity());
		essencePuziListView.setAdapter(mEccenseAdapter);
		essencePuziListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int pos, long id) {

						// Unlike the other lists, this handler does not check the item for null.
						// It opens WebActivity with a relative tab/detail path built from the
						// score id, plus the pay way, views and type extras.
						Score item = (Score) mEccenseAdapter.getItem(pos);
						String puzi_id = item.id;
						String puzi_name = item.tabname;
						String puzi_views = item.views;
						Intent intentWeb = new Intent(getActivity(),
								WebActivity.class);
						intentWeb.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intentWeb.putExtra("target_url", "tab/detail?id="
								+ puzi_id);
						intentWeb.putExtra("title",
								puzi_name);
						intentWeb
								.putExtra("score_id", puzi_id);
						intentWeb.putExtra("SCORE_PAY_WAY", item.payway);
						intentWeb.putExtra("puzi_views", puzi_views);
						intentWeb.putExtra("web_type",
								0);
						intentWeb.putExtra("score_type", item.type);
						startActivity(intentWeb);
					}
				});

		latestAlbumListView = (GridView) rootview
				.findViewById(R.id.list_latest_album);
		mAlbumAdapter = new AlbumAdapter(getActivity());
		latestAlbumListView.setAdapter(mAlbumAdapter);
		latestAlbumListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int pos, long id) {
						// Album taps pass the id, name and singer name, the same extras that the
						// album cases in onClick read from view tags.
						Album item = (Album) mAlbumAdapter.getItem(pos);
						if (item != null && !TextUtils.isEmpty(item.id)) {
							Intent intent = new Intent(getActivity(),
									AlbumDetailActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("album_id",
									item.id);
							intent.putExtra("album_name",
									item.name);
							intent.putExtra("album_author",
									item.singername);
							startActivity(intent);
						}
					}
				});

		recommendSingerListView = (ListView) rootview
				.findViewById(R.id.list_recommend_singer);
		mRecommendSingerAdapter = new RecommendSingerAdapter(getActivity());
		recommendSingerListView.setAdapter(mRecommendSingerAdapter);
		recommendSingerListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int pos, long id) {

						// Singer taps open the detail screen with the id and name and, unlike the
						// onClick singer case, set no task flag.
						Singer item = (Singer) mRecommendSingerAdapter
								.getItem(pos);
						String singer_id = item.id;
						String singer_name = item.name;
						Intent intentSinger = new Intent(getActivity(),
								SingerDetailActivity.class);
						intentSinger.putExtra("singer_id",
								singer_id);
						intentSinger.putExtra("singer_name",
								singer_name);
						startActivity(intentSinger);
					}
				});

		latestTopicListView = (ListView) rootview
				.findViewById(R.id.list_latest_topic);
		mTopicAdapter = new TopicAdapter(getActivity());
		latestTopicListView.setAdapter(mTopicAdapter);
		latestTopicListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int pos, long id) {
						Topic item = (Topic) mTopicAdapter.getItem(pos);

						// Opens the thread in WebActivity by tid. The title is cut to 10
						// characters plus "...", so a 14-character subject becomes its first 10
						// characters followed by "...", and an empty or null subject gives "".
						Intent i = new Intent(getActivity(), WebActivity.class);

						i.putExtra("target_url",
								"bbs/viewthread?id=" + item.tid);
						String tmpTitle = "";
						if (!TextUtils.isEmpty(item.subject)) {
							if (item.subject.length() > 10) {
								tmpTitle = item.subject.substring(0, 10) + "...";
							} else {
								tmpTitle = item.subject;
							}
						}
						i.putExtra("title", tmpTitle);
						i.putExtra("form_id", item.fid);
						i.putExtra("title_id", item.tid);
						startActivity(i);
					}
				});

		// The refresh view reports pulls to onRefresh; the title views looked up below are the
		// ones revealed after a successful load.
		mRefreshView = (RefreshView) rootview.findViewById(R.id.refresh_view);
		mRefreshView.setListener(this);
		bbsTitle = rootview.findViewById(R.id.bbs_title);
		zineTitle = rootview.findViewById(R.id.zine_title);
		puziTitle = rootview.findViewById(R.id.puzi_title);
		albumTitle = rootview.findViewById(R.id.album_title);
		essenceTitle = rootview.findViewById(R.id.essence_title);
		singerTitle = rootview.findViewById(R.id.singer_title);
		topicTitle = rootview.findViewById(R.id.topic_title);
		goodsTitle = (TextView) rootview.findViewById(R.id.goods_title);
	}

	/**
	 * Sets up the top bar: the search box, the left menu button and the cart button, which opens
	 * sign-in or the cart depending on login.
	 */
	private void initTitle() {
		rootview.findViewById(R.id.ll_search)
				.setVisibility(View.VISIBLE);
		rootview.findViewById(R.id.ll_search)
				.setOnClickListener(this);
		TextView btnLeftMenu = (TextView) rootview.findViewById(R.id.txt_left);
		btnLeftMenu.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.ic_top_left_menu, 0, 0, 0);
		btnLeftMenu.setOnClickListener(this);
		rootview.findViewById(R.id.txt_left).setVisibility(View.VISIBLE);

		// 购物车按钮
		TextView right = (TextView) rootview.findViewById(R.id.txt_right);
		// setCompoundDrawables uses the drawable's own bounds, so they are set explicitly here to
		// 27 by 25 dp converted to pixels.
		Drawable drawable = getResources().getDrawable(R.drawable.ic_topbar_cart);
		drawable.setBounds(0, 0, DisplayUtils.dip2px(27),
				DisplayUtils.dip2px(25));
		right.setCompoundDrawables(drawable, null, null, null);
		right.setVisibility(View.VISIBLE);
		rootview.findViewById(R.id.rl_right).setOnClickListener(this);
		tvCartNumb = (TextView)rootview.findViewById(R.id.tv_cart_numb);
	}

	/**
	 * Handles the title bar, the shortcut buttons and the cells built by the adapters, which carry
	 * their ids and names in view tags keyed by resource ids.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_left:
			// The drawer opens only when the host activity is MainActivity.
			if (getActivity() != null && getActivity() instanceof MainActivity) {
				((MainActivity) getActivity()).open();
			}
			break;
		case R.id.rl_right:
			// The cart needs a logged-in user; otherwise sign-in is opened instead.
			if(!PassportManager.getInstance().isLogin()){
				Intent signInIntent = new Intent(getActivity(),
						SignInActivity.class);
				startActivity(signInIntent);
			}else{
				Intent cartIntengt;
				cartIntengt = new Intent(getActivity(),
						ShoppingCartActivity.class);
				startActivity(cartIntengt);
			}
			break;
		case R.id.ll_search:
			Intent searchIntent = new Intent(getActivity(), SearchActivity.class);
			startActivity(searchIntent);
			break;
		case R.id.ib_study_by:
			((MainFragmentNew) getParentFragment()).study();
			break;
        case R.id.ib_buy_by:
            Intent mIntent = new Intent(getActivity(), ShoppingHomeActivity.class);
            startActivity(mIntent);
            break;
		case R.id.layout_hot_board1:
		case R.id.layout_hot_board2:
		case R.id.layout_hot_board3:
		case R.id.layout_hot_board4:
			// Board cells carry the board id and name as tags; these become the form_id and
			// board_name extras.
			String bbsid = (String) v.getTag(R.id.bbs_id);
			String bbsName = (String) v.getTag(R.id.bbs_name);
			Intent intent = new Intent(getActivity(), FormDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("form_id", bbsid);
			intent.putExtra("board_name", bbsName);
			startActivity(intent);
			break;
		// Album cells carry their id, name and author under separate tag keys.
		case R.id.layout_album1:
		case R.id.layout_album2:
		case R.id.layout_album3:
			String tag = (String) v.getTag();
			Intent intent1 = new Intent(getActivity(), AlbumDetailActivity.class);
			intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent1.putExtra("album_id", (String) v.getTag(R.id.album_id));
			intent1.putExtra("album_name", (String) v.getTag(R.id.album_name));
			intent1.putExtra("album_author", (String) v.getTag(R.id.album_author));
			startActivity(intent1);
			break;
		case R.id.homepage_puzi:
			// Builds the same tab/detail URL as the score list, but without the pay way, score id
			// or type extras.
			String puzi_id = (String) v.getTag(R.id.puzi_id);
			String puzi_name = (String) v.getTag(R.id.puzi_name);
			String puzi_views = (String) v.getTag(R.id.puzi_views);
			Intent intentWeb = new Intent(getActivity(), WebActivity.class);
			intentWeb.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intentWeb.putExtra("target_url", "tab/detail?id="
					+ puzi_id);
			intentWeb.putExtra("title", puzi_name);
			intentWeb.putExtra("puzi_views", puzi_views);
			intentWeb.putExtra("web_type", 0);
			startActivity(intentWeb);
			break;
		case R.id.recommend_singer:
			// Singer cells carry their id and name as tags, and this path opens the detail screen
			// in a new task.
			String singer_id = (String)v.getTag(R.id.singer_id);
			String singer_name = (String)v.getTag(R.id.singer_name);
			Intent intentSinger = new Intent(getActivity(), SingerDetailActivity.class);
			intentSinger.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intentSinger.putExtra("singer_id", singer_id);
			intentSinger.putExtra("singer_name", singer_name);
			startActivity(intentSinger);
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onItemClick(BannerFlash flash) {
		// Skipped when the fragment is detached, because SkipUtil needs an Activity to start from.
		if (getActivity() != null) {
			SkipUtil.bannerSkip(getActivity(), flash);
		}
	}

	/**
	 * Clears six list adapters before reloading. The banner, board rows and goods grid are not
	 * cleared; they are only replaced when the new response succeeds.
	 */
	@Override
	public void onRefresh() {
		mMagzineAdapter.clear();
		mPuziAdapter.clear();
		mAlbumAdapter.clear();
		mRecommendSingerAdapter.clear();
		mEccenseAdapter.clear();
		mTopicAdapter.clear();
		getData();
	}
}
