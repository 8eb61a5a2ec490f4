/*
 * Three-tab header for the order list (waiting payment, paid, received) that keeps a
 * GuitartrackViewPager and its own tab styling in step. It inflates the tab layout, sets the
 * labels and listens for taps. A tap moves the pager to that page without animation and then
 * restyles: the selected label is fake-bold and only its underline is visible. Taps do nothing
 * until setViewPager is given a pager. The page-change callbacks are empty, so only taps and
 * direct refreshTab calls restyle the tabs.
 */
package com.solnovio.ui.shopping.order;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.commonproject.common.lib.modifiedsystemview.ViewPager;
import com.solnovio.ui.trackbank.guitar.GuitartrackViewPager;

public class OrderTabIndicator extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {
	
	private View tab1;
	private View tab1Line;
	private TextView tab1Txt;
	
	private View tab2;
	private View tab2Line;
	private TextView tab2Txt;

	
	private View tab3;
	private View tab3Line;
	private TextView tab3Txt;
	
	private GuitartrackViewPager mViewPager;
	
	/**
	 * This (Context, AttributeSet) form is the constructor layout inflation uses when the view is
	 * declared in XML.
	 */
	public OrderTabIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		inflate(context, R.layout.indicator_guitar_tab, this);
		
		tab1 = findViewById(R.id.tab1);
		tab1Line = findViewById(R.id.tab1_line);
		tab1Txt = (TextView) findViewById(R.id.tab1_txt);
		tab1Txt.setText(R.string.text_shopping_order_wait_pay);
		tab1.setOnClickListener(this);
		
		tab2 = findViewById(R.id.tab2);
		tab2Line = findViewById(R.id.tab2_line);
		tab2Txt = (TextView) findViewById(R.id.tab2_txt);
		tab2Txt.setText(R.string.text_shopping_order_payed);
		tab2.setOnClickListener(this);
		
		tab3 = findViewById(R.id.tab3);
		tab3Line = findViewById(R.id.tab3_line);
		tab3Txt = (TextView) findViewById(R.id.tab3_txt);
		tab3Txt.setText(R.string.text_shopping_order_got);
		tab3.setOnClickListener(this);
		
	}

	/**
	 * A null pager is ignored and any earlier pager is kept.
	 */
	public void setViewPager(GuitartrackViewPager vp){
		if(vp == null) return;
		mViewPager = vp;
		mViewPager.setOnPageChangeListener(this);
	}
	
	/**
	 * Reads mViewPager without a null check, so call it only after setViewPager. A current item
	 * matching none of the three constants changes nothing.
	 */
	public void refreshTab(){
		switch (mViewPager.getCurrentItem()) {
		case ShoppingOrderActivity.WAIT_PAY:
			TextPaint tp1 = tab1Txt.getPaint();
			tp1.setFakeBoldText(true);
			tab2Txt.getPaint().setFakeBoldText(false);
			tab3Txt.getPaint().setFakeBoldText(false);
			
			tab1Line.setVisibility(VISIBLE);
			tab2Line.setVisibility(INVISIBLE);
			tab3Line.setVisibility(INVISIBLE);
			break;
		case ShoppingOrderActivity.PAYDED:
			TextPaint tp2 = tab1Txt.getPaint();
			tp2.setFakeBoldText(false);
			tab2Txt.getPaint().setFakeBoldText(true);
			tab3Txt.getPaint().setFakeBoldText(false);
			
			tab1Line.setVisibility(INVISIBLE);
			tab2Line.setVisibility(VISIBLE);
			tab3Line.setVisibility(INVISIBLE);
			break;
		case ShoppingOrderActivity.GOT:
			TextPaint tp3 = tab1Txt.getPaint();
			tp3.setFakeBoldText(false);
			tab2Txt.getPaint().setFakeBoldText(false);
			tab3Txt.getPaint().setFakeBoldText(true);
			
			tab1Line.setVisibility(INVISIBLE);
			tab2Line.setVisibility(INVISIBLE);
			tab3Line.setVisibility(VISIBLE);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		if(mViewPager != null){
			
			switch (v.getId()) {
			case R.id.tab1:
				// false jumps straight to the page with no smooth scroll.
				mViewPager.setCurrentItem(ShoppingOrderActivity.WAIT_PAY,false);
				break;
			case R.id.tab2:
				mViewPager.setCurrentItem(ShoppingOrderActivity.PAYDED,false);
				break;
			case R.id.tab3:
				mViewPager.setCurrentItem(ShoppingOrderActivity.GOT,false);
				break;
			default:
				break;
			}
			
			// Restyles here because onPageSelected does nothing, so the pager change alone would
			// leave the old tab highlighted.
			refreshTab();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	
}
