/*
 * Activity with two wheel pickers, one listing notes and one listing the entries that
 * mTuningDataMap holds under the current tuning name. On a wheel change it sets the
 * dialog_select_mode3 layout, reads the note and tuning names from the launching Intent under
 * KEY_NOTE and KEY_TUNING, then rebuilds both wheel adapters and their selected positions.
 */
package com.solnovio.ui.tool;

import android.view.View;

import com.solnovio.R;
import com.solnovio.ui.base.BaseActivity;
import com.solnovio.ui.views.wheel.OnWheelChangedListener;
import com.solnovio.ui.views.wheel.WheelView;
import com.solnovio.ui.views.wheel.adapters.ArrayWheelAdapter;

import java.util.HashMap;
import java.util.Map;

public class SelectMode3DialogActivity extends BaseActivity implements OnWheelChangedListener,View.OnClickListener{

	private WheelView mNote ;
	private WheelView mTunings; 
	
	public static final String KEY_TUNING = "tuning";
	public static final String KEY_NOTE = "note";
	
	/**
	 * Maps a tuning name to the entries shown in the tunings wheel; updateTunings reads the array
	 * under mCurrentTuningName.
	 */
	protected Map<String,String[]> mTuningDataMap = new HashMap<String,String[]>();
	protected String[] mNoteData;
	protected String mCurrentNoteName;
	protected String mCurrentTuningName;

	private ArrayWheelAdapter tAdapter,nAdapter;
	private void initView() {
		initNoteData();
		
		nAdapter = new ArrayWheelAdapter(this,mNoteData);      //note
		mNote.setViewAdapter(nAdapter);
		mNote.setCurrentItem(getPositionByName(mCurrentNoteName,mNoteData));//设置默认基准音
		nAdapter.setSelectedIndex(getPositionByName(mCurrentTuningName,mTuningDataMap));//刷新view的颜色
		mNote.setVisibleItems(7);
		mTunings.setVisibleItems(7);
		// updateTunings must run before the next two lines, since it creates tAdapter and binds it
		// to mTunings.
		updateTunings();
		mTunings.setCurrentItem(getPositionByName(mCurrentTuningName,mTuningDataMap.get(mCurrentTuningName)));//设置默认调式
		tAdapter.setSelectedIndex(getPositionByName(mCurrentTuningName,mTuningDataMap.get(mCurrentTuningName)));
	}

	private void updateTunings() {
		tAdapter = new ArrayWheelAdapter(this,mTuningDataMap.get(mCurrentTuningName));      //tuning
		mTunings.setViewAdapter(tAdapter);
	}

	/**
	 * 设置默认值
	 */
	private void initData() {
		mCurrentNoteName = getIntent().getStringExtra(KEY_NOTE);
		mCurrentTuningName = getIntent().getStringExtra(KEY_TUNING);
	}
	
	private void initNoteData() {
		
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The layout is set first because initData and initView then read the Intent and configure
		// the wheels.
		setContentView(R.layout.dialog_select_mode3);
		initData();//设置默认调式/基准音
		initView(); 
	}
	
	private int getPositionByName(String name, String[] array) {
		return 0;
	}

	private int getPositionByName(String name, Map<String, String[]> array) {
		return 0;
	}

	@Override
	public void onClick(View v) {

	}

}
