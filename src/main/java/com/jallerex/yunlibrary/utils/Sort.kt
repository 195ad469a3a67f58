/*
 * Immutable value pairing an integer position with a text label.
 */
package com.jallerex.yunlibrary.utils

data class Sort(val pos: Int, val info: String)
