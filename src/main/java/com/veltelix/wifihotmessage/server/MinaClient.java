/*
 * Keeps one process-wide client connection in static fields. startServer builds a connector with
 * the codec filter and handler, blocks until the connect finishes and reports the outcome; close
 * tears both down. All callers share this state. If a session is already connected, startServer
 * reports success without building a new handler, so a different ioHandlerInterface passed then is
 * not installed.
 */
package com.veltelix.wifihotmessage.server;

import com.veltelix.wifihotmessage.callback.ConnectServerInterface;
import com.veltelix.wifihotmessage.callback.IoHandlerInterface;
import com.veltelix.wifihotmessage.client.handler.MinaSocketHandler;
import com.veltelix.wifihotmessage.mina.factory.MinaTextCoderFactory;

import java.net.InetSocketAddress;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * 客户端
 */
public class MinaClient {
    private static NioSocketConnector nioSocketConnector;
    public static IoSession session;

    /**
     * @param ip 服务器ip
     * @param port 服务器端口号
     * @param connectServerInterface 连接服务器回调函数
     * @param ioHandlerInterface 接收信息的回调函数
     */
    public static void startServer(String ip, int port, ConnectServerInterface connectServerInterface, IoHandlerInterface ioHandlerInterface){
        System.out.println("@ip : "+ip);
        boolean success=session!=null && session.isConnected();
        if (!success){
            // Dropping any stale session and connector first keeps an earlier failed attempt from
            // leaving its connector behind.
            close();//清除已断开的连接
            try{
                nioSocketConnector=new NioSocketConnector();
                nioSocketConnector.setConnectTimeoutMillis(10*1000);//设置与服务器连接的超时时间
                nioSocketConnector.setHandler(new MinaSocketHandler(ioHandlerInterface));
                //通过addLast（）方法对当前组件内进行扩展
                nioSocketConnector.getFilterChain().addLast("codec",new ProtocolCodecFilter(new MinaTextCoderFactory()));
                //连接服务器，端口
                ConnectFuture future=nioSocketConnector.connect(new InetSocketAddress(ip,port));
                // Blocks the calling thread up to the 10 second timeout; if the connect failed,
                // getSession throws and the catch path reports false.
                future.awaitUninterruptibly();//等待连接
                session=future.getSession();
                success=true;
            }catch (Exception e){
                e.printStackTrace();
                close();
            }
        }
        // Reached on every path, so connectServerInterface must not be null.
        connectServerInterface.isConnectServer(success);
    }

    public static void close(){
        if (session!=null){
            // Passing true closes at once without waiting for queued writes; the session is closed
            // before the connector that owns it is disposed.
            session.close(true);
            session=null;
        }
        if (nioSocketConnector!=null){
            nioSocketConnector.dispose();
            nioSocketConnector=null;
        }
    }
}
