package com.zaldalor.support;

import backend.StandInServer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Consumer;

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

    /** Restarts the stand-in from an edited copy of its seed (system property standin.seed). */
    public void reseed(Consumer<JsonObject> edit) throws Exception {
        JsonObject seed = new Gson().fromJson(new String(Files.readAllBytes(
                new File("stubs/server/src/main/resources/seed.json").toPath()), StandardCharsets.UTF_8), JsonObject.class);
        edit.accept(seed);
        File copy = File.createTempFile("seed", ".json");
        copy.deleteOnExit();
        Files.write(copy.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        System.setProperty("standin.seed", copy.getPath());
        try {
            server = StandInServer.start(PORT);
        } finally {
            System.clearProperty("standin.seed");
        }
    }

    @Override
    protected void after() {
        server.stop();
    }
}
