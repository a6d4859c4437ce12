/*
 * Mutable holder with no logic of its own: one byte buffer and two integer counters, all reached
 * through getters and setters.
 */
package com.veltelix.wifihotmessage.mina.factory.coder;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 每个session的解码状态：已读的字节，读到的个数，消息体的长度
 */
public class Context {
    /**
     * Starts at 100 bytes and grows on demand, so writing past that size never overflows.
     */
    private final IoBuffer ioBuffer=IoBuffer.allocate(100).setAutoExpand(true);
    private int index=0;
    private int count=0;

    public IoBuffer getIoBuffer() {
        return ioBuffer;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index=index;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count=count;
    }
}
