package com.baidu.mapapi;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the Baidu SDK stand-in: the cities it knows, read from cities.json beside this class.
 * Each city has its areas (for reverse geocoding), its province (none for a municipality), the
 * size of its offline-map package, its place in the hot-city list (0 when not hot) and whether the
 * phone holds an outdated package of it. "others" are packages that are no city (the overseas one).
 */
public class CityData {

    public static class City {
        public int cityId;
        public String cityName;
        public String province;
        public int provinceId;
        public long size;
        public int hot;
        public boolean outdated;
        public double latitude;
        public double longitude;
        public List<Area> areas = new ArrayList<>();
    }

    public static class Area {
        public String district;
        public String street;
        public String number;
        public double latitude;
        public double longitude;
    }

    private static class Data {
        List<City> cities;
        List<City> others;
    }

    private static Data data;

    private static synchronized Data data() {
        if (data == null) {
            data = new Gson().fromJson(new InputStreamReader(CityData.class.getResourceAsStream("cities.json"),
                    StandardCharsets.UTF_8), Data.class);
        }
        return data;
    }

    public static List<City> all() {
        return data().cities;
    }

    public static List<City> others() {
        return data().others;
    }

    /** The city whose centre is nearest to the position */
    public static City nearest(double latitude, double longitude) {
        City nearest = null;
        double best = Double.MAX_VALUE;
        for (City city : all()) {
            double d = distance(city.latitude, city.longitude, latitude, longitude);
            if (d < best) {
                best = d;
                nearest = city;
            }
        }
        return nearest;
    }

    /** The city's area nearest to the position */
    public static Area nearestArea(City city, double latitude, double longitude) {
        Area nearest = null;
        double best = Double.MAX_VALUE;
        for (Area area : city.areas) {
            double d = distance(area.latitude, area.longitude, latitude, longitude);
            if (d < best) {
                best = d;
                nearest = area;
            }
        }
        return nearest;
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        return Math.pow(lat1 - lat2, 2) + Math.pow(lng1 - lng2, 2);
    }
}
