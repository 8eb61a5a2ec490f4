/*
 * Binds shopping-cart rows to ShoppingProduct items and sends per-row delete and quantity requests
 * to the server. getView inflates each row once and wires click listeners that read the row's
 * current index from the ViewHolder, so a recycled row acts on whatever item it now shows.
 * isShowEdit shows or hides the plus, minus and delete controls on every row, and setNullData
 * empties the list. After a successful delete or quantity change the adapter asks the hosting
 * ShoppingCartActivity to reload, so the list is refreshed from the server rather than edited
 * locally. Every request carries the uid and token from PassportManager.
 */
package com.solnovio.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.CartDeleteMode;
import com.solnovio.model.CartEditMode;
import com.solnovio.model.entity.ShoppingProduct;
import com.solnovio.model.entity.SimpleEntity;
import com.solnovio.ui.base.ByBaseAdapter;
import com.solnovio.ui.shopping.cart.ShoppingCartActivity;
import com.solnovio.ui.tool.MyHintDialog;
import com.solnovio.utils.DisplayUtils;
import com.solnovio.utils.PassportManager;
import com.solnovio.utils.PicassoUtil;
import com.solnovio.utils.ToastShow;

import java.util.HashMap;

public class ShoppingCartAdapter extends ByBaseAdapter<ShoppingProduct> {

    private Context context;

    /**
     * Whether rows show their edit controls; it is read on each bind, so a change only shows after
     * the visible rows are rebound.
     */
    private boolean isShowEdit;

    private int listType;

    public ShoppingCartAdapter(Context context, int type) {
        super(context);
        this.context = context;
        this.listType = type;
    }

    /**
     * Stores the edit-mode flag and calls notifyDataSetChanged so every visible row rebinds and
     * shows or hides its plus, minus and delete controls.
     */
    public void isShowEdit(boolean isShow) {
        isShowEdit = isShow;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_shopping_cart, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_product_name);
            viewHolder.price = (TextView) convertView.findViewById(R.id.tv_product_price);
            viewHolder.productNum = (TextView) convertView.findViewById(R.id.tv_product_num);
            viewHolder.delete = (TextView) convertView.findViewById(R.id.tv_delete);
            viewHolder.productImage = (ImageView) convertView.findViewById(R.id.iv_product_image);
            viewHolder.numPlus = (LinearLayout) convertView.findViewById(R.id.ll_bg_num_plus);
            viewHolder.numMinus = (LinearLayout) convertView.findViewById(R.id.ll_bg_num_minus);
            viewHolder.llEdit = (LinearLayout) convertView.findViewById(R.id.ll_edit);
            // Widens the tappable area of the edit block by 5 dp on each side; the widening itself
            // is applied later, after layout, by setTouchDelegate.
            setTouchDelegate(viewHolder.llEdit, DisplayUtils.dip2px(5));
            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is read from the holder at click time, so a recycled row deletes
                    // the item it currently shows.
                    final String productId = list.get(viewHolder.position).id;
                    MyHintDialog.showHintDialog(context, "提示", "确定删除该商品？", "确定", "取消", new MyHintDialog.MyListener() {
                        @Override
                        public void call() {
                            CartDeleteMode cartDeleteMode = new CartDeleteMode(new IBaseCallback() {
                                @Override
                                public void onSuccess(int statusCode, Object data) {
                                    // Data that is null or not a SimpleEntity is ignored, and no
                                    // toast is shown.
                                    if (data != null && data instanceof SimpleEntity) {
                                        SimpleEntity simpleEntity = (SimpleEntity) data;
                                        // Status 1 counts as success and reloads the cart through
                                        // the hosting activity, which requires the adapter's
                                        // context to be a ShoppingCartActivity; any other status
                                        // shows the server's tipInfo text instead.
                                        if (simpleEntity.status == 1) {
                                            ((ShoppingCartActivity) context).getDatasFromNet();
                                            ToastShow.showLongToast(context, "删除成功！");
                                        } else {
                                            ToastShow.showLongToast(context, simpleEntity.tipInfo);
                                        }
                                    }
                                }

                                @Override
                                public void onFail(int statusCode, Object data) {
                                    ToastShow.showLongToast(context, "删除失败！");
                                }
                            });
                            HashMap<String, String> mHashMap = new HashMap<String, String>();
                            // The product id is looked up when the dialog opens, not when the
                            // user confirms.
                            mHashMap.put("id", productId);
                            mHashMap.put("uid", "" + PassportManager.getInstance().getUID());
                            mHashMap.put("token", "" + PassportManager.getInstance().getUserToken());
                            // The outcome arrives asynchronously through the callback built above.
                            cartDeleteMode.getDataFromServerByType(0, mHashMap);
                        }
                    }, null);
                }
            });

            viewHolder.numMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView tvNum = viewHolder.productNum;
                    String currentNum = tvNum.getText().toString();
                    // Only empty text is rejected; any other text is handed to Integer.parseInt.
                    if (android.text.TextUtils.isEmpty(currentNum)) {
                        ToastShow.showLongToast(context, "商品数量有误！");
                        return;
                    } else {
                        int cNum = Integer.parseInt(currentNum);
                        cNum = cNum + 1;
                        // cartEdit does not send cNum; the request carries a fixed step of 1
                        // together with the action string.
                        cartEdit(tvNum, list.get(viewHolder.position).id, cNum, "reduse");
                    }
                }
            });

            viewHolder.numPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView tvNum = viewHolder.productNum;
                    String currentNum = tvNum.getText().toString();
                    if (android.text.TextUtils.isEmpty(currentNum)) {
                        ToastShow.showLongToast(context, "商品数量有误！");
                        return;
                    } else {
                        int cNum = Integer.parseInt(currentNum);
                        cNum = cNum + 1;
                        // The action "plus" tells the server which direction to step the quantity.
                        cartEdit(tvNum, list.get(viewHolder.position).id, cNum, "plus");
                    }
                }
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Stored on every bind, because the listeners are created only once per inflated view and
        // must act on the row shown now.
        viewHolder.position = position;
        if (isShowEdit) {
            viewHolder.numMinus.setVisibility(View.VISIBLE);
            viewHolder.numPlus.setVisibility(View.VISIBLE);
            viewHolder.delete.setVisibility(View.VISIBLE);
            // In edit mode the edit block gets a button background; otherwise it is transparent so
            // only the count shows.
            viewHolder.llEdit.setBackgroundResource(R.drawable.bg_btn_to_buy_unselect);
        } else {
            viewHolder.numMinus.setVisibility(View.GONE);
            viewHolder.numPlus.setVisibility(View.GONE);
            viewHolder.delete.setVisibility(View.GONE);
            viewHolder.llEdit.setBackgroundResource(R.color.transparent);
        }


        ShoppingProduct mpProduct = list.get(position);
        // A null item skips binding, so a recycled view keeps the text and image of the row it
        // showed before.
        if (mpProduct != null) {
            viewHolder.name.setText(mpProduct.product_name);
            viewHolder.price.setText("¥" + mpProduct.sell_price);
            // Any exception while resolving the image is swallowed. The image view is cleared
            // and the rest of the row still binds.
            try {
                PicassoUtil.getInstance(context).downPic(mpProduct.pInfo.image.img_120, viewHolder.productImage);
            } catch (Exception ignored) {
                viewHolder.productImage.setImageDrawable(null);
            }
            viewHolder.productNum.setText(mpProduct.quantity);
        }
        return convertView;
    }


    // The server changes the quantity by one step in the given direction.
    private void cartEdit(final TextView tvnum, final String id, final int num, final String action) {

        // The cart is reloaded only on status 1; other statuses and data that is not a
        // SimpleEntity produce no message, and only onFail shows a toast.
        CartEditMode mCartEditMode = new CartEditMode(new IBaseCallback() {
            @Override
            public void onSuccess(int statusCode, Object data) {
                if (data != null && data instanceof SimpleEntity) {
                    SimpleEntity mEntity = (SimpleEntity) data;
                    if (mEntity.status == 1) {
                        ((ShoppingCartActivity) context).getDatasFromNet();
                    }
                }
            }

            @Override
            public void onFail(int statusCode, Object data) {
                ToastShow.showLongToast(context, "商品数量修改失败！");
            }
        });

        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("id", id);
        // num is always "1" whatever the num argument holds; the server applies one step in the
        // direction named by action, which the row listeners send as "plus" or "reduse".
        mHashMap.put("num", "1");
        mHashMap.put("action", action);

        mHashMap.put("uid", "" + PassportManager.getInstance().getUID());
        mHashMap.put("token", "" + PassportManager.getInstance().getUserToken());
        mCartEditMode.getDataFromServerByType(0, mHashMap);
    }


    /**
     * Cached on each inflated row through setTag, so findViewById runs once per view rather than
     * on every bind.
     */
    private static class ViewHolder {
        private TextView name;
        private TextView price;
        private TextView productNum;
        private TextView delete;
        private LinearLayout numPlus;
        private LinearLayout numMinus;
        private LinearLayout llEdit;
        private ImageView productImage;
        // Position of the row currently bound to this recycled view
        private int position;
    }

    /**
     * Clears the backing list and refreshes, leaving the list view with no rows.
     */
    public void setNullData() {
        list.clear();
        notifyDataSetChanged();
    }


    /**
     * Enlarges a view's touch area by expandTouchWidth pixels on every side through a
     * TouchDelegate set on its parent. Posting to the parent defers the work until after layout,
     * when getHitRect returns real bounds. For example, a hit rect of (0,0,100,40) grown by 10 px
     * becomes (-10,-10,110,50). A parent holds a single TouchDelegate, so a later call for another
     * child of the same parent replaces this one.
     */
    public static void setTouchDelegate(final View view, final int expandTouchWidth) {
        // The view must already have a parent when this is called, because the parent is fetched
        // and used right away.
        final View parentView = (View) view.getParent();
        parentView.post(new Runnable() {
            @Override
            public void run() {
                //创建一个矩形
                Rect rect = new Rect();
                      //获取当前view的坐标
                view.getHitRect(rect);
                  //对当前view的边距进行扩展或者缩小(该值为负数的时候，是缩小)
                rect.top -= expandTouchWidth;
                rect.bottom += expandTouchWidth;
                rect.left -= expandTouchWidth;
                rect.right += expandTouchWidth;
                    //为parent(当前view的父类) 设置当前扩展之后的坐标范围
                parentView.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });

    }
}
