/*
 * Connects to an MQTT broker as a device and subscribes to the device's down topic each time a
 * connection completes. Each arriving message is rebroadcast through LocalBroadcastManager. init
 * builds the client, signs a password from the secret and an hourly UTC timestamp, and starts an
 * asynchronous connect. connectComplete then subscribes, and this also happens after automatic
 * reconnects. messageArrived wraps the payload in a RawMessage for rawMessageListener, which sends
 * the broadcast. close only acts on a client that an earlier init has stored.
 */
package com.jallerex.yunlibrary.device

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.jallerex.yunlibrary.device.client.requests.RawDeviceMessage
import com.jallerex.yunlibrary.device.transport.RawMessage
import com.jallerex.yunlibrary.device.transport.RawMessageListener
import com.jallerex.yunlibrary.tools.LogUtil
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * 订单推送：以设备身份连接 MQTT 服务（serverUri 形如 tcp://host:port），订阅平台下发消息，
 * 每条消息以本地广播 ACTION_SYS_MESSAGES_DOWN 发出，extra "message" 为 RawDeviceMessage。
 */
class IoTDevice(context: Context, private val serverUri: String, private val deviceId: String?, private val deviceSecret: String?) {
    /**
     * The application context is kept so that an Activity is not held; when applicationContext is
     * null, the given context is used instead.
     */
    private val context: Context = context.applicationContext ?: context
    /**
     * Set by init just before connecting and cleared by close; null means there is nothing to shut
     * down.
     */
    private var client: MqttAsyncClient? = null

    /**
     * 收到的原始消息转为本地广播
     */
    private val rawMessageListener = object : RawMessageListener {
        override fun onMessageReceived(message: RawMessage?) {
            if (message == null) return
            // Only the payload goes into the extra; the topic and the qos are not forwarded.
            val intent = Intent(ACTION_SYS_MESSAGES_DOWN).putExtra("message", RawDeviceMessage(message.payload))
            LocalBroadcastManager.getInstance(this@IoTDevice.context).sendBroadcast(intent)
        }
    }

    companion object {
        const val ACTION_SYS_MESSAGES_DOWN = "huaweicloud.iot.device.intent.action.SYS.MESSAGES.DOWN"
    }

    /**
     * Built on every read from deviceId; for example, a deviceId of d1 gives
     * $oc/devices/d1/sys/messages/down.
     */
    private val downTopic: String
        get() = "\$oc/devices/$deviceId/sys/messages/down"

    /**
     * 连接并订阅（异步）；参数不可用时返回 false
     */
    fun init(): Boolean {
        // Without a device id there is no client id, user name or topic, so no client is created
        // and false is returned.
        if (deviceId.isNullOrEmpty()) return false
        // Formatted to the hour in UTC, so 14:05 UTC gives a value ending in 14. The same string
        // is used in the client id and as the signing key, so both must come from this one value.
        val timestamp = SimpleDateFormat("yyyyMMddHH", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
        return try {
            // The client id is the deviceId, two zero fields and the timestamp; MemoryPersistence
            // keeps in-flight state in memory only.
            val mqtt = MqttAsyncClient(serverUri, "${deviceId}_0_0_$timestamp", MemoryPersistence())
            mqtt.setCallback(object : MqttCallbackExtended {
                // Runs after the first connect and after every automatic reconnect; because the
                // session is clean, the subscription has to be made again each time.
                override fun connectComplete(reconnect: Boolean, serverURI: String?) {
                    subscribe(mqtt)
                }

                override fun connectionLost(cause: Throwable?) {
                    LogUtil.e("IoTDevice", "connection lost: $cause")
                }

                override fun messageArrived(topic: String, message: MqttMessage) {
                    // Runs on the client's callback thread and hands the topic, payload and qos to
                    // the listener.
                    rawMessageListener.onMessageReceived(RawMessage(topic, message.payload, message.qos))
                }

                override fun deliveryComplete(token: IMqttDeliveryToken?) {}
            })
            val options = MqttConnectOptions().apply {
                // A clean session drops the broker-side subscriptions on each connect, which is
                // why connectComplete resubscribes; keep-alive is 120 seconds.
                isCleanSession = true
                isAutomaticReconnect = true
                keepAliveInterval = 120
                userName = deviceId
                // A null secret is signed as an empty string, so a password is always sent.
                password = sign(deviceSecret ?: "", timestamp).toCharArray()
            }
            // Stored before connect so that close can reach a client whose connection is still
            // pending.
            client = mqtt
            mqtt.connect(options, null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken?) {}
                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                    LogUtil.e("IoTDevice", "connect failed: $exception")
                }
            })
            // True means the connect was started, not that it succeeded; a later failure is only
            // logged.
            true
        } catch (e: MqttException) {
            LogUtil.e("IoTDevice", e.toString())
            false
        } catch (e: IllegalArgumentException) {
            LogUtil.e("IoTDevice", e.toString())
            false
        }
    }

    private fun subscribe(mqtt: MqttAsyncClient) {
        try {
            // With QoS 1 the broker delivers each message at least once, so the broadcast can
            // repeat a message.
            mqtt.subscribe(downTopic, 1)
        } catch (e: MqttException) {
            LogUtil.e("IoTDevice", e.toString())
        }
    }

    /**
     * 断开连接
     */
    fun close() {
        // The field is taken and cleared first, so a second close does nothing.
        val mqtt = client ?: return
        client = null
        try {
            // Disconnect waits at most 1000 ms with no quiesce time; close(true) then forces the
            // client shut even if the disconnect did not finish.
            if (mqtt.isConnected) mqtt.disconnect(0).waitForCompletion(1000)
            mqtt.close(true)
        } catch (e: MqttException) {
            LogUtil.e("IoTDevice", e.toString())
        }
    }

    /**
     * 密码：以时间戳为密钥对设备密钥做 HmacSHA256
     */
    private fun sign(secret: String, timestamp: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(timestamp.toByteArray(Charsets.UTF_8), "HmacSHA256"))
        // Each of the 32 MAC bytes becomes two lowercase hex digits, which gives a 64-character
        // password.
        return mac.doFinal(secret.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
    }
}
