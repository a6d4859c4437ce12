/*
 * Command-line demo. With "server PORT" it starts the server and returns. Otherwise it connects as
 * a client to args[1]:args[2] and writes each typed line until input ends or the static session
 * field becomes null, then closes the client.
 */
package com.veltelix.wifihotmessage.example;

import com.veltelix.wifihotmessage.adapter.MinaHandlerAdapter;
import com.veltelix.wifihotmessage.server.MinaClient;
import com.veltelix.wifihotmessage.server.MinaServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The library's example: "server PORT", or "client HOST PORT" sending each line typed on standard input.
 */
public class MessageExample {
    public static void main(String[] args) throws Exception {
        // The same printing handler serves either role.
        MinaHandlerAdapter printer = new MinaHandlerAdapter() {
            @Override
            public void messageReceived(String message) {
                System.out.println("received: " + message);
            }
        };
        if (args[0].equals("server")) {
            MinaServer.startServer(Integer.parseInt(args[1]),
                    created -> System.out.println(created ? "server started" : "server not started"), printer);
            return;
        }
        MinaClient.startServer(args[1], Integer.parseInt(args[2]),
                connected -> System.out.println(connected ? "connected" : "not connected"), printer);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; MinaClient.session != null && (line = in.readLine()) != null; ) {
            // Each line goes out as a String object on the shared static client session.
            MinaClient.session.write(line);
        }
        MinaClient.close();
    }
}
