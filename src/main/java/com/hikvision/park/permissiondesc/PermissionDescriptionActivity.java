/*
 * Shows a permission explanation screen, walks the user through a chain of permission requests,
 * then locates the device and signs in with saved credentials before closing. Tapping continue
 * starts the chain with request code 3. Each result is dispatched by its code, whether it comes
 * from the PermissionUtils listener or the system callback: 3 leads to 0, 0 leads to 4, and 4
 * starts location. Location starts the helper, registers the device once, and runs a background
 * thread that tries up to three times for a city. The thread then posts the saved-account login to
 * the main thread, and every outcome of that login finishes the page.
 */
package com.hikvision.park.permissiondesc;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cloud.api.AppConfigManager;
import com.cloud.api.CloudApiClient;
import com.cloud.api.bean.UserInfo;
import com.cloud.api.exception.ApiException;
import com.cloud.api.exception.NoNetworkException;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.DeviceUtils;
import com.hikvision.common.util.PermissionUtils;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.common.map.LocationHelper;
import com.hikvision.park.common.third.jpush.JPushHelper;
import com.hikvision.park.jiangmen.R;

import io.reactivex.disposables.CompositeDisposable;

/**
 * @desc : 权限说明页面，权限授权之后定位，并自动登录（如果登陆过）
 */
public class PermissionDescriptionActivity extends BaseActivity {

    /**
     * Created when the activity is constructed, on the main thread, so the login posted from the
     * location thread runs on the main thread.
     */
    private Handler handler = new Handler();
    private LocationHelper locationHelper;
    /**
     * Holds the registration and login subscriptions so onDestroy can dispose of them together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private CloudApiClient cloudApi;
    /**
     * Kept in a field so onDestroy can interrupt it.
     */
    private Thread locationThread;

    /**
     * Maps a finished check to the next link: code 0 moves to the code 4 location request, code 3
     * moves to the code 0 request, and code 4 starts location. Any other code stops the chain. The
     * next step is posted 50 ms later instead of running inside the callback.
     */
    private PermissionUtils.OnPermissionStateListener permissionListener = (requestCode, grantedPermission) ->
            handler.postDelayed(() -> {
                switch (requestCode) {
                    case 0:
                        requestLocationPermission();
                        break;
                    case 3:
                        requestContinuePermissions();
                        break;
                    case 4:
                        startLocationFlow();
                        break;
                    default:
                        break;
                }
            }, 50);

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_perimission_description);
        TextView desc = findViewById(R.id.permission_desc_tv);
        desc.setText(getString(R.string.permission_desc, getString(com.hikvision.common.R.string.app_name)));
    }

    /**
     * Click handler for continue; it starts the chain at request code 3.
     */
    public void continues(View view) {
        requestBackgroundPermission();
    }

    /**
     * Click handler that closes the page without running the chain, locating or logging in.
     */
    public void leapfrog(View view) {
        finish();
    }

    /**
     * Left empty, so the back key does nothing on this page.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null until startLocationFlow has run, like locationHelper below.
        if (locationThread != null) {
            locationThread.interrupt();
        }
        if (null != locationHelper) {
            locationHelper.stop();
        }
        // Disposing drops pending registration and login results, so their callbacks do not run
        // against a destroyed activity.
        disposables.dispose();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Written on every pause, so once this page has been left the flag reads false.
        SPUtils.put(getApplicationContext(), "IS_FIRST_OPEN_APP", false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Same dispatch as permissionListener, for results delivered by the system, with a 100 ms
        // delay.
        handler.postDelayed(() -> {
            switch (requestCode) {
                case 0:
                    requestLocationPermission();
                    break;
                case 3:
                    requestContinuePermissions();
                    break;
                case 4:
                    startLocationFlow();
                    break;
                default:
                    break;
            }
        }, 100);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts location only once startLocationFlow has created the helper; before the chain
        // ends this does nothing.
        if (null != locationHelper) {
            locationHelper.start();
        }
    }

    @Override
    protected void parseIntentExtras() {
        // Registration and login both go through this client.
        cloudApi = CloudApiClient.getInstance(this);
    }

    @Override
    protected void setupViews() {
    }

    /**
     * The helper is created and started before the thread, which calls requestLocation on it;
     * registration runs alongside without waiting.
     */
    private void startLocationFlow() {
        locationHelper = new LocationHelper();
        locationHelper.init(this);
        locationHelper.start();
        registerMobileDevice();
        startLocationThread();
    }

    private void registerMobileDevice() {
        // Stored flag, 0 by default; 0 means registration has not yet succeeded.
        Integer registered = (Integer) SPUtils.get(this,
                "MOBILE_DEVICE_REGISTERED", 0);
        // Only a successful response writes 1, so a failed attempt is tried again the next time
        // the flow reaches this step.
        if (registered == 0) {
            String brand = DeviceUtils.getPhoneBrand();
            // The device name is sent as brand and model joined by one space.
            String model = DeviceUtils.getPhoneModel();
            disposables.add(
                    cloudApi.registerMobileDevice(
                            2,
                            DeviceUtils.getDeviceId(getApplicationContext()),
                            brand + " " + model
                    ).subscribe((response, t) -> {
                        if (null != t) {
                            logError(t);
                        } else {
                            PLog.i("Mobile register success");
                            SPUtils.put(PermissionDescriptionActivity.this,
                                    "MOBILE_DEVICE_REGISTERED", 1);
                        }
                    }));
        }
    }

    /**
     * Logs one readable line chosen by exception type: the server message for ApiException, fixed
     * strings otherwise. It then logs the throwable itself.
     */
    private void logError(Throwable t) {
        if (t instanceof ApiException) {
            ApiException serverException = (ApiException) t;
            PLog.e(serverException.getMsg());
        } else if (t instanceof NoNetworkException) {
            PLog.e(getString(R.string.network_not_connected));
        } else {
            PLog.e(getString(R.string.server_or_network_error));
        }
        PLog.e(t);
    }

    /**
     * city may be empty when all three location attempts failed. Login is still attempted, and the
     * page closes when it has answered.
     */
    private void loginWithSavedAccount(String city) {
        String phoneNum = (String) SPUtils.get(this, "PHONE_NUM", "");
        String pwd = (String) SPUtils.get(this, "LOGIN_PWD", "");
        int pwdType = (int) SPUtils.get(this, "PWD_TYPE", 1);
        // Logs in only when the session has no login yet and both a phone number and a password
        // were saved; otherwise the page just closes.
        if (null == userSession.getLoginInfo() && !TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(pwd)) {
            disposables.add(cloudApi.loginByPhone(
                    phoneNum, pwd, pwdType, city,
                    1,
                    DeviceUtils.getDeviceId(getApplicationContext()),
                    DeviceUtils.getPhoneBrand() + " " + DeviceUtils.getPhoneModel()
            ).subscribe(loginInfo -> {
                UserInfo userInfo = loginInfo.getUserInfo();
                // The saved password and its type are written onto the returned user before the
                // login is saved, so the stored login carries them.
                userInfo.setPassword(pwd);
                userInfo.setPasswordType(pwdType);
                userInfo.setUserType(1);
                AppConfigManager.getInstance(getApplicationContext()).saveLoginInfo(loginInfo);
                // Push is resumed and tagged with the user's id and tags before the page closes.
                JPushHelper.resumePush(getApplicationContext());
                JPushHelper.setAliasAndTags(getApplicationContext(),
                        userInfo.getUserId(), userInfo.getTags());
                finish();
            }, e -> {
                if (e instanceof ApiException) {
                    int errorCode = ((ApiException) e).getCode();
                    // For these two server codes the session's login info is cleared; other errors
                    // leave it as it is.
                    if (errorCode == 10008 ||
                            errorCode == 10009) {
                        userSession.clearLoginInfo();
                    }
                }
                logError(e);
                finish();
            }));
        } else {
            finish();
        }
    }

    /**
     * 权限申请链
     */
    private void requestContinuePermissions() {
        // Code 0 is the middle link; its result moves on to requestLocationPermission.
        PermissionUtils.checkPermissionStatus(this,
                0,
                permissionListener);
    }

    /**
     * Code 3 starts the chain; its result moves on to requestContinuePermissions.
     */
    private void requestBackgroundPermission() {
        PermissionUtils.checkPermissionStatus(this,
                3,
                permissionListener);
    }

    /**
     * Code 4 is the last link; its result starts location.
     */
    private void requestLocationPermission() {
        PermissionUtils.checkPermissionStatus(this,
                4,
                permissionListener);
    }

    /**
     * 定位，最多尝试3次，之后自动登录并关闭页面
     */
    private void startLocationThread() {
        // Example: with no city on the first try and a city on the second, the loop breaks with i
        // = 2 and also stores that city as the located city. With no city after the third try, it
        // breaks with city still empty.
        locationThread = new Thread(() -> {
            String city = "";
            int i = 0;
            while (true) {
                i++;
                locationHelper.requestLocation();
                if ((locationHelper.getLastAddress() != null) &&
                        !TextUtils.isEmpty(locationHelper.getLastAddress().city)) {
                    city = locationHelper.getLastAddress().city;
                    AppConfigManager.getInstance(PermissionDescriptionActivity.this).setLocateCity(city);
                }
                if (!TextUtils.isEmpty(city) || i >= 3) {
                    break;
                }
                try {
                    // Waits 500 ms between attempts, so three failed tries include two sleeps.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Login runs on the main thread, and the page closes once it has answered.
            String locatedCity = city;
            handler.post(() -> loginWithSavedAccount(locatedCity));
        });
        locationThread.start();
    }
}
