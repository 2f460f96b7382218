package app.result;

/**
 * A failed request's status code: a server code, or -4001 when the network is missing.
 */
public class AntiStatus {

    public static final int NETWORK_ERROR = -4001;

    private final int code;

    public AntiStatus(int code) {
        this.code = code;
    }

    public static AntiStatus fromCode(int code) {
        return new AntiStatus(code);
    }

    public static AntiStatus networkError() {
        return new AntiStatus(NETWORK_ERROR);
    }

    public int getCode() {
        return code;
    }
}
