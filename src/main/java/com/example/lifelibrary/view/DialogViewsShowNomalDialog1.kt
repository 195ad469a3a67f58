/*
 * A shared no-argument callback object whose invoke does nothing.
 */
package com.example.lifelibrary.view

import kotlin.jvm.internal.Lambda

internal object DialogViewsShowNomalDialog1:Lambda<Unit>(0), Function0<Unit>{
    override fun invoke() {
    }
}
