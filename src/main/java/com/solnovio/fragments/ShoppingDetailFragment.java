/*
 * Shows one product's detail page: images in a banner, text fields, and a list of attributes. The
 * inflated view is kept and reused across onCreateView calls. initView looks up the widgets, so
 * initData and setContentHeight must only be called after onCreateView has run. initData hands a
 * ShoppingDetail to initProduct, which fills each widget only when that part of the data is
 * present. It also builds the banner and attribute adapter from the entity's arrays.
 */
package com.solnovio.fragments;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.base.SolnovioApplication;
import com.solnovio.model.entity.BannerFlash;
import com.solnovio.model.entity.ShoppingDetail;
import com.solnovio.ui.adapter.ProductAttrAdapter;
import com.solnovio.ui.base.BaseFragment;
import com.solnovio.ui.views.BannerPagerView;
import com.solnovio.ui.views.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class ShoppingDetailFragment extends BaseFragment{
	
	private View rootview;

	private BannerPagerView productImage;
	
	private TextView tvProductName;

	private TextView tvProductNotice;

	private TextView tvPromotePrice;

	private TextView tvMarketPrice;

	private TextView tvLikeNum;

	private TextView tvProductDesc;

	private NoScrollListView productAttrs;
	
	private ShoppingDetail.ProductSize[] productSizes;
	
	private String pId;
	
	private RelativeLayout rlContent;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// rootview lives as long as the fragment instance, so a recreated view returns the same
		// widgets with their text already set instead of inflating again.
		if (rootview == null) {
			rootview =inflater.inflate(R.layout.fragment_detail, container, false);
			initView();
		} else {
			// A reused view may still sit in its previous container; a view with a parent cannot
			// be added to another, so it is detached before being returned.
			ViewGroup parent = (ViewGroup) rootview.getParent();
			if (parent != null) {
				parent.removeView(rootview);
			}
		}
		return rootview;
	}
	
	/**
	 * The widget fields are only filled by initView during onCreateView; calling this earlier
	 * would reach null widgets.
	 */
	public void initData(ShoppingDetail shoppingDetail) {
		initProduct(shoppingDetail);
	}

	private void initView() {
		productImage = (BannerPagerView) rootview.findViewById(R.id.banner);
		tvProductName = (TextView) rootview.findViewById(R.id.tv_product_name);
		tvProductNotice = (TextView) rootview.findViewById(R.id.tv_product_notice);
		tvPromotePrice = (TextView) rootview.findViewById(R.id.tv_promote_price);
		tvMarketPrice = (TextView) rootview.findViewById(R.id.tv_market_price);
		tvLikeNum = (TextView) rootview.findViewById(R.id.tv_like_num);
		tvProductDesc = (TextView) rootview.findViewById(R.id.tv_product_desc);
		// setFlags replaces the paint's whole flag set, so afterwards the market price paint
		// carries only the strike-through flag.
		tvMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		rlContent = (RelativeLayout) rootview.findViewById(R.id.rl_content);
	}
	
	/**
	 * Writes into the existing layout params object, so the new height applies when the layout is
	 * next measured; rlContent is null until onCreateView has run.
	 */
	public void setContentHeight(int height){
		rlContent.getLayoutParams().height= height;
	}

	/**
	 * Each text is set only when non-empty, so a missing value leaves whatever text the layout or
	 * an earlier call already showed. Null attribute, image or size arrays are skipped.
	 */
	private void initProduct(ShoppingDetail shoppingDetail) {
		if(shoppingDetail.attrList != null){
			initProductAttrs(shoppingDetail.attrList);
		}
		if(shoppingDetail.pInfo != null){
			ShoppingDetail.ProductInfo productInfo = shoppingDetail.pInfo;
			if(!TextUtils.isEmpty(productInfo.product_name)){
				tvProductName.setText(productInfo.product_name);
			}
			if(!TextUtils.isEmpty(productInfo.subhead)){
				tvProductNotice.setText(productInfo.subhead);
			}
			if(!TextUtils.isEmpty(productInfo.sell_price)){
				tvPromotePrice.setText(productInfo.sell_price);
			}
			if(!TextUtils.isEmpty(productInfo.market_price)){
				tvMarketPrice.setText(productInfo.market_price);
			}
			if(!TextUtils.isEmpty(productInfo.describtion)){
				tvProductDesc.setText(productInfo.describtion);
			}
			if(!TextUtils.isEmpty(productInfo.product_name)){
				tvProductName.setText(productInfo.product_name);
			}
			if(shoppingDetail.pInfo.img !=null){
				initProductImages(shoppingDetail.pInfo.img);
			}
			if(shoppingDetail.pInfo.sizes != null){
				productSizes = shoppingDetail.pInfo.sizes;
			}
			
			
		}
	}
	private void initProductImages(ShoppingDetail.Image[] img) {
			// The width matches the parent and the height is SolnovioApplication.screenWith
			// pixels.
			RelativeLayout.LayoutParams	layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, SolnovioApplication.screenWith);
			productImage.setLayoutParams(layoutParams);
			productImage.setVisibility(View.VISIBLE);
			// 46/20f is 2.3, so the ratio passed is 1/2.3, about 0.435.
			productImage.setPaperRatio(1f/(46/20f));
			List<BannerFlash> bannerFlashs = new ArrayList<BannerFlash>();
			// With an empty array the banner is still made visible and resized, but no data is set
			// on it.
			if (img.length != 0) {
				for (int i = 0; i < img.length; i++) {
					BannerFlash bannerFlash = new BannerFlash();
					// Each image becomes one BannerFlash holding that image's img_300 value and
					// id, in array order.
					bannerFlash.img = img[i].img_300;
					bannerFlash.id = img[i].id;
					bannerFlashs.add(bannerFlash);
				}
				productImage.setData(bannerFlashs);
				productImage.setVisibility(View.VISIBLE);
			}
	}
	/**
	 * The list view is looked up here rather than in initView. With an empty array no adapter is
	 * attached, and productAttrs stays unset.
	 */
	private void initProductAttrs(ShoppingDetail.ProductAttribute[] attrList) {
		List<ShoppingDetail.ProductAttribute> attributes = new ArrayList<ShoppingDetail.ProductAttribute>();
		if (attrList.length != 0) {
			for (int i = 0; i < attrList.length; i++) {
				attributes.add(attrList[i]);
			}
			productAttrs = (NoScrollListView) rootview.findViewById(R.id.nslv_product_detail);
			ProductAttrAdapter adapter = new ProductAttrAdapter(getActivity());
			adapter.addAll(attributes);
			productAttrs.setAdapter(adapter);
		}
	}

	public void setpId(String pId) {
		this.pId = pId;
	}
}
