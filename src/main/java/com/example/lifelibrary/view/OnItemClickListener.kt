/*
 * Callback contract for an item click that reports a type value and two positions.
 */
package com.example.lifelibrary.view

interface OnItemClickListener {
    fun onItemClick(type: Any, position: Int, position2: Int)
}
