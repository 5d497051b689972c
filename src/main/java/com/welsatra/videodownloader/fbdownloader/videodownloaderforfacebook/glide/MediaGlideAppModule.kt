/*
 * Registers a Glide loader that turns Uri models into InputStreams through the app's
 * ContentResolver. It is prepended, so ContentUriLoader is tried before Glide's built-in Uri
 * loaders.
 */
package com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.glide

import android.content.Context
import android.net.Uri
import app.imageload.ContentUriLoader
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule
import java.io.InputStream

@GlideModule
class MediaGlideAppModule : AppGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        registry.prepend(Uri::class.java, InputStream::class.java, ContentUriLoader.ContentUriLoaderFactory(context.contentResolver))
    }
}
