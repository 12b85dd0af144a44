package com.bytedance.vemsgchannel.api;

/**
 * Stand-in for the cloud phone's message channel SDK, which no package serves: this app never runs
 * on a cloud phone here, so isCloudRuntime is false.
 */
public class VeMessageChannelClient {

    private static final VeMessageChannelClient instance = new VeMessageChannelClient();

    public static VeMessageChannelClient getInstance() {
        return instance;
    }

    public boolean isCloudRuntime() {
        return false;
    }
}
