package com.baidu.mapapi;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Part of the Baidu SDK stand-in: the cities it knows, read from cities.json beside this class.
 */
public class CityData {

    public static class City {
        public int cityId;
        public String cityName;
        public double latitude;
        public double longitude;
    }

    private static List<City> cities;

    public static synchronized List<City> all() {
        if (cities == null) {
            cities = new Gson().fromJson(new InputStreamReader(CityData.class.getResourceAsStream("cities.json"),
                    StandardCharsets.UTF_8), new TypeToken<List<City>>() { }.getType());
        }
        return cities;
    }

    /** The city whose centre is nearest to the position */
    public static City nearest(double latitude, double longitude) {
        City nearest = null;
        double best = Double.MAX_VALUE;
        for (City city : all()) {
            double d = Math.pow(city.latitude - latitude, 2) + Math.pow(city.longitude - longitude, 2);
            if (d < best) {
                best = d;
                nearest = city;
            }
        }
        return nearest;
    }
}
