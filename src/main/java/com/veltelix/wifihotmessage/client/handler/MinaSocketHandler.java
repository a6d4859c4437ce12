/*
 * Client-side MINA handler that logs connection events and forwards each one to an optional
 * IoHandlerInterface callback, on whatever thread MINA delivers the event. Every event drops the
 * IoSession, and exceptionCaught also drops the Throwable, so the callback learns only that
 * something happened. Received messages are passed on as their toString() text, which is whatever
 * object the codec filter produced.
 */
package com.veltelix.wifihotmessage.client.handler;

import com.veltelix.wifihotmessage.callback.IoHandlerInterface;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

/**
 *客户端的handler
 */
public class MinaSocketHandler extends IoHandlerAdapter {
    /**
     * May be null; every method checks it first, so with a null callback the handler only logs.
     */
    private IoHandlerInterface getMessageInterface;

    public MinaSocketHandler(IoHandlerInterface getMessageInterface) {
        this.getMessageInterface=getMessageInterface;
    }

    @Override
    public void sessionCreated(IoSession session) throws Exception {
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

    /**
     * The callback gets message.toString(), so it sees meaningful text only when the codec has
     * already turned the bytes into a String.
     */
    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        System.out.println("客户端收到的消息： "+message.toString());
        if (getMessageInterface!=null){
            getMessageInterface.messageReceived(message.toString());
        }
    }

    @Override
    public void messageSent(IoSession session, Object message) throws Exception {
        System.out.println("@发出的消息 ： "+message);
        if (getMessageInterface!=null){
            getMessageInterface.messageSent();
        }
    }
}
