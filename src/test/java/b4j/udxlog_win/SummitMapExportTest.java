/*
 * Builds small SQLite logs, exports them through the export page and checks the two HTML summit
 * maps it writes. A local RefServer is started on a free port and reached through the
 * httpjob.redirect system property for the reference host. export() writes the log and presses the
 * page's buttons, and page() parses a written file's bandData points and centralCoord and compares
 * them. One test loads the worked page in a JavaFX WebView with the map script swapped for a fake,
 * so it can count line layers before and after the checkbox is clicked.
 */
package b4j.udxlog_win;

import static org.junit.jupiter.api.Assertions.*;

import anywheresoftware.b4j.objects.SQL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javafx.concurrent.Worker;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import refserver.RefServer;

class SummitMapExportTest {
    static RefServer server;
    static Path dir;

    @BeforeAll
    static void start() throws Exception {
        Fx.home();
        // Port 0 gives a free port, and the port the server got goes into the redirect URL.
        server = RefServer.start(0);
        System.setProperty("httpjob.redirect.gma-refs.example", "http://127.0.0.1:" + server.port());
        Fx.start();
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    /** Writes a log file (rows vomBerg, zumBerg, Band, Kommentar), exports it from the export page opened on the main page; the page's result text. */
    static String export(String... rows) throws Exception {
        // Each export gets a fresh folder under target, stored in dir, so page() always reads the
        // files of the last export.
        dir = Files.createTempDirectory(Path.of("target").toAbsolutePath(), "export");
        SQL s = new SQL();
        s.InitializeSQLite(dir.toString(), "log.db", true);
        s.ExecNonQuery(starter._tablegenquery);
        // Limit -1 keeps trailing empty fields, so "A|B|20m|" gives four values with an empty
        // Kommentar instead of three.
        for (String r : rows) s.ExecNonQuery2("INSERT INTO log (Call, vomBerg, zumBerg, Band, Kommentar) VALUES ('DL1ABC',?,?,?,?)", r.split("\\|", -1));
        s.Close();
        exportpage p = Fx.call(() -> {
            b4xpages._mainpage()._btn_export_click();
            return (exportpage) b4xpages._getpage("Export Page");
        });
        // The chooser answer is set to the log file before the file button and to the folder
        // before the folder button. The suffix "T" makes the file names end in "_T.htm".
        Fx.run(() -> {
            System.setProperty("udx.chooser.answer", dir.resolve("log.db").toString());
            p._btn_dateien_click();
            System.setProperty("udx.chooser.answer", dir.toString());
            p._btn_ordner_click();
            p._txt_nameadd.setText("T");
            return p._btn_export_click();
        });
        // The result text stays "..." until the export has written its outcome.
        Fx.until(() -> !p._txt_ergebnis.getText().equals("..."));
        return Fx.call(() -> p._txt_ergebnis.getText());
    }

    /** Checks a written page: bandData holds just these points ("band|name@lat,lon"), and the map is centred on their mean. */
    static void page(String file, String... points) throws Exception {
        String html = Files.readString(dir.resolve(file));
        int from = html.indexOf("const bandData = {");
        // Only the text between "const bandData = {" and the next "};" is searched. Each band must
        // look like "name": [ ... ], with the closing comma, and each point like {lat: X, lon:Y ,
        // name:"N"},.
        Matcher b = Pattern.compile("\"([^\"]+)\": \\[(.*?)\\],").matcher(html.substring(from, html.indexOf("};", from)));
        List<String> got = new ArrayList<>();
        double lat = 0, lon = 0;
        while (b.find()) {
            Matcher p = Pattern.compile("\\{lat: ([^,]*), lon:(.*?) , name:\"([^\"]*)\"\\},").matcher(b.group(2));
            while (p.find()) {
                double la = Double.parseDouble(p.group(1)), lo = Double.parseDouble(p.group(2));
                // Locale.ROOT keeps the decimal point a dot whatever the default locale, so the
                // expected strings match.
                got.add(String.format(java.util.Locale.ROOT, "%s|%s@%.4f,%.4f", b.group(1), p.group(3), la, lo));
                lat += la;
                lon += lo;
            }
        }
        // The found points are not de-duplicated, so a point written twice in the page makes the
        // lists differ.
        assertEquals(new java.util.TreeSet<>(List.of(points)).toString(), got.stream().sorted().toList().toString(), file);
        Matcher c = Pattern.compile("const centralCoord = \\[(.*?), (.*?)\\];").matcher(html);
        assertTrue(c.find(), file);
        // The centre must equal the mean of all parsed points within 1e-6.
        assertEquals(lat / got.size(), Double.parseDouble(c.group(1)), 1e-6, file);
        assertEquals(lon / got.size(), Double.parseDouble(c.group(2)), 1e-6, file);
        assertTrue(html.contains("<h3 style=\"display: none;\"><input Type=\"checkbox\" id=\"toggleLines\" >"), file);
    }

    @Test
    void exportWritesBothMapsWithEveryPointOnceCentredAndCounted() throws Exception {
        // Activated summits (vomBerg) are DL/XA-001 and OE/XC-001 on both bands, hence "Akt: 2".
        // The worked ones are DL/XA-002, DL/XB-001 and the locator JO60AG taken from the comment's
        // GRIDSQUARE field when zumBerg is empty, hence "Wrk: 3".
        String text = export("DL/XA-001|DL/XA-002|20m|", "DL/XA-001|DL/XA-002|2m|", "OE/XC-001|DL/XB-001|20m|",
                "OE/XC-001||2m|<GRIDSQUARE:6>JO60AG");
        assertTrue(text.startsWith("Export finished"), text);
        assertTrue(text.contains("Akt: 2") && text.contains("Wrk: 3"), text);
        assertTrue(text.contains("Summits_Activated_T.htm") && text.contains("Summits_Worked_T.htm"), text);
        page("Summits_Activated_T.htm", "20m|DL/XA-001@50.4213,12.1874", "20m|OE/XC-001@47.2035,11.3588",
                "2m|DL/XA-001@50.4213,12.1874", "2m|OE/XC-001@47.2035,11.3588");
        page("Summits_Worked_T.htm", "20m|DL/XA-002@50.3521,12.4467", "20m|DL/XB-001@47.6102,10.7421",
                "2m|DL/XA-002@50.3521,12.4467", "2m|JO60AG@50.2708,12.0417");
    }

    /**
     * Stands in for the map library in a test page: every object records the layers put on it (kids), and
     * every other call returns the object itself.
     */
    static final String FAKE_MAP_LIBRARY = "<script>function fake(kind) { const o = function () {}; o.kind = kind; o.kids = new Set();"
            + " const p = new Proxy(o, {get: (t, k) => k in t ? t[k] : k === 'addTo' ? m => (m.kids.add(p), p)"
            + " : k === 'addLayer' ? x => (t.kids.add(x), p) : k === 'removeLayer' ? x => (t.kids.delete(x), p) : () => p,"
            + " apply: () => fake(kind), construct: () => fake(kind)}); return p; }"
            + " const L = new Proxy({}, {get: (t, k) => k in t ? t[k] : fake(k)});</script>";

    @Test
    void linesOfTheWorkedMapCanBeHidden() throws Exception {
        export("DL/XA-001|DL/XA-002|20m|", "DL/XA-001|OE/XC-001|2m|"); // one activated summit: the worked page keeps its lines
        // The map library's script tag is swapped for the fake, so the page runs without loading
        // the real library.
        String html = Files.readString(dir.resolve("Summits_Worked_T.htm"))
                .replace("<script src=\"https://service.example/Service/JS/leaflet/leaflet.js\"></script>", FAKE_MAP_LIBRARY);
        WebEngine e = Fx.call(() -> {
            WebEngine w = new WebView().getEngine();
            w.loadContent(html);
            return w;
        });
        Fx.until(() -> e.getLoadWorker().getState() == Worker.State.SUCCEEDED);
        // Counts the layer groups put on the map that contain a polyline: 2 before the click, 0
        // after it.
        String lines = "[...map.kids].filter(g => [...g.kids].some(k => k.kind === 'polyline')).length";
        assertEquals(2, Fx.call(() -> e.executeScript(lines)));
        Fx.run(() -> e.executeScript("const t = document.getElementById('toggleLines'); t.click(); t.checked"));
        assertEquals(0, Fx.call(() -> e.executeScript(lines)));
    }

    @Test
    void withoutActivationsOnlyTheWorkedPageAndUnknownSummitsAreLeftOut() throws Exception {
        // No row has vomBerg, so no activated page is written. DL/ZZ-999 gets no point on the
        // worked page, while DL/XA-002 keeps its coordinates.
        String text = export("|DL/XA-002|20m|", "|DL/ZZ-999|20m|");
        assertTrue(text.startsWith("Export finished"), text);
        assertFalse(Files.exists(dir.resolve("Summits_Activated_T.htm")));
        page("Summits_Worked_T.htm", "20m|DL/XA-002@50.3521,12.4467");
        exportpage p = (exportpage) b4xpages._getpage("Export Page");
        String file = dir.resolve("log.db").toString();
        // A file path as the folder makes the export fail at once with "Export failed: no folder "
        // followed by that path.
        Fx.run(() -> { p._txt_ordner.setText(file); return p._btn_export_click(); });
        assertEquals("Export failed: no folder " + file, Fx.call(() -> p._txt_ergebnis.getText()));
    }
}
