// Stand-in for the host blocklist (not served): one process-wide holder of the listed hosts.
package blocklist;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class HostBlocklist {
    private static final HostBlocklist instance = new HostBlocklist();

    public final Set<String> hosts = new CopyOnWriteArraySet<>();

    public static HostBlocklist getInstance() {
        return instance;
    }
}
