/*
 * Sizes the cover and banner images from the screen width when the view is first created, and
 * keeps that view for later calls. updateUI loads each non-empty URL into its image view and makes
 * it visible.
 */
package com.solnovio.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solnovio.R;
import com.solnovio.ui.base.BaseFragment;
import com.solnovio.utils.DisplayUtils;
import com.solnovio.utils.PicassoUtil;
import com.solnovio.utils.PrefUtils;

public class ZineCoverFragment extends BaseFragment {
    private View rootview;
    private ImageView cover,banner;
    private static final float PROPORTION =1.4f;
    private  int imageWith;
    private  int imageHeight;
    private LinearLayout llParent;
    private static final float PROPORTION_2 =0.43f;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.fragment_zine_cover, container, false);
            initView();
            getData();
        } else {
            ViewGroup parent = (ViewGroup) rootview.getParent();
            if (parent != null) {
                parent.removeView(rootview);
            }
        }
        return rootview;
    }

    private void getData(){
    }
    private void initView() {

        // Width is the screen width minus 20 dp. The cover is 1.4 times that and the banner 0.43
        // times, both truncated. For example, a 1080 px screen at 3x density gives 1020 px, a
        // cover of 1428 px and a banner of 438 px.
        imageWith=PrefUtils.getDeviceScreenSize().widthPixels-DisplayUtils.dip2px(20);

        imageHeight=(int) (imageWith*PROPORTION);

        cover=(ImageView) rootview.findViewById(R.id.cover);
        LinearLayout.LayoutParams paramsImg= (LinearLayout.LayoutParams) cover.getLayoutParams();
        paramsImg.height=imageHeight;
        cover.setLayoutParams(paramsImg);

        banner=(ImageView)rootview.findViewById(R.id.iv_banner);
        int bannerHeight =  (int) (imageWith*PROPORTION_2);
        LinearLayout.LayoutParams paramsBanner= (LinearLayout.LayoutParams) banner.getLayoutParams();
        paramsBanner.height=bannerHeight;
        banner.setLayoutParams(paramsBanner);
    }

    /**
     * Needs initView to have run so that both image fields are set. An empty or null URL leaves
     * its view unchanged.
     */
    public void updateUI(String bannerUrl,String bcoverUrl){
        if(!TextUtils.isEmpty(bannerUrl) ){
            banner.setVisibility(View.VISIBLE);
            PicassoUtil.getInstance(getActivity()).downPic(bannerUrl,banner);
        }
        if(!TextUtils.isEmpty(bcoverUrl)){
            cover.setVisibility(View.VISIBLE);
            PicassoUtil.getInstance(getActivity()).downPic(bcoverUrl,cover);
        }
    }

}
