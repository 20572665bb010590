/*
 * Takes a service id and port at construction and holds them as the two required attributes Simple
 * XML writes into the subscribe element. The class has no getters or setters.
 */
package zalritia.dm.deviceapi.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Asks the device manager for a service; the client names the UDP port it reads on:
 * {@code <subscribe service-id="1" port="12321"/>}.
 */
@Root(name="subscribe")
public class ServiceSubscriptionRequest {

    @Attribute(name="service-id")
    private int serviceId;

    @Attribute(name="port")
    private int port;

    public ServiceSubscriptionRequest(int serviceId, int port) {
        this.serviceId = serviceId;
        this.port = port;
    }
}
