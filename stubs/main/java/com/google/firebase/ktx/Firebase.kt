// Stand-in for the Firebase entry point (needs Google's servers and the app's Firebase project).
package com.google.firebase.ktx

object Firebase
