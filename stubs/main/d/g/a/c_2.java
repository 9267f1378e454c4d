// Stand-in for the Bluetooth parking-lock SDK (no registry serves it), under the name the code
// uses. Here no lock device is ever connected, so a status info holds the unknown status.
package d.g.a;

public class c_2 {

    /** The status info of a lock: its status code (see b) */
    public static class f_2 {
        public int a = b.Unknown.b();
    }
}
