// Stand-in for the Bluetooth parking-lock SDK (no registry serves it), under the name the code
// uses: the lock's status, each with its status code (b()).
package d.g.a;

public enum b {
    Lock(1), UnlockFailed(2), Unknown(-1);

    private final int code;

    b(int code) {
        this.code = code;
    }

    public int b() {
        return code;
    }
}
