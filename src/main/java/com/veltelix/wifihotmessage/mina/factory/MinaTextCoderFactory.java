/*
 * Supplies the MINA codec filter with one text encoder and one text decoder. Both are created once
 * with the factory and handed out unchanged for every session, and the session argument is never
 * consulted.
 */
package com.veltelix.wifihotmessage.mina.factory;

import com.veltelix.wifihotmessage.mina.factory.coder.MinaTextDecoder;
import com.veltelix.wifihotmessage.mina.factory.coder.MinaTextEncoder;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * "长度#消息体"文本的编解码工厂
 */
public class MinaTextCoderFactory implements ProtocolCodecFactory {
    /**
     * Shared by every session whose filter was built from this factory, so one instance serves all
     * connections.
     */
    private final MinaTextEncoder encoder=new MinaTextEncoder();
    private final MinaTextDecoder decoder=new MinaTextDecoder();

    @Override
    public ProtocolEncoder getEncoder(IoSession session) throws Exception {
        return encoder;
    }

    @Override
    public ProtocolDecoder getDecoder(IoSession session) throws Exception {
        return decoder;
    }
}
