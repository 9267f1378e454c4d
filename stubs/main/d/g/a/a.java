// Stand-in for the Bluetooth parking-lock SDK (no registry serves it), under the name the code
// uses: its connection result. Only the values the code reads.
package d.g.a;

public enum a {
    NoSignal, Connect_TimeOut, UnlockFailed, LockFailed
}
