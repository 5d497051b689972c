// Stand-in for Firebase's Kotlin entry object; the remote config and analytics stand-ins hang off it.
package com.google.firebase.ktx

object Firebase
