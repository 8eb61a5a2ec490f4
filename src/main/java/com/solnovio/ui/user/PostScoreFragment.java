/*
 * Shows one user's score items as a paged list loaded from the server through UserTabsModel.
 * Tapping an item opens its detail page in WebActivity. A refresh clears the adapter, resets page
 * to 1 and builds a new model whose callback fills the adapter. request then sends the current
 * page. A later load-more calls request again with the page number the last response gave as next,
 * so getData has to run before any request.
 */
package com.solnovio.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.solnovio.R;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.UserTabsModel;
import com.solnovio.model.entity.Score;
import com.solnovio.model.entity.ScoreEntity;
import com.solnovio.ui.WebActivity;
import com.solnovio.ui.adapter.PuziAdapter;
import com.solnovio.ui.base.BaseFragment;
import com.solnovio.ui.base.BaseModel;
import com.solnovio.ui.views.LoadMoreListView;
import com.solnovio.ui.views.RefreshView;
import com.solnovio.utils.PassportManager;

import java.util.HashMap;

public class PostScoreFragment extends BaseFragment implements View.OnClickListener,LoadMoreListView.OnLoadMoreListener,RefreshView.Listener,AdapterView.OnItemClickListener
{
    /**
     * Cached so that a second onCreateView reuses the already inflated layout instead of inflating
     * it again.
     */
    private View rootView;

    private PuziAdapter mAdapter;
    private LoadMoreListView list;
    private RefreshView mRefreshView;
    private BaseModel model;

    /**
     * The page number to ask for next. It starts at 1 and is replaced by the server's next value
     * after each non-empty response.
     */
    private int page = 1;

    /**
     * The user whose items are listed. It can be set through setUid before the view is created;
     * otherwise it is filled from the passport.
     */
    private String uid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if(rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragment_user_post,null);
        }

        // An id given through setUid takes priority. Only an empty or null uid falls back to the
        // logged-in user's UID.
        if (TextUtils.isEmpty(uid))
        {
            uid = PassportManager.getInstance().getUID();
        }

        initView();
        // Starts a refresh on the RefreshView, whose listener is this fragment, so the first page
        // loads as soon as the view exists.
        mRefreshView.refresh();
        return rootView;
    }


    private void initView()
    {
        list = (LoadMoreListView) rootView.findViewById(R.id.list);
        mAdapter = new PuziAdapter(getActivity());
        list.setAdapter(mAdapter);
        list.setOnLoadMoreListener(this);
        list.setOnItemClickListener(this);

        mRefreshView = (RefreshView) rootView.findViewById(R.id.refresh_view);
        mRefreshView.setListener(this);
    }


    private void getData()
    {
        // A new model and callback are built on every refresh, and request reuses this model for
        // the later pages.
        model = new UserTabsModel(new IBaseCallback()
        {

            @Override
            public void onSuccess(int statusCode, Object result)
            {
                Log.e("UserTabsModel", result.toString());
                // Any result that is not a ScoreEntity with data leaves the list untouched. The
                // refresh view is still closed further down.
                if (result instanceof ScoreEntity && ((ScoreEntity) result).data != null)
                {
                    ScoreEntity mScoreEntity = (ScoreEntity) result;
                    if (mScoreEntity.status == 1)
                    {
                        if (mScoreEntity.data.list != null && mScoreEntity.data.list.size() > 0)
                        {
                            // Page 1 replaces the adapter contents and later pages append to them.
                            // For example, the first response fills the list and the response for
                            // p=2 adds to it.
                            if (page == 1)
                            {
                                mAdapter.setData(mScoreEntity.data.list);
                            }
                            else
                            {
                                mAdapter.addAll(mScoreEntity.data.list);
                            }
                            // The server decides the next page. If it returns 2 here, the next
                            // load-more sends p=2.
                            page = mScoreEntity.data.next;
                            mAdapter.notifyDataSetChanged();
                            list.setIsHasMore(true);
                        }
                        else
                        {
                            // A missing or empty list tells the list view that there is nothing
                            // more to load.
                            list.setIsHasMore(false);
                        }
                    }
                    list.requestLayout();
                    // Clears the list view's loading state so that another load-more can fire.
                    list.onLoadMoreComplete();
                }
                if (mRefreshView != null)
                {
                    mRefreshView.close();
                }
            }

            @Override
            public void onFail(int statusCode, Object result)
            {
                // Ends the loading state on failure too, so the list does not stay waiting for a
                // response.
                list.onLoadMoreComplete();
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
        // The id is the user, p is the page as a decimal string, and type is fixed at "0". For
        // example, uid "42" on page 3 sends id=42, p=3, type=0.
        HashMap<String, String> paramHashMap = new HashMap();
        paramHashMap.put("id", uid);
        paramHashMap.put("p", page + "");
        paramHashMap.put("type", "0");

        model.getDataFromServerByType(0, paramHashMap);
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }

    @Override
    public void onClick(View v)
    {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Opens the tapped item in WebActivity. It passes the item's id inside the target path,
        // its tab name as the title, its view count, web_type 0 and its pay way.
        Score item = mAdapter.getItem(position);
        if (item != null)
        {
            String puzi_id = item.id;
            String puzi_name = item.tabname;
            String puzi_views = item.views;

            final Intent intentWeb = new Intent(getActivity(), WebActivity.class);
            intentWeb.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentWeb.putExtra("target_url", "/tab/detail?id=" + puzi_id);
            intentWeb.putExtra("title", puzi_name);
            intentWeb.putExtra("puzi_views", puzi_views);
            intentWeb.putExtra("web_type", 0);
            intentWeb.putExtra("SCORE_PAY_WAY", item.payway);
            startActivity(intentWeb);
        }
    }

    @Override
    public void onRefresh()
    {
        // Clearing the adapter and resetting page before the request makes the coming response
        // take the page == 1 branch and replace the list.
        mAdapter.clear();
        page = 1;

        getData();

    }

    @Override
    public void onLoadMore()
    {
        // Asks for the page stored by the last successful response, using the model created by the
        // latest refresh.
        request();
    }

    @Override
    public void toRefresh()
    {
        // The BaseFragment refresh hook; here it behaves the same as a pull refresh.
        onRefresh();
    }
}
