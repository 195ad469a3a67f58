/*
 * Starts a local mosquitto broker for a test and plays the platform's side of talking to a device
 * through it. start picks a free port by opening and closing a ServerSocket on port 0, then
 * launches mosquitto on that port. It tries a TCP connect every 50 ms for up to five seconds and
 * returns only once the port accepts. userMott builds the JSON that points the app at that port,
 * sendDown publishes to the device's downlink topic, and stop kills the process.
 */
package com.example.lifelibrary

import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import java.io.File
import java.net.ServerSocket
import java.net.Socket

/**
 * Debian's mosquitto broker on a free port of this machine, started by the test (installed by .ci/run),
 * and the platform's side: a message to a device's downlink topic.
 */
class Broker private constructor(private val process: Process, val port: Int) {
    companion object {
        fun start(): Broker {
            val exe = File("/usr/sbin/mosquitto")
            check(exe.canExecute()) { "mosquitto is not installed (apt-get install mosquitto)" }
            val port = ServerSocket(0).use { it.localPort }
            val process = ProcessBuilder(exe.path, "-p", port.toString()).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
            val end = System.currentTimeMillis() + 5_000
            while (System.currentTimeMillis() < end) {
                // Any exception, such as a refused connection, counts as not ready yet. The first
                // connect that succeeds is closed at once and ends the wait.
                try { Socket("127.0.0.1", port).close(); return Broker(process, port) } catch (e: Exception) { Thread.sleep(50) }
            }
            // On timeout the process is killed so it does not outlive the failed start.
            process.destroy()
            error("mosquitto did not start")
        }
    }

    /** userMott answer that points the app at this broker */
    fun userMott(deviceId: String) =
        """{"status":200,"message":"ok","data":{"mottUrl":"https://127.0.0.1","mottPort":"$port","mottId":"$deviceId","mottSecret":"s"}}"""

    /** The platform sends [json] down to the device; retained, so a device that subscribes later still gets it. */
    fun sendDown(deviceId: String, json: String) {
        val client = MqttClient("tcp://127.0.0.1:$port", "platform-test", MemoryPersistence())
        client.connect(MqttConnectOptions().apply { isCleanSession = true })
        // The dollar is escaped so Kotlin keeps it literal in the topic. The message goes at QoS 1
        // and with retained set to true.
        client.publish("\$oc/devices/$deviceId/sys/messages/down", json.toByteArray(), 1, true)
        client.disconnect()
        client.close()
    }

    fun stop() {
        process.destroy()
    }
}
