package com.tordato.countryradios.base.ui

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/** The grid layout manager of every list: a plain GridLayoutManager; each list sets its own span sizes. */
class WrapContentGridLayoutManager(context: Context?, spanCount: Int) : GridLayoutManager(context, spanCount)
