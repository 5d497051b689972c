/*
 * Handles the rename dialog's confirm click. If the input layout shows no error and the typed name
 * differs from the media's current file name, it locks the input and swaps its end icon for a
 * spinner. It then launches a RenameFileTask in the view model's scope, with success and error
 * callbacks bound to the fragment. The new name is normalized so it ends in exactly one ".mp4".
 * Otherwise the click does nothing.
 */
package app.dialog.storage

import timber.log.Timber
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.widget.ProgressBar
import androidx.core.content.res.getDrawableOrThrow
import androidx.lifecycle.viewModelScope
import app.dialog.AppUtils
import app.viewmodel.RenameFileTask
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.launch

class RenameVideoClickListener(private val fragment: RenameDialogFragment)
    : View.OnClickListener {

    override fun onClick(v: View?) {
        val tfFileName = fragment.dialogView?.findViewById<TextInputEditText>(R.id.tfFileName)
        val newFileName = tfFileName?.text?.toString() ?: ""
        val inputFileName = fragment.dialogView?.findViewById<TextInputLayout>(R.id.tfFileNameInputLayout)

        // Any error currently shown on the layout blocks the rename entirely.
        if (inputFileName?.error == null) {
            val fileName = newFileName + ".mp4"
            // The name is compared both with and without the extension. If the current name is
            // "clip.mp4", typing "clip" builds "clip.mp4", which matches, so nothing happens.
            if (!fileName.contentEquals(fragment.media!!.fileName)) {
                if (!newFileName.contentEquals(fragment.media!!.fileName)) {
                    val progressBar = fragment.dialogView?.findViewById<ProgressBar>(R.id.loadingProgress)
                    progressBar?.visibility = View.VISIBLE

                    val inputLayout = fragment.dialogView?.findViewById<TextInputLayout>(R.id.tfFileNameInputLayout)
                    // Disabling the field and dropping its end icon stops edits while the rename
                    // runs.
                    inputLayout?.isEnabled = false
                    inputLayout?.endIconMode = TextInputLayout.END_ICON_NONE
                    if (inputLayout != null) {
                        val context = fragment.requireContext()
                        val typedValue = TypedValue()
                        // Reuse the spinner of the small progress bar style as the end icon
                        context.theme.resolveAttribute(android.R.attr.progressBarStyleSmall, typedValue, false)
                        // Because resolveRefs was false, typedValue.data holds the style's
                        // resource id, which is read here.
                        val typedArray: TypedArray = context.obtainStyledAttributes(
                                typedValue.data,
                                intArrayOf(android.R.attr.indeterminateDrawable)
                        )
                        val drawable: Drawable = typedArray.getDrawableOrThrow(0)
                        // Recycling must come after the drawable is read. getDrawableOrThrow
                        // throws if the style defines no indeterminate drawable.
                        typedArray.recycle()
                        inputLayout.endIconDrawable = drawable
                    }

                    val media = fragment.media
                    val typedFileName = fragment.dialogView?.findViewById<TextInputEditText>(R.id.tfFileName)?.text?.toString()
                            ?: ""
                    val viewModel = fragment.viewModel
                    val onRenamedSuccessful = RenameSuccessAction(fragment)
                    val onRenamedFailed = RenameErrorHandler(fragment)
                    if (media != null) {
                        // The pattern matches empty strings too, so replaceAll strips every ".mp4"
                        // anywhere in the name. For example, "trip.mp4.mp4" becomes "trip" and
                        // then "trip.mp4", while "a.mp4b" becomes "ab.mp4".
                        val pattern = java.util.regex.Pattern.compile("(\\.mp4)*")
                        val matcher: java.util.regex.Matcher = pattern.matcher(typedFileName)
                        val nameWithExtension = matcher.replaceAll("") + ".mp4"
                        Timber.d("newFileName: $nameWithExtension")
                        AppUtils.logEvent("rename_video_file")
                        // The task runs in viewModelScope, so it is tied to the view model's
                        // lifetime rather than the dialog's.
                        viewModel.viewModelScope.launch {
                            RenameFileTask(viewModel, nameWithExtension, media, onRenamedSuccessful, onRenamedFailed).execute()
                        }
                    }
                }
            }
        }
    }

}
