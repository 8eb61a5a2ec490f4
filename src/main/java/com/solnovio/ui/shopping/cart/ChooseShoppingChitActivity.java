/*
 * Lists the user's vouchers for the order being placed and lets the user pick one or activate a
 * new one by code. onCreate builds the title bar and the list, then initData attaches a
 * ChitAdapter and calls refreshData, which fetches the list with the signed-in uid and token and
 * hands it to setData. Tapping a row checks ShoppingParams.orderAmount against the voucher's
 * threshold and status, stores the pick in ShoppingParams.chooseChit and returns result code
 * 131073 to the caller. The title's right button opens showAddDialog, whose confirm button saves
 * the typed code to strChitCode and calls addChit; a successful activation calls refreshData
 * again.
 */
package com.solnovio.ui.shopping.cart;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.solnovio.ui.shopping.ShoppingParams;
import com.solnovio.ui.tool.MyErrorDialog;
import com.solnovio.utils.PassportManager;
import com.solnovio.utils.ToastShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择代金券
 */
public class ChooseShoppingChitActivity extends BaseActivity {
    private ChitAdapter chitAdapter;
    private ListView lvChits;

    private AlertDialog dialog;
    private EditText chitCode;
    /**
     * Code typed in the dialog; the confirm button writes it just before addChit reads it into the
     * sn parameter.
     */
    private String strChitCode;

    /**
     * Copy of the last non-null list passed to setData; each load clears and refills it rather
     * than merging.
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
        tvTitle.setText("使用代金券");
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

        // This screen uses type 2 on the adapter, while the plain voucher list in
        // ShoppingChitActivity uses 1.
        chitAdapter.setMyType(2);
        lvChits.setAdapter(chitAdapter);


        lvChits.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The order total must be strictly above satisfied_amount, which is parsed from a
                // string and so must be numeric: with a threshold of "100", an order of 100.00 is
                // refused and 100.01 passes. Rows are read back from the adapter by position, so
                // the adapter's list is what is checked, not mChits.
                if(ShoppingParams.orderAmount > Double.parseDouble(chitAdapter.getData().get(position).satisfied_amount)){
                    ShoppingParams.chooseChit = chitAdapter.getData().get(position);
                    // Only a voucher whose coupon_status is exactly "未使用" ends the screen; any
                    // other status shows a toast and the user stays on the list.
                    if("未使用".equals(chitAdapter.getData().get(position).coupon_status)){
                        // No Intent data is attached to the result, so the pick reaches the caller
                        // only through ShoppingParams.chooseChit.
                        setResult(131073);
                        ChooseShoppingChitActivity.this.finish();
                    }else{
                        ToastShow.showLongToast(ChooseShoppingChitActivity.this,"该代金券不能使用！");
                    }
                }else{
                    ToastShow.showLongToast(ChooseShoppingChitActivity.this,"不满足该代金券使用规则！");
                }

            }
        });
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
                showAddDialog(ChooseShoppingChitActivity.this);
                break;
            default:
                break;
        }
    }

    private void addChit() {
        ToastShow.showLongToast(ChooseShoppingChitActivity.this, "激活优惠券");
        // The server's answer arrives through this callback; status 1 means the code was bound, so
        // the list is fetched again to show the new voucher, and any other status shows the
        // server's tipInfo.
        AddChitMode addChitMode = new AddChitMode(new IBaseCallback() {
            @Override
            public void onSuccess(int type, Object result) {
                if (result != null && result instanceof SimpleEntity) {
                    SimpleEntity simpleEntity = (SimpleEntity) result;
                    if (simpleEntity.status == 1) {
                        refreshData();
                    } else {
                        ToastShow.showLongToast(ChooseShoppingChitActivity.this, simpleEntity.tipInfo);
                    }
                }
            }

            @Override
            public void onFail(int type, Object result) {
                //处理失败逻辑
                ToastShow.showLongToast(ChooseShoppingChitActivity.this, "绑定优惠券失败！");
            }
        });

        HashMap<String, String> hashMap = new HashMap<>();
        // Concatenating with an empty string turns the values into text; a null value would be
        // sent as "null".
        hashMap.put("uid", PassportManager.getInstance().getUID() + "");
        hashMap.put("token", PassportManager.getInstance().getUserToken() + "");
        // sn carries the code from the dialog, which only calls addChit when the field has text.
        hashMap.put("sn", strChitCode);

        addChitMode.getDataFromServerByType(0, hashMap);
    }

    private void refreshData() {
        GetChitMode getChitMode = new GetChitMode(new IBaseCallback() {
            @Override
            public void onSuccess(int type, Object result) {
                if (result != null && result instanceof GetChitEntity) {
                    GetChitEntity getChitEntity = (GetChitEntity) result;
                    if (getChitEntity.status == 1) {
                        // Only status 1 replaces the list, and a success answer is expected to
                        // carry chitList.
                        setData(getChitEntity.chitList.list);
                    } else {
                        ToastShow.showLongToast(ChooseShoppingChitActivity.this, getChitEntity.tipInfo);
                    }
                }
            }

            @Override
            public void onFail(int type, Object result) {
                MyErrorDialog.showErrorDialog(ChooseShoppingChitActivity.this);
            }
        });

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("uid", PassportManager.getInstance().getUID() + "");
        hashMap.put("token", PassportManager.getInstance().getUserToken() + "");
        getChitMode.getDataFromServerByType(0, hashMap);
    }

    private void setData(List<GetChitEntity.Chit> chits) {
        // A null list leaves the adapter and mChits as they were, so the previous vouchers stay on
        // screen.
        if (chits != null) {
            mChits.clear();
            mChits.addAll(chits);
            chitAdapter.setData(chits);
        }
    }


    // 自定义弹出窗口
    public void showAddDialog(Context context) {
        // The dialog is built once and reused on later taps; the throwaway EditText given to
        // setView lets the soft keyboard open for the real input field.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context).create();
            dialog.setView(new EditText(context));
        }
        dialog.show();
        // The custom layout replaces the content only after show(), because the dialog builds its
        // default content on its first show and would overwrite an earlier call.
        dialog.getWindow().setContentView(R.layout.dialog_add_chit);
        dialog.setCanceledOnTouchOutside(false);
        // The input and the button listeners are looked up and set again on every show, so
        // chitCode always points at the field in the current content.
        chitCode = (EditText) dialog.getWindow().findViewById(R.id.et_chit_code);
        chitCode.setFocusable(true);
        chitCode.setFocusableInTouchMode(true);
        chitCode.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        dialog.getWindow().findViewById(R.id.btn_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input keeps the dialog open with a toast; otherwise the request is sent
                // and the dialog closes without waiting for the server.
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
