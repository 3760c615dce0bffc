// The stub server: stands in, on this machine only (127.0.0.1, ports 443 and 80), for the hosts the code names
// (listed in stubs/stubserver/hosts). A request for https://HOST/PATH is answered from the data file
// stubs/stubserver-data/HOST/PATH; a folder's index.json answers for every path under it that has no file of its
// own. Each request received is kept in `received` and appended to target/stubserver/requests.log.
// Start it in-process with StubServer.start(), or as a program (see the README).
package stubserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyStore
import java.util.concurrent.CopyOnWriteArrayList
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

object StubServer {
    private const val PASSWORD = "stubserver"
    private val loopback = InetAddress.getByAddress(byteArrayOf(127, 0, 0, 1))
    private val data = File(System.getProperty("stubserver.data", "stubs/stubserver-data"))
    private val work = File(System.getProperty("stubserver.dir", "target/stubserver"))

    /** Each request as "METHOD HOST/PATH?QUERY BODY", in the order received. */
    @JvmField val received: MutableList<String> = CopyOnWriteArrayList()
    private var servers = emptyList<HttpServer>()

    @JvmStatic fun main(args: Array<String>) {
        start()
        println("stub server on 127.0.0.1:443 and :80, answering from $data")
    }

    @JvmStatic @Synchronized fun start() {
        if (servers.isNotEmpty()) return
        val https = HttpsServer.create(InetSocketAddress(loopback, 443), 0)
        https.httpsConfigurator = HttpsConfigurator(sslContext())
        servers = listOf(https, HttpServer.create(InetSocketAddress(loopback, 80), 0))
        servers.forEach {
            it.createContext("/") { exchange ->
                try {
                    answer(exchange)
                } finally {
                    exchange.close()
                }
            }
            it.start()
        }
    }

    @JvmStatic @Synchronized fun stop() {
        servers.forEach { it.stop(0) }
        servers = emptyList()
    }

    private fun sslContext(): SSLContext {
        val keys = KeyStore.getInstance("PKCS12")
        File(work, "server.p12").inputStream().use { keys.load(it, PASSWORD.toCharArray()) }
        val factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        factory.init(keys, PASSWORD.toCharArray())
        // The first engine sets up the JDK's TLS tables; made now, it does so with the JDK's own providers, before
        // a test's Android environment puts Conscrypt ahead of them (its EC parameters fail those tables).
        return SSLContext.getInstance("TLS").apply { init(factory.keyManagers, null, null); createSSLEngine() }
    }

    private fun answer(exchange: HttpExchange) {
        val host = exchange.requestHeaders.getFirst("Host").orEmpty().substringBefore(':')
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        record("${exchange.requestMethod} $host${exchange.requestURI}" + if (body.isEmpty()) "" else " $body")

        val file = find(File(data, host), exchange.requestURI.path)
        if (file == null) {
            exchange.sendResponseHeaders(404, -1)
            return
        }
        val bytes = file.readBytes()
        val etag = "\"" + Integer.toHexString(bytes.contentHashCode()) + "\""
        exchange.responseHeaders.add("ETag", etag)
        if (etag == exchange.requestHeaders.getFirst("If-None-Match")) {
            exchange.sendResponseHeaders(304, -1)
            return
        }
        exchange.responseHeaders.add("Content-Type", if (file.name.endsWith(".json")) "application/json" else "application/octet-stream")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun find(root: File, path: String): File? {
        val top = root.canonicalFile
        var file = File(top, path).canonicalFile
        if (!file.path.startsWith(top.path) || !top.isDirectory) return null
        if (file.isFile) return file
        while (file.path.startsWith(top.path)) {
            val index = File(file, "index.json")
            if (index.isFile) return index
            file = file.parentFile
        }
        return null
    }

    @Synchronized private fun record(line: String) {
        received += line
        work.mkdirs()
        File(work, "requests.log").appendText(line + "\n")
    }
}
