/*
 * Shows one user's topics as a paged list loaded through UserPostsModel. Tapping a topic opens its
 * thread in WebActivity. A refresh clears the adapter, resets page to 1 and builds a new model
 * whose callback fills the adapter. request then sends the current page. Load-more repeats request
 * with the page the last response returned as next, so getData has to run before any request. uid
 * comes from setUid, or from the logged-in passport when it is empty.
 */
package com.solnovio.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.solnovio.R;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.UserPostsModel;
import com.solnovio.model.entity.Topic;
import com.solnovio.model.entity.UserPostsEntity;
import com.solnovio.ui.WebActivity;
import com.solnovio.ui.adapter.TopicAdapter;
import com.solnovio.ui.base.BaseFragment;
import com.solnovio.ui.base.BaseModel;
import com.solnovio.ui.views.LoadMoreListView;
import com.solnovio.ui.views.RefreshView;
import com.solnovio.utils.PassportManager;

import java.util.HashMap;

public class PostTopicFragment extends BaseFragment implements View.OnClickListener,LoadMoreListView.OnLoadMoreListener,RefreshView.Listener,AdapterView.OnItemClickListener
{
    /**
     * Cached so that a second onCreateView reuses the inflated layout rather than inflating it
     * again.
     */
    private View rootView;

    private TopicAdapter mAdapter;
    private LoadMoreListView list;
    private RefreshView mRefreshView;
    private BaseModel model;

    /**
     * The page to request next. It starts at 1 and takes the server's next value after each
     * non-empty response.
     */
    private int page = 1;

    /**
     * The user whose topics are shown. A value set by setUid before the view is created is kept.
     */
    private String uid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if(rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragment_user_post,null);
        }

        // The passport UID is used only when no uid was set or it is empty.
        if (TextUtils.isEmpty(uid))
        {
            uid = PassportManager.getInstance().getUID();
        }

        initView();
        // Triggers the RefreshView, whose listener is this fragment, so the first page is fetched
        // as soon as the view is built.
        mRefreshView.refresh();
        return rootView;
    }


    private void initView()
    {
        list = (LoadMoreListView) rootView.findViewById(R.id.list);
        mAdapter = new TopicAdapter(getActivity());
        list.setAdapter(mAdapter);
        list.setOnLoadMoreListener(this);
        list.setOnItemClickListener(this);

        mRefreshView = (RefreshView) rootView.findViewById(R.id.refresh_view);
        mRefreshView.setListener(this);
    }


    private void getData()
    {
        // A fresh model is made on each refresh, and later load-more calls reuse it.
        model = new UserPostsModel(new IBaseCallback()
        {

            @Override
            public void onSuccess(int statusCode, Object result)
            {
                // A result of another type, or one without data, leaves the list as it is, but the
                // refresh view is still closed.
                if (result instanceof UserPostsEntity && ((UserPostsEntity) result).data != null)
                {
                    UserPostsEntity mUserPostsEntity = (UserPostsEntity) result;
                    if (mUserPostsEntity.status == 1)
                    {
                        if (mUserPostsEntity.data.list != null && mUserPostsEntity.data.list.size() > 0)
                        {
                            // The first page replaces the adapter contents and later pages are
                            // appended after them.
                            if (page == 1)
                            {
                                mAdapter.setData(mUserPostsEntity.data.list);
                            }
                            else
                            {
                                mAdapter.addAll(mUserPostsEntity.data.list);
                            }
                            // The next page comes from the server. For example, a next of 3 makes
                            // the following load-more send p=3.
                            page = mUserPostsEntity.data.next;
                            mAdapter.notifyDataSetChanged();
                            list.setIsHasMore(true);
                        }
                        else
                        {
                            // A missing or empty list tells the list view to stop offering more
                            // pages.
                            list.setIsHasMore(false);
                        }
                    }
                    list.requestLayout();
                    // Clears the loading state so the list can request more again.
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
                // A failed request also ends the loading state and closes the refresh view.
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
        // Only id and p are sent. For example, uid "42" on page 2 sends id=42, p=2.
        HashMap<String, String> paramHashMap = new HashMap();
        paramHashMap.put("id", uid);
        paramHashMap.put("p", page + "");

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
        // Opens the topic's thread in WebActivity, passing the thread id and forum id as strings
        // together with a shortened title.
        Topic item = mAdapter.getItem(position);
        if (item != null)
        {
            Intent i = new Intent(getActivity(), WebActivity.class);
            i.putExtra("target_url", "bbs/viewthread?id=" + item.tid);

            // A null or empty subject gives an empty title.
            String tmpTitle = "";
            if (!TextUtils.isEmpty(item.subject))
            {
                // Subjects longer than 10 characters are cut to their first 10 followed by "...".
                // For example, a 14-character subject becomes 13 characters; a 10-character
                // subject is kept whole.
                if (item.subject.length() > 10)
                {
                    tmpTitle = item.subject.substring(0, 10) + "...";
                }
                else
                {
                    tmpTitle = item.subject;
                }
            }
            i.putExtra("title", tmpTitle);
            i.putExtra("title_id", "" + item.tid);
            i.putExtra("form_id", "" + item.fid);
            startActivity(i);
        }
    }

    @Override
    public void onRefresh()
    {

        // Clearing the adapter and resetting page make the next response go through the page == 1
        // replace branch.
        mAdapter.clear();
        page = 1;

        getData();
    }

    @Override
    public void onLoadMore()
    {
        // Requests the page saved from the last successful response, using the model created by
        // the latest refresh.
        request();
    }

    @Override
    public void toRefresh()
    {
        // The BaseFragment refresh hook, which here just runs a normal refresh.
        onRefresh();
    }
}
