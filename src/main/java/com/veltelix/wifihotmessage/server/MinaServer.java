/*
 * Runs a single process-wide TCP acceptor held in a static field. startServer builds it, installs
 * the message handler and the length-prefixed text codec, binds it and reports the outcome to the
 * callback. close disposes the acceptor and clears the field so a later start can build a fresh
 * one.
 */
package com.veltelix.wifihotmessage.server;

import com.veltelix.wifihotmessage.callback.IoHandlerInterface;
import com.veltelix.wifihotmessage.callback.ServerCreateInterface;
import com.veltelix.wifihotmessage.mina.factory.MinaTextCoderFactory;
import com.veltelix.wifihotmessage.server.handler.MinaSocketServerHandler;

import java.net.InetSocketAddress;

import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

/**
 * 服务器端
 */
public class MinaServer {
    private static NioSocketAcceptor nioSocketAcceptor;

    /**
     * @param port 服务器端口号，监听所有网卡
     * @param serverCreateInterface 开启服务回调函数
     * @param ioHandlerInterface 接收信息的回调函数
     */
    public static void startServer(int port, ServerCreateInterface serverCreateInterface, IoHandlerInterface ioHandlerInterface){
        // An existing acceptor counts as success, so a second call reports true without binding
        // the new port or installing the new handler.
        boolean success=nioSocketAcceptor!=null;
        if (!success){
            try{
                nioSocketAcceptor=new NioSocketAcceptor();
                nioSocketAcceptor.setHandler(new MinaSocketServerHandler(ioHandlerInterface));
                nioSocketAcceptor.getFilterChain().addLast("codec",new ProtocolCodecFilter(new MinaTextCoderFactory()));
                nioSocketAcceptor.bind(new InetSocketAddress(port));
                success=true;
            }catch (Exception e){
                e.printStackTrace();
                // Discards a half-built acceptor so the next call does not mistake it for a
                // running server.
                close();
            }
        }
        serverCreateInterface.isCreated(success);
    }

    public static void close(){
        if (nioSocketAcceptor!=null){
            nioSocketAcceptor.dispose();
            nioSocketAcceptor=null;
        }
    }
}
