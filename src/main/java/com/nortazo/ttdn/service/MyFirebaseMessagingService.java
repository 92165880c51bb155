/*
 * Firebase messaging service subclass whose new-token callback only calls the superclass, adding
 * no behaviour of its own.
 */
package com.nortazo.ttdn.service;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
    }

}
