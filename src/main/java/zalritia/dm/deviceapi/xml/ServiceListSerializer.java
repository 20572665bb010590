/*
 * The constructor trims the message and parses it at once with a Simple XML Persister into the
 * private ServiceList holder, so bad XML throws from the constructor. getServiceList returns the
 * holder's own list, not a copy.
 */
package zalritia.dm.deviceapi.xml;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.load.Persister;

/**
 * Reads the service list the device manager sends when a client connects:
 * {@code <service-list><service id="1" type="Mobi"/>...</service-list>}.
 */
public class ServiceListSerializer {

    @Root(name="service-list")
    private static class ServiceList {
        /**
         * inline means the service elements sit directly under service-list; required=false lets a
         * list that has none of them parse.
         */
        @ElementList(inline=true, entry="service", type=ServiceWrapper.class, required=false)
        private ArrayList<ServiceWrapper> services = new ArrayList<ServiceWrapper>();
    }

    private ServiceList serviceList;

    public ServiceListSerializer(String message) throws Exception {
        serviceList = new Persister().read(ServiceList.class, message.trim());
    }

    public List<ServiceWrapper> getServiceList() {
        return serviceList.services;
    }
}
