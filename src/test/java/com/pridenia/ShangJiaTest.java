package com.pridenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.pridenia.activity.LoginActivity;
import com.pridenia.activity.MainActivity;
import com.pridenia.activity.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class ShangJiaTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static MainActivity shopTab() {
        MainActivity main = loggedIn();
        main.findViewById(R.id.radio2).performClick();
        waitFor(() -> main.findViewById(R.id.btn_save) != null);
        return main;
    }

    private static String text(MainActivity main, int id) {
        return text(main.findViewById(android.R.id.content), id);
    }

    private static JSONObject storedShop() throws Exception {
        return fetch("lf/shanghu/login?loginName=shop&password=123456").getJSONObject("resultObj");
    }

    private static void pickTime(MainActivity main, int id, int hour, int minute) {
        main.findViewById(id).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theProfileIsShownEditedAndSaved() throws Exception {
        MainActivity main = shopTab();
        assertEquals("好味小馆", text(main, R.id.textView_shname_show));
        assertEquals("8001", text(main, R.id.textView_shid_show));
        assertEquals("30", text(main, R.id.textView_shsendTime_show));
        assertEquals("13800000000", text(main, R.id.textView_shphone_show));
        assertEquals("09:00", text(main, R.id.textView_shbeginTime_show));

        pickTime(main, R.id.textView_shbeginTime_show, 8, 5);
        assertEquals("08:05", text(main, R.id.textView_shbeginTime_show));
        pickTime(main, R.id.textView_shendTime_show, 22, 30);
        ((EditText) main.findViewById(R.id.textView_shphone_show)).setText("13911112222");
        ((EditText) main.findViewById(R.id.textView_shleastMoney_show)).setText("25");
        ((EditText) main.findViewById(R.id.textView_shsendRates_show)).setText("6");
        ((EditText) main.findViewById(R.id.textView_shaddress_show)).setText("新华路 3 号");
        ((EditText) main.findViewById(R.id.textView_shnotice_show)).setText("周一休息");
        main.findViewById(R.id.btn_save).performClick();
        waitForToast("商户信息修改成功");

        JSONObject shop = storedShop();
        assertEquals("08:05", shop.getString("beginTime"));
        assertEquals("22:30", shop.getString("endTime"));
        assertEquals("13911112222", shop.getString("phone"));
        assertEquals("25", shop.getString("leastMoney"));
        assertEquals("6", shop.getString("sendRates"));
        assertEquals("新华路 3 号", shop.getString("address"));
        assertEquals("周一休息", shop.getString("notice"));
    }

    @Test
    public void theSwitchPausesAndOpensTheShop() throws Exception {
        MainActivity main = shopTab();
        waitForToast("商户接单中");
        main.findViewById(R.id.switch_state_show).performClick();
        waitForToast("商户暂停接单");
        assertEquals("0", storedShop().getString("state"));
        main.findViewById(R.id.switch_state_show).performClick();
        waitForToast("商户接单中");
        assertEquals("1", storedShop().getString("state"));
    }

    @Test
    public void logOutClearsTheAccountDropsPushAndReturnsToLogin() {
        MainActivity main = shopTab();
        AppShare.setIsLogin(app, true);
        ShadowLog.clear();
        main.findViewById(R.id.btn_loginout).performClick();
        confirmDialog();
        assertTrue(main.isFinishing());
        assertNull(AccountShare.getLoginName(app));
        assertNull(AccountShare.getSessionId(app));
        assertTrue(!AppShare.getIsLogin(app));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowLog.getLogsForTag("pushlog").stream().anyMatch(log -> log.msg.contains("alias = null; tags = []")));
    }
}
