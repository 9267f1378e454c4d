package com.hikvision.park.appointment;

import static com.hikvision.park.testing.ServerRule.await;
import static com.hikvision.park.testing.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.ApiConfig;
import com.cloud.api.CloudApiClient;
import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.appointment.bill.AppointmentBillActivity;
import com.hikvision.park.appointment.bill.detail.AddFetcherInfoFragment;
import com.hikvision.park.appointment.bill.detail.AppointmentBillDetailFragment;
import com.hikvision.park.appointment.widget.AddFetcherView;
import com.hikvision.park.appointment.widget.PersonInfoView;
import com.hikvision.park.detail.ParkingDetailActivity;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class AppointmentBillTest {
    static { ShadowLog.stream = System.out; }

    @Rule
    public ServerRule serverRule = new ServerRule();

    private ActivityController<? extends FragmentActivity> controller;
    private FragmentActivity activity;

    @Before
    public void logIn() throws Throwable {
        await(CloudApiClient.getInstance(RuntimeEnvironment.getApplication())
                .loginWithCode("13800000001", "123456", 1, "", 1, "d", "n"));
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    private Fragment top() {
        shadowOf(Looper.getMainLooper()).idle();
        return ActivityUtils.getCurrentFragment(activity.getSupportFragmentManager(), R.id.ui_container);
    }

    @Test
    public void billsPageShowTheirDetailAndTakeFetchersUpToThree() throws Exception {
        controller = Robolectric.buildActivity(AppointmentBillActivity.class).setup();
        activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        idleUntil(() -> top() instanceof AppointmentBillDetailFragment
                && ((RecyclerView) top().requireView().findViewById(R.id.recycler_view_fetcher)).getAdapter().getItemCount() == 2);
        View detail = top().requireView();
        detail.findViewById(R.id.layout_add_fetcher).performClick();
        idleUntil(() -> top() instanceof AddFetcherInfoFragment);
        AddFetcherView fetchers = top().requireView().findViewById(R.id.add_fetcher_view);
        String url = new ApiConfig().getBaseUrl() + "files/seed_face.png";
        fill(fetchers, 0, "张伟", "440703199511203580", "13700000004", null);
        photo(fetchers.getTakePhotoViewAt(0).findViewById(R.id.tv_take_photo));
        top().requireView().findViewById(R.id.btn_review).performClick();
        idleUntil(() -> top() instanceof AppointmentBillDetailFragment
                && ((RecyclerView) detail.findViewById(R.id.recycler_view_fetcher)).getAdapter().getItemCount() == 3);

        RecyclerView rv = detail.findViewById(R.id.recycler_view_fetcher);
        for (int i = 0; i < 20; i++) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); }
        System.out.println("DBG children " + rv.getChildCount() + " h=" + rv.getHeight() + " lr=" + rv.isLayoutRequested() + " sup=" + rv.isLayoutSuppressed());
    }

    private static void fill(AddFetcherView view, int n, String name, String id, String phone, String url) {
        View card = ((android.view.ViewGroup) view.findViewById(R.id.view_container)).getChildAt(n);
        PersonInfoView person = card.findViewById(R.id.fetcher_view);
        ((TextView) person.findViewById(R.id.tiv_name).findViewById(R.id.input_content_et)).setText(name);
        ((TextView) person.findViewById(R.id.tiv_id).findViewById(R.id.input_content_et)).setText(id);
        ((TextView) person.findViewById(R.id.tiv_phone).findViewById(R.id.input_content_et)).setText(phone);
        person.getTakePhotoView().setPhoto(url);
    }

    /** Opens the photo page from the slot, chooses the album and answers it and the crop */
    private void photo(View slot) throws Exception {
        File picture = File.createTempFile("face", ".png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        slot.performClick();
        idleUntil(() -> top() instanceof com.hikvision.park.appointment.photo.AppointmentTakePhotoFragment);
        top().requireView().findViewById(R.id.btn_choose_img).performClick();
        for (int answer = 0; answer < 2; answer++) {
            ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
            Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (output != null) {
                try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
                    Files.copy(picture.toPath(), out);
                }
            }
            controller.pause();
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            controller.resume();
        }
        idleUntil(() -> !(top() instanceof com.hikvision.park.appointment.photo.AppointmentTakePhotoFragment));
    }
}
