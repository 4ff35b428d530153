// Stand-in for Firebase Instance ID (com.google.firebase.iid), which is not served from Maven
// Central for the support-library era; written from this app's calls.
package com.google.firebase.iid;

/** The result of FirebaseInstanceId.getInstanceId(): this device's push token. */
public class InstanceIdResult {

    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
