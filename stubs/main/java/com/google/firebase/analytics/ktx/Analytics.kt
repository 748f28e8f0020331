// Stand-in for the Firebase Analytics Kotlin extensions (needs Google's servers).
package com.google.firebase.analytics.ktx

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.INSTANCE

inline fun FirebaseAnalytics.logEvent(name: String, block: ParametersBuilder.() -> Unit) {
    logEvent(name, ParametersBuilder().apply(block).bundle)
}

class ParametersBuilder {
    val bundle = Bundle()

    /**
     * Takes only strings here, unlike Firebase's builder, which also takes numbers.
     */
    fun param(key: String, value: String) {
        bundle.putString(key, value)
    }
}
