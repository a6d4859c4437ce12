/*
 * Gives empty default bodies for every IoHandlerInterface callback, so a subclass only has to
 * implement messageReceived and override whichever other events it needs.
 */
package com.veltelix.wifihotmessage.adapter;

import com.veltelix.wifihotmessage.callback.IoHandlerInterface;

public abstract class MinaHandlerAdapter implements IoHandlerInterface{

    @Override
    public void sessionCreated(){

    }
    @Override
    public void sessionOpened(){

    }
    @Override
    public void sessionClosed(){

    }
    @Override
    public void sessionIdle(){

    }
    @Override
    public void exceptionCaught(){

    }
    @Override
    public abstract void messageReceived(String s);
    @Override
    public void messageSent(){

    }
}
