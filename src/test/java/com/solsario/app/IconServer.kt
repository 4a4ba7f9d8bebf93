/*
 * Starts one loopback HTTP server per JVM that answers a versions list and a single PNG, records
 * every requested path, and publishes its base URL in the punch.itemIconBaseUrl system property.
 * Tests call start before loading icons, and later calls do nothing.
 */
package com.solsario.app

import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.Collections
import javax.imageio.ImageIO

/** A local item-icon server for tests: lists 15.2.1 as the latest patch and has one icon, item 1001. */
object IconServer {
    /**
     * Synchronized because the server's handler thread appends while the test thread reads.
     */
    val requests: MutableList<String> = Collections.synchronizedList(mutableListOf())
    private var server: HttpServer? = null

    fun start() {
        if (server != null) return
        // One 8×8 RGB image is encoded once, and every request for item 1001 gets the same bytes.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        // Port 0 makes the OS pick a free port, which is read back below to build the URL.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                val path = exchange.requestURI.path
                requests += path
                val body = when {
                    path == "/api/versions.json" -> """["15.2.1","15.1.1"]""".toByteArray()
                    // Matched by suffix, so any patch folder works, e.g.
                    // /cdn/14.1.1/img/item/1001.png and /cdn/15.2.1/img/item/1001.png.
                    path.endsWith("/img/item/1001.png") -> png
                    else -> null
                }
                // A length of -1 tells HttpServer that the 404 carries no body.
                exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
                body?.let { exchange.responseBody.write(it) }
                exchange.close()
            }
            start()
        }
        System.setProperty("punch.itemIconBaseUrl", "http://127.0.0.1:${server!!.address.port}")
    }
}
