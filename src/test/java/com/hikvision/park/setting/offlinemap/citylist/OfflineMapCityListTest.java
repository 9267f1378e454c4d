/*
 * Exercises the offline-map manager opened from OfflineMapActivity. Each test taps cities,
 * confirms dialogs, and watches maps move between the downloading and downloaded lists, checking
 * both the views and the MKOfflineMap update info. openManager must run first, since it sets the
 * activity and cities fields that every other helper reads. Row bindings are read from each child
 * view's tag, and only laid-out rows have child views. The tall-screen qualifier keeps all twelve
 * city rows on screen for cityNames and city to find.
 */
package com.hikvision.park.setting.offlinemap.citylist;

import static com.hikvision.park.testing.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.hikvision.park.databinding.DownloadedListItemLayoutBinding;
import com.hikvision.park.databinding.DownloadingListItemLayoutBinding;
import com.hikvision.park.databinding.ItemCityBinding;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.setting.offlinemap.OfflineMapActivity;
import com.hikvision.park.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The offline-map manager from its settings page: the city list and the download manager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp-xhdpi")
public class OfflineMapCityListTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Both fields are set by openManager and replaced in each test.
     */
    private OfflineMapActivity activity;
    private RecyclerView cities;

    /**
     * Waits twice because the manager button and the city list each appear only after main-thread
     * work. The list must have at least one child before it is read.
     */
    private void openManager() throws InterruptedException {
        activity = Robolectric.buildActivity(OfflineMapActivity.class).setup().get();
        idleUntil(() -> activity.findViewById(R.id.offline_map_manager_btn) != null);
        activity.findViewById(R.id.offline_map_manager_btn).performClick();
        idleUntil(() -> activity.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildCount() > 0);
        cities = activity.findViewById(R.id.recycler_view);
    }

    /**
     * Gives the names in on-screen order and keeps duplicates. A city in both the hot section and
     * the A-Z section appears twice, as 北京市 does at 0 and 4.
     */
    private List<String> cityNames() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < cities.getChildCount(); i++) {
            names.add(((ItemCityBinding) cities.getChildAt(i).getTag()).cityNameText.getText().toString());
        }
        return names;
    }

    /**
     * indexOf returns the first match, so a duplicated name resolves to its hot-city row, for
     * example 深圳市 to child 3. For a name not shown, getChildAt(-1) gives null.
     */
    private View city(String name) {
        return cities.getChildAt(cityNames().indexOf(name));
    }

    /**
     * Reads the message before clicking confirm and returns it afterwards, so callers assert on
     * the text once the dialog's action has already run.
     */
    private String confirmDialog() throws InterruptedException {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.message_tv)).getText().toString();
        dialog.findViewById(R.id.confirm_btn).performClick();
        return message;
    }

    private RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    /**
     * Reads the binding of a row in the downloading list. Callers must first wait until that row
     * exists.
     */
    private DownloadingListItemLayoutBinding downloading(int position) {
        return (DownloadingListItemLayoutBinding) list(R.id.downloading_recycler_view).getChildAt(position).getTag();
    }

    @Test
    public void aCityDownloadCanBePausedResumedAndDeletedInTheManager() throws Exception {
        openManager();
        // hot cities first in the data file's order (the overseas package is left out), then A-Z
        assertEquals(Arrays.asList("北京市", "上海市", "广州市", "深圳市", "北京市", "佛山市", "广州市", "杭州市",
                "江门市", "上海市", "深圳市", "珠海市"), cityNames());

        // Tapping a city not yet downloaded asks for confirmation. The dialog message carries the
        // city name and its package size.
        city("深圳市").performClick();
        assertEquals("确定下载深圳市离线地图（45.5M）吗？", confirmDialog());
        // The downloading row shows up only after the confirm click's work has run on the main
        // looper.
        idleUntil(() -> list(R.id.downloading_recycler_view).getChildCount() == 1);
        assertEquals("正在下载（1）", ((TextView) activity.findViewById(R.id.downloading_title_tv)).getText().toString());
        assertEquals("深圳市地图", downloading(0).cityNameText.getText().toString());
        // Waits for at least 10% progress, so the pause below holds a nonzero ratio that can be
        // compared.
        idleUntil(() -> downloading(0).progressBar.getProgress() >= 10);
        MKOfflineMap offlineMap = new MKOfflineMap();

        // a tap pauses, the next one resumes
        list(R.id.downloading_recycler_view).getChildAt(0).performClick();
        assertEquals(3, offlineMap.getUpdateInfo(340).status);
        int paused = offlineMap.getUpdateInfo(340).ratio;
        // Moves the main clock on two seconds. An unchanged ratio afterwards proves nothing
        // advanced the download while it was paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(paused, offlineMap.getUpdateInfo(340).ratio);
        list(R.id.downloading_recycler_view).getChildAt(0).performClick();
        // After the second tap the ratio grows past the paused value, showing the download
        // resumed.
        idleUntil(() -> offlineMap.getUpdateInfo(340).ratio > paused);
        // The status text ends with the total size, the same 45.5M the confirm dialog named.
        assertTrue(downloading(0).statusText.getText().toString().endsWith("/45.5M"));

        // a long press pauses and asks; deleting empties the list
        list(R.id.downloading_recycler_view).getChildAt(0).performLongClick();
        // The long press already pauses the download before the delete dialog is answered.
        assertEquals(3, offlineMap.getUpdateInfo(340).status);
        assertEquals("确定删除正在下载的深圳市离线地图吗？", confirmDialog());
        // After the delete, city 340 has no update info at all, and the emptied downloading
        // section is hidden.
        assertNull(offlineMap.getUpdateInfo(340));
        assertEquals(View.GONE, activity.findViewById(R.id.downloading_layout).getVisibility());
    }

    @Test
    public void aDeleteAskedWhileAnotherMapFinishesDeletesTheMapAskedFor() throws Exception {
        openManager();
        // 珠海市 is queued first and 深圳市 second, so 深圳市 sits at downloading position 1.
        city("珠海市").performClick();
        confirmDialog();
        city("深圳市").performClick();
        confirmDialog();
        idleUntil(() -> list(R.id.downloading_recycler_view).getChildCount() == 2);
        list(R.id.downloading_recycler_view).getChildAt(1).performLongClick();
        // 珠海 finishes and leaves the downloading list while the dialog is up
        idleUntil(() -> list(R.id.downloaded_recycler_view).getChildCount() == 2);
        // The dialog still names 深圳市, and confirming deletes city 340, even though the rows
        // shifted under it.
        assertEquals("确定删除正在下载的深圳市离线地图吗？", confirmDialog());
        MKOfflineMap offlineMap = new MKOfflineMap();
        assertNull(offlineMap.getUpdateInfo(340));
        // The finished 珠海市 map (city 140) stays at ratio 100 and is not touched by the delete.
        assertEquals(100, offlineMap.getUpdateInfo(140).ratio);
    }

    @Test
    public void aFinishedMapMovesToDownloadedAndAnOutdatedOneIsUpdated() throws Exception {
        openManager();
        RecyclerView downloaded = list(R.id.downloaded_recycler_view);
        // 广州市 is already downloaded and outdated when the manager opens, so it is downloaded row 0
        // and offers a 50.5M update.
        DownloadedListItemLayoutBinding guangzhou = (DownloadedListItemLayoutBinding) downloaded.getChildAt(0).getTag();
        assertEquals("广州市", guangzhou.cityNameText.getText().toString());
        assertEquals("有更新（50.5M）", guangzhou.updateText.getText().toString());

        city("珠海市").performClick();
        confirmDialog();
        idleUntil(() -> downloaded.getChildCount() == 2);
        DownloadedListItemLayoutBinding zhuhai = (DownloadedListItemLayoutBinding) downloaded.getChildAt(1).getTag();
        assertEquals("珠海市", zhuhai.cityNameText.getText().toString());
        // A freshly finished map has no update, so its update icon is hidden.
        assertEquals(View.GONE, zhuhai.updateIcon.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.downloading_layout).getVisibility());
        // a finished map is not offered again; a map without an update offers none
        city("珠海市").performClick();
        // Tapping an already downloaded city in the city list shows a toast instead of a confirm
        // dialog.
        assertEquals("该城市离线地图已下载", ShadowToast.getTextOfLatestToast());
        downloaded.getChildAt(1).performClick();
        // The latest dialog is still the earlier, dismissed confirm, which shows that tapping a
        // map without an update opened no new dialog.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        downloaded.getChildAt(0).performClick();
        assertEquals("确定更新该城市的离线地图吗？", confirmDialog());
        // Confirming the update moves 广州市 from the downloaded list to the downloading list, where
        // it is named 广州市地图.
        idleUntil(() -> downloaded.getChildCount() == 1 && list(R.id.downloading_recycler_view).getChildCount() == 1
                && downloading(0).cityNameText.getText().toString().equals("广州市地图"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.downloading_layout).getVisibility());
    }

    @Test
    public void theLetterIndexAndTheLocatedCityFindTheirCities() throws Exception {
        openManager();
        CityListStickyAdapter adapter = (CityListStickyAdapter) cities.getAdapter();
        // Trace of the list: 热 maps to the hot section at 0, B to 北京市 at 4 (the first A-Z row), S
        // to 上海市 at 9, and Z to 珠海市 at 11. Q has no city and returns -1.
        assertEquals(0, adapter.getPositionForLetter("热"));
        assertEquals(4, adapter.getPositionForLetter("B"));
        assertEquals(9, adapter.getPositionForLetter("S"));
        assertEquals(11, adapter.getPositionForLetter("Z"));
        assertEquals(-1, adapter.getPositionForLetter("Q"));
        // Hot rows (0-3) share header id 0, while A-Z rows use their letter's char value, so row
        // 4's header is 'B' (66).
        assertEquals(0, adapter.getHeaderId(3));
        assertEquals('B', adapter.getHeaderId(4));

        // the phone is in Jiangmen (the location setting's default)
        TextView located = activity.findViewById(R.id.curr_city_tv);
        // The located city's label fills in asynchronously, so the test waits for it before
        // tapping.
        idleUntil(() -> located.getText().toString().equals("当前城市：江门市"));
        located.performClick();
        assertEquals("确定下载江门市离线地图（20.5M）吗？", confirmDialog());
        // While that city's download is running, a second tap shows a toast and no dialog.
        located.performClick();
        assertEquals("该城市离线地图正在下载", ShadowToast.getTextOfLatestToast());
    }
}
