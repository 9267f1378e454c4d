/*
 * Invocation handler for a dynamic proxy over an API object whose methods return Single. Each call
 * is deferred into a Single chain; when it fails with TokenExpiredException, the handler logs in
 * again with the stored credentials, saves the new login info and repeats the call. After a
 * successful re-login the needsTokenInjection flag is set, and the next invocation has its
 * @Field("token") arguments overwritten with the newly saved token before the target method runs.
 * That flag is shared by every call made through one handler instance.
 */
package com.cloud.api.proxy;

import android.content.Context;
import android.text.TextUtils;

import com.cloud.api.ApiConfig;
import com.cloud.api.AppConfigManager;
import com.cloud.api.CloudApiClient;
import com.cloud.api.bean.LoginInfo;
import com.cloud.api.bean.UserInfo;
import com.cloud.api.exception.TokenExpiredException;
import com.hikvision.common.util.DeviceUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import retrofit2.http.Field;

public class AuthRetryHandler implements InvocationHandler {

    private Object target;
    private final Context context;
    /**
     * Set by a successful re-login and cleared by injectToken once it has run with a stored token.
     */
    private boolean needsTokenInjection;

    public AuthRetryHandler(Context context, Object target, ApiConfig apiConfig) {
        this.target = target;
        this.context = context;
    }

    @Override public Object invoke(Object proxy, Method method, Object[] args) {
        // Wrapping the call in flatMap defers it until subscription, and retryWhen resubscribes,
        // so every retry calls the target method again, with token injection first if it is
        // pending.
        return Single.just("").flatMap((Function<Object, Single<?>>) upstream -> {
            try {
                if (needsTokenInjection) {
                    injectToken(method, args);
                }
                return (Single<?>) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so retryWhen sees the API's own exception, such
                // as TokenExpiredException.
                return Single.error(e.getCause());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return null;
        }).retryWhen(errors -> errors.flatMapSingle(throwable -> {
            // an expired token triggers a re-login before the call is retried
            if (throwable instanceof TokenExpiredException) {
                // When the returned login Single emits, retryWhen resubscribes and the call runs
                // again; if the login fails, its error ends the whole call.
                return reLogin();
            } else {
                return Single.error(throwable);
            }
        }));
    }

    private Single<?> reLogin() {
        // Locks on the class while the login Single is built; the lock is released as soon as that
        // Single is returned, before anything subscribes to it.
        synchronized (AuthRetryHandler.class) {
            UserInfo userInfo = AppConfigManager.getInstance(context).getUserInfo();

            String password = userInfo.getPassword();
            int userType = userInfo.getUserType();
            int loginWay = userInfo.getPasswordType();
            String userName;
            String platformAreaCode = "";
            // User type 1 logs in with the phone number and the stored platform area code; any
            // other type uses the user name with an empty area code.
            if (userType == 1) {
                platformAreaCode = AppConfigManager.getInstance(context).getPlatformAreaCode();
                userName = userInfo.getPhone();
            } else {
                userName = userInfo.getUserName();
            }
            return CloudApiClient.getInstance(context)
                    .loginByPhone(userName, password, loginWay, platformAreaCode, userType,
                            DeviceUtils.getDeviceId(context), DeviceUtils.getPhoneBrand() + " " + DeviceUtils.getPhoneModel())
                    .flatMap(new Function<LoginInfo, SingleSource<Boolean>>() {
                        @Override public SingleSource<Boolean> apply(LoginInfo loginInfo) {
                            // The old password, user type, password flag and password type are
                            // copied onto the new user info before saving, so the saved info still
                            // holds the values that reLogin reads.
                            needsTokenInjection = true;
                            loginInfo.getUserInfo().setPassword(password);
                            loginInfo.getUserInfo().setUserType(userType);
                            loginInfo.getUserInfo().setHasSetPassword(userInfo.getHasSetPassword());
                            loginInfo.getUserInfo().setPasswordType(loginWay);
                            AppConfigManager.getInstance(context).saveLoginInfo(loginInfo);
                            return Single.just(true);
                        }
                    });
        }
    }

    private void injectToken(Method method, final Object[] args) {
        // With no stored token this returns without touching args and leaves the flag set for a
        // later call.
        if (!needsTokenInjection || TextUtils.isEmpty(AppConfigManager.getInstance(context).getToken())) {
            return;
        }
        /*获取方法上的注解中参数的注解*/
        Annotation[][] annotations = method.getParameterAnnotations();
        // Parameter annotations are indexed like args, so index i names the argument to replace;
        // only parameters with a @Field annotation whose value is token are changed.
        if (annotations.length > 0) {
            for (int i = 0; i < annotations.length; i++) {
                /*方法参数没有注解*/
                if (annotations[i].length <= 0) {
                    continue;
                }
                /*方法参数有注解*/
                for (Annotation annotation : annotations[i]) {
                    /*找到token参数*/
                    if (annotation instanceof Field && "token".equals(
                            ((Field) annotation).value())) {
                        /*把新token值放入参数中*/
                        args[i] = AppConfigManager.getInstance(context).getToken();
                    }
                }
            }
        }
        // Cleared whether or not a token parameter was found, so injection runs at most once per
        // re-login.
        needsTokenInjection = false;
    }
}
