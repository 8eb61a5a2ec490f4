/*
 * Shows a list of shopping orders. getView fills a recycled row from the order at its position. A
 * single product is shown inline, and several products appear as a horizontal strip of thumbnails
 * through the inner GoodsAdapter. The status label, action buttons and amount are then chosen from
 * mobile_order_status. The pay button opens the order detail screen, and the logistics button
 * opens the tracking page in WebActivity. Confirm-received posts the order number to the server
 * and, on success, refreshes two fragments of the hosting ShoppingOrderActivity. Thumbnail taps go
 * to the listener given to setMyclickListener, which must be set before such a tap.
 */
package com.solnovio.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.ReceiveOrderMode;
import com.solnovio.model.entity.PayOrder;
import com.solnovio.model.entity.ReceiveOrderEntity;
import com.solnovio.ui.WebActivity;
import com.solnovio.ui.base.ByBaseAdapter;
import com.solnovio.ui.shopping.order.OrderDetailActivity;
import com.solnovio.ui.shopping.order.ShoppingOrderActivity;
import com.solnovio.ui.tool.MyErrorDialog;
import com.solnovio.utils.PassportManager;
import com.solnovio.utils.PicassoUtil;
import com.solnovio.utils.ToastShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShoppingOrderAdapter extends ByBaseAdapter<PayOrder.OrderInfo> {
    /**
     * Kept for starting activities, toasts, image loading and, in receiveOrder, the cast to
     * ShoppingOrderActivity.
     */
    private Context context;

    public ShoppingOrderAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new thumbnail adapter is built on every bind, so a recycled row's strip never holds
        // the previous order's products. It is attached only when the order does not have exactly
        // one product.
        GoodsAdapter adapter = new GoodsAdapter();
        ViewHolder holder = null;
        // Only new rows inflate the layout and cache their view lookups in the tag. Recycled rows
        // reuse the holder, so every view below must be set again for the current order.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_shopping_order, null);
            holder = new ViewHolder();
            holder.orderNum = (TextView) convertView.findViewById(R.id.tv_order_num);
            holder.orderStatus = (TextView) convertView.findViewById(R.id.tv_order_state);
            holder.pay = (TextView) convertView.findViewById(R.id.tv_pay);
            holder.toPay = (TextView) convertView.findViewById(R.id.tv_to_pay);
            holder.toEvaluate = (TextView) convertView.findViewById(R.id.tv_to_evaluate);
            holder.checkLogistics = (TextView) convertView.findViewById(R.id.tv_check_logistics);
            holder.confirmReceived = (TextView) convertView.findViewById(R.id.tv_confirm_received);
            holder.goods = (RecyclerView) convertView.findViewById(R.id.rv_goods);
            holder.oneGoods = convertView.findViewById(R.id.layout_one_goods);
            holder.name = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.price = (TextView) convertView.findViewById(R.id.tv_product_price);
            holder.productNum = (TextView) convertView.findViewById(R.id.tv_product_num);
            holder.shouldPay = (TextView) convertView.findViewById(R.id.tv_should_pay);
            holder.delete = (TextView) convertView.findViewById(R.id.tv_delete);
            holder.productImage = (ImageView) convertView.findViewById(R.id.iv_product_image);
            holder.numPlus = (LinearLayout) convertView.findViewById(R.id.ll_bg_num_plus);
            holder.numMinus = (LinearLayout) convertView.findViewById(R.id.ll_bg_num_minus);
            holder.llEdit = (LinearLayout) convertView.findViewById(R.id.ll_edit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Listeners are reattached on every bind so that each one captures this row's position.
        // They read list when tapped, not when bound.
        holder.toPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("order_sn", list.get(position).order_sn);
                context.startActivity(intent);
            }
        });
        holder.toEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        holder.checkLogistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seeLogistics(list.get(position).shipping_page_url);
            }
        });
        holder.confirmReceived.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                receiveOrder(list.get(position).order_sn);
            }
        });
        // Exactly one product shows the inline block and hides its quantity and delete controls.
        // Any other count, zero included, takes the thumbnail-strip branch.
        if (list.get(position).productList.size() == 1) {
            holder.numMinus.setVisibility(View.GONE);
            holder.numPlus.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
            holder.llEdit.setBackgroundResource(R.color.transparent);
            PayOrder.OrderProductInfo shoppingProduct = list.get(position).productList.get(0);
            // If the single product is null, neither section's visibility is changed here, so the
            // row keeps what its previous use set.
            if (shoppingProduct != null) {
                holder.name.setText(shoppingProduct.product_name);
                holder.price.setText("¥" + shoppingProduct.sell_price);
                // With no image object, the drawable is cleared so a recycled row does not show
                // the last product's picture.
                if (shoppingProduct.image != null) {
                    PicassoUtil.getInstance(context).downPic(shoppingProduct.image.img_120, holder.productImage);
                } else {
                    holder.productImage.setImageDrawable(null);
                }
                holder.productNum.setText(shoppingProduct.quantity);
                holder.goods.setVisibility(View.GONE);
                holder.oneGoods.setVisibility(View.VISIBLE);
            }
        } else {
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
            mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.goods.setLayoutManager(mLinearLayoutManager);
            holder.goods.setAdapter(adapter);
            holder.goods.setItemAnimator(new DefaultItemAnimator());
            holder.goods.setVisibility(View.VISIBLE);
            holder.oneGoods.setVisibility(View.GONE);
            holder.goods.setAdapter(adapter);
            holder.goods.setClickable(false);
            holder.goods.setPressed(false);
            holder.goods.setEnabled(false);
            adapter.setList(list.get(position).productList);
            // Thumbnail taps pass on the order's row position, not the product index. For example,
            // tapping the second thumbnail in row 3 calls call(3).
            adapter.setMyclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myclickListener.call(position);
                }
            });
        }

        String strNum = list.get(position).order_sn;
        String strStatus = list.get(position).order_status_txt;
        String strPay = null;
        if (!TextUtils.isEmpty(strNum)) {
            holder.orderNum.setText("订单编号：" + strNum);
        }
        if (!TextUtils.isEmpty(strStatus)) {
            holder.orderStatus.setText(strStatus);
        }
        // The server text order_status_txt set above is replaced for codes 1 to 3. Only another
        // code keeps it, and then the buttons and amount keep what the recycled row last showed.
        int mobileOrderStatus = list.get(position).mobile_order_status;
        String orderStatus = list.get(position).order_status;
        switch (mobileOrderStatus) {
            // Awaiting payment ("等待付款"): only the pay button shows, and the amount is
            // need_pay_amount under the label "应付" (amount due).
            case 1://等待付款
                holder.orderStatus.setText("等待付款");
                holder.checkLogistics.setVisibility(View.GONE);
                holder.confirmReceived.setVisibility(View.GONE);
                holder.toEvaluate.setVisibility(View.GONE);
                holder.toPay.setVisibility(View.VISIBLE);
                holder.shouldPay.setText("应付：");
                strPay = "" + list.get(position).need_pay_amount;
                break;
            case 2:
                // Code 2 splits on order_status. "5" means shipped ("已发货") and shows both
                // logistics and confirm-received. Any other value, null included, means paid
                // ("已支付") and shows no buttons.
                if (!TextUtils.isEmpty(orderStatus) && "5".equals(orderStatus)) {//已发货
                    holder.orderStatus.setText("已发货");
                    holder.checkLogistics.setVisibility(View.VISIBLE);
                    holder.confirmReceived.setVisibility(View.VISIBLE);
                    holder.toEvaluate.setVisibility(View.GONE);
                    holder.toPay.setVisibility(View.GONE);
                    holder.shouldPay.setText("实付：");
                    strPay = "" + list.get(position).pay_amount;
                } else {
                    holder.orderStatus.setText("已支付");
                    holder.checkLogistics.setVisibility(View.GONE);
                    holder.confirmReceived.setVisibility(View.GONE);
                    holder.toEvaluate.setVisibility(View.GONE);
                    holder.toPay.setVisibility(View.GONE);
                    holder.shouldPay.setText("实付：");
                    strPay = "" + list.get(position).pay_amount;
                }
                break;
            case 3:
                // Transaction complete ("交易成功"): no action buttons, and the amount is pay_amount
                // under "实付" (amount paid).
                holder.orderStatus.setText("交易成功");
                holder.checkLogistics.setVisibility(View.GONE);
                holder.confirmReceived.setVisibility(View.GONE);
                holder.toEvaluate.setVisibility(View.GONE);
                holder.toPay.setVisibility(View.GONE);
                holder.shouldPay.setText("实付：");
                strPay = "" + list.get(position).pay_amount;
                break;
            default:
                break;
        }
        // Concatenating with "" turns the amount into text, so strPay is never empty once a case
        // sets it. It stays null only for the default case, which leaves the shown amount as it
        // was.
        if (!TextUtils.isEmpty(strPay)) {
            holder.pay.setText(strPay);
        }

        return convertView;
    }

    /**
     * A null or empty tracking url shows a toast asking the user to refresh and retry. Otherwise
     * the page opens in WebActivity titled "查看物流" (view logistics).
     */
    private void seeLogistics(String url) {
        if (TextUtils.isEmpty(url)) {
            ToastShow.showLongToast(context, "查询物流失败！请刷新页面后再试！");
        } else {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("target_url", url);
            intent.putExtra("title", "查看物流");
            context.startActivity(intent);
        }
    }

    /**
     * Sends uid, token and orderSn through ReceiveOrderMode with type 1. The result arrives later
     * in the callback below, not as a return value.
     */
    private void receiveOrder(String orderSn) {
        ReceiveOrderMode mode = new ReceiveOrderMode(new IBaseCallback() {
            @Override
            public void onSuccess(int actonType, Object resultObj) {
                // instanceof is already false for null, so this check alone rejects a missing
                // result.
                if (resultObj != null && resultObj instanceof ReceiveOrderEntity) {
                    ReceiveOrderEntity entity = (ReceiveOrderEntity) resultObj;
                    // Both the outer status and the inner data status must be 1 to refresh the
                    // paid and shipped lists. Anything else toasts the server's tipInfo. The refresh
                    // casts the context, so this adapter must be built with a ShoppingOrderActivity.
                    // Both lists have loaded before, so they reload from their first page.
                    if (entity.status == 1 && entity.data.status == 1) {
                        ((ShoppingOrderActivity) context).getPayedFragment().onRefresh();
                        ((ShoppingOrderActivity) context).getGotFragment().onRefresh();
                    } else {
                        ToastShow.showLongToast(context, entity.tipInfo);
                    }
                }
            }

            @Override
            public void onFail(int actonType, Object message) {
                // Every failure shows the same error dialog, whatever message is passed in.
                MyErrorDialog.showErrorDialog(context);
            }
        });
        HashMap<String, String> hashMap = new HashMap<>();
        // Appending "" turns these values into strings, so a null uid or token would be sent as
        // the text "null".
        hashMap.put("uid", PassportManager.getInstance().getUID() + "");
        hashMap.put("token", PassportManager.getInstance().getUserToken() + "");
        hashMap.put("orderSn", orderSn);
        mode.getDataFromServerByType(1, hashMap);
    }

    protected void setDefaultImage(int currentPosition) {
        ToastShow.showLongToast(context, "设置默认成功");
    }

    /**
     * Receives the row position of a thumbnail tap. It stays null until setMyclickListener is
     * called.
     */
    private MyclickListener myclickListener;

    public void setMyclickListener(MyclickListener myclickListener) {
        this.myclickListener = myclickListener;
    }

    public interface MyclickListener {
        public void call(int position);
    }

    /**
     * An inner, non-static class, so it can reach the outer adapter's context for inflating and
     * image loading.
     */
    class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.MyViewHolder> {

        private View.OnClickListener myclickListener;
        private List<PayOrder.OrderProductInfo> list  = new ArrayList<>();

        public GoodsAdapter() {
        }

        /**
         * Copies the given products into this adapter's own list, so later changes to the caller's
         * list are not seen until the next call. Passing null makes addAll throw.
         */
        public void setList(List<PayOrder.OrderProductInfo> list) {
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(View.inflate(context, R.layout.item_shopping_order_goods, null));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // A null product or image object leaves the holder untouched, so it may keep an
            // earlier thumbnail. A missing img_120 falls back to the launcher icon.
            if (list != null && list.get(position) != null && list.get(position).image != null) {
                if (list.get(position).image.img_120 != null) {
                    PicassoUtil.getInstance(context).downPic(list.get(position).image.img_120, holder.ivGoods);
                } else {
                    holder.ivGoods.setImageResource(R.drawable.ic_launcher);
                }
            }
        }

        public void setMyclickListener(View.OnClickListener myclickListener) {
            this.myclickListener = myclickListener;
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private ImageView ivGoods;

            public MyViewHolder(View itemView) {
                super(itemView);
                ivGoods = (ImageView) itemView.findViewById(R.id.iv_goods);
                // The listener is read when a holder is constructed, so holders created before
                // setMyclickListener get no click handler.
                if (myclickListener != null) {
                    itemView.setOnClickListener(myclickListener);
                }
            }
        }
    }

    /**
     * Cached in each row's tag so that findViewById runs only when a row is first inflated.
     */
    private static class ViewHolder {
        private TextView orderNum;
        private TextView orderStatus;
        private TextView pay;
        private TextView shouldPay;
        private TextView toPay;
        private TextView toEvaluate;
        private TextView checkLogistics;
        private TextView productNum;
        private TextView name;
        private TextView price;
        private TextView delete;
        private ImageView productImage;
        private LinearLayout numMinus;
        private LinearLayout numPlus;
        private LinearLayout llEdit;
        private TextView confirmReceived;
        private RecyclerView goods;
        private View oneGoods;
    }
}
