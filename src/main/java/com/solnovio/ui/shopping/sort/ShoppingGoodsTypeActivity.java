/*
 * Lists the second-level categories of the category picked in ShoppingSortActivity. It reads them
 * from the static ShoppingParams fields, which that activity fills before it starts this one.
 * Tapping an entry without a url stores it in ShoppingParams.selectBrand and opens
 * SortGoodsActivity, which reads that field for its title. An entry with a url opens WebActivity
 * on that url instead.
 */
package com.solnovio.ui.shopping.sort;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solnovio.R;
import com.solnovio.model.entity.ShoppingSort;
import com.solnovio.ui.WebActivity;
import com.solnovio.ui.adapter.SimpleAdapter;
import com.solnovio.ui.base.BaseActivity;
import com.solnovio.ui.shopping.ShoppingParams;

import java.util.ArrayList;
import java.util.List;

/*
* 品牌分类下二级类型页面
* */
public class ShoppingGoodsTypeActivity extends BaseActivity{
    private ListView lvSort;
    private SimpleAdapter sortAdapter;
    /**
     * Local copy of the child categories, used to resolve a clicked position to its entry.
     */
    private List<ShoppingSort> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_sort);
        initTitleView();
        // initView must run before initData, because setData uses the adapter that initView
        // creates.
        initView();
        initData();
    }

    private void initData(){
        setData();
    }

    private void setData(){
        list = new ArrayList<>();
        // When the shared list is null, the local list stays empty and the adapter gets no data.
        if(ShoppingParams.goodsTypeList!=null){
            list.clear();
            list.addAll(ShoppingParams.goodsTypeList);
            // The adapter receives the shared list itself, while clicks are resolved against the
            // local copy.
            sortAdapter.setData(ShoppingParams.goodsTypeList);
        }
    }

    private void initView(){
        lvSort = (ListView) findViewById(R.id.lv_sort);
        sortAdapter = new SimpleAdapter(this);
        lvSort.setAdapter(sortAdapter);
        tvTitle.setText(ShoppingParams.GoodsType);
        tvLeft.setOnClickListener(this);
        lvSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShoppingSort type = list.get(position);
                // An empty or null url marks a plain category for filtering goods; otherwise the
                // entry opens as a web page.
                if(TextUtils.isEmpty(type.url)){
                    Intent temp = new Intent(ShoppingGoodsTypeActivity.this,SortGoodsActivity.class);
                    ShoppingParams.selectBrand = list.get(position);
                    startActivity(temp);
                }else {
                    Intent temp = new Intent(ShoppingGoodsTypeActivity.this,WebActivity.class);
                    temp.putExtra("target_url", type.url);
                    temp.putExtra("title", type.cat_name);
                    startActivity(temp);
                }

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
