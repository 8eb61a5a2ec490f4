/*
 * Shows a zine's contents as one list grouped under collapsible sticky section headers. The zine
 * arrives as JSON in the "zine" intent extra. buildZinePreviewList flattens its chapters and its
 * two tab groups into three structures: an item list, a header list and the start offset of each
 * section. It must run before the adapter receives them. Tapping an item opens WebActivity for
 * request 30030, and a RESULT_OK reply marks the tapped item viewed. The inner AnimationExecutor
 * animates header expand and collapse, using heights cached in a weak map.
 */
package com.solnovio.ui.magzine;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.utils.DisplayUtils;
import com.solnovio.model.entity.ChapterPreview;
import com.solnovio.model.entity.Zine;
import com.solnovio.model.entity.ZineDetailPreview;
import com.solnovio.ui.WebActivity;
import com.solnovio.ui.adapter.ZinePreviewAdapter;
import com.solnovio.ui.base.BaseActivity;
import com.solnovio.ui.views.ExpandableStickyListHeadersListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 杂志预览
 */
public class PreviewActivity extends BaseActivity implements View.OnClickListener {
    private ExpandableStickyListHeadersListView mListView;
    private ZinePreviewAdapter mPreviewAdapter;
    // 章节内容列表
    private List<ZineDetailPreview> previewList = new ArrayList<>();
    // 章节list
    private List<ChapterPreview> chapterPreviewList = new ArrayList<>();
    private Zine mZine;
    private String zineID;
    // 各个章节在列表中的起始位置
    private int[] sectionPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zine_preview);
        if (getIntent() != null) {
            // If the extra is absent or parses to null, nothing is built and the three structures
            // below stay empty or null.
            mZine = new Gson().fromJson(getIntent().getStringExtra("zine"), Zine.class);
            if (mZine != null) {
                zineID = mZine.id;
                buildZinePreviewList(mZine);
            }
        }

        mListView = (ExpandableStickyListHeadersListView) findViewById(R.id.list);
        // The list delegates header expand and collapse animation to the inner executor.
        mListView.setAnimExecutor(new AnimationExecutor());
        mPreviewAdapter = new ZinePreviewAdapter(this);
        mPreviewAdapter.setContents(previewList);
        mPreviewAdapter.setectionIndices(sectionPosition);
        mPreviewAdapter.setChapters(chapterPreviewList);
        mListView.setAdapter(mPreviewAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used directly as an index into previewList. isZineRead
                // picks between two sets of WebActivity extras.
                if (previewList.get(position).isZineRead == 0) {
                    Intent i = new Intent(PreviewActivity.this, WebActivity.class);
                    // This branch sends the zine id and the item id as query parameters.
                    i.putExtra("target_url", "http://www.zineapp.example/api/zine/read?zid=" + zineID + "&id=" + previewList.get(position).id);
                    i.putExtra("title", previewList.get(position).name);
                    i.putExtra("web_type", 2);
                    // Remembered so that onActivityResult can find the item this result belongs
                    // to.
                    clickPos = position;
                    startActivityForResult(i, 30030);
                } else {
                    Intent i = new Intent(PreviewActivity.this, WebActivity.class);
                    i.putExtra("web_type", 2);
                    i.putExtra("target_url", "/tab/detail?id=" + previewList.get(position).id);
                    i.putExtra("title", previewList.get(position).name);
                    i.putExtra("puzi_views", "" + previewList.get(position).views);
                    i.putExtra("web_type", 0);
                    // An empty or null scoreType becomes 0. Any other value goes through
                    // Integer.parseInt, which throws on non-numeric text.
                    if (TextUtils.isEmpty(previewList.get(position).scoreType)) {
                        i.putExtra("score_type", 0);
                    } else {
                        i.putExtra("score_type", Integer.parseInt(previewList.get(position).scoreType));
                    }
                    i.putExtra("score_id", previewList.get(position).id);
                    clickPos = position;
                    startActivityForResult(i, 30030);
                }
            }
        });
        ((TextView) findViewById(R.id.txt_title)).setText(R.string.zine_download);
        findViewById(R.id.txt_left).setOnClickListener(this);
    }

    /**
     * Each section records its start offset before its items are appended, so offsets rise in
     * order. Example: chapter A has three contents, two with status 1, and chapter B has one with
     * status 1. The offsets become [0, 2] and previewList holds 3 items. A chapter with no
     * status-1 content still gets a header, and its offset equals the next section's.
     */
    private void buildZinePreviewList(Zine zine) {
        List<Integer> mSectionIndices = new ArrayList();
        if (zine.chapter != null) {
            for (int i = 0; i < zine.chapter.size(); i++) {
                ChapterPreview preView = new ChapterPreview();
                preView.id = zine.chapter.get(i).id;
                preView.name = zine.chapter.get(i).name;
                preView.status = zine.chapter.get(i).status;
                // Chapter headers get isZineRead 0, while the two tab-group headers below get 1.
                preView.isZineRead = 0;
                chapterPreviewList.add(preView);
                mSectionIndices.add(previewList.size());
                if (zine.chapter.get(i).content != null) {
                    for (int j = 0; j < zine.chapter.get(i).content.size(); j++) {
                        // Only chapter contents with status 1 are listed. The tab groups below are
                        // added without this filter.
                        if (zine.chapter.get(i).content.get(j).status == 1) {
                            previewList.add(ZineDetailPreview.get(zine.chapter.get(i).content.get(j), preView));
                        }
                    }
                }
            }
        }
        if (zine.poptabs != null) {
            ChapterPreview preView = new ChapterPreview();
            if (zine.chapter != null && !zine.chapter.isEmpty()) {
                // The tab-group header id is one past the last chapter's id, or 0 with no
                // chapters. The solo group uses +2 or 1, so the two groups' ids differ from each
                // other.
                preView.id = zine.chapter.get(zine.chapter.size() - 1).id + 1;
            } else {
                preView.id = 0;
            }
            preView.name = getResources().getString(R.string.zine_pop_tabs);
            preView.status = 1;
            preView.isZineRead = 1;
            chapterPreviewList.add(preView);
            mSectionIndices.add(previewList.size());
            for (int i = 0; i < zine.poptabs.size(); i++) {
                previewList.add(ZineDetailPreview.get(zine.poptabs.get(i), preView));
            }
        }
        if (zine.solotabs != null) {
            ChapterPreview preView = new ChapterPreview();
            if (zine.chapter != null && !zine.chapter.isEmpty()) {
                preView.id = zine.chapter.get(zine.chapter.size() - 1).id + 2;
            } else {
                preView.id = 1;
            }
            preView.name = getResources().getString(R.string.zine_solo_tabs);
            preView.status = 1;
            preView.isZineRead = 1;
            chapterPreviewList.add(preView);
            mSectionIndices.add(previewList.size());
            for (int i = 0; i < zine.solotabs.size(); i++) {
                previewList.add(ZineDetailPreview.get(zine.solotabs.get(i), preView));
            }
        }
        if (mSectionIndices != null) {
            // Copies the boxed offsets into the int array handed to the adapter, keeping section
            // order.
            sectionPosition = new int[mSectionIndices.size()];
            for (int i = 0; i < mSectionIndices.size(); i++) {
                sectionPosition[i] = mSectionIndices.get(i);
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 30030 changes state. The item at clickPos is marked
        // viewed, and notifyDataSetChanged redraws it.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 30030:
                    if (mPreviewAdapter.getItem(clickPos) != null) {
                        mPreviewAdapter.getItem(clickPos).viewed = 1;
                        mPreviewAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.txt_left:
                finish();
                break;
        }
    }

    @SuppressLint("NewApi")
    class AnimationExecutor implements ExpandableStickyListHeadersListView.IAnimationExecutor {
        @Override
        public void executeAnim(final View target, final int animType) {
            // 0 展开头部，1 收起头部
            if ((0 == animType && target.getVisibility() == View.VISIBLE)
                    || (1 == animType && target.getVisibility() != View.VISIBLE)) {
                return;
            } else {
                // Full height is measured once per view and cached, because a collapsed view's
                // current height no longer gives it.
                if (mOriginalViewHeightPool.get(target) == null) {
                    mOriginalViewHeightPool.put(target, DisplayUtils.fullHeight(target));
                }
                final int viewHeight = mOriginalViewHeightPool.get(target);
                float animStartY = animType == 0 ? 0f : viewHeight;
                float animEndY = animType == 0 ? viewHeight : 0f;
                final ViewGroup.LayoutParams lp = target.getLayoutParams();
                ValueAnimator animator = ValueAnimator.ofFloat(animStartY, animEndY);
                animator.setDuration(200);
                // The view is made visible before the animator starts, so that a collapse is also
                // drawn while it shrinks.
                target.setVisibility(View.VISIBLE);
                animator.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The final visibility is applied at the end. The height is then reset to
                        // the cached value, so a view left GONE keeps its full height for the next
                        // expand.
                        if (animType == 0) {
                            target.setVisibility(View.VISIBLE);
                        } else {
                            target.setVisibility(View.GONE);
                        }
                        ViewGroup.LayoutParams lp = target.getLayoutParams();
                        lp.height = viewHeight;
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }
                });
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        // Each frame writes the animated float, truncated to int, into the layout
                        // height and requests a new layout.
                        lp.height = ((Float) valueAnimator.getAnimatedValue()).intValue();
                        target.setLayoutParams(lp);
                        target.requestLayout();
                    }
                });
                animator.start();
            }
        }
    }

    /**
     * Stays -1 until the first item click.
     */
    private int clickPos = -1;
    /**
     * Weak keys let header views that have been dropped from the list be collected along with
     * their cached heights.
     */
    WeakHashMap<View, Integer> mOriginalViewHeightPool = new WeakHashMap<View, Integer>();
}
