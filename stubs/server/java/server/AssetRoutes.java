// Replacement of the asset buckets (AssetClient, AssetLoader): serves the files under stubs/server/data/bucket
// (exercise manifest, exercise asset zips, questionnaires) at <root>/bucket/<path>, for HEAD and GET, with an MD5 ETag.
package server;

import com.sun.net.httpserver.HttpServer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;

public final class AssetRoutes {
    public static final String PATH = "/bucket/";
    private static final Path DIR = Path.of("stubs/server/data/bucket");

    static void register(HttpServer http) {
        http.createContext(PATH, x -> {
            Path f = DIR.resolve(x.getRequestURI().getPath().substring(PATH.length())).normalize();
            byte[] b = f.startsWith(DIR) && Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
            boolean head = "HEAD".equals(x.getRequestMethod());
            try {
                if (b != null) x.getResponseHeaders().set("ETag", "\"" + HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(b)) + "\"");
            } catch (java.security.NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
            x.sendResponseHeaders(b == null ? 404 : 200, head || b == null ? -1 : b.length);
            if (!head && b != null) x.getResponseBody().write(b);
            x.close();
        });
    }
}
