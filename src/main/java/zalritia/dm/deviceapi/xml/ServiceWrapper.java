/*
 * Simple XML fills both required attributes from a service element. id is kept as a String, so
 * MobiService compares ids as text.
 */
package zalritia.dm.deviceapi.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * One service of the device manager's service list: {@code <service id="1" type="Mobi"/>}.
 */
@Root(name="service")
public class ServiceWrapper {

    @Attribute(name="id")
    private String id;

    @Attribute(name="type")
    private String type;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
