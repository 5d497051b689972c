/*
 * Keeps per-key long counters in a private preferences file. Each increment reads the stored
 * value, which defaults to 0, and writes back that value plus one.
 */
package app.dialog

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

object UsageCounter {

  fun incrementCounter(context: Context, key: String) {
    val sharedPref = getSharedPreferences(context)
    val counter = sharedPref.getLong(key, 0) + 1L
    sharedPref.edit { putLong(key, counter) }
  }

  private fun getSharedPreferences(context: Context): SharedPreferences {
    return context.getSharedPreferences("downloader-for-fb", Context.MODE_PRIVATE)
  }
}
