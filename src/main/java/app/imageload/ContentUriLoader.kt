package app.imageload

import android.content.ContentResolver
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.LocalUriFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import java.io.FileNotFoundException
import java.io.InputStream

class ContentUriLoader private constructor(
  private val resolver: ContentResolver
) : ModelLoader<Uri, InputStream> {

  override fun handles(model: Uri) = model.run {
    scheme == "content"
        && authority == "media"
        && (pathSegments.contains("downloads") || pathSegments.contains("video"))
  }

  override fun buildLoadData(model: Uri, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream> {
    // The cache key is the Uri alone, so the requested width and height never change which cached
    // thumbnail is used.
    val signature = ObjectKey(model)
    return ModelLoader.LoadData(signature, ThumbnailFetcher(resolver, model))
  }

  class ContentUriLoaderFactory(private val resolver: ContentResolver): ModelLoaderFactory<Uri, InputStream> {

    override fun build(multiFactory: MultiModelLoaderFactory) = ContentUriLoader(resolver)

    override fun teardown() = Unit
  }

  // Get thumbnail from system ContentProvider
  private class ThumbnailFetcher(
    resolver: ContentResolver,
    uri: Uri
  ) : LocalUriFetcher<InputStream>(resolver, uri) {

    override fun getDataClass() = InputStream::class.java

    override fun loadResource(uri: Uri, contentResolver: ContentResolver): InputStream {
      val opts = Bundle(1)
      val size = Point(150, 150) // Change it to your preferred thumbnail size
      // EXTRA_SIZE is a size hint to the provider, so the returned image may be a different size.
      opts.putParcelable(ContentResolver.EXTRA_SIZE, size)
      val afd = contentResolver.openTypedAssetFileDescriptor(uri, "image/*", opts, null)

      // A provider that returns no descriptor becomes a FileNotFoundException, which Glide reports
      // as a failed load.
      return afd?.createInputStream() ?: throw FileNotFoundException("FileDescriptor is null for: $uri")
    }

    override fun close(data: InputStream) {
      data.close()
    }
  }
}
