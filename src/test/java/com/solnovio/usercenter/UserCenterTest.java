/*
 * Walks the user centre as a user would: profiles opened from the side menu or by uid, the follow
 * button with its sign-in gate, the lists each profile row opens, and the purchases screen.
 * Expected list sizes come from the same server through api, so the tests hold whatever rows
 * earlier tests added. Lists are filled by scrolling until the expected count shows and a paging
 * list shows no loading footer. Refreshes are checked to empty the list before it fills again, and
 * each list check ends by tapping a row and naming the screen it starts.
 */
package com.solnovio.usercenter;

import static com.solnovio.Steps.api;
import static com.solnovio.Steps.click;
import static com.solnovio.Steps.clickItem;
import static com.solnovio.Steps.count;
import static com.solnovio.Steps.loadingFooter;
import static com.solnovio.Steps.next;
import static com.solnovio.Steps.open;
import static com.solnovio.Steps.scrollToEnd;
import static com.solnovio.Steps.started;
import static com.solnovio.Steps.text;
import static com.solnovio.accounts.AccountSteps.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnovio.AppTestSupport;
import com.solnovio.R;
import com.solnovio.ui.AlbumDetailActivity;
import com.solnovio.ui.MainActivity;
import com.solnovio.ui.SignInActivity;
import com.solnovio.ui.SingerDetailActivity;
import com.solnovio.ui.WebActivity;
import com.solnovio.ui.magzine.ZineDetailActivity;
import com.solnovio.ui.shopping.ShoppingParams;
import com.solnovio.ui.user.MyWorksActivity;
import com.solnovio.ui.user.UserAlbumActivity;
import com.solnovio.ui.user.UserBuyActivity;
import com.solnovio.ui.user.UserCenterActivity;
import com.solnovio.ui.user.UserCollectionActivity;
import com.solnovio.ui.user.UserFriendActivity;
import com.solnovio.ui.user.UserPostActivity;
import com.solnovio.ui.user.UserScoreActivity;
import com.solnovio.ui.user.UserSingerActivity;
import com.solnovio.ui.views.LoadMoreListView;
import com.solnovio.ui.views.RefreshView;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class UserCenterTest extends AppTestSupport {

    /** The signed-in user's own profile, from the side menu. */
    private static UserCenterActivity ownProfile() {
        MainActivity main = open(MainActivity.class, null);
        click(main, R.id.screen_menu_user);
        UserCenterActivity p = next(main, UserCenterActivity.class);
        // Waiting for the name to become visible keeps the assertions that follow from reading a
        // profile that has not loaded yet.
        waitFor(() -> p.findViewById(R.id.txt_user_name).getVisibility() == View.VISIBLE);
        return p;
    }

    /** A profile as an author's avatar or a friend row opens it. */
    private static UserCenterActivity profile(String uid) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class).putExtra("uid", uid);
        UserCenterActivity p = open(UserCenterActivity.class, i);
        waitFor(() -> p.findViewById(R.id.txt_user_name).getVisibility() == View.VISIBLE);
        return p;
    }

    private static String menuTitle(Activity a, int row) {
        return ((TextView) a.findViewById(row).findViewById(R.id.txt_menu_title)).getText().toString();
    }

    private static int drawableOf(Activity a, int id) {
        // getCreatedFromResId gives the resource the drawable was created from, so icons are
        // compared by resource id rather than by pixels.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** How many rows the server holds for a list (other tests may have added to it). */
    private static int held(String path) {
        // The response's "count" is the total number of rows the server holds, not the size of one
        // page.
        return api(path).getAsJsonObject().get("count").getAsInt();
    }

    /**
     * Waits for the list to hold n rows, scrolling to its end so that it asks for the following pages,
     * until a list that pages itself, scrolled to its end, shows no loading footer: no more pages.
     */
    private static void fill(AbsListView list, int n) {
        waitFor(() -> {
            // Selecting the last row on each poll keeps the list at its end, so it keeps asking
            // for the next page.
            list.setSelection(count(list) - 1);
            if (!(list instanceof LoadMoreListView))
                return count(list) == n;
            scrollToEnd(list);
            // A paging list must also have hidden its footer. A matching count alone could be seen
            // while another page is still pending.
            return count(list) == n && loadingFooter((LoadMoreListView) list).getVisibility() == View.GONE;
        });
    }

    /** Refreshes the list as a pull does: it empties, then fills again from the first page. */
    private static void refresh(Activity a, AbsListView list, int n) {
        ((RefreshView) a.findViewById(R.id.refresh_view)).refresh();
        // Checked straight after the refresh call, so the list must be emptied at once, before its
        // first page returns.
        assertEquals(0, count(list));
        fill(list, n);
    }

    @Test
    public void ownProfileFromTheMenuAndATeamProfileFromAFriendRow() {
        signIn();
        UserCenterActivity own = ownProfile();
        assertEquals("demo", text(own, R.id.txt_user_name));
        assertEquals("每天练琴一小时", text(own, R.id.sign));
        assertEquals(R.drawable.ic_gender_boy, drawableOf(own, R.id.ic_gender));
        assertEquals(View.GONE, own.findViewById(R.id.iv_vip).getVisibility());
        // On the user's own profile the follow button is present but INVISIBLE.
        assertEquals(View.INVISIBLE, own.findViewById(R.id.btn_follow).getVisibility());
        // The friends row takes its title from user_my on the user's own profile and from
        // user_center on anyone else's, both at index 5.
        assertEquals(own.getResources().getStringArray(R.array.user_my)[5], menuTitle(own, R.id.layout_friends));

        click(own, R.id.layout_friends);
        UserFriendActivity friends = next(own, UserFriendActivity.class);
        AbsListView list = (AbsListView) friends.findViewById(R.id.list);
        int n = held("api/user/friends?id=1");
        fill(list, n);
        // Rows come newest first, so the earliest followed, uid 2, is the last row.
        clickItem(list, n - 1);                    // the first followed comes last
        Intent i = started(friends, UserCenterActivity.class);
        assertEquals("2", i.getStringExtra("uid"));
        UserCenterActivity team = open(UserCenterActivity.class, i);
        // rl_talent is awaited because it shows only after the team's profile has loaded.
        waitFor(() -> team.findViewById(R.id.rl_talent).getVisibility() == View.VISIBLE);
        assertEquals("铁弦乐队", text(team, R.id.txt_user_name));
        assertEquals("用吉他讲故事", text(team, R.id.sign));
        assertEquals(View.VISIBLE, team.findViewById(R.id.iv_vip).getVisibility());
        assertEquals(View.VISIBLE, team.findViewById(R.id.layout_my_works).getVisibility());
        assertEquals(R.drawable.ic_followed, drawableOf(team, R.id.btn_follow));
        assertEquals(team.getResources().getStringArray(R.array.user_center)[5], menuTitle(team, R.id.layout_friends));
        // viewing a VIP's profile does not make the signed-in user a VIP
        assertFalse(ShoppingParams.isVip);
    }

    @Test
    public void theVipBadgeShowsWhileTheVipTimeLasts() {
        // uid 5's VIP time still runs, while uid 4's has ended, so only the first shows the badge.
        assertEquals(View.VISIBLE, profile("5").findViewById(R.id.iv_vip).getVisibility());
        assertEquals(View.GONE, profile("4").findViewById(R.id.iv_vip).getVisibility());   // lapsed
    }

    @Test
    public void sexZeroShowsTheGirlIcon() {
        assertEquals(R.drawable.ic_gender_girl, drawableOf(profile("6"), R.id.ic_gender));
    }

    /**
     * pageSize=99 fetches the whole friend list in one page, so the contains checks see every row.
     */
    private static String friendsOf7() {
        return api("api/user/friends?id=7&pageSize=99").getAsJsonObject().getAsJsonArray("friendlist").toString();
    }

    @Test
    public void followAndUnfollowAfterSigningInFromTheProfile() throws Exception {
        UserCenterActivity p = profile("8");
        click(p, R.id.btn_follow);                 // signed out: the sign-in gate
        // The sign-in intent is kept so that its result can be delivered back to the profile after
        // logging in.
        Intent gate = shadowOf(p).peekNextStartedActivity();
        next(p, SignInActivity.class);
        login("琴友07", "123456");
        ((ImageView) p.findViewById(R.id.btn_follow)).setImageDrawable(null);
        shadowOf(p).receiveResult(gate, Activity.RESULT_OK, null);
        waitFor(() -> ((ImageView) p.findViewById(R.id.btn_follow)).getDrawable() != null);   // reloaded
        // Once signed in, the account does not yet follow uid 8, so the unfollowed icon shows.
        assertEquals(R.drawable.ic_unfollowed, drawableOf(p, R.id.btn_follow));

        click(p, R.id.btn_follow);
        waitFor(() -> drawableOf(p, R.id.btn_follow) == R.drawable.ic_followed);
        // The server's own friend list for uid 7 is checked, not just the icon.
        assertTrue(friendsOf7().contains("\"fid\":\"8\""));
        click(p, R.id.btn_follow);
        waitFor(() -> drawableOf(p, R.id.btn_follow) == R.drawable.ic_unfollowed);
        assertFalse(friendsOf7().contains("\"fid\":\"8\""));
    }

    @Test
    public void profileListsPageRefreshAndOpenTheirItems() {
        signIn();
        UserCenterActivity own = ownProfile();
        // The four arrays are parallel: index k gives the profile row, the screen it opens, the
        // API path, and the screen a tapped item starts.
        int[] rows = { R.id.layout_my_buy, R.id.layout_post, R.id.layout_colloected_score, R.id.layout_colloected_singer,
                R.id.layout_colloected_special, R.id.layout_friends };
        Class<?>[] screens = { UserScoreActivity.class, UserPostActivity.class, UserCollectionActivity.class,
                UserSingerActivity.class, UserAlbumActivity.class, UserFriendActivity.class };
        String[] paths = { "tabs?type=0&", "posts?", "tabs?type=1&", "singers?", "collections?", "friends?" };
        Class<?>[] opens = { WebActivity.class, WebActivity.class, WebActivity.class, SingerDetailActivity.class,
                AlbumDetailActivity.class, UserCenterActivity.class };
        for (int k = 0; k < rows.length; k++) {
            click(own, rows[k]);
            Activity a = next(own, screens[k].asSubclass(Activity.class));
            // The albums screen, at k = 4, shows a grid; every other screen shows a list.
            AbsListView list = (AbsListView) a.findViewById(k == 4 ? R.id.grid : R.id.list);
            // Each path ends in '?' or '&' so that "id=1" can be appended directly.
            int n = held("api/user/" + paths[k] + "id=1");
            fill(list, n);
            refresh(a, list, n);
            clickItem(list, 0);
            started(a, opens[k]);
        }

        UserCenterActivity team = profile("2");
        click(team, R.id.layout_my_works);
        MyWorksActivity works = next(team, MyWorksActivity.class);
        AbsListView list = (AbsListView) works.findViewById(R.id.list);
        int n = held("api/user/works?id=2");
        fill(list, n);
        refresh(works, list, n);
        clickItem(list, 0);
        started(works, ZineDetailActivity.class);
    }

    @Test
    public void myPurchasesFromTheMenuListBoughtScoresAndCourses() {
        signIn();
        MainActivity main = open(MainActivity.class, null);
        click(main, R.id.screen_menu_buy);
        UserBuyActivity buy = next(main, UserBuyActivity.class);
        List<Fragment> pages = buy.getSupportFragmentManager().getFragments();
        AbsListView scores = (AbsListView) pages.get(0).getView().findViewById(R.id.list);
        int n = held("api/user/mytabs?uid=1&token=tok-demo");
        fill(scores, n);
        // Purchases come newest first, so the earliest bought is the last row.
        clickItem(scores, n - 1);                  // the first bought comes last
        assertEquals("tab/detail?id=15", started(buy, WebActivity.class).getStringExtra("target_url"));

        AbsListView courses = (AbsListView) pages.get(1).getView().findViewById(R.id.list);
        n = held("api/user/myworks?uid=1&token=tok-demo");
        fill(courses, n);
        // Clicking the tab reloads its page, so the list is empty at once and then fills to the
        // same count.
        click(buy, R.id.tab2);                     // the tab reloads its page
        assertEquals(0, count(courses));
        fill(courses, n);
        clickItem(courses, 0);
        assertTrue(started(buy, ZineDetailActivity.class).hasExtra("id"));

        // a swipe back to the scores marks their tab
        ((ViewPager) buy.findViewById(R.id.user_buy_viewpager)).setCurrentItem(0);
        // The selected tab's text takes bg_main_color, so the colour shows which page is current.
        assertEquals(buy.getResources().getColor(R.color.bg_main_color),
                ((TextView) buy.findViewById(R.id.tab1)).getCurrentTextColor());
    }
}
