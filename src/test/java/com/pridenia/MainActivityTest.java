package com.pridenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;

import com.pridenia.activity.MainActivity;
import com.pridenia.activity.R;
import com.pridenia.fragment.CaiDanFragment;
import com.pridenia.fragment.DingDanFragment;
import com.pridenia.fragment.ShangJiaFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class MainActivityTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void tab(MainActivity main, int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(MainActivity main) {
        return main.tv_Title.getText().toString();
    }

    private static boolean shown(MainActivity main, Class<?> fragment) {
        List<android.support.v4.app.Fragment> all = main.getSupportFragmentManager().getFragments();
        return all.stream().anyMatch(f -> fragment.isInstance(f) && f.isVisible());
    }

    @Test
    public void theMainScreenLogsInAgainSavesTheShopAndStartsPush() {
        ShadowLog.clear();
        loggedIn();
        assertEquals("好味小馆", AccountShare.getShangHuBean(app).name);
        assertEquals("09:00", AccountShare.getShangHuBean(app).beginTime);
        assertTrue(ShadowLog.getLogsForTag("pushlog").stream()
                .anyMatch(log -> log.msg.contains("alias = 8001; tags = [lf/shanghu]")));
    }

    @Test
    public void refreshReopensTheMainScreen() {
        MainActivity main = loggedIn();
        main.tv_right.performClick();
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTabsShowTheirScreensAndTitles() {
        MainActivity main = loggedIn();
        assertEquals("订单管理", title(main));
        assertTrue(shown(main, DingDanFragment.class));
        tab(main, R.id.radio1);
        assertEquals("商品分类", title(main));
        assertTrue(shown(main, CaiDanFragment.class));
        tab(main, R.id.radio2);
        assertEquals("商家", title(main));
        assertTrue(shown(main, ShangJiaFragment.class));
        tab(main, R.id.radio0);
        assertEquals("订单管理", title(main));
        assertTrue(shown(main, DingDanFragment.class) && !shown(main, ShangJiaFragment.class));
    }

    @Test
    public void aPushMessageShowsTheBadgeUntilTheOrdersTabIsChosen() {
        MainActivity main = loggedIn();
        ViewGroup overBt = (ViewGroup) main.findViewById(R.id.bt).getParent();
        View badge = overBt.getChildAt(1);
        assertEquals(View.GONE, badge.getVisibility());

        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        push.putExtra(JPushInterface.EXTRA_MESSAGE, "新订单");
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{}");
        app.sendBroadcast(push);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("message : 新订单\nextras : {}\n", main.msg);

        tab(main, R.id.radio1);
        assertEquals(View.VISIBLE, badge.getVisibility());
        tab(main, R.id.radio0);
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void backWithConfirmLogsOutAndCloses() {
        MainActivity main = loggedIn();
        AppShare.setIsLogin(app, true);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        confirmDialog();
        assertTrue(main.isFinishing());
        assertNull(AccountShare.getLoginName(app));
        assertTrue(!AppShare.getIsLogin(app));
    }
}
