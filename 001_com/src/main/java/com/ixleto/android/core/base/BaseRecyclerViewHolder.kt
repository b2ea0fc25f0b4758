/*
 * A base holder that inflates a layout resource against its parent but does not attach it, because
 * RecyclerView attaches item views itself.
 */
package com.ixleto.android.core.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerViewHolder(parent: ViewGroup, res: Int) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(res, parent, false))
