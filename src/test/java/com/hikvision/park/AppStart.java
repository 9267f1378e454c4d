package com.hikvision.park;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import cn.bingoogolapple.qrcode.zxing.ZXingView;
import parkserver.ParkingServer;

/**
 * The app's start: runs the app under Robolectric as the phone's launcher does, with the server
 * stand-in, then plays the user's steps. Steps come in the system property "steps", separated by
 * ";":
 * open:Class[,key=value...] (a class under com.hikvision.park; value "i:5" is an int, "l:5" a
 * long, "d:1.5" a double, "b:true" a boolean, otherwise text; key "name.x" goes into the "name"
 * extra), tap:idName, hold:idName (long press), type:idName=text, scroll:idName (a list to its
 * end; an id name "name#N" is row N of a list or tab N of a TabLayout, "name@N" the N-th view with
 * that id, from 0), taptext:text and holdtext:text (click or long-click what shows that text, or
 * pick that row of a dialog's list),
 * pick:path/to/picture (answers the app's pending album or camera request, and a crop that
 * follows, with that picture file), back, wait:ms, shot[:name], push:key=value,... (a pushed
 * notification: type, title, content, url, count), notifications:on|off (the phone's setting).
 * time:yyyy-MM-dd HH:mm sets the shown time picker, scan:text puts a code with that text in
 * front of the scanner's camera. A shown popup window's views are looked up and printed as a
 * dialog's are. A value Bean{json} is a com.cloud.api.bean.Bean made from the
 * JSON. A singleTask activity already open comes back
 * to the front with the new intent. A hidden or disabled view is not tapped; back closes a
 * shown dialog first.
 * Every step ends with the screen's texts printed; shot also saves shots/NN-name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private int shots;

    @Test
    public void run() throws Exception {
        ParkingServer server = new ParkingServer();
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // the phone has a device id, and the user allows what the app asks for
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        shadowOf(app).grantPermissions(info.requestedPermissions);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch(launcher);
        shot("start");
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (!step.isEmpty()) {
                System.out.println("== " + step);
                perform(step);
            }
        }
        server.shutdown();
    }

    private void perform(String step) throws Exception {
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        Activity activity = current();
        switch (verb) {
            case "open":
                String[] parts = arg.split(",(?![^{]*})");
                Intent intent = new Intent(activity, Class.forName("com.hikvision.park." + parts[0]));
                Bundle extras = new Bundle();
                for (int i = 1; i < parts.length; i++) {
                    String key = parts[i].substring(0, parts[i].indexOf('='));
                    String value = parts[i].substring(parts[i].indexOf('=') + 1);
                    if (key.contains(".")) {
                        // name.x goes into the Bundle extra "name"
                        String name = key.substring(0, key.indexOf('.'));
                        if (extras.getBundle(name) == null) {
                            extras.putBundle(name, new Bundle());
                        }
                        put(extras.getBundle(name), key.substring(key.indexOf('.') + 1), value);
                    } else {
                        put(extras, key, value);
                    }
                }
                intent.putExtras(extras);
                launch(intent);
                break;
            case "tap":
                View tapped = view(arg);
                if (tappable(tapped, arg)) {
                    tapped.performClick();
                }
                break;
            case "hold":
                View held = view(arg);
                if (tappable(held, arg)) {
                    held.performLongClick();
                }
                break;
            case "scroll":
                RecyclerView list = (RecyclerView) view(arg);
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                break;
            case "taptext":
                View shown = text(arg);
                View row = listRow(shown);
                View target = row != null ? row : clickable(shown);
                if (!tappable(target, arg)) {
                    break;
                }
                if (row != null) {
                    // a row of a list (a dialog's list, a grid)
                    AbsListView rows = (AbsListView) row.getParent();
                    int position = rows.getPositionForView(row);
                    rows.performItemClick(row, position, rows.getItemIdAtPosition(position));
                    break;
                }
                target.performClick();
                break;
            case "holdtext":
                View heldText = clickable(text(arg));
                if (tappable(heldText, arg)) {
                    heldText.performLongClick();
                }
                break;
            case "type":
                ((EditText) view(arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1));
                break;
            case "pick":
                pick(new File(arg));
                break;
            case "time":
                time(arg);
                break;
            case "scan":
                ((ZXingView) view("zxingview")).setCodeText(arg);
                break;
            case "back":
                // the back key closes a shown dialog first
                if (dialog() != null) {
                    dialog().onBackPressed();
                } else {
                    activity.onBackPressed();
                }
                break;
            case "push":
                push(arg);
                break;
            case "notifications":
                shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationsEnabled(arg.equals("on"));
                break;
            case "wait":
                Thread.sleep(Long.parseLong(arg));
                break;
            case "shot":
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
        settle();
        if (verb.equals("shot")) {
            shot(arg.isEmpty() ? "shot" : arg);
        } else {
            printTexts();
        }
    }

    /**
     * Plays the push service: sends count notifications (1 by default) to this phone, each newer
     * than the last, with title, content and the extras msgType (type) and url.
     */
    private static void push(String arg) throws Exception {
        Map<String, String> values = new HashMap<>();
        for (String pair : arg.split(",")) {
            values.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        int count = Integer.parseInt(values.getOrDefault("count", "1"));
        long now = System.currentTimeMillis();
        for (int i = 1; i <= count; i++) {
            JSONObject extras = new JSONObject().put("msgType", Integer.parseInt(values.getOrDefault("type", "0")))
                    .put("msgTime", now + i).put("url", values.get("url"));
            String title = values.getOrDefault("title", "") + (count > 1 ? " " + i : "");
            if (!JPushInterface.pushNotification(RuntimeEnvironment.getApplication(), title,
                    values.getOrDefault("content", ""), extras.toString())) {
                System.out.println("push is off or no user is set on this phone");
            }
        }
    }

    /**
     * Answers the app's pending album, camera or crop request with the picture, as those apps do:
     * one that names an output (camera, crop) gets the picture written there, the album hands
     * back its address. The page is paused while the other app is in front.
     */
    private void pick(File picture) throws Exception {
        for (int answered = 0; ; answered++) {
            ShadowActivity.IntentForResult request = null;
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(current()).getNextStartedActivityForResult()) != null) {
                if (next.intent.getComponent() == null) {
                    request = next;
                }
            }
            if (request == null) {
                if (answered == 0) {
                    throw new IllegalStateException("no album or camera request is pending");
                }
                return;
            }
            Intent result = new Intent();
            Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (output != null) {
                try (OutputStream out = current().getContentResolver().openOutputStream(output)) {
                    Files.copy(picture.toPath(), out);
                }
            } else {
                result.setData(Uri.fromFile(picture.getAbsoluteFile()));
            }
            ActivityController<? extends Activity> controller = stack.peek();
            controller.pause();
            shadowOf(current()).receiveResult(request.intent, Activity.RESULT_OK, result);
            controller.resume();
            settle();
        }
    }

    /**
     * Sets the shown time picker (the dialog's number wheels: year, month, day, hour, minute, in
     * that order) to the time, given as yyyy-MM-dd HH:mm.
     */
    private static void time(String time) {
        List<NumberPicker> wheels = new ArrayList<>();
        collectWheels(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
        String[] values = time.split("[- :]");
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(Integer.parseInt(values[i]));
        }
    }

    private static void collectWheels(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWheels(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    private static void put(Bundle bundle, String key, String value) throws Exception {
        if (value.matches("\\w+\\{.*")) {
            Class<?> bean = Class.forName("com.cloud.api.bean." + value.substring(0, value.indexOf('{')));
            bundle.putSerializable(key, (Serializable) new Gson().fromJson(value.substring(value.indexOf('{')), bean));
        } else if (value.startsWith("i:")) {
            bundle.putInt(key, Integer.parseInt(value.substring(2)));
        } else if (value.startsWith("l:")) {
            bundle.putLong(key, Long.parseLong(value.substring(2)));
        } else if (value.startsWith("d:")) {
            bundle.putDouble(key, Double.parseDouble(value.substring(2)));
        } else if (value.startsWith("b:")) {
            bundle.putBoolean(key, Boolean.parseBoolean(value.substring(2)));
        } else {
            bundle.putString(key, value);
        }
    }

    private void launch(Intent intent) throws Exception {
        launch(intent, null);
    }

    private void launch(Intent intent, ComponentName caller) throws Exception {
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        for (ActivityController<? extends Activity> open : stack) {
            if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                    && open.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                // the pages above it close, and it gets the intent in onNewIntent
                boolean onTop = stack.peek() == open;
                while (stack.peek() != open) {
                    stack.pop().pause().stop().destroy();
                }
                if (onTop) {
                    open.pause().newIntent(intent).resume();
                } else {
                    open.newIntent(intent).restart().resume();
                }
                settle();
                return;
            }
        }
        // the page below pauses, and stops once the new one is up, as on a phone
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null) {
            below.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        if (caller != null) {
            shadowOf(controller.get()).setCallingActivity(caller);
        }
        controller
                // shown before it resumes, and its first frames drawn at once: a phone draws a page
                // well before the server answers what the page asks on resume (the bill detail's
                // answer needs the menu its first frame makes)
                .create().start().postCreate(null).visible().resume().topActivityResumed(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        if (below != null) {
            below.stop();
        }
        stack.push(controller);
        settle();
    }

    private Activity current() {
        return stack.peek().get();
    }

    /**
     * Lets the main thread and the network finish, then follows what the app did: an activity it
     * started comes to the front, a finished one goes and hands its result back.
     */
    private void settle() throws Exception {
        for (int round = 0; round < 20; round++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Activity activity = current();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                // a page started for a result knows its caller (getCallingActivity)
                ShadowActivity.IntentForResult forResult = shadowOf(activity).peekNextStartedActivityForResult();
                boolean hasCaller = false;
                if (forResult != null && forResult.intent == started) {
                    hasCaller = shadowOf(activity).getNextStartedActivityForResult().requestCode >= 0;
                }
                launch(started, hasCaller ? activity.getComponentName() : null);
            } else if (activity.isFinishing() && stack.size() > 1) {
                ActivityController<? extends Activity> finished = stack.pop();
                finished.pause().stop().destroy();
                try {
                    // hands the result back when the page was started for one
                    shadowOf(current()).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(),
                            shadowOf(activity).getResultIntent());
                } catch (NullPointerException notForResult) {
                    // started without asking for a result
                }
                stack.peek().restart().resume();
            }
        }
    }

    /**
     * A view by its id name; "name#N" is row N of a list (RecyclerView) or tab N of a TabLayout.
     */
    private View view(String idName) {
        if (idName.contains("#")) {
            View list = view(idName.substring(0, idName.indexOf('#')));
            int n = Integer.parseInt(idName.substring(idName.indexOf('#') + 1));
            if (list instanceof TabLayout) {
                return ((TabLayout) list).getTabAt(n).view;
            }
            ((RecyclerView) list).scrollToPosition(n);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ((RecyclerView) list).findViewHolderForAdapterPosition(n).itemView;
        }
        Activity activity = current();
        if (idName.contains("@")) {
            // idName@N: the N-th view (from 0) with that id, as in a list
            int id = activity.getResources().getIdentifier(idName.substring(0, idName.indexOf('@')), "id", activity.getPackageName());
            List<View> views = new ArrayList<>();
            collectById(activity.getWindow().getDecorView(), id, views);
            return views.get(Integer.parseInt(idName.substring(idName.indexOf('@') + 1)));
        }
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = dialog() != null ? dialog().findViewById(id) : null;
        if (view == null && popup() != null) {
            view = popup().findViewById(id);
        }
        if (view == null) {
            view = activity.findViewById(id);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + activity.getClass().getSimpleName());
        }
        return view;
    }

    /** a user can tap only a shown and enabled view; otherwise says so */
    private static boolean tappable(View view, String name) {
        if (view.isShown() && view.isEnabled()) {
            return true;
        }
        System.out.println("not tappable: " + name + (view.isShown() ? " (disabled)" : " (hidden)"));
        return false;
    }

    /** the shown dialog, or null */
    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** the content of the shown popup window, or null */
    private static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window != null && window.isShowing() ? window.getContentView() : null;
    }

    /** the shown text view with this text, in the dialog or popup first */
    private View text(String text) {
        View view = dialog() != null ? find(dialog().getWindow().getDecorView(), text) : null;
        if (view == null && popup() != null) {
            view = find(popup(), text);
        }
        if (view == null) {
            view = find(current().getWindow().getDecorView(), text);
        }
        if (view == null) {
            throw new IllegalArgumentException("no text " + text);
        }
        return view;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** the row of a list (ListView, GridView) that the view is in, when nothing in the row takes clicks */
    private static View listRow(View view) {
        while (view.getParent() instanceof View) {
            if (view.getParent() instanceof AbsListView) {
                return view;
            }
            if (view.isClickable() || view.isLongClickable()) {
                return null;
            }
            view = (View) view.getParent();
        }
        return null;
    }

    /** the view itself or the nearest parent that takes clicks */
    private static View clickable(View view) {
        while (!view.isClickable() && !view.isLongClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void collectById(View view, int id, List<View> views) {
        if (view.getId() == id) {
            views.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectById(((ViewGroup) view).getChildAt(i), id, views);
            }
        }
    }

    private void printTexts() {
        Activity activity = current();
        StringBuilder texts = new StringBuilder("[" + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (closed)" : "") + "]");
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = dialog();
        if (dialog != null) {
            texts.append("\n[dialog]");
            collect(dialog.getWindow().getDecorView(), texts);
        }
        if (popup() != null) {
            texts.append("\n[popup]");
            collect(popup(), texts);
        }
        if (ShadowToast.getLatestToast() != null) {
            texts.append("\n[toast] ").append(ShadowToast.getTextOfLatestToast());
        }
        System.out.println(texts);
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                texts.append("\n  ").append(text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private void shot(String name) throws Exception {
        printTexts();
        View root = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        View popup = popup();
        if (popup != null) {
            // drawn where the page put it
            View popupRoot = popup.getRootView();
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) popupRoot.getLayoutParams();
            canvas.save();
            canvas.translate(params.x, params.y);
            popupRoot.draw(canvas);
            canvas.restore();
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            View dialogRoot = dialog.getWindow().getDecorView();
            canvas.drawColor(0x66000000);
            canvas.translate((bitmap.getWidth() - dialogRoot.getWidth()) / 2f, (bitmap.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
        }
        File dir = new File("shots");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++shots, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getPath());
    }
}
