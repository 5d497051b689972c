/*
 * Callbacks a player view offers its controls and gesture handlers.
 */
package app.player

interface PlayerControls {
    fun showControls()
    fun hideControls()
    fun toggleFullscreen()
    fun close()
    fun isPlaying()
    fun hideSeekOverlay()
    fun onSeekEnd()
    fun resetGestureState()
}
