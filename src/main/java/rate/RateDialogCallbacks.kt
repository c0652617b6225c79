/*
 * Holds only the callback that the rate sheet's host activity implements.
 */
package rate

/**
 * What the rate bottom sheet tells the screen that shows it.
 */
interface RateDialogCallbacks {
    interface Listener {
        /** The user submitted a rating: the screen marks the app rated and closes the sheet. */
        fun onRateSubmitted()
    }
}
