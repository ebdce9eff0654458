package com.here.android.mpa.common;

import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.f4_2;

/**
 * Defines the proxy data.
 */
@HybridPlus
public class NetworkProxy {
    private final String hostname;
    private final int port;
    /**
     * May be null; the three-argument constructor stores it as given.
     */
    private final NetworkProxy.Credentials credentials;

    /**
     * Constructor.
     *
     * @param hostname Hostname of the proxy server.
     * @param port     Port of the proxy server.
     */
    public NetworkProxy(String hostname, int port) {
        // Credentials are left null, so getCredentials() returns null for proxies built with this
        // constructor.
        this(hostname, port, null);
    }

    /**
     * Returns proxy credentials.
     *
     * @return Proxy credentials.
     */
    public NetworkProxy.Credentials getCredentials() {
        return this.credentials;
    }

    /**
     * Returns server hostname.
     *
     * @return A String.
     */
    public String getHostname() {
        return this.hostname;
    }

    /**
     * Returns server port.
     *
     * @return A int.
     */
    public int getPort() {
        return this.port;
    }

    /**
     * Constructor.
     *
     * @param hostname    Hostname of the proxy server.
     * @param port        Port of the proxy server.
     * @param credentials Credentials to access the proxy server.
     */
    public NetworkProxy(String hostname, int port, NetworkProxy.Credentials credentials) {
        f4_2.a(hostname != null, "hostname can't be null");
        f4_2.a(port >= 0 && port <= '\uffff', "port is out of range:" + port);
        this.hostname = hostname;
        this.port = port;
        this.credentials = credentials;
    }

    /**
     * Contains credentials to be used in authentication.
     */
    @HybridPlus
    public static class Credentials {
        /**
         * Both fields are final and set once in the constructor, so a Credentials object never
         * changes after creation.
         */
        private final String username;
        private final String password;

        /**
         * Constructor.
         *
         * @param username The username of the proxy.
         * @param password The password of the proxy.
         */
        public Credentials(String username, String password) {
            f4_2.a(username);
            f4_2.a(password);
            this.username = username;
            this.password = password;
        }

        /**
         * Returns the password of the proxy.
         *
         * @return A String.
         */
        public String getPassword() {
            return this.password;
        }

        /**
         * Returns the username of the proxy.
         *
         * @return A String.
         */
        public String getUsername() {
            return this.username;
        }
    }
}
