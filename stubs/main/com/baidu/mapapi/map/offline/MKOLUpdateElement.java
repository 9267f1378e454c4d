package com.baidu.mapapi.map.offline;

/**
 * Stand-in for the Baidu state of a city's offline map on the phone: status (1 downloading,
 * 2 waiting, 3 paused, 4 finished), percent done, bytes done and total, and whether a newer
 * package is out.
 */
public class MKOLUpdateElement {
    public int cityID;
    public String cityName;
    public int ratio;
    public int status;
    public int size;
    public int serversize;
    public boolean update;

    MKOLUpdateElement copy() {
        MKOLUpdateElement e = new MKOLUpdateElement();
        e.cityID = cityID;
        e.cityName = cityName;
        e.ratio = ratio;
        e.status = status;
        e.size = size;
        e.serversize = serversize;
        e.update = update;
        return e;
    }
}
