package com.pridenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pridenia.activity.LoginActivity;
import com.pridenia.activity.MainActivity;
import com.pridenia.activity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private LoginActivity typed(String account, String password) {
        return typed(Robolectric.buildActivity(LoginActivity.class).setup().get(), account, password);
    }

    private static LoginActivity typed(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.editText_logname)).setText(account);
        ((EditText) login.findViewById(R.id.editText_pass)).setText(password);
        login.findViewById(R.id.btn_longin).performClick();
        return login;
    }

    @Test
    public void logInSavesTheAccountAndOpensTheMainScreen() {
        LoginActivity login = typed("shop", "123456");
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("shop", AccountShare.getLoginName(app));
        assertEquals("123456", AccountShare.getPassword(app));
        assertNotNull(AccountShare.getSessionId(app));
    }

    @Test
    public void aRefusedLoginToastsTheServersMessageAndSavesNothing() {
        LoginActivity login = typed("shop", "wrong");
        waitForToast("帐号或密码错误");
        assertFalse(login.isFinishing());
        assertNull(AccountShare.getSessionId(app));
    }

    @Test
    public void anEmptyAccountOrPasswordIsAskedFor() {
        typed("", "123456");
        assertEquals("请输入帐号", ShadowToast.getTextOfLatestToast());
        typed("shop", " ");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noServerToastsBusy() {
        server.stop();
        typed("shop", "123456");
        waitForToast("服务器繁忙，请稍后");
    }

    @Test
    public void autoLoginGoesStraightToTheMainScreenNextTimeOnlyAfterALogin() {
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) first.findViewById(R.id.checkBox_auto_login)).performClick();
        assertTrue(AppShare.getIsLogin(app));

        LoginActivity notLoggedIn = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(notLoggedIn.isFinishing());
        CheckBox autoLogin = notLoggedIn.findViewById(R.id.checkBox_auto_login);
        assertFalse(autoLogin.isChecked());
        autoLogin.performClick();
        typed(notLoggedIn, "shop", "123456");
        waitFor(notLoggedIn::isFinishing);

        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(next.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }
}
