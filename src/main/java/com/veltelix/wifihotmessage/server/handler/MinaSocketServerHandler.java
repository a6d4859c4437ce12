/*
 * Server-side MINA handler that forwards each connection event to an optional IoHandlerInterface
 * and also answers the peer: each new session gets an "@Connect" greeting and each received
 * message gets a "Sucess" reply. Like the client handler, it drops the session and error details
 * before calling back and passes messages on as toString() text.
 */
package com.veltelix.wifihotmessage.server.handler;

import com.veltelix.wifihotmessage.callback.IoHandlerInterface;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

/**
 * 服务器端消息handler
 */
public class MinaSocketServerHandler extends IoHandlerAdapter {
    private IoHandlerInterface getMessageInterface;

    public MinaSocketServerHandler(IoHandlerInterface getMessageInterface) {
        this.getMessageInterface=getMessageInterface;
    }

    @Override
    public void sessionCreated(IoSession session) throws Exception {
        // The greeting is queued before the callback runs, so the peer gets it as soon as the
        // session exists, whatever the callback does.
        session.write("@Connect");
        System.out.println("连接成功 ： "+session.getRemoteAddress());
        if (getMessageInterface!=null){
            getMessageInterface.sessionCreated();
        }
    }

    @Override
    public void sessionOpened(IoSession session) throws Exception {
        if (getMessageInterface!=null){
            getMessageInterface.sessionOpened();
        }
    }

    @Override
    public void sessionClosed(IoSession session) throws Exception {
        if (getMessageInterface!=null){
            getMessageInterface.sessionClosed();
        }
    }

    @Override
    public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
        if (getMessageInterface!=null){
            getMessageInterface.sessionIdle();
        }
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        System.out.println("@@@@连接异常@@@@@");
        if (getMessageInterface!=null){
            getMessageInterface.exceptionCaught();
        }
    }

    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        System.out.println("服务器收到的消息 ： "+message);
        if (getMessageInterface!=null){
            getMessageInterface.messageReceived(message.toString());
        }
        // Sent after the callback returns, once per decoded message; a callback that throws skips
        // the reply for that message.
        session.write("Sucess");
    }

    @Override
    public void messageSent(IoSession session, Object message) throws Exception {
        System.out.println("服务器发出的消息 ： "+message);
        if (getMessageInterface!=null){
            getMessageInterface.messageSent();
        }
    }
}
