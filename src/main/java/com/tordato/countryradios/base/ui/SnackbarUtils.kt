/*
 * Builds and shows a Material Snackbar with one action button, a highlight-coloured background and
 * white message and action text. The caller's duration replaces the indefinite length used at
 * creation, and the optional dismiss callback runs only when the user swipes the bar away.
 */
package com.tordato.countryradios.base.ui

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import radio.algerie.gratuite.R

class SnackbarUtils {
    companion object {

        fun showAction(
            coordinatorView: View,
            message: CharSequence,
            duration: Int,
            actionText: CharSequence,
            onActionClicked: () -> Unit,
            onDismissed: (() -> Unit)? = null
        ) {
            val backgroundColor = ContextCompat.getColor(coordinatorView.context, R.color.v_best_color_highlight)
            val snackbar = Snackbar.make(coordinatorView, message, Snackbar.LENGTH_INDEFINITE)
            snackbar.view.setBackgroundColor(backgroundColor)
            snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).setTextColor(Color.WHITE)
            snackbar.addCallback(object : Snackbar.Callback() {

                override fun onDismissed(snackbar: Snackbar?, event: Int) {
                    // Timeouts, action clicks and dismissals made in code pass through here
                    // without calling onDismissed.
                    if (event == DISMISS_EVENT_SWIPE) {
                        onDismissed?.invoke()
                    }
                }
            })

            snackbar.setAction(actionText) {
                onActionClicked()
            }
            // The action button is reached through the content layout, taken as the first child of
            // the snackbar view.
            val view = (snackbar.view as ViewGroup).getChildAt(0) as SnackbarContentLayout
            view.actionView.setTextColor(Color.WHITE)
            snackbar.duration = duration
            snackbar.show()
        }
    }
}
