package com.tordato.countryradios.base.ui

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/** The grid layout manager of every list: grid rows take one span, list rows all of them. */
class WrapContentGridLayoutManager(context: Context?, spanCount: Int) : GridLayoutManager(context, spanCount)
