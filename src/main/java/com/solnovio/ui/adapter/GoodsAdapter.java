/*
 * Shows products in a list, each with a square cover image, a name, a like count, a struck-through
 * market price and a sell price. A tap on the like icon either starts sign-in or sends an add or
 * remove request for that product. The `type` field decides which request is sent and also picks
 * the like icon. Both request methods build the same uid/token/id map and report back through
 * toasts. Only a successful removal changes the list, and it then redraws.
 */
package com.solnovio.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.AddLikedMode;
import com.solnovio.model.DeleteLikedMode;
import com.solnovio.model.entity.LikedEntity;
import com.solnovio.model.entity.ShoppingDetail;
import com.solnovio.ui.SignInActivity;
import com.solnovio.ui.base.ByBaseAdapter;
import com.solnovio.utils.DisplayUtils;
import com.solnovio.utils.PassportManager;
import com.solnovio.utils.PicassoUtil;
import com.solnovio.utils.PrefUtils;
import com.solnovio.utils.ToastShow;

import java.util.HashMap;

public class GoodsAdapter extends ByBaseAdapter<ShoppingDetail.ProductInfo> {

    /**
     * Row height derived from the cover size; exposed through getHeight and not used by getView
     * itself.
     */
    private int height;
    /**
     * Static, so every GoodsAdapter shares one value and each new instance's constructor
     * overwrites it for all of them.
     */
    private static int imgSize;
    private Context mContext;
    private int type = 0;
    public GoodsAdapter(Context context) {
        super(context);
        mContext = context;
        // Half of the screen width after 40dp of margins: on a 1080 px screen where 40dp converts
        // to 120 px, (1080 - 120) / 2 = 480 px per cover.
        imgSize = (PrefUtils.getDeviceScreenSize().widthPixels - DisplayUtils.dip2px(40f)) / 2;
        // The cast truncates, so for a 480 px cover, 480 * 1.45 = 696 px.
        height = (int) (imgSize * 1.45);
    }

    public int getHeight() {
        return height;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ShoppingDetail.ProductInfo item = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the layout's root layout params are not applied here.
            convertView = inflater.inflate(R.layout.item_my_like, null);
            holder = new ViewHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.iv_goods);
            // The cast requires the cover's parent in item_my_like to be a LinearLayout; any other
            // parent throws ClassCastException.
            LinearLayout.LayoutParams paramsImg = (LinearLayout.LayoutParams) holder.cover.getLayoutParams();
            paramsImg.width = imgSize;
            paramsImg.height = imgSize;
            holder.cover.setLayoutParams(paramsImg);
            holder.name = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.sellPrice = (TextView) convertView.findViewById(R.id.tv_new_price);
            holder.marketPrice = (TextView) convertView.findViewById(R.id.tv_old_price);
            // Set only when the row is first created; the flag stays on the paint when the view is
            // recycled.
            holder.marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.isLiked = (ImageView) convertView.findViewById(R.id.iv_is_like);
            holder.likedNum = (TextView) convertView.findViewById(R.id.tv_liked_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Clears the picture left by a recycled row so it does not show while the new image loads
        // or when this item has none.
        holder.cover.setImageResource(0);
        holder.cover.setTag(position);
        // Assumes `img` holds at least one entry; an empty array throws here. When img_300 is
        // empty no download starts and the cover stays blank.
        if(!TextUtils.isEmpty(item.img[0].img_300)) {
            PicassoUtil.getInstance(mContext).downPic(item.img[0].img_300, holder.cover,
                    PicassoUtil.getInstance(mContext).getRoundConerTransformation(imgSize, DisplayUtils.dip2px(mContext, 3)));
        }
        // Every text field is reset to "" when its value is empty, so a recycled row never keeps
        // another product's text.
        if(!TextUtils.isEmpty(item.product_name)) {
            holder.name.setText(item.product_name);
        } else {
            holder.name.setText("");
        }

        if(!TextUtils.isEmpty(item.like_num)) {
            holder.likedNum.setText(item.like_num);
        } else {
            holder.likedNum.setText("");
        }

        if(!TextUtils.isEmpty(item.market_price)) {
            holder.marketPrice.setText("¥" + item.market_price);
        } else {
            holder.marketPrice.setText("");
        }

        if(!TextUtils.isEmpty(item.sell_price)) {
            holder.sellPrice.setText("¥" + item.sell_price);
        }else {
            holder.sellPrice.setText("");
        }

        // Only type 1 sets the love drawable; other types leave whatever image the view already
        // holds.
        if(getType() == 1) {
            holder.isLiked.setImageResource(R.drawable.ic_love_product);
        }

        // A new listener is attached on every bind, so it captures this bind's position.
        holder.isLiked.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!PassportManager.getInstance().isLogin()) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, SignInActivity.class);
                    // Sign-in is started only from an Activity context and returns under request
                    // code 30010. With any other context the tap does nothing.
                    if(mContext instanceof Activity) {
                        ((Activity)mContext).startActivityForResult(intent, 30010);
                    }
                } else {
                    // Reads `type` at tap time, so a setType call after binding changes which
                    // request a later tap sends.
                    if(type == 1) {
                        deleteLiked(position, list.get(position).id);
                    }else {
                        addLiked(list.get(position).id);
                    }
                }

            }
        });

        return convertView;
    }
    /**
     * 添加收藏
     */
    protected void addLiked(final String pId) {
        // Shows the server's message only when status is 1; other statuses are silent, and the
        // list is left unchanged either way.
        AddLikedMode addLikedMode = new AddLikedMode(new IBaseCallback() {

            @Override
            public void onSuccess(final int statusCode, final Object result) {
                if (result != null && result instanceof LikedEntity) {
                    LikedEntity addLikedEntity = (LikedEntity) result;
                    if (addLikedEntity.status == 1) {
                        ToastShow.showLongToast(mContext, addLikedEntity.data.msg);
                    }
                }
            }

            @Override
            public void onFail(final int statusCode, final Object result) {

                ToastShow.showLongToast(mContext, "添加收藏失败！");
            }
        });

        // The "" + concatenation turns a null uid, token or id into the text "null" rather than
        // omitting the key.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("uid", "" + PassportManager.getInstance().getUID());
        hashMap.put("token", "" + PassportManager.getInstance().getUserToken());
        hashMap.put("id", "" + pId);
        addLikedMode.getDataFromServerByType(0, hashMap);
    }

    /**
     * 从收藏中移除
     * @param pId
     */
    protected void deleteLiked(final int position, final String pId) {
        // Removes the product that was at the tapped position, wherever it sits when the reply arrives.
        final ShoppingDetail.ProductInfo removed = list.get(position);
        // Only status 1 removes the item and redraws; any other status in a successful reply
        // changes nothing and shows nothing.
        DeleteLikedMode deleteLikedMode = new DeleteLikedMode(new IBaseCallback() {

            @Override
            public void onSuccess(final int statusCode, final Object result) {
                if (result != null && result instanceof LikedEntity) {
                    LikedEntity addLikedEntity = (LikedEntity) result;
                    if (addLikedEntity.status == 1) {
                        list.remove(removed);
                        notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFail(final int statusCode, final Object result) {

                ToastShow.showLongToast(mContext,
                        "取消喜欢失败，请稍后再试！");
            }
        });

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("uid", "" + PassportManager.getInstance().getUID());
        hashMap.put("token", "" + PassportManager.getInstance().getUserToken());
        hashMap.put("id", "" + pId);
        deleteLikedMode.getDataFromServerByType(0, hashMap);
    }

    /**
     * Read both when rows are bound (icon) and when the icon is tapped (request choice), so call
     * it before the list is shown.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    private static class ViewHolder {
        public ImageView cover;
        public TextView name;
        public TextView sellPrice;
        public TextView marketPrice;
        public ImageView isLiked;
        public TextView likedNum;
    }
}
