/*
 * Runs ThirdLoginPresenter against an in-process AppServer, with the test itself acting as the
 * LoginView that receives results. setUp starts the server and points HostConfig's base URL at it
 * before building the presenter, so the presenter's requests reach that server; tearDown stops it.
 * signIn sends one third-party login and waits for loginComplete to queue an answer, which each
 * test then checks.
 */
package com.galvovex.ynzxb.login.presenter;

import static com.galvovex.ynzxb.TestSupport.idle;
import static org.junit.Assert.*;

import android.app.Activity;

import com.galvovex.ynzxb.login.view.LoginView;
import com.galvovex.ynzxb.memberCenter.beans.Account;
import com.galvovex.ynzxb.net.HostConfig;
import com.galvovex.ynzxb.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThirdLoginPresenterTest implements LoginView {
    /**
     * Each loginComplete call appends {account, isLoginState}, and signIn takes these out in
     * arrival order.
     */
    private final List<Object[]> answers = new ArrayList<>();
    private AppServer server;
    private ThirdLoginPresenter presenter;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and baseUrl reports the port that was chosen.
        server = new AppServer(0);
        server.start();
        HostConfig.getInstance().baseUrl = server.baseUrl();
        presenter = new ThirdLoginPresenter(Robolectric.buildActivity(Activity.class).setup().get(), this);
        presenter.init();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Object[] signIn(String code, String uType) throws InterruptedException {
        HashMap<String, String> params = new HashMap<>();
        // A null code leaves the field out entirely, which the server answers with 400.
        if (code != null) params.put("code", code);
        params.put("uType", uType);
        params.put("nickName", "Nick");
        presenter.thirdLogin(params, "http://p/face.png");
        // Calls idle every 20 ms for up to 10 s (10_000_000_000 ns); if nothing arrives, remove(0)
        // on the empty list throws IndexOutOfBoundsException and the test fails.
        for (long end = System.nanoTime() + 10_000_000_000L; answers.isEmpty() && System.nanoTime() < end; Thread.sleep(20)) idle();
        return answers.remove(0);
    }

    @Test
    public void newUserRegistersAndTheSameCodeSignsInTheSameUser() throws Exception {
        Object[] first = signIn("qq-1", "2");
        Account account = (Account) first[0];
        assertEquals(true, first[1]);
        assertTrue(account.isSuccess);
        assertTrue(account.isFirstRegister);
        assertEquals("Nick", account.nickName);
        assertEquals("http://p/face.png", account.faceUrl);
        Account again = (Account) signIn("qq-1", "2")[0];
        assertEquals(account.uid, again.uid);
        assertFalse(again.isFirstRegister);
        // The server keys users by uType and code, so the same code under another uType gives a
        // new uid.
        assertNotEquals(account.uid, ((Account) signIn("qq-1", "3")[0]).uid);
    }

    @Test
    public void refusedOrUnreachableServerEndsInFailure() throws Exception {
        assertArrayEquals(new Object[]{null, false}, signIn(null, "2"));
        // With the server stopped the request cannot connect, and this must also end in
        // loginComplete(null, false).
        server.stop();
        assertArrayEquals(new Object[]{null, false}, signIn("qq-1", "2"));
    }

    @Override
    public void loginComplete(Account account, boolean isLoginState) {
        answers.add(new Object[]{account, isLoginState});
    }

    @Override
    public void showError(String message) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showNetError() {
    }

    @Override
    public void hideLoading() {
    }
}
