/*
 * Holds the id of one entry in the device manager's service list. Equality and the hash code use
 * only that id, so two wrappers of the same service match in sets and maps.
 */
package zalritia.dm.deviceapi.mobi;

import zalritia.dm.deviceapi.xml.ServiceWrapper;

/**
 * A Mobi service offered by the device manager, known by its service id.
 */
public class MobiService {

    private String id;

    public MobiService(ServiceWrapper serviceWrapper) {
        this.id = serviceWrapper.getId();
    }

    public String getId() {
        return id;
    }

    public boolean equals(Object o) {
        return o instanceof MobiService && id.equals(((MobiService) o).id);
    }

    public int hashCode() {
        return id.hashCode();
    }
}
