/*
 * Carries a raw payload through an Intent extra as a Parcelable and reads it back as UTF-8 text,
 * either directly or wrapped in a DeviceMessage.
 */
package com.jallerex.yunlibrary.device.client.requests

import android.os.Parcel
import android.os.Parcelable

/**
 * 平台下发的原始消息（随广播传递）
 */
class RawDeviceMessage(val payload: ByteArray) : Parcelable {

    /**
     * Bytes that are not valid UTF-8 are replaced instead of raising an error.
     */
    fun toUTF8String(): String = String(payload, Charsets.UTF_8)

    /**
     * 转为设备消息，msg 为消息文本
     */
    fun toDeviceMessage(): DeviceMessage = DeviceMessage().apply { msg = toUTF8String() }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only the payload is written, and createFromParcel reads back exactly that one array.
        dest.writeByteArray(payload)
    }

    override fun describeContents(): Int = 0

    override fun toString(): String = toUTF8String()

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RawDeviceMessage> {
            override fun createFromParcel(source: Parcel): RawDeviceMessage =
                RawDeviceMessage(source.createByteArray() ?: ByteArray(0))

            override fun newArray(size: Int): Array<RawDeviceMessage?> = arrayOfNulls(size)
        }
    }
}
