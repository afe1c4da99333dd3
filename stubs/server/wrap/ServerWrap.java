/*
 * Stand-in for the app's wrapper server (/BiciPAWrap/...), which can't be had here: a small HTTP
 * server on the JDK's com.sun.net.httpserver. It answers the six requests of the app from the files
 * of a data folder, working each answer out itself:
 *   stazioniBike.php, map.php, contatti.php: stazioniBike.json, map.json, contatti.json as they are;
 *   costi.php?type=X: the text under key X of costi.json;
 *   flottaCar.php: flottaCar.json, its relative "link" made absolute on this server;
 *   wrapper.php: the flat list of posts of news.json grouped by day (Europe/Rome), newest first,
 *   each day keyed by the created_time of its latest post, relative pictures made absolute.
 * It also serves the pictures under immagini/. Anything else answers 404.
 * On its own: main(data folder, port); the app then needs -Dbicipa.server=http://127.0.0.1:port.
 */
package wrap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerWrap {
    private static final ZoneId ROMA = ZoneId.of("Europe/Rome");
    private final File dati;
    private final HttpServer server;

    /** Starts serving the folder dati on 127.0.0.1; porta 0 takes a free port. */
    public ServerWrap(File dati, int porta) throws IOException {
        this.dati = dati;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
        server.createContext("/BiciPAWrap/", this::rispondi);
        server.createContext("/immagini/", this::immagine);
        server.start();
    }

    public String indirizzo() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void ferma() {
        server.stop(0);
    }

    private void rispondi(HttpExchange ex) throws IOException {
        String nome = ex.getRequestURI().getPath().substring("/BiciPAWrap/".length());
        String query = ex.getRequestURI().getQuery();
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        String risposta = null;
        try {
            switch (nome) {
                case "stazioniBike.php": risposta = leggi("stazioniBike.json"); break;
                case "map.php": risposta = leggi("map.json"); break;
                case "contatti.php": risposta = leggi("contatti.json"); break;
                case "costi.php":
                    String costi = leggi("costi.json");
                    if (costi != null && query != null && query.startsWith("type=")) {
                        risposta = new JSONObject(costi).optString(query.substring(5), null);
                    }
                    break;
                case "flottaCar.php":
                    String flotta = leggi("flottaCar.json");
                    if (flotta != null) {
                        JSONObject oggetto = new JSONObject(flotta);
                        oggetto.put("link", assoluto(base, oggetto.getString("link")));
                        risposta = oggetto.toString();
                    }
                    break;
                case "wrapper.php": risposta = news(base); break;
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        invia(ex, risposta == null ? null : risposta.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
    }

    private String news(String base) throws IOException, JSONException {
        String testo = leggi("news.json");
        if (testo == null) {
            return null;
        }
        JSONArray post = new JSONArray(testo);
        TreeMap<LocalDate, List<JSONObject>> giorni = new TreeMap<>(Comparator.reverseOrder());
        for (int i = 0; i < post.length(); i++) {
            JSONObject p = post.getJSONObject(i);
            if (!p.isNull("picture")) {
                p.put("picture", assoluto(base, p.getString("picture")));
            }
            LocalDate giorno = Instant.ofEpochSecond(p.getLong("created_time")).atZone(ROMA).toLocalDate();
            giorni.computeIfAbsent(giorno, g -> new ArrayList<>()).add(p);
        }
        JSONObject risposta = new JSONObject();
        for (List<JSONObject> giorno : giorni.values()) {
            giorno.sort(Comparator.comparingLong(p -> -p.optLong("created_time")));
            risposta.put(giorno.get(0).getString("created_time"), new JSONArray(giorno));
        }
        return risposta.toString();
    }

    private void immagine(HttpExchange ex) throws IOException {
        String percorso = ex.getRequestURI().normalize().getPath();
        File file = new File(dati, percorso);
        boolean trovato = percorso.startsWith("/immagini/") && file.isFile();
        invia(ex, trovato ? Files.readAllBytes(file.toPath()) : null, URLConnection.guessContentTypeFromName(percorso));
    }

    private static String assoluto(String base, String link) {
        return link.contains("://") ? link : base + link.replaceFirst("^/", "");
    }

    /** The text of a file of the data folder, or null where there is none. */
    private String leggi(String nome) throws IOException {
        File file = new File(dati, nome);
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }

    private static void invia(HttpExchange ex, byte[] corpo, String tipo) throws IOException {
        if (corpo == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", tipo);
            ex.sendResponseHeaders(200, corpo.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(corpo);
            }
        }
        ex.close();
    }

    public static void main(String[] args) throws IOException {
        ServerWrap server = new ServerWrap(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Server su " + server.indirizzo() + " (-Dbicipa.server=" + server.indirizzo() + ")");
    }
}
