/*
 * Builds the tools screen: a title bar with a back button, two fixed entries that open the tuner
 * and metronome screens, and a three-column grid of further tools. The grid starts empty and is
 * filled once DataManager reports that its fetch succeeded.
 */
package com.solnovio.ui.tool;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solnovio.R;
import com.solnovio.model.DataManager;
import com.solnovio.ui.adapter.MoreToolAdapter;
import com.solnovio.ui.base.BaseActivity;

/**
 * 工具：调音器、节拍器和更多工具
 */
public class ToolIndexActivity extends BaseActivity {

    private MoreToolAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_tool_index);
        initTitleView();
        tvTitle.setText(R.string.screen_tool_title);
        tvLeft.setVisibility(View.VISIBLE);
        tvLeft.setOnClickListener(this);
        findViewById(R.id.screen_tool_tuner).setOnClickListener(this);
        findViewById(R.id.screen_tool_metro).setOnClickListener(this);

        RecyclerView moreTools = (RecyclerView) findViewById(R.id.screen_tool_more);
        moreTools.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter is set on the grid before getMoreTool runs, so the callback always finds
        // mAdapter non-null.
        mAdapter = new MoreToolAdapter(this);
        moreTools.setAdapter(mAdapter);
        getMoreTool();
    }

    private void getMoreTool() {
        DataManager.getInstance().getMoreTool(new DataManager.GetDataCallBack() {
            @Override
            public void toCall(int status) {
                // A failed fetch leaves the grid as it is, and a result that arrives while the
                // activity is finishing is dropped rather than put into the adapter.
                if (status == DataManager.GET_DATA_SUCCESS && !isFinishing()) {
                    mAdapter.setData(DataManager.getInstance().getToolList());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back button and both tool entries were given this activity as their click listener,
        // so they all arrive here; any other id does nothing.
        switch (v.getId()) {
            case R.id.txt_left:
                finish();
                break;
            case R.id.screen_tool_tuner:
                startActivity(new Intent(this, TunerActivity.class));
                break;
            case R.id.screen_tool_metro:
                startActivity(new Intent(this, MetroActivity.class));
                break;
        }
    }
}
