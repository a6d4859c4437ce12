/*
 * Starts a real server and client on a loopback port and records everything in one queue, in
 * arrival order: the Boolean creation callbacks and the strings each side's handler hears.
 */
package com.veltelix.wifihotmessage.server;

import static org.junit.Assert.assertEquals;

import com.veltelix.wifihotmessage.adapter.MinaHandlerAdapter;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

public class MinaServerTest {
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();

    /** Puts what one side's handler hears into a queue, prefixed with the side's name. */
    private MinaHandlerAdapter recorder(String side) {
        return new MinaHandlerAdapter() {
            @Override
            public void messageReceived(String message) {
                results.add(side + ": " + message);
            }

            @Override
            public void sessionClosed() {
                results.add(side + " closed");
            }
        };
    }

    /**
     * Binding port 0 lets the operating system pick an unused port; the socket is then released
     * and only the number returned.
     */
    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @After
    public void tearDown() {
        // Both classes hold static state, and MinaServer.startServer reports success without
        // binding while an acceptor exists, so each test must leave them closed.
        MinaClient.close();
        MinaServer.close();
    }

    @Test
    public void clientAndServerExchangeMessages() throws Exception {
        int port = freePort();
        MinaServer.startServer(port, results::add, recorder("server"));
        // Polled without waiting because startServer calls the callback before it returns.
        assertEquals(true, results.poll());
        MinaClient.startServer("127.0.0.1", port, results::add, recorder("client"));
        assertEquals(true, results.poll());
        assertEquals("client: @Connect", results.poll(5, TimeUnit.SECONDS));

        MinaClient.session.write("你好，服务器：第一条消息");
        assertEquals("server: 你好，服务器：第一条消息", results.poll(5, TimeUnit.SECONDS));
        assertEquals("client: Sucess", results.poll(5, TimeUnit.SECONDS));

        MinaClient.close();
        // Compared as sets because the two sides' close events arrive in no fixed order.
        assertEquals(new HashSet<>(Arrays.asList("client closed", "server closed")),
                new HashSet<>(Arrays.asList(results.poll(5, TimeUnit.SECONDS), results.poll(5, TimeUnit.SECONDS))));
    }

    @Test
    public void reportsClientAndServerThatCannotStart() throws Exception {
        MinaClient.startServer("127.0.0.1", freePort(), results::add, recorder("client"));
        assertEquals(false, results.poll());
        // Holding the port open makes the server's bind fail, so startServer reports false after
        // close has discarded the acceptor.
        try (ServerSocket taken = new ServerSocket(freePort())) {
            MinaServer.startServer(taken.getLocalPort(), results::add, recorder("server"));
            assertEquals(false, results.poll());
        }
    }
}
