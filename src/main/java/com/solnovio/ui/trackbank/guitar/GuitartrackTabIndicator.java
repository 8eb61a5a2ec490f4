/*
 * Draws a five-tab header above a GuitartrackViewPager and keeps the two in step. init inflates
 * the layout, labels each tab and sends every tab click to onClick, which moves the pager to the
 * matching index without animation. The pager reports page changes through onPageSelected, and
 * refreshTab then bolds the selected tab's text and shows only its underline. setViewPager must
 * run before any refresh, because refreshTab reads the pager directly.
 */
package com.solnovio.ui.trackbank.guitar;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.commonproject.common.lib.modifiedsystemview.ViewPager;

public class GuitartrackTabIndicator extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * Set only by setViewPager; onClick does nothing while it is null.
	 */
	private GuitartrackViewPager mViewPager;
	
	/**
	 * Each tab has a clickable container, an underline view and a text view, and all three are
	 * found by id in the inflated layout.
	 */
	private View tab1, tab2, tab3, tab4, tab5;
	private View tab1Line, tab2Line, tab3Line, tab4Line, tab5Line;
	private TextView tab1Txt, tab2Txt, tab3Txt, tab4Txt, tab5Txt;

	public GuitartrackTabIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	private void init(Context context) {
		// Attaching to this view makes the tab views children of the indicator, so the
		// findViewById calls below search the inflated layout.
		View.inflate(context, R.layout.indicator_guitar_track_tab, this);

		tab1 = findViewById(R.id.tab1);
		tab1Line = findViewById(R.id.tab1_line);
		tab1Txt = (TextView) findViewById(R.id.tab1_txt);
		tab1Txt.setText(R.string.latest_post);
		tab1.setOnClickListener(this);

		tab2 = findViewById(R.id.tab2);
		tab2Line = findViewById(R.id.tab2_line);
		tab2Txt = (TextView) findViewById(R.id.tab2_txt);
		tab2Txt.setText(R.string.popular);
		tab2.setOnClickListener(this);

		tab3 = findViewById(R.id.tab3);
		tab3Line = findViewById(R.id.tab3_line);
		tab3Txt = (TextView) findViewById(R.id.tab3_txt);
		tab3Txt.setText(R.string.video_track);
		tab3.setOnClickListener(this);

		tab4 = findViewById(R.id.tab4);
		tab4Line = findViewById(R.id.tab4_line);
		tab4Txt = (TextView) findViewById(R.id.tab4_txt);
		tab4Txt.setText(R.string.vip_track);
		tab4.setOnClickListener(this);

		tab5 = findViewById(R.id.tab5);
		tab5Line = findViewById(R.id.tab5_line);
		tab5Txt = (TextView) findViewById(R.id.tab5_txt);
		tab5Txt.setText(R.string.essense_track);
		tab5.setOnClickListener(this);
		
	}

	/**
	 * A null argument is ignored and leaves any earlier pager in place; otherwise this indicator
	 * becomes the pager's page-change listener.
	 */
	public void setViewPager(GuitartrackViewPager viewPager) {

		if (viewPager != null) {
			mViewPager = viewPager;
			mViewPager.setOnPageChangeListener(this);
		}
	}

	/**
	 * Marks one tab selected by matching the pager's current index to the INDEX_ constants. For
	 * example, item 2 (INDEX_VIDEO) bolds tab3 and hides the other four underlines. An index
	 * outside 0 to 4 leaves every tab as it was.
	 */
	public void refreshTab() {

		switch (mViewPager.getCurrentItem()) {
		case GuitartrackViewPager.INDEX_LATEST:
			updateTab(true, tab1Txt, tab1Line);
			updateTab(false, tab2Txt, tab2Line);
			updateTab(false, tab3Txt, tab3Line);
			updateTab(false, tab4Txt, tab4Line);
			updateTab(false, tab5Txt, tab5Line);
			break;
		case GuitartrackViewPager.INDEX_POPULAR:
			updateTab(false, tab1Txt, tab1Line);
			updateTab(true, tab2Txt, tab2Line);
			updateTab(false, tab3Txt, tab3Line);
			updateTab(false, tab4Txt, tab4Line);
			updateTab(false, tab5Txt, tab5Line);
			break;
		case GuitartrackViewPager.INDEX_VIDEO:
			updateTab(false, tab1Txt, tab1Line);
			updateTab(false, tab2Txt, tab2Line);
			updateTab(true, tab3Txt, tab3Line);
			updateTab(false, tab4Txt, tab4Line);
			updateTab(false, tab5Txt, tab5Line);
			break;
		case GuitartrackViewPager.INDEX_VIP:
			updateTab(false, tab1Txt, tab1Line);
			updateTab(false, tab2Txt, tab2Line);
			updateTab(false, tab3Txt, tab3Line);
			updateTab(true, tab4Txt, tab4Line);
			updateTab(false, tab5Txt, tab5Line);
			break;
		case GuitartrackViewPager.INDEX_ESSENCE:
			updateTab(false, tab1Txt, tab1Line);
			updateTab(false, tab2Txt, tab2Line);
			updateTab(false, tab3Txt, tab3Line);
			updateTab(false, tab4Txt, tab4Line);
			updateTab(true, tab5Txt, tab5Line);
			break;
		default:
			break;
		}
	}

	/**
	 * A selected tab gets bold text and a visible line. Other tabs get normal text and an
	 * INVISIBLE line, which still takes up layout space, so the row height stays the same.
	 */
	private void updateTab(boolean isSelected, TextView tabText, View tabLine) {
		tabText.setTypeface(Typeface.defaultFromStyle(isSelected ? Typeface.BOLD : Typeface.NORMAL));
		tabLine.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		refreshTab();
	}

	@Override
	public void onClick(View v) {
		// refreshTab runs here against the item shown before the switch below.
		if (mViewPager != null) {
			
			refreshTab();
			
			// Tab ids map one-to-one onto pager indices; passing false jumps to the page without a
			// smooth scroll.
			switch (v.getId()) {
			case R.id.tab1:
				mViewPager.setCurrentItem(GuitartrackViewPager.INDEX_LATEST, false);
				break;
			case R.id.tab2:
				mViewPager.setCurrentItem(GuitartrackViewPager.INDEX_POPULAR , false);
				break;
			case R.id.tab3:
				mViewPager.setCurrentItem(GuitartrackViewPager.INDEX_VIDEO , false);
				break;
			case R.id.tab4:
				mViewPager.setCurrentItem(GuitartrackViewPager.INDEX_VIP , false);
				break;
			case R.id.tab5:
				mViewPager.setCurrentItem(GuitartrackViewPager.INDEX_ESSENCE , false);
				break;
			default:
				break;
			}
		}
	}
}
