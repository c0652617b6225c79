/*
 * Holds only the callback that the preview dialog's host activity implements to hear from it.
 */
package dialog

/**
 * What the preview (rate) dialog tells the screen that shows it.
 */
interface PreviewDialogContract {
    interface Listener {
        /** The dialog was answered or dismissed: the screen marks the app rated and closes it. */
        fun onPreviewDismiss()
    }
}
