package com.zaldalor.service;

/**
 * A requester running a background task that its presenter can stop.
 */
public interface BaseRequester {
    public void stopRequest();
}
