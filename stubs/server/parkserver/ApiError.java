package parkserver;

/**
 * Part of the parking-server stand-in (see ParkingServer).
 * An answer with a non-zero code and the reason as its message.
 */
public class ApiError extends Exception {

    final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
