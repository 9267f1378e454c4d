package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.CityData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import hik.common.hi.framework.manager.HiFrameworkApplication;

/**
 * Stand-in for the Baidu offline-map manager, whose downloads can't be had here. It lists the
 * packages of CityData (provinces with their cities, municipalities, then the other packages) and
 * "downloads" them one at a time: a started city waits, then gains a twentieth of its size every half
 * second until finished. Every change is reported to each listener as TYPE_DOWNLOAD_UPDATE with the
 * city id, on the main thread. The phone's store of offline maps is one per application (as the
 * SDK keeps it on the phone's storage) and starts with the outdated packages CityData names.
 */
public class MKOfflineMap {

    public static final int TYPE_DOWNLOAD_UPDATE = 0;
    /**
     * This and the next two types are never sent here, where listeners only get
     * TYPE_DOWNLOAD_UPDATE, while the SDK reports network errors, version updates and new offline
     * packages with them.
     */
    public static final int TYPE_NETWORK_ERROR = 2;
    public static final int TYPE_VER_UPDATE = 4;
    public static final int TYPE_NEW_OFFLINE = 6;

    private static final int DOWNLOADING = 1;
    private static final int WAITING = 2;
    private static final int SUSPENDED = 3;
    private static final int FINISHED = 4;

    private static final Map<Object, Store> stores = new WeakHashMap<>();

    private MKOfflineMapListener listener;

    /** the offline maps on the phone and who listens to them */
    private static class Store {
        final Map<Integer, MKOLUpdateElement> elements = new LinkedHashMap<>();
        final Set<MKOfflineMapListener> listeners = Collections.newSetFromMap(new WeakHashMap<>());
        final Handler handler = new Handler(Looper.getMainLooper());
        boolean ticking;

        Store() {
            for (CityData.City city : CityData.all()) {
                if (city.outdated) {
                    MKOLUpdateElement e = newElement(city);
                    e.ratio = 100;
                    e.size = e.serversize;
                    e.status = FINISHED;
                    e.update = true;
                    elements.put(e.cityID, e);
                }
            }
        }

        void notifyChanged(int cityId) {
            handler.post(() -> {
                for (MKOfflineMapListener l : new ArrayList<>(listeners)) {
                    l.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityId);
                }
            });
        }

        void schedule() {
            if (!ticking) {
                ticking = true;
                handler.postDelayed(this::tick, 500);
            }
        }

        private void tick() {
            ticking = false;
            MKOLUpdateElement current = null;
            for (MKOLUpdateElement e : elements.values()) {
                if (e.status == DOWNLOADING) {
                    current = e;
                    break;
                }
            }
            if (current == null) {
                for (MKOLUpdateElement e : elements.values()) {
                    if (e.status == WAITING) {
                        current = e;
                        current.status = DOWNLOADING;
                        break;
                    }
                }
            }
            if (current == null) {
                return;
            }
            current.size = Math.min(current.serversize, current.size + current.serversize / 20 + 1);
            current.ratio = (int) (100L * current.size / current.serversize);
            if (current.size == current.serversize) {
                current.status = FINISHED;
            }
            notifyChanged(current.cityID);
            schedule();
        }
    }

    private static MKOLUpdateElement newElement(CityData.City city) {
        MKOLUpdateElement e = new MKOLUpdateElement();
        e.cityID = city.cityId;
        e.cityName = city.cityName;
        e.serversize = (int) city.size;
        return e;
    }

    private static Store store() {
        synchronized (stores) {
            Object app = HiFrameworkApplication.getInstance();
            Store store = stores.get(app);
            if (store == null) {
                store = new Store();
                stores.put(app, store);
            }
            return store;
        }
    }

    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        store().listeners.add(listener);
        return true;
    }

    /**
     * Only stops reports to this listener, while the SDK's destroy also shuts down the offline map
     * module.
     */
    public void destroy() {
        store().listeners.remove(listener);
    }

    private static MKOLSearchRecord record(CityData.City city, int type) {
        MKOLSearchRecord r = new MKOLSearchRecord();
        r.cityID = city.cityId;
        r.cityName = city.cityName;
        r.dataSize = city.size;
        r.cityType = type;
        return r;
    }

    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        ArrayList<MKOLSearchRecord> list = new ArrayList<>();
        Map<String, MKOLSearchRecord> provinces = new LinkedHashMap<>();
        for (CityData.City city : CityData.all()) {
            if (city.province == null) {
                list.add(record(city, 2));
                continue;
            }
            MKOLSearchRecord province = provinces.get(city.province);
            if (province == null) {
                province = new MKOLSearchRecord();
                province.cityID = city.provinceId;
                province.cityName = city.province;
                province.cityType = 1;
                province.childCities = new ArrayList<>();
                provinces.put(city.province, province);
            }
            province.childCities.add(record(city, 2));
            province.dataSize += city.size;
        }
        list.addAll(provinces.values());
        for (CityData.City other : CityData.others()) {
            list.add(record(other, 0));
        }
        return list;
    }

    public ArrayList<MKOLSearchRecord> getHotCityList() {
        List<CityData.City> hot = new ArrayList<>();
        for (CityData.City city : CityData.all()) {
            if (city.hot > 0) {
                hot.add(city);
            }
        }
        for (CityData.City other : CityData.others()) {
            if (other.hot > 0) {
                hot.add(other);
            }
        }
        hot.sort((a, b) -> Integer.compare(a.hot, b.hot));
        ArrayList<MKOLSearchRecord> list = new ArrayList<>();
        for (CityData.City city : hot) {
            list.add(record(city, city.areas.isEmpty() ? 0 : 2));
        }
        return list;
    }

    /** The packages named so (a city, or a province with its cities); null when none */
    public ArrayList<MKOLSearchRecord> searchCity(String name) {
        ArrayList<MKOLSearchRecord> found = new ArrayList<>();
        for (MKOLSearchRecord r : getOfflineCityList()) {
            if (r.cityName.equals(name)) {
                found.add(r);
            }
            if (r.childCities != null) {
                for (MKOLSearchRecord child : r.childCities) {
                    if (child.cityName.equals(name)) {
                        found.add(child);
                    }
                }
            }
        }
        return found.isEmpty() ? null : found;
    }

    public MKOLUpdateElement getUpdateInfo(int cityId) {
        MKOLUpdateElement e = store().elements.get(cityId);
        return e == null ? null : e.copy();
    }

    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        ArrayList<MKOLUpdateElement> list = new ArrayList<>();
        for (MKOLUpdateElement e : store().elements.values()) {
            list.add(e.copy());
        }
        return list;
    }

    public boolean start(int cityId) {
        Store store = store();
        MKOLUpdateElement e = store.elements.get(cityId);
        if (e == null) {
            CityData.City city = find(cityId);
            if (city == null) {
                return false;
            }
            e = newElement(city);
            store.elements.put(cityId, e);
        } else if (e.status == FINISHED || e.status == DOWNLOADING) {
            return false;
        }
        e.status = WAITING;
        store.notifyChanged(cityId);
        store.schedule();
        return true;
    }

    public boolean pause(int cityId) {
        Store store = store();
        MKOLUpdateElement e = store.elements.get(cityId);
        if (e == null || (e.status != DOWNLOADING && e.status != WAITING)) {
            return false;
        }
        e.status = SUSPENDED;
        store.notifyChanged(cityId);
        return true;
    }

    public boolean remove(int cityId) {
        return store().elements.remove(cityId) != null;
    }

    /** Downloads the newer package of a finished city */
    public boolean update(int cityId) {
        Store store = store();
        MKOLUpdateElement e = store.elements.get(cityId);
        if (e == null || !e.update) {
            return false;
        }
        e.update = false;
        e.ratio = 0;
        e.size = 0;
        e.status = WAITING;
        store.notifyChanged(cityId);
        store.schedule();
        return true;
    }

    private static CityData.City find(int cityId) {
        for (CityData.City city : CityData.all()) {
            if (city.cityId == cityId) {
                return city;
            }
        }
        for (CityData.City other : CityData.others()) {
            if (other.cityId == cityId) {
                return other;
            }
        }
        return null;
    }
}
