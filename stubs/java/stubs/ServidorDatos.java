/*
 * Stand-in for the app's own data server, which can't be had here.
 * Serves the export data in a folder (by default stubs/data) over HTTP on 127.0.0.1.
 * The app reaches it as an HTTP proxy (http.proxyHost=127.0.0.1, http.proxyPort=<port>),
 * so only the request path is looked at, never the host.
 *
 * Start:  java stubs/java/stubs/ServidorDatos.java [port (default 8080)] [dataDir (default stubs/data)]
 * Tests:  HttpServer s = ServidorDatos.iniciar(0, folder); ... s.getAddress().getPort() ... s.stop(0);
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ServidorDatos {

    static final String NOK = "NOK-No hay exportaci\u00f3n de datos";

    private static final String[] PREFIJOS = {"exportacion_recursos/", "municipios/P/", "municipios/G/",
        "puntos/P/", "puntos/G/", "rutas_recursos/P/", "rutas_recursos/G/", "imagen_splash/"};

    public static HttpServer iniciar(int puerto, final File carpeta) throws IOException {
        HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
        servidor.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                try { atender(ex, carpeta); } finally { ex.close(); }
            }
        });
        servidor.start();
        return servidor;
    }

    private static void atender(HttpExchange ex, File carpeta) throws IOException {
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[4096];
        while (in.read(buf) >= 0) { /* read and ignore the body */ }
        String ruta = ex.getRequestURI().getPath() == null ? "" : ex.getRequestURI().getPath();
        if (ruta.endsWith("/app/versionesBBDD.php")) {
            versiones(ex, new File(carpeta, "exportacion_recursos"));
            return;
        }
        int i = ruta.indexOf("/files/");
        if (i >= 0) {
            String rel = ruta.substring(i + "/files/".length());
            for (String p : PREFIJOS) {
                if (!rel.startsWith(p)) continue;
                String nombre = rel.substring(p.length());
                if (p.equals("imagen_splash/") && !nombre.equals("splash.png")) break;
                if (nombre.isEmpty() || nombre.contains("..") || nombre.contains("/")) break;
                File f = new File(carpeta, p + nombre);
                if (f.isFile()) { enviar(ex, 200, tipo(nombre), Files.readAllBytes(f.toPath())); return; }
                break;
            }
        }
        ex.sendResponseHeaders(404, -1);
    }

    private static void versiones(HttpExchange ex, File dir) throws IOException {
        File[] todos = dir.listFiles();
        List<String> nombres = new ArrayList<String>();
        long ultima = 0;
        for (File f : todos == null ? new File[0] : todos) {
            if (f.isFile() && f.getName().endsWith(".json")) {
                nombres.add(f.getName());
                ultima = Math.max(ultima, f.lastModified());
            }
        }
        if (nombres.isEmpty()) {
            enviar(ex, 200, "text/plain; charset=utf-8", NOK.getBytes(StandardCharsets.UTF_8));
            return;
        }
        Collections.sort(nombres);
        StringBuilder sb = new StringBuilder("{\"FechaExportacion\":\"");
        sb.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ultima)));
        sb.append("\",\"Ficheros\":[");
        for (int k = 0; k < nombres.size(); k++) {
            if (k > 0) sb.append(',');
            sb.append('"').append(nombres.get(k).replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        sb.append("]}");
        enviar(ex, 200, "application/json", sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String tipo(String nombre) {
        String n = nombre.toLowerCase();
        if (n.endsWith(".json")) return "application/json; charset=utf-8";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        return "application/octet-stream";
    }

    private static void enviar(HttpExchange ex, int codigo, String tipo, byte[] cuerpo) throws IOException {
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(codigo, cuerpo.length == 0 ? -1 : cuerpo.length);
        OutputStream out = ex.getResponseBody();
        out.write(cuerpo);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        int puerto = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File carpeta = new File(args.length > 1 ? args[1] : "stubs/data");
        HttpServer s = iniciar(puerto, carpeta);
        System.out.println("ServidorDatos listening on 127.0.0.1:" + s.getAddress().getPort()
                + " serving " + carpeta.getAbsolutePath());
    }
}
