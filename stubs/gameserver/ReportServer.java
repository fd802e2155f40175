/*
 * Stand-in for the game's server (not rebuilt here): takes Platform's reports over HTTP on this
 * machine, logs each and keeps it in reports, in the order they came.
 */
package gameserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ReportServer {
    public final BlockingQueue<String> reports = new LinkedBlockingQueue<>();
    private final HttpServer mServer;

    // Port 0 takes any free port.
    public ReportServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/report", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String report = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + body;
            System.out.println("ReportServer: " + report);
            reports.add(report);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        mServer.start();
    }

    public String address() {
        return "http://localhost:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }
}
