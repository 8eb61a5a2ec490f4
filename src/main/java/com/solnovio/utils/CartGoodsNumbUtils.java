/*
 * Fetches the shopping cart from the server with the stored login credentials, saves the total
 * item quantity to preferences and passes it to the caller's callback. The callback runs only for
 * a ShoppingCartEntity whose status is 1. Failures, other statuses and unexpected result types end
 * silently without calling it.
 */
package com.solnovio.utils;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.ShoppingCartModel;
import com.solnovio.model.entity.ShoppingCartEntity;

import java.util.HashMap;

public class CartGoodsNumbUtils {
    public interface MyCallBack{
        void getNew(int goodsNum);
    }

    /**
     * Only delegates to getDatasFromNet.
     */
    public  static void getGoodsNum(MyCallBack myCallBack){
        getDatasFromNet(myCallBack);
    }


    //获取网络数据
    public static void getDatasFromNet(MyCallBack myCallBack) {
        final ShoppingCartModel shoppCartModel = new ShoppingCartModel(
                new IBaseCallback() {

                    @Override
                    public void onSuccess(int statusCode, Object result) {
                        if (result != null) {
                            if (result instanceof ShoppingCartEntity) {

                                ShoppingCartEntity cartEntity = (ShoppingCartEntity) result;
                                if (cartEntity.status == 1) {
                                    // A null product list counts as an empty cart, so 0 is stored
                                    // and reported; otherwise the count is totalAmount's quantity,
                                    // not the list size.
                                    if (cartEntity.data.products != null){
                                        int goodsSize = cartEntity.data.totalAmount.quantity;
                                        PrefUtils.setCartNumb(goodsSize);
                                        myCallBack.getNew(goodsSize);
                                    }else {
                                        PrefUtils.setCartNumb(0);
                                        myCallBack.getNew(0);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(int statusCode, Object result) {

                    }
                });
        HashMap<String, String> paramHashMap = new HashMap<String, String>();
        // Concatenating with "" makes each value a string; getUID and getUserToken already return
        // an empty string when no user is stored.
        paramHashMap.put("uid", "" + PassportManager.getInstance().getUID());
        paramHashMap.put("token", "" + PassportManager.getInstance().getUserToken());
        // The result arrives later, through onSuccess or onFail of the callback above.
        shoppCartModel.getDataFromServerByType(0, paramHashMap);
    }
}
