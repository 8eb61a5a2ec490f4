/*
 * Shows a zine's contents as a list split into sections. updateUI stores the zine and flattens its
 * chapters into one item list. The optional poptabs and solotabs groups are added after the
 * chapters as two more sections. A parallel list of section headers and an array of section start
 * indices are built alongside, and all of these are handed to a new adapter. Tapping an item opens
 * WebActivity for result with request code 30030 and records the position, which onResult later
 * uses to mark that item viewed. The inner executor animates expanding and collapsing views, and
 * caches each view's full height in a weak map.
 */
package com.solnovio.fragments;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.solnovio.R;
import com.solnovio.utils.DisplayUtils;
import com.solnovio.commonproject.utils.LogUtil;
import com.solnovio.model.entity.ChapterPreview;
import com.solnovio.model.entity.Zine;
import com.solnovio.model.entity.ZineDetailPreview;
import com.solnovio.ui.WebActivity;
import com.solnovio.ui.adapter.ZinePreviewAdapter;
import com.solnovio.ui.base.BaseFragment;
import com.solnovio.ui.views.NoScrollExpandableStickyListHeadersListView;
import com.solnovio.ui.views.ScrollViewHaveListener;
import com.solnovio.utils.ReadPermissonUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class ZineChapterFragment extends BaseFragment {
    private ZinePreviewAdapter mPreviewAdapter;
    private NoScrollExpandableStickyListHeadersListView mListView;
    /**
     * Every item in every section, flattened in display order. The click handler indexes this list
     * directly by list position, so its order must match the adapter's items.
     */
    private List<ZineDetailPreview> previewList=new ArrayList<ZineDetailPreview>();
    /**
     * One header entry per section, in the same order as the start indices in sectionPosition.
     */
    private List<ChapterPreview>chapterPreviewList=new ArrayList<ChapterPreview>();
    /**
     * Start index in previewList of each section. For example, two chapters with 2 and 3 published
     * items give {0, 2}, and a poptabs group after them would add 5.
     */
    private int[] sectionPosition;
    private View rootview;
    private Zine mZine;
    public static final String Tag="ZineDesc";
    private String zineID;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        rootview=inflater.inflate(R.layout.fragment_zine_preview, container, false);
        return rootview;
    }
    /**
     * Builds a new adapter on each call from the current lists, the section array and mZine's
     * payway and bought flags. It reads rootview and mZine, so it only works after onCreateView
     * and once a zine is set, which updateUI guarantees.
     */
    private void initView(){
        mListView=(NoScrollExpandableStickyListHeadersListView) rootview.findViewById(R.id.list);
        mListView.setAnimExecutor(new AnimationExecutor());
        mPreviewAdapter=new ZinePreviewAdapter(getActivity());
        mPreviewAdapter.setZinePayway(mZine.payway);
        mPreviewAdapter.setZBought(mZine.bought);
        mPreviewAdapter.setContents(previewList);
        mPreviewAdapter.setectionIndices(sectionPosition);
        mPreviewAdapter.setChapters(chapterPreviewList);
        mListView.setAdapter(mPreviewAdapter);

        // Both scroll callbacks only log or do nothing.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
                LogUtil.e("onScroll==>firstVisibleItem==>"+firstVisibleItem+"==visibleItemCount==>"+visibleItemCount+"===totalItemCount==>"+totalItemCount+view.getScaleY());
            }
        }) ;
        
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Items whose isZineRead is 0 go through the payway check and open the zine reader
				// URL with web_type 2. Any other value opens a detail page with view count and
				// score extras.
				if (previewList.get(position).isZineRead == 0) {
					// The reader opens only when the permission check returns true. Otherwise the
					// click does nothing here.
					if (ReadPermissonUtils.getInstance().judgePaywayZine(getActivity(), mZine,previewList.get(position).payway,mZine.bought)) {
		                    Intent i = new Intent(getActivity(),WebActivity.class);
		                    i.putExtra("target_url","zine/read?zid="+zineID+"&id="+previewList.get(position).id);
		                    i.putExtra("title",previewList.get(position).name);
		                    i.putExtra("web_type", 2);
		                    // clickPos is stored so that onResult knows which item to mark as
		                    // viewed when the started activity returns.
		                    clickPos = position;
		                    getActivity().startActivityForResult(i, 30030);
	                }
	            } else {
	                Intent i = new Intent(getActivity(), WebActivity.class);
	                i.putExtra("web_type",0);
	                i.putExtra("target_url","tab/detail?id="+previewList.get(position).id+"&source=zine&sourceid="+mZine.id);
	                i.putExtra("title",previewList.get(position).name);
	                i.putExtra("puzi_views",previewList.get(position).views+"");
	                i.putExtra("web_type",0);
	                // An empty or null scoreType is sent as 0. Otherwise the string is parsed as a
	                // decimal int.
	                if (TextUtils.isEmpty(previewList.get(position).scoreType)) {
						i.putExtra("score_type",0);
					}else {
						i.putExtra("score_type",Integer.parseInt(previewList.get(position).scoreType));
					}
		          	i.putExtra("score_id",previewList.get(position).id);
		          	clickPos = position;
	                getActivity().startActivityForResult(i,30030);
	            }
			}
		});
    }
    /**
     * A null zine is ignored and leaves the current list as it is. The lists must be rebuilt
     * before initView, because initView passes them and the section array to the new adapter.
     */
    public void updateUI(Zine zine){
        if(zine!=null){
        	mZine=zine;
        	zineID=zine.id;
            buildZinePreviewList(zine);
        	initView();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the zine from the "zine" JSON argument, when present. updateUI replaces this
        // value.
        if (getArguments() != null&&!TextUtils.isEmpty(getArguments().getString("zine"))) {
            mZine=new Gson().fromJson(getArguments().getString("zine"), Zine.class);
        }
    }
 
    /**
     * Clears and refills both lists, then rebuilds sectionPosition from the start index recorded
     * for each section.
     */
    private void buildZinePreviewList(Zine zine){
        previewList.clear();
        chapterPreviewList.clear();
        List<Integer> mSectionIndices=new ArrayList<Integer>();
        if(zine.chapter!=null){
            for (int i=0;i<zine.chapter.size();i++){
                ChapterPreview preView=new ChapterPreview();
                preView.id=zine.chapter.get(i).id;
                preView.name=zine.chapter.get(i).name;
                preView.status=zine.chapter.get(i).status;
                preView.isZineRead = 0;
                chapterPreviewList.add(preView);
                // The start index is recorded before the chapter's items are added. A chapter with
                // no published items therefore shares its start index with the next section.
                mSectionIndices.add(previewList.size());
                if(zine.chapter.get(i).content!=null){
                    for (int j=0;j<zine.chapter.get(i).content.size();j++){
                        // Only content entries with status 1 become list items. Other entries are
                        // skipped but their chapter still gets a header.
                        if(zine.chapter.get(i).content.get(j).status==1) 
                           previewList.add(ZineDetailPreview.get(zine.chapter.get(i).content.get(j),preView));
                    }
                }
            }
        }
        if(zine.poptabs!=null){
            ChapterPreview preView=new ChapterPreview();
            if(zine.chapter!=null&&!zine.chapter.isEmpty()){
                // The two tab groups get header ids just past the last chapter's id. If the last
                // chapter id is 7, poptabs gets 8 and solotabs gets 9. With no chapters they get 0
                // and 1.
                preView.id=zine.chapter.get(zine.chapter.size()-1).id+1;
            }else{
                preView.id=0;
            }
            // getResources needs the fragment to be attached to an activity.
            preView.name=getResources().getString(R.string.zine_pop_tabs);
            preView.status=1;
            preView.isZineRead = 1;
            chapterPreviewList.add(preView);
            mSectionIndices.add(previewList.size());
            for (int i=0;i<zine.poptabs.size();i++){
                previewList.add(ZineDetailPreview.get(zine.poptabs.get(i),preView));
            }
        }
        if(zine.solotabs!=null){
            ChapterPreview preView=new ChapterPreview();
            if(zine.chapter!=null&&!zine.chapter.isEmpty()){
                preView.id=zine.chapter.get(zine.chapter.size()-1).id+2;
            }else{
                preView.id=1;
            }
            preView.name=getResources().getString(R.string.zine_solo_tabs);
            preView.status=1;
            preView.isZineRead = 1;
            chapterPreviewList.add(preView);
            mSectionIndices.add(previewList.size());
            for (int i=0;i<zine.solotabs.size();i++){
                previewList.add(ZineDetailPreview.get(zine.solotabs.get(i),preView));
            }
        }
        if(mSectionIndices!=null){
            // Copies the boxed start indices into the int array the adapter takes.
            sectionPosition=new int[mSectionIndices.size()];
            for (int i=0;i<mSectionIndices.size();i++){
                sectionPosition[i]=mSectionIndices.get(i);
            }
        }
    }
    /**
     * Hooks the given scroll view to log the list's scrollY while this fragment is not hidden. It
     * reads mListView, which is only set once initView has run.
     */
    public void setScrollView(ScrollViewHaveListener mScrollView){
        mScrollView.setOnScrollChangedListener(new ScrollViewHaveListener.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if(!isHidden()){
                    LogUtil.e("onScrollChanged == >"+mListView.getScrollY());
                }
            }
        });
    }
    
    /**
     * Position of the last tapped item. It stays -1 until the first tap.
     */
    private int clickPos = -1;
    /**
     * Marks the last tapped item as viewed and refreshes the list. The null check skips this when
     * the adapter returns no item for clickPos.
     */
    public void onResult() {
		if (mPreviewAdapter.getItem(clickPos) != null) {
			mPreviewAdapter.getItem(clickPos).viewed = 1;
			mPreviewAdapter.notifyDataSetChanged();
		}
    }
    /**
     * Full height of each animated view, measured the first time it animates. Weak keys let
     * entries go once a view is no longer referenced elsewhere.
     */
    WeakHashMap<View, Integer> mOriginalViewHeightPool = new WeakHashMap<View, Integer>();

    @SuppressLint("NewApi")
	class AnimationExecutor implements NoScrollExpandableStickyListHeadersListView.IAnimationExecutor {

        @Override
        public void executeAnim(final View target, final int animType) {
            // animType 0 expands, 1 collapses; nothing to do if already in that state
            if (animType == 0 && target.getVisibility() == View.VISIBLE
                    || animType == 1 && target.getVisibility() != View.VISIBLE) {
                return;
            }
            // The height is measured only once per view, before this animation changes its layout
            // params. Later runs reuse the cached value even if the content changes.
            if (mOriginalViewHeightPool.get(target) == null) {
                mOriginalViewHeightPool.put(target, DisplayUtils.fullHeight(target));
            }
            final int viewHeight = mOriginalViewHeightPool.get(target);
            // For a view 300 px high, expanding animates 0 to 300 and collapsing animates 300 to
            // 0, each over 200 ms.
            float animFrom = animType == 0 ? 0 : viewHeight, animTo = animType == 0 ? viewHeight : 0;
            final ViewGroup.LayoutParams lp = target.getLayoutParams();
            ValueAnimator animator = ValueAnimator.ofFloat(animFrom, animTo);
            animator.setDuration(200);
            // The view is made visible before starting, so a collapse is seen shrinking rather
            // than vanishing at once.
            target.setVisibility(View.VISIBLE);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (animType == 0) {
                        target.setVisibility(View.VISIBLE);
                    } else {
                        target.setVisibility(View.GONE);
                    }
                    // Restores the full height after each run. A collapsed view is left GONE at
                    // full height, and the next expand starts again from 0.
                    target.getLayoutParams().height = viewHeight;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // Each frame truncates the animated float to whole pixels and lays the view
                    // out again.
                    lp.height = ((Float) valueAnimator.getAnimatedValue()).intValue();
                    target.setLayoutParams(lp);
                    target.requestLayout();
                }
            });
            animator.start();
        }
    }

}
