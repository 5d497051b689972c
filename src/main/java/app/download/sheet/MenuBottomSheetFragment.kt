/*
 * A bottom sheet menu for the single media item passed in the "media" argument. Without that
 * argument it dismisses itself at once. Otherwise it shows the completed-only actions only for
 * items whose status is COMPLETED, and gives each menu button a click listener built from this
 * fragment and the item.
 */
package app.download.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.Group
import app.database.model.DownloadStatus
import app.database.model.Media
import app.dialog.AppUtils
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.google.android.material.button.MaterialButton

class MenuBottomSheetFragment : ConfigurableBottomSheetFragment() {

    /**
     * Exposed as a plain Java field, without accessors.
     */
    @JvmField
    var actionListener: MenuActionListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppUtils.logScreenView("MenuBottomSheetFragment", "MenuBottomSheetFragment")

        val media = arguments?.getParcelable<Media>("media")
        // Returning here also skips wiring every button, so a sheet opened without an item has no
        // working actions before it closes.
        if (media == null) {
            dismiss()
            return
        }

        // Any status other than COMPLETED hides the whole group.
        if (media.status == DownloadStatus.COMPLETED) {
            requireView()?.findViewById<Group>(R.id.onlyCompletedActions)?.visibility = View.VISIBLE
        } else {
            requireView()?.findViewById<Group>(R.id.onlyCompletedActions)?.visibility = View.GONE
        }

        requireView()?.findViewById<MaterialButton>(R.id.btnDelete)
            ?.setOnClickListener(MediaSelectClickListener(this, media))

        requireView()?.findViewById<MaterialButton>(R.id.btnRepost)
            ?.setOnClickListener(MediaOpenClickListener(this, media))

        requireView()?.findViewById<MaterialButton>(R.id.btnShare)
            ?.setOnClickListener(MediaShareClickListener(this, media))

        requireView()?.findViewById<MaterialButton>(R.id.btnCopyUrl)
            ?.setOnClickListener(MediaDownloadClickListener(this, media))

        requireView()?.findViewById<MaterialButton>(R.id.btnRename)
            ?.setOnClickListener(MediaDeleteClickListener(this, media))

        requireView()?.findViewById<MaterialButton>(R.id.btnViewOnFb)
            ?.setOnClickListener(MediaPlayClickListener(this, media))


        // This listener takes only the fragment, not the media item.
        requireView().findViewById<MaterialButton>(R.id.btnVideoEditor)?.setOnClickListener(
            VideoEditorPromoClickListener(this)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.menu_bottom_sheet, container, false)
    }
}
