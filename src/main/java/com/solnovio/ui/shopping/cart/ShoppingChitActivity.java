/*
 * Shows the signed-in user's vouchers and lets the user activate a new one by code, without
 * choosing any for an order. onCreate sets up the title bar and the list, then initData attaches a
 * ChitAdapter and calls refreshData, which fetches the list with the uid and token and passes it
 * to setData. The title's right button opens showAddDialog; its confirm button saves the typed
 * code to strChitCode and calls addChit, which sends it and calls refreshData again when the
 * server reports status 1. Unlike ChooseShoppingChitActivity, the list has no row-click handler.
 */
package com.solnovio.ui.shopping.cart;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import com.solnovio.R;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.AddChitMode;
import com.solnovio.model.GetChitMode;
import com.solnovio.model.entity.GetChitEntity;
import com.solnovio.model.entity.SimpleEntity;
import com.solnovio.ui.adapter.ChitAdapter;
import com.solnovio.ui.base.BaseActivity;
import com.solnovio.ui.tool.MyErrorDialog;
import com.solnovio.utils.PassportManager;
import com.solnovio.utils.ToastShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 代金券
 */
public class ShoppingChitActivity extends BaseActivity {
    private ChitAdapter chitAdapter;
    private ListView lvChits;

    private AlertDialog dialog;
    private EditText chitCode;
    /**
     * Filled by the dialog's confirm button immediately before addChit sends it as sn.
     */
    private String strChitCode;

    /**
     * Copy of the last non-null list from setData, replaced on each load.
     */
    private List<GetChitEntity.Chit> mChits;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_chit);
        initView();
    }

    private void initView() {
        initTitleView();
        tvTitle.setText("我的代金券");
        tvRight.setText("激活");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(this);
        tvLeft.setOnClickListener(this);
        lvChits = (ListView) findViewById(R.id.lv_shopping_chit);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {
        chitAdapter = new ChitAdapter(this);
        mChits = new ArrayList<>();

        // Type 1 here; the order screen ChooseShoppingChitActivity sets 2 on the same adapter
        // class.
        chitAdapter.setMyType(1);
        lvChits.setAdapter(chitAdapter);

        refreshData();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txt_left:
                finish();
                break;
            case R.id.txt_right:
                showAddDialog(ShoppingChitActivity.this);
                break;
            default:
                break;
        }
    }

    private void addChit() {
        ToastShow.showLongToast(ShoppingChitActivity.this, "激活优惠券");
        AddChitMode addChitMode = new AddChitMode(new IBaseCallback() {
            @Override
            public void onSuccess(int type, Object result) {
                if (result != null && result instanceof SimpleEntity) {
                    SimpleEntity simpleEntity = (SimpleEntity) result;
                    // Status 1 means the code was bound, so the list is fetched again and the new
                    // voucher appears; other statuses show the server's tipInfo.
                    if (simpleEntity.status == 1) {
                        refreshData();
                    } else {
                        ToastShow.showLongToast(ShoppingChitActivity.this, simpleEntity.tipInfo);
                    }
                }
            }

            @Override
            public void onFail(int type, Object result) {
                //处理失败逻辑
                ToastShow.showLongToast(ShoppingChitActivity.this, "绑定优惠券失败！");
            }
        });

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("uid", PassportManager.getInstance().getUID() + "");
        hashMap.put("token", PassportManager.getInstance().getUserToken() + "");
        // The dialog only calls addChit when the field has text, so sn is never empty.
        hashMap.put("sn", strChitCode);

        addChitMode.getDataFromServerByType(0, hashMap);
    }

    private void refreshData() {
        GetChitMode getChitMode = new GetChitMode(new IBaseCallback() {
            @Override
            public void onSuccess(int type, Object result) {
                if (result != null && result instanceof GetChitEntity) {
                    GetChitEntity getChitEntity = (GetChitEntity) result;
                    // A success answer replaces the list from chitList.list; anything else shows
                    // tipInfo and keeps the current rows.
                    if (getChitEntity.status == 1) {
                        setData(getChitEntity.chitList.list);
                    } else {
                        ToastShow.showLongToast(ShoppingChitActivity.this, getChitEntity.tipInfo);
                    }
                }
            }

            @Override
            public void onFail(int type, Object result) {
                MyErrorDialog.showErrorDialog(ShoppingChitActivity.this);
            }
        });

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("uid", PassportManager.getInstance().getUID() + "");
        hashMap.put("token", PassportManager.getInstance().getUserToken() + "");
        getChitMode.getDataFromServerByType(0, hashMap);
    }

    private void setData(List<GetChitEntity.Chit> chits) {
        // A null list keeps whatever the adapter was already showing.
        if (chits != null) {
            mChits.clear();
            mChits.addAll(chits);
            chitAdapter.setData(chits);
        }
    }


    // 自定义弹出窗口
    public void showAddDialog(Context context) {
        // Built once and reused; the placeholder EditText lets the soft keyboard open for the
        // input in the custom layout.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context).create();
            dialog.setView(new EditText(context));
        }
        dialog.show();
        // Must follow show(), since the dialog creates its default content on its first show and
        // would replace a layout set earlier.
        dialog.getWindow().setContentView(R.layout.dialog_add_chit);
        dialog.setCanceledOnTouchOutside(false);
        chitCode = (EditText) dialog.getWindow().findViewById(R.id.et_chit_code);
        chitCode.setFocusable(true);
        chitCode.setFocusableInTouchMode(true);
        chitCode.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        dialog.getWindow().findViewById(R.id.btn_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input keeps the dialog open with a prompt; otherwise it closes right after
                // the request is sent, before any answer arrives.
                if (!TextUtils.isEmpty(chitCode.getText().toString())) {
                    strChitCode = chitCode.getText().toString();
                    addChit();
                    dialog.dismiss();
                } else {
                    ToastShow.showLongToast(context, "请输入激活码！");
                }
            }
        });

        dialog.getWindow().findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

}
