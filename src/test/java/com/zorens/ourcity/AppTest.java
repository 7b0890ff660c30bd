/*
 * End-to-end tests that open the app's activities through Launch.start, act on their views, and
 * check rows, toasts and started intents. After every action that sends requests, settle or until
 * runs the main looper until the answers have been handled, so asserts see the final state.
 * answerAfterLeaving holds the request queue while a screen opens and closes, then lets the
 * answers through; such a test passes if nothing throws. details and category reach a business
 * from the home list, popupItem picks from the list screen's menu, and titles keeps the first text
 * of each row.
 */
package com.zorens.ourcity;

import static com.zorens.ourcity.Launch.rows;
import static com.zorens.ourcity.Launch.settle;
import static com.zorens.ourcity.Launch.start;
import static com.zorens.ourcity.Launch.tap;
import static com.zorens.ourcity.Launch.text;
import static com.zorens.ourcity.Launch.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;

import Fragment.Favorite_fragment;
import Fragment.Message_fragment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import util.CommonClass;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {

    @Test
    public void searchOpensTheListOfTheChosenCity() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        shadowOf(main).clickMenuItem(R.id.nav_search);
        settle();
        Spinner city = main.findViewById(R.id.spinner);
        Spinner category = main.findViewById(R.id.sp_search_cat);
        // Position 0 of each spinner is its prompt; sub-categories follow their parent with a "- "
        // prefix.
        assertEquals(Arrays.asList("Choose City", "Springfield", "Riverton", "Lakeside"), items(city));
        assertEquals(Arrays.asList("Choose Category", "Food", "- Restaurants", "- Cafes", "Hotels", "Shopping"), items(category));

        main.findViewById(R.id.btn_search).performClick();
        // With neither a city nor a category chosen, the search only shows a toast.
        assertEquals("Any one required.", ShadowToast.getTextOfLatestToast());

        // Index 2 is Riverton in the list checked above.
        city.setSelection(2);
        main.findViewById(R.id.btn_search).performClick();
        settle();
        RecyclerView list = main.findViewById(R.id.rv_feature_list);
        // Each row reads as its title and address joined by " | ".
        assertEquals(Arrays.asList("Corner Cafe | 3 Mill Rd, Riverton", "River Inn | 8 Bank St, Riverton"), rows(list));
        // The rows' DefaultTextViews draw in the font from assets.
        TextView title = list.getChildAt(0).findViewById(R.id.tv_bus_title);
        assertSame(new CommonClass(main).getCustomFontRegular(), title.getTypeface());

        // Back to the search form before the search that finds nothing.
        main.getFragmentManager().popBackStack();
        settle();
        // The "Nowhere" search is sent while the queue is stopped, and its screen is popped before
        // the answer arrives.
        answerAfterLeaving(() -> {
            ((TextView) main.findViewById(R.id.et_search)).setText("Nowhere");
            main.findViewById(R.id.btn_search).performClick();
        }, main.getFragmentManager()::popBackStack);
    }

    @Test
    @Config(shadows = Near_geocoder.class)
    public void listMenuSortsFiltersAndOpensDetails() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        // Home category 1 is Hotels (Food, Hotels, Shopping), which has no sub-categories and
        // opens the business list directly.
        RecyclerView list = category(main, 1);
        assertEquals(Arrays.asList("Grand Hotel", "River Inn"), titles(list));

        // Menu item 3 gives the reverse order here; item 0 below brings back the first.
        popupItem(main, 3);
        assertEquals(Arrays.asList("River Inn", "Grand Hotel"), titles(list));

        SearchView searchView = find(main.getWindow().getDecorView(), SearchView.class);
        // The query is set without submitting; the case differs from the title, yet Grand Hotel is
        // kept. until runs the looper until the filtered list shows one row.
        searchView.setQuery("GRAND", false);
        until(() -> list.getChildCount() == 1);
        assertEquals(Collections.singletonList("Grand Hotel"), titles(list));

        popupItem(main, 0);
        assertEquals(Arrays.asList("Grand Hotel", "River Inn"), titles(list));

        // Item 1 needs a position: without the permission it requests it and an alert dialog
        // appears.
        popupItem(main, 1);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // Latitude stays 0, so the geocoder finds no address and the list stays as it was.
        here.setLongitude(-30);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        popupItem(main, 1);
        assertEquals(Arrays.asList("Grand Hotel", "River Inn"), titles(list));
        // 40.1 is above 40, so the geocoder answers Riverton and only the Riverton hotel remains.
        here.setLatitude(40.1);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        popupItem(main, 1);
        until(() -> list.getChildCount() == 1);
        assertEquals(Collections.singletonList("River Inn"), titles(list));

        list.getChildAt(0).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(ScrollingActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("River Inn", details.getStringExtra("bus_title"));
        // The details intent carries the row's fields as extras, here the title and the rating
        // "5".
        assertEquals("5", details.getStringExtra("bus_rate"));
    }

    @Test
    public void categoryWithSubCategoriesOpensThemThenTheirBusinesses() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        RecyclerView home = main.findViewById(R.id.rv_sub_cat_home);
        assertEquals(Arrays.asList("Food", "Hotels", "Shopping"), rows(home));
        // Food has sub-categories, so the tap lists them in the same view and sets the title to
        // the category.
        tap(home, 0);
        assertEquals("Food", main.getTitle());
        RecyclerView subs = main.findViewById(R.id.rv_sub_cat_home);
        assertEquals(Arrays.asList("Restaurants", "Cafes"), rows(subs));
        // Index 1 is Cafes, which holds one business.
        tap(subs, 1);
        assertEquals(Collections.singletonList("Corner Cafe"), titles(main.findViewById(R.id.rv_feature_list)));
    }

    @Test
    public void favoritesListWhatTheDetailsMarked() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        // The favorites screen is opened before anything is marked and left before its answer
        // arrives.
        answerAfterLeaving(() -> shadowOf(main).clickMenuItem(R.id.nav_favorite), main.getFragmentManager()::popBackStack);
        // Rows 0 and 1 of Hotels: Grand Hotel and River Inn.
        ScrollingActivity grand = details(main, 1, 0);
        ScrollingActivity river = details(main, 1, 1);
        grand.findViewById(R.id.btn_favorite).performClick();
        river.findViewById(R.id.btn_favorite).performClick();
        // The button's text flips once the business is marked.
        assertEquals("Remove from Favorite", ((TextView) river.findViewById(R.id.btn_favorite)).getText());

        shadowOf(main).clickMenuItem(R.id.nav_favorite);
        settle();
        RecyclerView list = main.findViewById(R.id.rv_manage_business_list);
        assertEquals(Arrays.asList("Grand Hotel", "River Inn"), titles(list));

        // A second click unmarks Grand Hotel; the open favorites list changes only when onRefresh
        // loads it again.
        grand.findViewById(R.id.btn_favorite).performClick();
        assertEquals("Add to Favorite", ((TextView) grand.findViewById(R.id.btn_favorite)).getText());
        Favorite_fragment favorite = (Favorite_fragment) main.getFragmentManager().findFragmentById(R.id.contentPanel);
        favorite.onRefresh();
        settle();
        assertEquals(Collections.singletonList("River Inn"), titles(list));
        tap(list, 0);
        // The row's intent carries the business id, "4" for River Inn.
        assertEquals("4", shadowOf(main).getNextStartedActivity().getStringExtra("bus_id"));

        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the app treat the device as offline: the refresh shows a toast
        // and stops the spinner.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SwipeRefreshLayout pull = main.findViewById(R.id.swipe_refresh_layout);
        pull.setRefreshing(true);
        favorite.onRefresh();
        assertEquals("Sorry! Not connected to internet", ShadowToast.getTextOfLatestToast());
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void messagesOfTheSignedInUserAndOfABusiness() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        // Messages need a sign-in, so the click starts the login screen instead.
        shadowOf(main).clickMenuItem(R.id.nav_message);
        Intent signIn = shadowOf(main).getNextStartedActivity();
        Login_activity login = start(Login_activity.class, signIn);
        ((TextView) login.findViewById(R.id.et_email)).setText("mia@example.com");
        ((TextView) login.findViewById(R.id.et_password)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        settle();
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        ((TextView) login.findViewById(R.id.et_password)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        settle();
        // A good sign-in finishes the login screen.
        assertTrue(login.isFinishing());

        // Signed in now, the same menu item lists the user's own messages.
        shadowOf(main).clickMenuItem(R.id.nav_message);
        settle();
        assertEquals(Arrays.asList("Mia Cole - Grand Hotel | Is breakfast included?\n2026-12-01",
                "Mia Cole - Green Leaf Restaurant | Table for four on Friday?\n2026-12-03"), rows(main.findViewById(R.id.rv_msg)));

        ScrollingActivity grand = details(main, 1, 0);
        grand.findViewById(R.id.btn_message).performClick();
        // The message button of the details starts MainActivity for that business, which lists
        // every sender's messages to Grand Hotel.
        MainActivity business = start(MainActivity.class, shadowOf(grand).getNextStartedActivity());
        assertEquals(Arrays.asList("Mia Cole - Grand Hotel | Is breakfast included?\n2026-12-01",
                "Bob Hill - Grand Hotel | Do you have parking?\n2026-12-04"), rows(business.findViewById(R.id.rv_msg)));

        ScrollingActivity river = details(main, 1, 1);
        river.findViewById(R.id.btn_message).performClick();
        // Built but not set up, so answerAfterLeaving can create it while the queue is stopped and
        // destroy it before the reply.
        ActivityController<MainActivity> riverMessages = Robolectric.buildActivity(MainActivity.class, shadowOf(river).getNextStartedActivity());
        answerAfterLeaving(riverMessages::setup, () -> riverMessages.pause().stop().destroy());

        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline, the refresh of the business's messages must still stop the spinner.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SwipeRefreshLayout pull = business.findViewById(R.id.swipe_refresh_layout);
        pull.setRefreshing(true);
        ((Message_fragment) business.getFragmentManager().findFragmentById(R.id.contentPanel)).onRefresh();
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void reviewDeleteWaitsForTheServer() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        ScrollingActivity grand = details(main, 1, 0);
        grand.findViewById(R.id.btn_review).performClick();
        Intent reviews = shadowOf(grand).getNextStartedActivity();
        Review_activity first = start(Review_activity.class, reviews);
        // A second screen on the same reviews, loaded before any delete, to delete from a list the
        // server has already changed.
        Review_activity stale = start(Review_activity.class, reviews);
        RecyclerView list = first.findViewById(R.id.rv_review);
        // Each row starts with its delete control's text, then reviewer, text and date.
        assertEquals(Arrays.asList("Delete | Mia Cole | Small rooms | 2026-11-02", "Delete | Bob Hill | Nice staff | 2026-11-05",
                "Delete | Ann Lee | Great view | 2026-11-08"), rows(list));

        // Two quick deletes: both answers come after the taps.
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        list.getChildAt(1).findViewById(R.id.delete).performClick();
        settle();
        // until waits for both removals to show after the answers; one review, Ann Lee's, is left.
        until(() -> list.getChildCount() == 1);
        assertEquals("Review deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(rows(list).get(0).contains("Ann Lee"));

        RecyclerView staleList = stale.findViewById(R.id.rv_review);
        staleList.getChildAt(0).findViewById(R.id.delete).performClick();
        settle();
        // Row 0 of the older list is Mia Cole's review, already deleted; the server answers not
        // found and the row stays.
        assertEquals("Review not found", ShadowToast.getTextOfLatestToast());
        assertEquals(3, rows(staleList).size());
        // A fresh screen shows that the server keeps one review.
        assertEquals(1, rows(start(Review_activity.class, reviews).findViewById(R.id.rv_review)).size());
    }

    /** Opens a screen while the queue holds its requests and leaves it; then the server's answer arrives. */
    private static void answerAfterLeaving(Runnable open, Runnable leave) throws Exception {
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        // Stopping the queue keeps the screen's requests queued but unsent, so they are still
        // waiting when the screen is left.
        queue.stop();
        open.run();
        // Only the looper is idled here: settle would time out, since the stopped queue never
        // finishes its requests.
        shadowOf(Looper.getMainLooper()).idle();
        leave.run();
        shadowOf(Looper.getMainLooper()).idle();
        // Restarting sends the held requests; settle then waits until their answers have reached
        // the screen that is gone.
        queue.start();
        settle();
    }

    /** Opens a home category without sub-categories, then the details of one of its rows. */
    private static ScrollingActivity details(MainActivity main, int category, int row) throws Exception {
        RecyclerView list = category(main, category);
        list.getChildAt(row).performClick();
        // Starts the activity from the intent the row click produced.
        return start(ScrollingActivity.class, shadowOf(main).getNextStartedActivity());
    }

    private static RecyclerView category(MainActivity main, int position) throws Exception {
        // Home first, so the position indexes the top-level categories.
        shadowOf(main).clickMenuItem(R.id.nav_home);
        settle();
        tap(main.findViewById(R.id.rv_sub_cat_home), position);
        return main.findViewById(R.id.rv_feature_list);
    }

    private static List<String> titles(RecyclerView list) throws Exception {
        settle();
        List<String> titles = rows(list);
        // Keeps the text before the first " | ": "River Inn | 8 Bank St, Riverton" gives "River
        // Inn".
        titles.replaceAll(row -> row.split(" \\| ")[0]);
        return titles;
    }

    private static List<Object> items(Spinner spinner) {
        Object[] items = new Object[spinner.getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = spinner.getItemAtPosition(i);
        }
        return Arrays.asList(items);
    }

    /** Opens the list screen's popup menu and picks an item from it. */
    private static void popupItem(Activity main, int index) throws Exception {
        // The popup opens in its own window, the last one WindowManagerGlobal lists, so its
        // ListView is searched there and not in the activity.
        main.findViewById(R.id.iv_feature_menu).performClick();
        settle();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ListView items = find(windows.get(windows.size() - 1), ListView.class);
        // A null view is enough here; index is the menu item's position.
        items.performItemClick(null, index, 0);
        settle();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first in child order, returning the first match, or null when there is none.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The geocoder's answer for a position: Riverton north of 40, and no address at sea. */
    @Implements(Geocoder.class)
    public static class Near_geocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setLocality("Riverton");
            // Strictly above 40 gives Riverton; 40 and below give no address, as at latitude 0.
            // maxResults is not used.
            return latitude > 40 ? Collections.singletonList(address) : Collections.emptyList();
        }
    }
}
