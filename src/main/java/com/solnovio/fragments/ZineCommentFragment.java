/*
 * Shows a zine's comments and lets the user reply. getData remembers the id and scroll view,
 * resets to page 1, clears the adapter and bumps a generation counter, then calls getComments.
 * Each successful response that holds comments appends them, takes the server's next page number
 * and requests again, so pages load in a chain until one comes back empty. Responses that started
 * under an older generation are dropped, so a reload ends any chain still running. Tapping a
 * comment or its reply control opens the reply editor when logged in, or the sign-in screen
 * otherwise.
 */
package com.solnovio.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.solnovio.R;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.ZineCommentModel;
import com.solnovio.model.entity.ZineCommentsEntity;
import com.solnovio.ui.SignInActivity;
import com.solnovio.ui.adapter.ZineCommentAdapter;
import com.solnovio.ui.base.BaseFragment;
import com.solnovio.ui.magzine.AddCommentActivity;
import com.solnovio.utils.PassportManager;

import java.util.HashMap;
import java.util.List;

public class ZineCommentFragment extends BaseFragment {
    private View rootview;
    private ZineCommentModel mZineCommentModel;
    private String zId;
    private ListView listView;
    private ZineCommentAdapter mZineCommentAdapter;
    private int page = 1;
    /**
     * Incremented by each getData call. Every request captures the value at start, and its result
     * is used only if the value still matches.
     */
    private int loadGeneration;
    private int commentType;
    private String pId;
    private String rName;
    /**
     * Static, so it is shared by every instance. When true at onResume, the remembered comments
     * are reloaded and the flag is cleared.
     */
    public static boolean isCommented = false;
    private String tempId;
    private ScrollView tempScroll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls. It is detached from its old parent
        // before being returned, since a view can only have one parent.
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.fragment_zine_comments, container, false);
            initView();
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
    	
    	// Reloads only after getData has stored an id and scroll view, and only when isCommented
    	// is set.
    	if (tempId != null && tempScroll  != null && isCommented) {
    			page = 1;
    			mZineCommentAdapter.clear();
    			getData(tempId, tempScroll);
    			isCommented = false;
    	}
    }
    public void getComments(final String id, final ScrollView scroll){
        zId=id;
        final int generation = loadGeneration;
        // Creates a new model and callback for every page request.
        mZineCommentModel = new ZineCommentModel(new IBaseCallback() {
            @Override
            public void onSuccess(int statusCode, Object result) {
                if (generation != loadGeneration) {
                    return;
                }
                if (result instanceof ZineCommentsEntity) {
                    if (((ZineCommentsEntity) result).commentEntity != null) {
                        ZineCommentsEntity.CommenEntity mCommentsEntity = ((ZineCommentsEntity) result).commentEntity;
                        if (((ZineCommentsEntity) result).status == 1){
                            List<ZineCommentsEntity.Comment> comments = mCommentsEntity.comments;
                            // The next request uses the page number the server returns rather than
                            // a local counter.
                            page=mCommentsEntity.next;
                            if (comments != null && comments.size() > 0) {
                            	mZineCommentAdapter.addAll(comments);
                            	mZineCommentAdapter.notifyDataSetChanged();
                            		// Requests the following page right away. The chain stops when
                            		// a page returns no comments, or when a failure or stale
                            		// generation reaches the callback.
                            		getComments(id, scroll);
                            }
                            // Scrolls back to the top after every successful page. The scroll is
                            // posted so it runs after the pending layout.
                            if(scroll!=null){
                                scroll.post(new Runnable() {
                                    public void run() {
                                    	scroll.scrollTo(0, 0);
                                    }
                                });
                            }
                        }
                    }
                }
            }
            @Override
            public void onFail(int statusCode, Object result) {
            }
        });
        HashMap<String, String> paramHashMap = new HashMap<String, String>();
        paramHashMap.put("id", id);
        paramHashMap.put("p",page+"");
        mZineCommentModel.getDataFromServerByType(0, paramHashMap);
    }
    /**
     * Remembers the id and scroll view so onResume can reload from the start, and loads from page 1.
     */
    public void getData(String id, final ScrollView scroll) {
    	tempId = id;
    	tempScroll = scroll;
    	// Any responses still pending from an earlier load will now fail the generation check and
    	// be ignored.
    	loadGeneration++;
    	page = 1;
    	mZineCommentAdapter.clear();
    	
    	getComments(id, scroll);
    }

    private void initView(){
        listView=(ListView) rootview.findViewById(R.id.comment_list);
        mZineCommentAdapter=new ZineCommentAdapter(getActivity());
        listView.setAdapter(mZineCommentAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				ZineCommentsEntity.Comment comment=(ZineCommentsEntity.Comment) parent.getItemAtPosition(position);
				// Both listeners set up a reply to the tapped comment's id and author name.
				commentType = AddCommentActivity.TYPE_REPLY;
				pId = comment.id;
				rName = comment.uname;
				showCommentEdit();
			}
		});
        mZineCommentAdapter.setReplyOnItemLinstener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ZineCommentsEntity.Comment comment=(ZineCommentsEntity.Comment) parent.getItemAtPosition(position);
				commentType = AddCommentActivity.TYPE_REPLY;
				pId = comment.id;
				rName = comment.uname;
				showCommentEdit();
			}
		});
    }

    private void showCommentEdit(){
        Intent intent = new Intent();
        // Without login, the sign-in screen is opened and the reply fields are not sent.
        if (PassportManager.getInstance().isLogin()) {
            intent.setClass(getActivity(), AddCommentActivity.class);
            intent.putExtra("zine_id", zId);
            intent.putExtra(AddCommentActivity.COMMENT_TYPE, commentType);
            intent.putExtra(AddCommentActivity.REPLY_ID, pId);
            intent.putExtra(AddCommentActivity.REPLY_NAME, rName);
            startActivity(intent);
        } else {
            intent.setClass(getActivity(), SignInActivity.class);
            startActivity(intent);
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    }
}
