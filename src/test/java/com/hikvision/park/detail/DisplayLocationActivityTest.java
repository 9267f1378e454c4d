/*
 * Opens the location page with a latitude and a longitude and checks that the Baidu map centres
 * there, three zoom levels below its maximum, with a pin drawn at that point. Native graphics and
 * a fixed 360x640dp xhdpi screen give the map view a real size and real pixels. That makes the
 * projected screen point and the drawn colour checkable.
 */
package com.hikvision.park.detail;

import static com.hikvision.park.testing.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DisplayLocationActivityTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void showsTheMapCentredOnAPinAtTheGivenPosition() throws Exception {
        // Coordinates are passed as double extras under "latitude" and "longitude".
        Intent intent = new Intent().putExtra("latitude", 22.5905).putExtra("longitude", 113.0789);
        DisplayLocationActivity activity = Robolectric.buildActivity(DisplayLocationActivity.class, intent).setup().get();
        MapView mapView = activity.findViewById(R.id.map_view);
        BaiduMap map = mapView.getMap();
        // Centring happens asynchronously, and the check is an exact double comparison, so it
        // waits until the map's target holds the very value given.
        idleUntil(() -> map.getMapStatus().target.latitude == 22.5905);

        assertEquals(113.0789, map.getMapStatus().target.longitude, 0);
        // The zero delta requires the zoom to be exactly the maximum minus 3.
        assertEquals(map.getMaxZoomLevel() - 3, map.getMapStatus().zoom, 0);
        Point pin = map.getProjection().toScreenLocation(new LatLng(22.5905, 113.0789));
        // At w360dp xhdpi the view is 720 px wide, so the pin's x must be 720 / 2 = 360. Both
        // halves use integer division.
        assertEquals(new Point(mapView.getWidth() / 2, mapView.getHeight() / 2), pin);
        // the pin stands on its point: the marker icon's colour just above it
        Bitmap shown = Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888);
        mapView.draw(new Canvas(shown));
        assertEquals(0xFF1E88E5, shown.getPixel(pin.x, pin.y - 10));
        assertEquals("停车场位置", ((android.widget.TextView) activity.findViewById(R.id.title)).getText().toString());
    }
}
