// Stand-in for the app's backend, which can't be had: one served call.
package backend;

import com.google.gson.JsonObject;

/** Computes the reply envelope of one call from its request body and the state. */
interface Route {

    JsonObject answer(JsonObject body);
}
