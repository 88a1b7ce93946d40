/*
 * Drives the customer-service screen against the test server: each test seeds questions with
 * server.ask, logs in, opens the screen through SPSDK.opCS and waits with await for network
 * results before asserting. Covered are the start tab and FAQ, tab and pager sync, paging by drag
 * gestures, a refused reload, opening a reply, deleting after confirmation and opening with no
 * user.
 */
package com.telsalin.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.telsalin.sdk.R;
import com.telsalin.sdk.TestMainActivity;
import com.telsalin.sdk.api.SPSDK;
import com.telsalin.sdk.krCustomerService.activity.CustomerServiceActivity;
import com.telsalin.sdk.krCustomerService.activity.LPReplyActivity;
import com.telsalin.sdk.krCustomerService.view.SlidingTabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.customerservice.chat.FragmentListPagerAdapter;
import app.support.issues.IssuesFragment;
import app.support.issues.WebFaqFragment;

public class CustomerServiceTest extends PlatformTestBase {
    /**
     * Questions asked under this passport are the logged-in user's; the list counts show that
     * others' stay hidden.
     */
    static final String PASSPORT = "8000152687265040008";

    static CustomerServiceActivity openCustomerService() {
        TestMainActivity game = logIn();
        SPSDK.getInstance().opCS(game);
        // opCS starts the screen from the game, so it is the game's next started activity.
        return next(game, CustomerServiceActivity.class);
    }

    static ViewPager pager(CustomerServiceActivity activity) {
        return activity.findViewById(R.id.customer_service_vp);
    }

    static IssuesFragment issuesTab(CustomerServiceActivity activity) {
        // The questions list is page 2 of the pager; page 0 is the FAQ.
        return (IssuesFragment) ((FragmentListPagerAdapter) pager(activity).getAdapter()).getItem(2);
    }

    static View row(IssuesFragment issues, int position) {
        // A fresh row from the adapter, independent of what the ListView has laid out.
        return issues.adapter.getView(position, null, issues.listView);
    }

    @Test
    public void opensOnTheSubmitTabWithTheFaqAndTheUsersQuestions() {
        server.ask(PASSPORT, "Where is my diamond?", "1", "");
        server.ask("someone-else", "Not mine", "2", "");
        // Two of the user's questions and one of another's: the list shows two, newest first.
        server.ask(PASSPORT, "How do I change my name?", "2", "");
        CustomerServiceActivity cs = openCustomerService();
        // Opens on the middle tab, index 1 of 3.
        assertEquals(1, pager(cs).getCurrentItem());
        SlidingTabLayout tabs = cs.findViewById(R.id.customer_service_stl);
        assertEquals(3, tabs.tabsContainer.getChildCount());
        assertTrue(tabs.tabsContainer.getChildAt(1).isSelected());

        WebFaqFragment faq = (WebFaqFragment) ((FragmentListPagerAdapter) pager(cs).getAdapter()).getItem(0);
        assertEquals("https://cdn.example/faq/index.html", shadowOf(faq.webView).getLastLoadedUrl());
        IssuesFragment issues = issuesTab(cs);
        await("the question list", () -> issues.adapter.getCount() == 2);
        assertEquals("How do I change my name?", ((TextView) row(issues, 0).findViewById(R.id.content_tv)).getText().toString());
        // Row 1 is the first question asked, still marked Waiting.
        assertEquals("Waiting", ((TextView) row(issues, 1).findViewById(R.id.status_tv)).getText().toString());
    }

    @Test
    public void tabsSwitchPagesAndFollowThePager() {
        CustomerServiceActivity cs = openCustomerService();
        SlidingTabLayout tabs = cs.findViewById(R.id.customer_service_stl);
        // A tab tap moves the pager, which in turn reselects the tab.
        tabs.tabsContainer.getChildAt(0).performClick();
        assertEquals(0, pager(cs).getCurrentItem());
        assertTrue(tabs.tabsContainer.getChildAt(0).isSelected());
        // A pager move reaches the strip through onPageSelected and leaves one tab selected.
        pager(cs).setCurrentItem(2);
        assertTrue(tabs.tabsContainer.getChildAt(2).isSelected());
        assertFalse(tabs.tabsContainer.getChildAt(0).isSelected());
    }

    /** A finger's drag over the list's refresh layout, dy pixels down (negative: up), after the list scrolls to that end. */
    static void pull(IssuesFragment issues, int dy) {
        // Each pull starts from an idle layout, so it begins a new load rather than meeting a
        // running one.
        await("the last load to end", () -> issues.refreshLayout.getState() == RefreshState.None);
        // Pulling up needs the list at its last row and pulling down at its first, or the list
        // would scroll instead.
        issues.listView.setSelection(dy < 0 ? issues.adapter.getCount() - 1 : 0);
        await("the list to scroll", () -> !issues.listView.canScrollVertically(dy < 0 ? 1 : -1));
        View layout = issues.refreshLayout;
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 16 ms apart, each a tenth of dy: for dy -300 the finger rises 30 pixels a
            // step, 300 in all.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        // Release at the full offset, 176 ms after touching down.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    @Test
    public void pullingUpLoadsTheNextPageAndPullingDownReloadsTheFirst() {
        // 23 questions make pages of 10, 10 and 3.
        for (int i = 1; i <= 23; i++) {
            server.ask(PASSPORT, "question " + i, "3", "");
        }
        IssuesFragment issues = issuesTab(openCustomerService());
        await("page 1", () -> issues.adapter.getCount() == 10);
        pull(issues, -300);
        await("page 2", () -> issues.adapter.getCount() == 20 && issues.pageNumber == 2);
        pull(issues, -300);
        await("page 3", () -> issues.adapter.getCount() == 23 && issues.pageNumber == 3);
        // Newest first, so the first question asked ends the list at index 22.
        assertEquals("question 1", issues.issues.get(22).getContent());
        pull(issues, 300);
        // Pulling down replaces the list with page 1 instead of adding to it.
        await("page 1 again", () -> issues.adapter.getCount() == 10 && issues.pageNumber == 1);
    }

    @Test
    public void aRefusedReloadStillEndsTheSpinner() throws InterruptedException {
        server.ask(PASSPORT, "Where is my diamond?", "1", "");
        IssuesFragment issues = issuesTab(openCustomerService());
        await("the question list", () -> issues.adapter.getCount() == 1);
        // Shows the spinner without starting a load, so the test decides which request runs.
        issues.refreshLayout.autoRefreshAnimationOnly();
        await("the spinner", () -> issues.refreshLayout.getState() == RefreshState.Refreshing);
        int sessions = server.sessions.size();
        issues.loadIssues(1);
        // The platform ends the new session before the list is asked for, so it refuses the list.
        while (server.sessions.size() == sessions) {
            // Polls every 5 ms, rather than through await, so the sessions can be cleared as soon
            // as the new one appears.
            Thread.sleep(5);
        }
        server.sessions.clear();
        await("the spinner to stop", () -> issues.refreshLayout.getState() == RefreshState.None);
        // The platform's refusal reaches the user as a toast.
        assertEquals("session expired, please log in again", ShadowToast.getTextOfLatestToast());
        // The list shown before the reload is kept.
        assertEquals(1, issues.adapter.getCount());
    }

    @Test
    public void aRowOpensItsReplyScreen() {
        // The server's id for the question, expected back as the reply screen's extra.
        int id = server.ask(PASSPORT, "Where is my diamond?", "1", "").id;
        CustomerServiceActivity cs = openCustomerService();
        IssuesFragment issues = issuesTab(cs);
        await("the question list", () -> issues.adapter.getCount() == 1);
        row(issues, 0).performClick();
        Intent reply = shadowOf(cs).getNextStartedActivity();
        assertEquals(LPReplyActivity.class.getName(), reply.getComponent().getClassName());
        // The id travels as a string extra named ID.
        assertEquals(String.valueOf(id), reply.getStringExtra("ID"));
    }

    @Test
    public void deletingAsksThenRemovesTheQuestion() {
        server.ask(PASSPORT, "Keep me", "1", "");
        server.ask(PASSPORT, "Delete me", "1", "");
        IssuesFragment issues = issuesTab(openCustomerService());
        await("the question list", () -> issues.adapter.getCount() == 2);
        // Row 0 is the newer question, Delete me.
        row(issues, 0).findViewById(R.id.delete_iv).performClick();
        PayTest.awaitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the row to go", () -> issues.adapter.getCount() == 1);
        assertEquals("Keep me", issues.issues.get(0).getContent());
        // Gone from the server too, not just from the list.
        assertEquals(1, server.questions.size());
    }

    @Test
    public void withoutALoggedInUserTheScreenCloses() {
        // Built without logIn, so no user is signed in.
        CustomerServiceActivity cs = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        assertTrue(cs.isFinishing());
    }
}
