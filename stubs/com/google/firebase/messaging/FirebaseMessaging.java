/*
 * Stand-in for Firebase Cloud Messaging: Google's push service is not here. The token is made
 * once for this install's process and handed on through the Tasks API.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<String> getToken() {
        // Real Firebase gets a registration token from its service and completes later. Here the
        // task is already complete with a random UUID.
        return Tasks.forResult(token);
    }
}
