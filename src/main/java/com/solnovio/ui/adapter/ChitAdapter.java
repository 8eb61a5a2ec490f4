/*
 * Lists coupon entries with name, amount, rule, status and validity range, and enables or disables
 * each row based on its minimum spend and its status. Two settings drive it. myType shows (1) or
 * hides (2) the status area, and with 2 makes setData keep only chits whose status is "未使用".
 * satisfiedAmount, -1 by default, is compared with each chit's satisfied_amount. myType must be
 * set before setData, because the filter runs only inside setData.
 */
package com.solnovio.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.model.entity.GetChitEntity;
import com.solnovio.ui.base.ByBaseAdapter;
import com.solnovio.utils.Util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class ChitAdapter extends ByBaseAdapter<GetChitEntity.Chit> {
    private Context mContext;

    /**
     * Display mode: 1 shows the status area, and 2 hides it and filters the list in setData. Any
     * other value leaves the status area's visibility as the reused view had it.
     */
    private int myType;

    /**
     * Amount compared against each chit's satisfied_amount; the default -1 turns that comparison
     * off.
     */
    private double satisfiedAmount = -1;

    public ChitAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GetChitEntity.Chit item = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_chit, null);
            holder = new ViewHolder();
            holder.coupon_name = (TextView) convertView.findViewById(R.id.tv_chit_name);
            holder.use_rule = (TextView) convertView.findViewById(R.id.tv_use_rule);
            holder.coupon_amount = (TextView) convertView.findViewById(R.id.tv_price);
            holder.start_end_time = (TextView) convertView.findViewById(R.id.tv_use_time);
            holder.coupon_status = (TextView) convertView.findViewById(R.id.tv_chit_status);
            holder.llCouponStatus = (LinearLayout) convertView.findViewById(R.id.ll_chit_status);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (!TextUtils.isEmpty(item.coupon_name)) {
            holder.coupon_name.setText(item.coupon_name);
        } else {
            holder.coupon_name.setText("");
        }

        if (!TextUtils.isEmpty(item.coupon_amount)) {
            holder.coupon_amount.setText(item.coupon_amount);
        } else {
            holder.coupon_amount.setText("");
        }

        if (!TextUtils.isEmpty(item.use_rule)) {
            holder.use_rule.setText(item.use_rule);
        } else {
            holder.use_rule.setText("");
        }

        if (!TextUtils.isEmpty(item.coupon_status)) {
            holder.coupon_status.setText(item.coupon_status);
        } else {
            holder.coupon_status.setText("");
        }

        if (!TextUtils.isEmpty(item.start_time)) {
            // Both times are in seconds and are multiplied by 1000 because Date takes
            // milliseconds, e.g. "86400" becomes 86400000 ms; "至" joins the two formatted dates.
            holder.start_end_time.setText(
                    Util.chipDataFormat(new Date(Long.parseLong(item.start_time) * 1000L))
                            + "至"
                            + Util.chipDataFormat(new Date(Long.parseLong(item.end_time) * 1000))
            );
        } else {
            holder.start_end_time.setText("");
        }

        if (myType == 1) {
            holder.llCouponStatus.setVisibility(View.VISIBLE);
        } else if (myType == 2) {
            holder.llCouponStatus.setVisibility(View.GONE);
        }

        //处理限制条件
        if (!TextUtils.isEmpty(item.satisfied_amount)) {
            // A chit that needs more than the set amount is disabled: with satisfiedAmount 50,
            // satisfied_amount "100" disables the row and "30" enables it. Double.parseDouble
            // throws on non-numeric text.
            double satisfied = Double.parseDouble(item.satisfied_amount);
            if (satisfiedAmount != -1 && satisfiedAmount < satisfied) {
                convertView.setEnabled(false);
            } else {
                convertView.setEnabled(true);
            }
        }

        // Runs after the amount check and overrides it whenever a status is present, so such a row
        // is enabled only when its status equals "未使用"; the amount check decides alone only for
        // chits with an empty status.
        if (!TextUtils.isEmpty(item.coupon_status)) {
            if ("未使用".equals(item.coupon_status)) {
                convertView.setEnabled(true);
            } else {
                convertView.setEnabled(false);
            }
        }

        return convertView;
    }

    public int getMyType() {
        return myType;
    }

    public void setMyType(int type) {
        myType = type;
    }

    public void setSatisfiedAmount(double satisfiedAmount) {
        this.satisfiedAmount = satisfiedAmount;
    }

    /**
     * Both overloads call the parent first, so the inherited list already holds the new data when
     * initList filters it.
     */
    @Override
    public void setData(Collection<? extends GetChitEntity.Chit> collection) {
        super.setData(collection);
        if (myType == 2) {
            initList();
        }
    }

    @Override
    public void setData(List<? extends GetChitEntity.Chit> collection) {
        super.setData(collection);
        if (myType == 2) {
            initList();
        }
    }

    /**
     * Rebuilds the inherited list in place, keeping in their original order only the chits whose
     * status is exactly "未使用"; chits with null or empty status are dropped too.
     */
    private void initList() {
        List<GetChitEntity.Chit> tempList = new ArrayList<>();
        tempList.clear();
        for (int i = 0; i < list.size(); i++) {
            GetChitEntity.Chit tempChit = list.get(i);
            String status = list.get(i).coupon_status;
            if (!TextUtils.isEmpty(status)) {
                if ("未使用".equals(status)) {
                    tempList.add(tempChit);
                }
            }
        }
        list.clear();
        list.addAll(tempList);
    }

    public double getSatisfiedAmount() {
        return satisfiedAmount;
    }

    private static class ViewHolder {

        public TextView coupon_amount;
        /**
         * 优惠券使用规则
         */
        public TextView use_rule;
        /**
         * 优惠券使用起止时间
         */
        public TextView start_end_time;
        /**
         * 优惠券状态
         */
        public TextView coupon_status;
        /**
         * 优惠券名字
         */
        public TextView coupon_name;
        public LinearLayout llCouponStatus;
    }
}
