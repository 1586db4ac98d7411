package com.me.soldierbird.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the studio's sponsor server, serving the sponsor atlases of one folder (a
 * sub-folder per atlas id, "-1" the front page). The game reaches it as its HTTP proxy, so
 * requests arrive with the server's whole URI.
 * Usage: SponsorServer FOLDER PORT
 */
public class SponsorServer {

    private final File folder;
    private final HttpServer server;

    public SponsorServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        SponsorServer sponsorServer = new SponsorServer(new File(args[0]), Integer.parseInt(args[1]));
        sponsorServer.start();
        System.out.println("[sponsors] serving " + args[0] + " on port " + sponsorServer.getPort());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        byte[] body;
        if (path.endsWith("/requestids.php")) {
            body = requestIds(query.get("appversion")).getBytes("UTF-8");
        } else if (path.endsWith("/bulletin.php")) {
            body = atlasUri(exchange.getRequestHeaders().getFirst("Host"), query.get("atlasId"), "next".equals(query.get("commands"))).getBytes("UTF-8");
        } else if (path.endsWith("/UpdatePinupStats.php")) {
            String kind = "clicked".equals(query.get("commands")) ? "click" : "impressions";
            System.out.println("[sponsors] " + kind + " from " + query.get("pinupID") + ": " + query.get("adIDS"));
            body = "SUCCESS".getBytes("UTF-8");
        } else if (path.startsWith("/sponsorassets/") && path.endsWith("/assets.zip")) {
            String atlasId = path.substring("/sponsorassets/".length(), path.length() - "/assets.zip".length());
            body = zipAtlas(atlasId);
        } else {
            body = null;
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private List<File> atlasFolders() {
        List<File> atlases = new ArrayList<File>();
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    atlases.add(file);
                }
            }
        }
        atlases.sort((a, b) -> a.getName().compareTo(b.getName()));
        return atlases;
    }

    /**
     * "atlasId_timestamp" for each atlas folder, the timestamp being its newest file's time.
     */
    private String requestIds(String appVersion) {
        List<File> atlases = atlasFolders();
        if (appVersion == null || atlases.isEmpty()) {
            return "FAIL: no sponsor atlases for app version " + appVersion;
        }
        StringBuilder ids = new StringBuilder();
        for (File atlas : atlases) {
            long newest = 0;
            for (File file : atlas.listFiles()) {
                newest = Math.max(newest, file.lastModified());
            }
            ids.append(ids.length() > 0 ? "," : "").append(atlas.getName()).append('_').append(newest / 1000);
        }
        return ids.toString();
    }

    /**
     * The URI of the atlas's assets, or with next of the atlas after it; empty when there is none.
     */
    private String atlasUri(String host, String atlasId, boolean next) {
        List<String> names = new ArrayList<String>();
        for (File atlas : atlasFolders()) {
            names.add(atlas.getName());
        }
        int index = names.indexOf(atlasId) + (next ? 1 : 0);
        if (atlasId == null || !names.contains(atlasId) || index >= names.size()) {
            return "";
        }
        return "http://" + host + "/sponsorassets/" + names.get(index);
    }

    private byte[] zipAtlas(String atlasId) throws IOException {
        File atlas = new File(folder, atlasId);
        if (!atlasFolders().contains(atlas)) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            File[] files = atlas.listFiles();
            Arrays.sort(files);
            for (File file : files) {
                // A folder gets an entry of its own before its files, as ordinary zip tools write it.
                zip.putNextEntry(new ZipEntry(file.getName() + (file.isDirectory() ? "/" : "")));
                if (file.isDirectory()) {
                    zip.closeEntry();
                    for (File inner : file.listFiles()) {
                        zip.putNextEntry(new ZipEntry(file.getName() + "/" + inner.getName()));
                        zip.write(Files.readAllBytes(inner.toPath()));
                        zip.closeEntry();
                    }
                } else {
                    zip.write(Files.readAllBytes(file.toPath()));
                    zip.closeEntry();
                }
            }
        }
        return bytes.toByteArray();
    }
}
