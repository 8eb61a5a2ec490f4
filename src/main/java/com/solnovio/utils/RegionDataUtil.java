/*
 * Supplies the region list from the preference cache and fills that cache from the server when it
 * is empty. getRegionList reads the cache; on a miss it calls getRegionListFromNet, whose
 * completion callback rereads the cache into the shared static regionList.
 */
package com.solnovio.utils;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.GetRegionListModel;
import com.solnovio.model.entity.Region;
import com.solnovio.model.entity.RegionEntity;

import java.util.HashMap;
import java.util.List;

public class RegionDataUtil {
    /**
     * On a cache miss, this returns whatever regionList holds when getRegionListFromNet returns.
     * The callback updates regionList only when the request completes, and later calls read the
     * refreshed cache.
     */
    public static List<Region> getRegionList() {
        regionList = getRegionDataFromPre();
        if (regionList == null) {
            getRegionListFromNet(new MycallBack() {
                @Override
                public void getFinish() {
                    regionList = getRegionDataFromPre();
                }
            });
        }
        return regionList;
    }



    static List<Region> regionList = null;

    public static void getRegionListFromNet(final MycallBack mycallBack) {

        GetRegionListModel getRegionListModel = new GetRegionListModel(new IBaseCallback() {
            @Override
            public void onSuccess(int messageType, Object data) {

                // Only a RegionEntity with status 1 is cached and reported. Any other success
                // payload calls neither PrefUtils nor the callback, while onFail reports
                // completion without caching anything.
                if (data instanceof RegionEntity) {
                    RegionEntity mResponse = (RegionEntity) data;


                    if (mResponse.status == 1) {
                        PrefUtils.setRegionData(mResponse);

                        if (mycallBack != null) {
                            mycallBack.getFinish();
                        }

                    }
                }
            }

            @Override
            public void onFail(int errorType, Object data) {
                if (mycallBack != null) {
                    mycallBack.getFinish();
                }
            }
        });

        HashMap<String, String> paramHashMap = new HashMap<String, String>();
        // Request type 0 is sent with an empty parameter map.
        getRegionListModel.getDataFromServerByType(0, paramHashMap);
    }

    private static List<Region> getRegionDataFromPre() {
        List<Region> list = null;
        RegionEntity regionEntity = PrefUtils.getRegionData();
        if (regionEntity != null) {
            list = regionEntity.data;
        }

        return list;
    }

    public interface MycallBack {
        void getFinish();
    }


}
