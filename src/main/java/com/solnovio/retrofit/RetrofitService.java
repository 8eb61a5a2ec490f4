/*
 * Declares the Retrofit endpoints for mobile sign-up, mobile binding, purchased scores and
 * courses, and check-code requests, each returning an RxJava Observable. Every path is a relative
 * constant followed by FROM_PARAM, so all calls carry the same app identification query.
 */
package com.solnovio.retrofit;

import com.solnovio.model.entity.AccountEntity;
import com.solnovio.model.entity.BindMobileParam;
import com.solnovio.model.entity.MagzineEntity;
import com.solnovio.model.entity.MobileCheck;
import com.solnovio.model.entity.MobileSignUpParam;
import com.solnovio.model.entity.ScoreEntity;
import com.solnovio.model.entity.SimpleEntity;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface RetrofitService {

    /**
     * Read from the "solnovio.server" system property, falling back to the built-in address; the
     * trailing slash lets the relative paths resolve beneath it.
     */
    String BASE_URL=System.getProperty("solnovio.server", "https://www.musicapp.example/");
    String versionCode="19";
    String FROM_PARAM="?app_info=android&app_name=musicapp_android&app_version="+versionCode;
    String SIGN_UP_BY_MOBILE="api/user/reg";
    String BIND_MOBILE="api/user/bindmobile";

    String BUY_SCORE="api/user/mytabs";
    String BUY_COURSE="api/user/myworks";
    String GET_CHECK_CODE="api/user/sendmobileyz";

    @POST(SIGN_UP_BY_MOBILE+FROM_PARAM)
    Observable<AccountEntity> mobileSignUp(@Body MobileSignUpParam checkUserParam);

    @POST(BIND_MOBILE+FROM_PARAM)
    Observable<SimpleEntity> bindMobile(@Body BindMobileParam param);

    /**
     * The page number is sent as the string parameter "p", alongside uid and token.
     */
    @GET(BUY_SCORE+FROM_PARAM)
    Observable<ScoreEntity> getBuyScore(@Query("uid")String uid, @Query("token")String token,@Query("p")String page);

    @GET(BUY_COURSE+FROM_PARAM)
    Observable<MagzineEntity> getBuyCourse(@Query("uid") String uid, @Query("token") String token, @Query("p") String page);

    @GET(GET_CHECK_CODE+FROM_PARAM)
    Observable<MobileCheck> mobileCheck(@Query("source")String sourceType, @Query("mobile")String mobile);

}
