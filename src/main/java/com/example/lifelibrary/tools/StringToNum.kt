/*
 * Turns text into numbers, giving zero for an empty string; other text is parsed, so non-numeric
 * input throws NumberFormatException.
 */
package com.example.lifelibrary.tools

import android.text.TextUtils

fun String.toEmptyFloat():Float{
    return  if (TextUtils.isEmpty(this)){
        0f
    }else{
       toFloat()
    }
}

fun String.toEmptyDouble():Double{
    return  if (TextUtils.isEmpty(this)){
        0.0
    }else{
        toDouble()
    }
}

fun String.toEmptyInt():Int{
    return  if (TextUtils.isEmpty(this)){
        0
    }else{
        // Parsing as Double first accepts decimals: "3.7" becomes 3.7, then truncates to 3.
        toDouble().toInt()
    }
}

@JvmName("toEmptyDoubleOf")
fun toEmptyDouble(s: String): Double = s.toEmptyDouble()
