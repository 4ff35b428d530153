package com.zaldalor.support;

import backend.StandInServer;

import org.junit.rules.ExternalResource;

/**
 * Starts the backend stand-in, fresh from its seed, on the port of the app's api_base_url setting
 * for each test, and installs the manifest's providers as the phone would.
 */
public class StandIn extends ExternalResource {

    public static final int PORT = 8089;

    public StandInServer server;

    @Override
    protected void before() {
        System.setProperty("standin.quiet", "true");
        server = StandInServer.start(PORT);
        Screens.installProviders();
    }

    @Override
    protected void after() {
        server.stop();
    }
}
