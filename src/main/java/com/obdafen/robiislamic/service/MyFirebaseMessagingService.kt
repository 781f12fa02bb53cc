/*
 * Receives Firebase Cloud Messaging token refreshes but ignores the new token.
 */
package com.obdafen.robiislamic.service

import com.google.firebase.messaging.FirebaseMessagingService

class MyFirebaseMessagingService : FirebaseMessagingService() {
    override fun onNewToken(token: String) {
    }
}
