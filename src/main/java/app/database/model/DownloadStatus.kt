/*
 * Download states; Room stores each by ordinal, so declaration order matters.
 */
package app.database.model

enum class DownloadStatus {

    PENDING,
    DOWNLOADING,
    COMPLETED,
    ERROR,
    PAUSED,
    IDLE,
    UNKNOWN,
    RAW;

    companion object
}
