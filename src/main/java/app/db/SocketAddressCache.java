package app.db;

import java.net.InetSocketAddress;
import java.util.ArrayList;

/**
 * DNS 정보를 Cache 하는 Class이다.
 */
public class SocketAddressCache {
    /**
     * DNS를 Cache 하는 ArrayList
     */
    private final ArrayList<CachedAddress> entries = new ArrayList<CachedAddress>();

    public SocketAddressCache() {
    }

    /**
     * Resolve Address.<br/>
     * Cache에 있으면 Cache 한 DNS 정보를 사용하지 않으면 새로생성해서 Cache에 저장한다.
     *
     * @param hostName The host to resolve.
     * @param port     The port.
     * @return A previously cached SocketAddress if successful, {@code null} else.
     */
    public InetSocketAddress resolve(final String hostName, final int port) {
        // This is a linear scan on host and port; hostName must be non-null. A cached entry is
        // returned without resolving again.
        boolean found = false;
        CachedAddress entry = null;
        final int size = entries.size();

        // Try to find already cached address.
        for (int i = 0; i < size; i++) {
            entry = entries.get(i);

            if (hostName.equals(entry.host) && port == entry.port) {
                found = true;
                break;
            }
        }

        // If not cached, create a new SocketAddress.
        if (!found) {
            // Resolution happens while the InetSocketAddress is built. An unresolved result has a
            // null getAddress() and is neither cached nor returned.
            entry = new CachedAddress(hostName, port);

            // Return {@code null} if unable to resolve SocketAddress.
            if (entry.address.getAddress() == null) {
                return null;
            }

            // Cache the new SocketAddress.
            if (size < 32) { // Limit the cache size
                entries.add(entry);
            }
        }

        return entry.address;
    }

    /**
     * Cache에 저장된 DNS를 제거한다.
     *
     * @param host hostname
     * @param port port number
     */
    public void evict(final String host, final int port) {
        // A null host or a negative port cannot match an entry, so nothing is removed.
        if (host == null || port < 0) {
            return;
        }

        final int size = entries.size();
        for (int i = 0; i < size; i++) {
            final CachedAddress entry = entries.get(i);
            if (host.equals(entry.host) && port == entry.port) {
                // Only the first match is removed. The break also stops the loop from indexing
                // past the list, which has shrunk.
                entries.remove(i);
                break;
            }
        }
    }

    /**
     * An internal representation of a socket address.
     */
    public class CachedAddress {
        public InetSocketAddress address;
        public String host;
        public int port;

        /**
         * Constructs a new instance.
         *
         * @param host Host name.
         * @param port The port number.
         */
        public CachedAddress(final String host, final int port) {
            // Validation runs before any resolution is attempted.
            HostValidator.validate(host);
            this.address = new InetSocketAddress(host, port);
            this.host = host;
            this.port = port;
        }

    }
}
