/*
 * Glide's entry point for the app module. Each Glide hook is forwarded to one MediaGlideAppModule,
 * and no library modules are excluded. Request managers are built as GlideRequestManager, so
 * requests use the app's builder type.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.glide.MediaGlideAppModule;

import java.util.Collections;
import java.util.Set;

import app.imageload.GlideRequestManager;

/**
 * What Glide's annotation processor makes for the app's {@link MediaGlideAppModule}, written by
 * hand: Glide loads it by this name, runs the module's registrations and builds every request
 * manager as a {@link GlideRequestManager}.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final MediaGlideAppModule appGlideModule = new MediaGlideAppModule();

    /**
     * Glide creates this class by reflection with a Context argument; the argument is not needed
     * here.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no library module is excluded.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Each request manager Glide needs is built through GlideRequestManager's constructor.
        return GlideRequestManager::new;
    }
}
