/*
 * The host is found by casting the activity, not through a registered callback. An activity that
 * does not implement the listener gets nothing, and the dialog just closes. Every exit path goes
 * through finish.
 */
package dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.elrelin.filerecovery.R
import rate.RateBottomSheetDialog

/**
 * Asks the user to rate the app after a preview action. "Rate now" opens the store page; it,
 * "Later" and cancelling the dialog all tell the host (PreviewDialogContract.Listener), which marks
 * the app rated so the dialog is not offered again.
 */
class PreviewDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_preview_rate, container, false)
        // The layout must contain both ids; a missing one throws from the not-null assertion when
        // the view is created.
        view.findViewById<View>(R.id.preview_rate)!!.setOnClickListener {
            RateBottomSheetDialog.openStorePage(requireContext())
            finish()
        }
        view.findViewById<View>(R.id.preview_later)!!.setOnClickListener { finish() }
        return view
    }

    override fun onCancel(dialog: DialogInterface) {
        // Back or a touch outside counts as an answer too, so the host is told in that case as
        // well.
        super.onCancel(dialog)
        finish()
    }

    private fun finish() {
        (activity as? PreviewDialogContract.Listener)?.onPreviewDismiss()
        // The host dismisses the dialog while it is visible; this covers the other cases.
        dismiss()
    }

    companion object {
        @JvmStatic
        fun newInstance(): PreviewDialogFragment = PreviewDialogFragment()
    }
}
