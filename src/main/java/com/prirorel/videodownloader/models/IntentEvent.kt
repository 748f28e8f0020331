package com.prirorel.videodownloader.models

/**
 * A link shared into the app, posted on EventBus for the home tab.
 */
class IntentEvent(val url: String)
