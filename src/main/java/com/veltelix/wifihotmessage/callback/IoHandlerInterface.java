/*
 * Connection lifecycle events as argument-free calls, except messageReceived, which carries the
 * incoming message as text.
 */
package com.veltelix.wifihotmessage.callback;

public interface IoHandlerInterface {
    public void sessionCreated();
    public void sessionOpened();
    public void sessionClosed();
    public void sessionIdle();
    public void exceptionCaught();
    public void messageReceived(String message);
    public void messageSent();
}
