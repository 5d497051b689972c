/*
 * Marker exception without a message; callers recognise it by type.
 */
package com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.exception

class HttpFailedException : Exception()
