/*
 * Maps the numeric outcome of a confirm reply to a constant. getConfirmType checks every constant
 * in declaration order and returns UNKNOWN for any id with no match; for example, 7 gives UNKNOWN.
 */
package zalritia.dm.deviceapi.xml;

/**
 * The outcome ids a {@link ConfirmSubscriptionMessage} carries.
 */
public enum ConfirmType {
    CONFIRM(0),
    NO_SUCH_DEVICE(1),
    DEVICE_UNAVAILABLE(2),
    EXCEPTION_THROWN(3),
    UNKNOWN(-1);

    private final int id;

    private ConfirmType(int id) {
        this.id = id;
    }

    public static ConfirmType getConfirmType(int id) {
        for (ConfirmType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
