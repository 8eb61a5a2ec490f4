/*
 * Shows the top-level goods categories fetched from the server and opens the second-level list for
 * the one tapped. getSortFromNet sends the request, and the callback hands a successful entity to
 * setData, which fills both the click list and the adapter. A tap writes the chosen category's
 * name, entry and children into static ShoppingParams fields. It then starts
 * ShoppingGoodsTypeActivity, which reads those fields.
 */
package com.solnovio.ui.shopping.sort;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solnovio.R;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.ShoppingSortMode;
import com.solnovio.model.entity.ShoppingSort;
import com.solnovio.model.entity.ShoppingSortEntity;
import com.solnovio.ui.adapter.SimpleAdapter;
import com.solnovio.ui.base.BaseActivity;
import com.solnovio.ui.shopping.ShoppingParams;
import com.solnovio.utils.ToastShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShoppingSortActivity extends BaseActivity{

    private ListView lvSort;
    private SimpleAdapter sortAdapter;
    /**
     * Null until the first successful response; item clicks resolve positions against it.
     */
    private List<ShoppingSort> sortDatas;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_sort);
        initTitleView();
        initView();
        initData();
    }

    private void initData(){
        getSortFromNet();
    }

    /*获取分类数据*/
    private void getSortFromNet(){
        ShoppingSortMode shoppingSortMode = new ShoppingSortMode(new IBaseCallback() {
            @Override
            public void onSuccess(int statusCode, Object result) {
                // Results of any other type are dropped without a message.
                if (result != null
                        && result instanceof ShoppingSortEntity) {
                    ShoppingSortEntity entity = (ShoppingSortEntity) result;
                    // Status 1 means success; any other status shows the server's tipInfo text as
                    // a toast.
                    if (entity != null && entity.status == 1) {
                        ShoppingSortActivity.this.setData(entity.data);
                    }else {
                        ToastShow.showLongToast(ShoppingSortActivity.this,entity.tipInfo);
                    }
                }
            }

            @Override
            public void onFail(int statusCode, Object result) {
                ToastShow.showLongToast(ShoppingSortActivity.this,"请求失败");
            }
        });
        // Request type 0 with an empty parameter map; the reply arrives in the callback above.
        shoppingSortMode.getDataFromServerByType(0,new HashMap<String, String>());
    }

    /**
     * Copies the items into a fresh list for click lookup, while the adapter receives the response
     * list itself.
     */
    private void setData(List<ShoppingSort> sortDatas){
        this.sortDatas = new ArrayList<>();
        this.sortDatas.clear();
        this.sortDatas.addAll(sortDatas);
        sortAdapter.setData(sortDatas);
    }

    private void initView(){
        lvSort = (ListView) findViewById(R.id.lv_sort);
        sortAdapter = new SimpleAdapter(this);
        lvSort.setAdapter(sortAdapter);
        tvTitle.setText("全部分类");
        tvLeft.setOnClickListener(this);
        lvSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fills the ShoppingParams fields that ShoppingGoodsTypeActivity reads in
                // onCreate, so this has to happen before startActivity. goodsTypeList must already
                // exist, and it is cleared first so only the chosen category's children remain.
                ShoppingParams.GoodsType = sortDatas.get(position).cat_name;
                ShoppingParams.goodsTypeList.clear();
                ShoppingParams.selectSort = sortDatas.get(position);
                ShoppingParams.goodsTypeList.addAll(sortDatas.get(position).child);
                Intent temp = new Intent(ShoppingSortActivity.this,ShoppingGoodsTypeActivity.class);
                startActivity(temp);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_left:
                finish();
                break;
        }
        super.onClick(view);
    }
}
