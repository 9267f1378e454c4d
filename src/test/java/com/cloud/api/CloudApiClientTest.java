/*
 * Tests the API client against the server that ServerRule provides. After a login, the token and
 * user are stored in AppConfigManager and token-gated calls succeed. A bad password or a missing
 * session fails with specific ApiException codes. An expired session is renewed by logging in
 * again with the saved password. With no network, the call fails before anything is sent. Each
 * call is a request resolved by ServerRule.await, which throws the request's failure.
 */
package com.cloud.api;

import static com.hikvision.park.testing.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.cloud.api.bean.LoginInfo;
import com.cloud.api.bean.UserInfo;
import com.cloud.api.bean.VariousInfo;
import com.cloud.api.exception.ApiException;
import com.cloud.api.exception.NoNetworkException;
import com.hikvision.park.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CloudApiClientTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Logs in through loginWithCode with the credential the other tests treat as correct.
     */
    private LoginInfo logIn() throws Throwable {
        return await(CloudApiClient.getInstance(app).loginWithCode("13800000001", "123456", 1, "dev", 2, "push", "1.0"));
    }

    @Test
    public void loginSavesTheSessionThatOpensTokenGatedCalls() throws Throwable {
        LoginInfo loginInfo = logIn();
        AppConfigManager config = AppConfigManager.getInstance(app);
        assertEquals(loginInfo.getToken(), config.getToken());
        // The server's account for this phone has user id 1.
        assertEquals(Long.valueOf(1), config.getUserInfo().getUserId());

        VariousInfo info = await(CloudApiClient.getInstance(app).fetchVariousInfo());
        // This call needs the saved token; 20000 is the amount the server returns for this
        // account.
        assertEquals(Integer.valueOf(20000), info.getAmount());
    }

    @Test
    public void wrongPasswordAndMissingSessionAreRefused() throws Throwable {
        try {
            await(CloudApiClient.getInstance(app).loginWithCode("13800000001", "bad", 1, "dev", 2, "push", "1.0"));
            fail();
        } catch (ApiException e) {
            // 10009 is the code the refused login returns.
            assertEquals(Integer.valueOf(10009), e.getCode());
        }
        try {
            await(CloudApiClient.getInstance(app).fetchVariousInfo());
            fail();
        } catch (ApiException e) {
            // 10003 is the code for a token-gated call made without a session.
            assertEquals(Integer.valueOf(10003), e.getCode());
        }
    }

    @Test
    public void expiredTokenLogsInAgainAndTheCallGoesThrough() throws Throwable {
        LoginInfo loginInfo = logIn();
        // the app keeps the password with the user for the next login, as the login screen does
        UserInfo userInfo = loginInfo.getUserInfo();
        userInfo.setPassword("123456");
        userInfo.setPasswordType(1);
        userInfo.setUserType(1);
        AppConfigManager.getInstance(app).saveUserInfo(userInfo);
        // After this, the server rejects the old token, so the client has to log in again by
        // itself using the saved user info.
        serverRule.server.expireSessions();

        VariousInfo info = await(CloudApiClient.getInstance(app).fetchVariousInfo());
        assertEquals(Integer.valueOf(20000), info.getAmount());
        // The retried call leaves a new token stored in place of the old one.
        assertNotEquals(loginInfo.getToken(), AppConfigManager.getInstance(app).getToken());
    }

    @Test(expected = NoNetworkException.class)
    public void noNetworkIsReportedWithoutSending() throws Throwable {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the client fails with NoNetworkException, which the expected
        // attribute checks.
        shadowOf(manager).setActiveNetworkInfo(null);
        await(CloudApiClient.getInstance(app).fetchCityInfo(1));
    }
}
