/*
 * The host is reached by casting the activity, so a host without RateDialogCallbacks.Listener gets
 * no callback. openStorePage lives in the companion and is also called by PreviewDialogFragment.
 */
package rate

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RatingBar
import android.widget.Toast
import com.elrelin.filerecovery.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Asks for a rating of one to five stars. Submit is enabled once a star is chosen; it thanks the
 * user, opens the app's store page for four or five stars, and tells the host screen
 * (RateDialogCallbacks.Listener). "Later" only closes the sheet.
 */
class RateBottomSheetDialog : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_rate_bottom_sheet, container, false)
        val stars = view.findViewById<RatingBar>(R.id.rate_stars)!!
        val submit = view.findViewById<Button>(R.id.rate_submit)!!
        submit.isEnabled = false
        // A rating changed back to zero disables submit again, so a click never passes zero to
        // submitRating.
        stars.setOnRatingBarChangeListener { _, rating, _ -> submit.isEnabled = rating > 0f }
        submit.setOnClickListener { submitRating(stars.rating) }
        view.findViewById<View>(R.id.rate_later)!!.setOnClickListener { dismiss() }
        return view
    }

    private fun submitRating(rating: Float) {
        val context = requireContext()
        Toast.makeText(context, R.string.rate_thanks, Toast.LENGTH_SHORT).show()
        // Four stars or more, including a half step such as 4.5, opens the store; 3.5 does not.
        // The callback and the dismissal happen either way.
        if (rating >= 4f) {
            openStorePage(context)
        }
        (activity as? RateDialogCallbacks.Listener)?.onRateSubmitted()
        dismiss()
    }

    companion object {
        @JvmStatic
        fun newInstance(): RateBottomSheetDialog = RateBottomSheetDialog()

        /** Opens the app's page in the store app, or in a browser when no store app is there. */
        @JvmStatic
        fun openStorePage(context: Context) {
            // The store id is the package name read at run time, so the link follows the installed
            // build's application id.
            val id = context.packageName
            try {
                // FLAG_ACTIVITY_NEW_TASK lets this start from any Context, not just an Activity.
                // The market scheme is tried first; the web page is tried only when no app handles
                // it, and the toast appears only when neither is handled.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$id"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (e: ActivityNotFoundException) {
                try {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$id"))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                } catch (e2: ActivityNotFoundException) {
                    Toast.makeText(context, R.string.rate_no_store, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
