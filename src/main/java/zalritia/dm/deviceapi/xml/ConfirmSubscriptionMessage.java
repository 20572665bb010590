/*
 * Simple XML fills both fields from the confirm element's attributes, and the getters return them
 * unchanged.
 */
package zalritia.dm.deviceapi.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * The device manager's answer to a subscription: {@code <confirm type="0" port="12322"/>}, where
 * type is a {@link ConfirmType} id and port the UDP port the device reads on.
 */
@Root(name="confirm")
public class ConfirmSubscriptionMessage {

    @Attribute(name="type")
    private int confirmTypeID;

    /**
     * Optional: when the reply has no port attribute, the field keeps its initial -1, and getPort
     * returns that.
     */
    @Attribute(name="port", required=false)
    private int port = -1;

    public int getConfirmTypeID() {
        return confirmTypeID;
    }

    public int getPort() {
        return port;
    }
}
