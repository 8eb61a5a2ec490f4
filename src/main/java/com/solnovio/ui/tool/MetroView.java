/*
 * Draws a vertical scale of the onepix values 40 to 220, a yellow line at the current position
 * and, while isMoving is set, a bubble showing currentScale. Every constructor runs init, which
 * decodes the bitmaps before sizing because initSizes reads the block height. The geometry comes
 * from the screen size: the width is split into 18 columns, and the height into 720 units running
 * from the 40 tick at vertical_start_y1 down to the 220 tick, whose y drawScale stores in
 * Max_indicate.
 */
package com.solnovio.ui.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.solnovio.R;
import com.solnovio.utils.DisplayUtils;
import com.solnovio.utils.PrefUtils;

import java.util.HashMap;
import java.util.Map;

public class MetroView extends View {
	
	/**
	 * Must ascend, stay within 40..220 and end at 220, because drawScale advances its index only
	 * on a match, so a smaller last value would step past the array end. Even indexes tick on the
	 * left, odd ones on the right.
	 */
	private static final int[] onepix = {40,42,44,46,48,50,52,54,56,58,60,63,66,69,72,76,80,84,88,92,96,100,104,108,112,116,120,126,132,138,144,152,160,168,176,184,192,200,208,220};
	
	public static final float DEFAULT_MAX_SCALE = 208f;
	public static final float BOTTOM_MENU_HEIGHT = 130f;
	public static final float TOP_MENU_HEIGHT = 40f;
	public float Max_indicate;
	public float Min_indicate;
	
	
	/**
	 * Maps each onepix value to its index, for example 60 to 10.
	 */
	private Map<Integer,Integer> scaleMap = new HashMap<Integer,Integer>();
	
	private float cur_scale_start_x;
	private float cur_scale_start_y;
	private float cur_scale_end_x;
	private float cur_scale_end_y;
	private float left_ruling_end_x;
	private float right_ruling_start_x;
	
	private float left_text_end_x;
	private float right_text_start_x;
	
	private float vertical_start_x1;
	private float vertical_start_x2;
	
	private float vertical_start_y1;
	private float vertical_end_y1;
	
	private float vertical_start_y2;
	private float vertical_end_x1;
	
	private float vertical_end_y2;
    private float vertical_end_x2;
    
	
	private int screen_w;
	private int screen_h;
	
	/**
	 * Offset of the selection line below vertical_start_y1; 0 puts it on the 40 tick.
	 */
	private float currentRulingY;
	private float scale_w;
	private float scale_h;
	private float left_scale_sart_x;
	private float right_scale_start_x;
	
	
	private float ruling_w;
	private float ruling_h;
	
	private int currentScale = 60;
	
	private int line_color;
	
	private int text_margin;
	private int text_padding_top;
	
	private Paint  scale_paint,text_paint1,text_paint2;
	private Paint test_paint;
	private Paint select_paint;

	
	private Context context;
	
    private boolean isMoving = false;

	private Bitmap bgSelectedScale;
	private Bitmap block;
	
	public MetroView(Context context) {
		super(context);
		init(context);
	}

	public MetroView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MetroView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@Override
    protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawScale(canvas);
        drawCurrentScale(canvas);
		if(isMoving){  
			drawCurrentScaleText(canvas);
        }
    }


	private void drawCurrentScale(Canvas canvas) {
		cur_scale_start_x = left_ruling_end_x;
		cur_scale_start_y = vertical_start_y1 + currentRulingY;
		cur_scale_end_x = right_ruling_start_x;
		cur_scale_end_y = vertical_start_y1 + currentRulingY;
		
		canvas.drawLine(left_ruling_end_x, vertical_start_y1+currentRulingY, right_ruling_start_x, vertical_start_y1+currentRulingY, select_paint);
	}

	private void drawCurrentScaleText(Canvas canvas) {
		// The bubble top sits its own height plus three quarters of a block above the selection
		// line.
		cur_scale_start_y = vertical_start_y1+currentRulingY - block.getHeight()*3/4f - bgSelectedScale.getHeight();
		canvas.drawBitmap(bgSelectedScale, (screen_w - bgSelectedScale.getWidth())/2f,
				cur_scale_start_y, select_paint);
		// Subtracting 24 dp for two digits or 36 dp for three before halving centres text about 12
		// dp wide per digit.
		if (currentScale < 100) {
			canvas.drawText(currentScale + "", 0, 2, (screen_w - DisplayUtils.dip2px(24))/2f, cur_scale_start_y+16+bgSelectedScale.getHeight()/2f, text_paint2);
		} else {
			canvas.drawText(currentScale + "", 0, 3, (screen_w - DisplayUtils.dip2px(36))/2f, cur_scale_start_y+16+bgSelectedScale.getHeight()/2f, text_paint2);
		}
	}

	private void init(Context context) {
		this.context = context;
		initResource();
		
		initScalePointMap();
		initSizes();
		initPaints();
		}

	/**
	 *  initialize image resource
	 */
	private void initResource() {
		bgSelectedScale = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_scale_txt);
		block = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_indicator_block);
	}

	private void initScalePointMap() {
		for(int i=0;i<onepix.length;i++){
		   scaleMap.put(onepix[i], i);
		}
	}

	private void initSizes() {
		screen_w = PrefUtils.getDeviceScreenSize().widthPixels;  
		screen_h = PrefUtils.getDeviceScreenSize().heightPixels;
		
		// The width splits into 18 columns: left ticks span 7 to 8, right ticks 10 to 11, the
		// vertical lines sit at 8 and 10, and left labels start at 6.
		scale_w = 1.0f*screen_w/18;
		
		left_scale_sart_x = 7*screen_w/18;
		right_scale_start_x = 11*screen_w/18;
		
		// Unit height is the screen minus 170 dp (bottom plus top menu) and half a block, shared
		// over 720 units, 4 per step from 40 to 220. For example, with 1920 px, 170 dp = 510 px
		// and a 60 px block, this gives 1380 / 720 ≈ 1.917.
		scale_h = (screen_h-DisplayUtils.dip2px(170)-block.getHeight()/2.0f)*1.0f/720*1.0f;
		// Truncating to one decimal (1.917 becomes 1.9) keeps 720 units within that room when the
		// height is positive.
		scale_h = (int)(scale_h*10)*1.0f/10;
		
		ruling_w = 1.0f*screen_w/18;
		
		ruling_h = scale_h;
		
		left_ruling_end_x = 7.0f*screen_w/18;
		right_ruling_start_x = 11.0f* screen_w/18;
		
		left_text_end_x = 6.0f*screen_w/18;
		right_text_start_x =11.0f*screen_w/18;
		
		vertical_start_x1 = 8.0f*1.0f*screen_w/18;
		vertical_start_x2 = 10.0f*1.0f*screen_w/18;
		
		// Places the 40 tick so that the 220 tick, 720 units lower, lands half a block above the
		// bottom menu.
		vertical_start_y1 = screen_h - ruling_h*(720) - DisplayUtils.dip2px(BOTTOM_MENU_HEIGHT) - block.getHeight()/2.0f;
		// 8 units down is where 42, the first right-hand tick, falls.
		vertical_start_y2 = vertical_start_y1+ruling_h*(8);
		
		// drawScale later moves this bound up half a block, to the 220 tick's y.
		vertical_end_y1 = screen_h - DisplayUtils.dip2px(BOTTOM_MENU_HEIGHT);
		Min_indicate = vertical_start_y1;
		Max_indicate = vertical_end_y1;
	}
	
	private void initPaints() {
		line_color = Color.WHITE;
		scale_paint = new Paint();
		scale_paint.setColor(line_color);
		scale_paint.setAntiAlias(false);
		scale_paint.setStrokeWidth(DisplayUtils.dip2px(1));
		
		text_paint2 = new Paint();
		line_color = Color.parseColor("#80ffffff");
		text_paint2.setColor(line_color);
		text_paint2.setAntiAlias(false);
		text_paint2.setTextSize(DisplayUtils.dip2px(24));
		
		text_paint1 = new Paint();
		line_color = Color.parseColor("#80ffffff");
		text_paint1.setColor(line_color);
		text_paint1.setAntiAlias(false);
		text_paint1.setTextSize(DisplayUtils.dip2px(8));
		
		text_margin = DisplayUtils.dip2px(10);
		// Negative, so subtracting it in drawScale drops each label 3 dp below its tick.
		text_padding_top = 0 - DisplayUtils.dip2px(3);
		
		select_paint = new Paint();
		line_color = Color.parseColor("#FFFF00");
		select_paint = new Paint();
		select_paint.setColor(line_color);
		select_paint.setAntiAlias(false);
		select_paint.setStrokeWidth(DisplayUtils.dip2px(1));
		
		test_paint = new Paint();
		test_paint.setColor(Color.RED);
		test_paint.setAntiAlias(false);
		test_paint.setStrokeWidth(DisplayUtils.dip2px(3));
	}
	
	
	private void drawScale(Canvas canvas) {
		float del_y;
		int idx =0;
		// For example, idx 10 matches 60, so del_y = 4 × 20 × ruling_h = 80 units, and the even
		// index gives a left tick labelled 60.
		for(int i=40;i<=220;i++){
			if(onepix[idx]==i){				
				
				
				del_y = 4*(i-40)*ruling_h;
				if(idx%2==0){
					canvas.drawLine(left_ruling_end_x, vertical_start_y1+del_y, vertical_start_x1, vertical_start_y1+del_y, scale_paint);
					
					if(onepix[idx] == 220){
						canvas.drawLine(vertical_start_x2, vertical_start_y1+del_y, right_scale_start_x, vertical_start_y1+del_y, scale_paint);
						vertical_end_y1 = vertical_start_y1+del_y;
						Max_indicate = vertical_end_y1;
					}
					if(onepix[idx]<100){
						canvas.drawText(onepix[idx]+"", 0, 2, left_text_end_x, vertical_start_y1 + del_y - text_padding_top, text_paint1);
					}else{						
						if(onepix[idx] < 220){
							canvas.drawText(onepix[idx]+"", 0, 3,  left_text_end_x, vertical_start_y1 + del_y - text_padding_top, text_paint1);
						}
					}
				}else{
					canvas.drawLine(vertical_start_x2, vertical_start_y1+del_y, right_scale_start_x, vertical_start_y1+del_y, scale_paint);
					// 220 is at odd index 39, so this branch also draws its left tick to close the
					// scale, stores its y as the bottom bound, and leaves it unlabelled.
					if(onepix[idx] == 220){
						canvas.drawLine(left_ruling_end_x, vertical_start_y1+del_y, vertical_start_x1, vertical_start_y1+del_y, scale_paint);
						vertical_end_y1 = vertical_start_y1+del_y;
						Max_indicate = vertical_end_y1;
					}
					if(onepix[idx]<100){
						canvas.drawText(onepix[idx]+"", 0, 2, text_margin + right_ruling_start_x, vertical_start_y1 + del_y - text_padding_top, text_paint1);
					}else{
						if(onepix[idx]<220){
							canvas.drawText(onepix[idx]+"", 0, 3,  text_margin + right_ruling_start_x, vertical_start_y1 + del_y - text_padding_top, text_paint1);
						}
					}
				}
				idx++;
			}		
				
		}
		// Drawn after the loop so both lines reach the just-stored 220 tick; the right one starts
		// at 42.
		canvas.drawLine(vertical_start_x1, vertical_start_y1, vertical_start_x1, vertical_end_y1, scale_paint);
		canvas.drawLine(vertical_start_x2, vertical_start_y2, vertical_start_x2, vertical_end_y1, scale_paint);
	}	

}
