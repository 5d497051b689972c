/*
 * Persists DownloadStatus as its ordinal; reading maps 0 to 6 back by position and every other
 * value to UNKNOWN.
 */
package app.database.model

import androidx.room.TypeConverter

class StatusConverter {

    @TypeConverter
    fun statusToInt(state: DownloadStatus): Int {
        return state.ordinal
    }

    @TypeConverter
    fun statusFromInt(value: Int): DownloadStatus {
        if (value >= 0 && value <= 6) return DownloadStatus.values()[value]
        return DownloadStatus.UNKNOWN
    }
}
