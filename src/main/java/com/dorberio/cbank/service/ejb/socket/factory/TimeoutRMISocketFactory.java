/*
 * Supplies RMI with sockets. Server sockets are plain, while each client socket gets a read
 * timeout in milliseconds, looked up in timeoutMapping by host and port and falling back to 50000.
 * setTimeoutMapping must run before the first createSocket call.
 */
package com.dorberio.cbank.service.ejb.socket.factory;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMISocketFactory;
import java.util.Map;

import org.apache.log4j.Logger;

public class TimeoutRMISocketFactory extends RMISocketFactory {

    private static Integer DEFAULT_TIMEOUT = new Integer(50000);

    private static Logger logger = Logger.getLogger(TimeoutRMISocketFactory.class);

    private Map timeoutMapping;

    public ServerSocket createServerSocket(int port) throws IOException {
        return new ServerSocket(port);
    }

    public Socket createSocket(String host, int port) throws IOException {
        Socket socket = new Socket(host, port);
        // The timeout is set after the socket has connected, so it limits reads only, not the
        // connection attempt.
        socket.setSoTimeout(findTimeoutByHostPort(host, port));
        logger.info("Se ha creado un Socket[host:" + host + ", port:" + port + ", sotimeout:"
                + socket.getSoTimeout() + "]");
        return socket;
    }

    /**
     * Checks keys from most to least specific: "host:port", "host:*", "*:port", then "*:*". For
     * hostA and port 1099 with only {"*:1099"="30000", "*:*"="10000"}, the result is 30000. Values
     * are parsed from their toString, so a non-numeric value throws NumberFormatException.
     */
    private Integer findTimeoutByHostPort(String host, int port) {
        if (timeoutMapping.containsKey(host + ":" + port)) {
            return new Integer(timeoutMapping.get(host + ":" + port).toString());
        } else if (timeoutMapping.containsKey(host + ":*")) {
            return new Integer(timeoutMapping.get(host + ":*").toString());
        } else if (timeoutMapping.containsKey("*:" + port)) {
            return new Integer(timeoutMapping.get("*:" + port).toString());
        } else if (timeoutMapping.containsKey("*:*")) {
            return new Integer(timeoutMapping.get("*:*").toString());
        } else {
            return DEFAULT_TIMEOUT;
        }
    }

    public Map getTimeoutMapping() {
        return timeoutMapping;
    }

    public void setTimeoutMapping(Map timeoutMapping) {
        this.timeoutMapping = timeoutMapping;
    }

}
