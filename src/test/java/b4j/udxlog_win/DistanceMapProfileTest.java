/*
 * Checks distance and bearing, locator conversion and validation, summit search, the map shapes
 * and the profile page, the map zoom level, and saved map settings. start gives the class a fresh
 * user.home and starts the program. It then creates BergePos.db with four summit rows and
 * Statistik.db with a timestamp table and a statistics row for DM/TE-002, which the searches and
 * the map tooltip read. The tests call loc_service directly or fire events on the main page, then
 * wait on the pages' fields.
 */
package b4j.udxlog_win;

import static org.junit.jupiter.api.Assertions.*;

import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.SQL;
import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DistanceMapProfileTest {
    @BeforeAll
    static void start() throws Exception {
        Fx.home();
        Fx.start();
        SQL db = new SQL();
        db.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
        db.ExecNonQuery("CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)");
        // DM/TE-003 appears twice with different positions; a search for it alone returns
        // FoundInDB=false.
        for (String[] r : new String[][]{{"DM/TE-001 Westberg", "50.0", "8.0", "JO40AA"}, {"DM/TE-002 Ostberg", "50.0", "14.0", "JO70AA"},
                {"DM/TE-003 Doppel", "49", "9", "JN49AA"}, {"DM/TE-003 Doppel", "49.5", "9", "JN49AM"}})
            db.ExecNonQuery2("INSERT INTO Berge (Berg, Lat, Lon, Loc, Cmt, Ele) VALUES (?, ?, ?, ?, 'c', '900')", new Object[]{r[0], r[1], r[2], r[3]});
        db.Close();
        java.nio.file.Files.createDirectories(java.nio.file.Path.of(starter._pfad_karten));
        db.InitializeSQLite(starter._pfad_karten, "Statistik.db", true);
        db.ExecNonQuery("CREATE TABLE TimeStamp (ID INTEGER, datum TEXT, zeit TEXT)");
        // The first row supplies the "2024-05-01, 12:00" date shown in the statistics tooltip.
        db.ExecNonQuery("INSERT INTO TimeStamp VALUES (1, '2024-05-01', '12:00'), (2, '', '')");
        db.ExecNonQuery("CREATE TABLE StatistikZum (Berg TEXT, m2 TEXT, m2_calls TEXT, cm70 TEXT, cm70_calls TEXT, cm23 TEXT, cm23_calls TEXT, cm13 TEXT, cm13_calls TEXT)");
        db.ExecNonQuery("INSERT INTO StatistikZum VALUES ('DM/TE-002', 'X', '3', '-', '0', '5', '1', '-', '0')");
        db.Close();
    }

    /**
     * Builds the lat/lon map that _getdist takes as start and end.
     */
    static Map pos(double lat, double lon) {
        Map m = new Map();
        m.Initialize();
        m.Put("lat", lat);
        m.Put("lon", lon);
        return m;
    }

    @Test
    void twoSummitsOnTheMainPageGiveDistanceRouteAndProfile() throws Exception {
        b4xmainpage mp = b4xpages._mainpage();
        Fx.run(() -> {
            mp._lbl_vomberg.setText("DM/TE-001");
            mp._lbl_zumberg.setText("DM/TE-002");
            mp._view_karte.setChecked(true);
            mp._view_profil.setChecked(true);
            // Both reference labels are set and the map and profile boxes ticked before the event
            // fires, so one computation feeds both pages.
            mp._lbl_zumberg.getObject().fireEvent(new ActionEvent());
            return null;
        });
        streckenprofil sp = main._page_streckenprofil;
        // The label contains "km" only after _zeichneprofil has run.
        Fx.until(() -> sp._lbl_chart != null && sp._lbl_chart.getText().contains("km"));
        assertEquals("429.2km, 88\u00b0", Fx.call(mp._lbl_dist::getText));
        // From (50, 8) to (50, 14) the bearing is 88°, not 90°, because the shortest path first
        // heads slightly north of east.
        assertArrayEquals(new double[]{50, 8, 50, 14, 429.2, 88}, new double[]{sp._vlatd, sp._vlond, sp._zlatd, sp._zlond, sp._strecke, sp._winkel});
        assertTrue(Fx.call(sp._lbl_chart::getText).endsWith("429.2 km, 88\u00b0"));
        comaputilities._tmap map = main._page_osm_karte._fmap;
        // One line from home to the target, then the PointX, Ich and target images, with the
        // target's statistics in its text.
        assertEquals(4, map.fShapes.getSize());
        String[] shapes = new String[4];
        for (int i = 0; i < 4; i++) {
            cvmapshape sh = (cvmapshape) map.fShapes.Get(i);
            shapes[i] = sh._getshape_type() + ":" + sh._getshape_data();
        }
        assertArrayEquals(new String[]{"line:Home nach DM/TE-002, 429.2km", "image:PointX", "image:Ich",
                "image:DM/TE-002, Statistikwerte von: 2024-05-01, 12:00\n2m  : X, 3  \n70cm: -, 0\n23cm: 5, 1\n13cm: -, 0"}, shapes);
        // The centre longitude 11 is the mean of 8 and 14.
        assertEquals(11, map.fCenter.fLng, 1e-9);
        Fx.run(() -> { // 1,000 km and more: the main page shows a thousands separator, the profile page gets the number
            mp._lbl_zumberg.setText("KN04AA");
            mp._lbl_zumberg.getObject().fireEvent(new ActionEvent());
            return null;
        });
        // The end longitude passing 20 shows that the second target has been processed.
        Fx.until(() -> sp._zlond > 20);
        // The main page groups thousands, while the profile page keeps the plain number 1128.5.
        assertTrue(Fx.call(mp._lbl_dist::getText).startsWith("1,128.5km"));
        assertEquals(1128.5, sp._strecke);
    }

    @Test
    void locatorFromLatLonAndBack() throws Exception {
        Map m = loc_service._latlon2loc(48.14, 11.58);
        assertEquals("JN58SD", m.Get("norm"));
        // "norm" is the 6-character locator and "fine" the 10-character one.
        assertEquals("JN58SD93OO", m.Get("fine"));
        assertEquals("QF56OD", loc_service._latlon2loc(-33.87, 151.21).Get("norm"));
        assertEquals("FN20XR", loc_service._latlon2loc(40.71, -74.01).Get("norm"));
        m = loc_service._loc2latlon("jn58td");
        // The result is the centre of the subsquare. Longitude: J = 9 gives 0°, 5 gives 10°, T =
        // 19 gives 19·5′ = 1.5833°, plus half a subsquare 0.0417° = 11.625. Latitude: N gives 40°,
        // 8 gives 48°, D gives 0.125°, plus 0.0208° = 48.1458.
        assertEquals(11.625, (double) m.Get("l"), 1e-9);
        assertEquals(48.145833, (double) m.Get("b"), 1e-6);
        // The round trip includes both corner squares, AA00AA and RR99XX.
        for (String l : new String[]{"QF56OD", "FN20XR", "AA00AA", "RR99XX"}) {
            m = loc_service._loc2latlon(l);
            assertEquals(l, loc_service._latlon2loc((double) m.Get("b"), (double) m.Get("l")).Get("norm"));
        }
        // A 4-character locator yields 0 for "l".
        assertEquals(0, loc_service._loc2latlon("JN58").Get("l"));
    }

    @Test
    void distanceAndBearingInAllFourQuadrants() throws Exception {
        // Each row is target lat, lon, km and bearing from (50, 8): NE, SE, SW and NW. SE and SW
        // lie the same 6° of longitude away, hence both give 630.5 km.
        String[][] want = {{"52", "14", "475.4", "60"}, {"46", "14", "630.5", "133"}, {"46", "2", "630.5", "227"}, {"54", "2", "605.7", "320"}};
        for (String[] w : want) {
            Map m = Fx.call(() -> loc_service._getdist(pos(50, 8), pos(Double.parseDouble(w[0]), Double.parseDouble(w[1]))));
            assertEquals(w[2] + "/" + w[3], m.Get("E") + "/" + m.Get("R"));
        }
        // The path crosses the 180° meridian eastward, from 151° to −175°, and still gives an
        // easterly 93°.
        assertEquals("93", Fx.call(() -> loc_service._getdist(pos(-33, 151), pos(-30, -175))).Get("R"));
        // An empty start map gives an empty result.
        assertEquals(0, Fx.call(() -> loc_service._getdist(new Map(), pos(1, 1))).getSize());
    }

    @Test
    void chkLoc() throws Exception {
        assertTrue(loc_service._chkloc("JN58SD") && loc_service._chkloc("jn58sd") && loc_service._chkloc("RR99XX"));
        // Rejected in turn: empty, null, too short, too long, field letter beyond R, subsquare
        // letter beyond X, and a letter where a digit belongs.
        for (String s : new String[]{"", null, "JN58", "JN58SD93", "SS00AA", "JN58SY", "JNA8SD"}) assertFalse(loc_service._chkloc(s), s);
    }

    @Test
    void searchLoc() throws Exception {
        // In a semicolon list, the ambiguous DM/TE-003 yields nothing, and the DM/TE-002 row is
        // returned.
        Map m = loc_service._searchloc("DM/TE-003;DM/TE-002");
        assertEquals("{FoundInDB=true, loc=JO70AA, lat=50.0, lon=14.0, cmt=c, ele=900}", m.getObject().toString());
        // A reference missing from BergePos.db can still return a locator and its centre position,
        // with FoundInDB false.
        m = loc_service._searchloc("DM/SX-001");
        assertEquals(false, m.Get("FoundInDB"));
        assertEquals("JO60VW", m.Get("loc"));
        assertEquals(50.9375, (double) m.Get("lat"), 1e-9);
        assertEquals(13.7916667, (double) m.Get("lon"), 1e-6);
        // A plain locator is accepted as a search term.
        m = loc_service._searchloc("JN58SD");
        assertEquals("JN58SD", m.Get("loc"));
        assertEquals(11.5416667, (double) m.Get("lon"), 1e-6);
        assertEquals("{FoundInDB=false}", loc_service._searchloc("DM/TE-003").getObject().toString());
        assertEquals("{FoundInDB=false}", loc_service._searchloc("XX/YY-999").getObject().toString());
    }

    @Test
    void zoomLevelFromDistance() throws Exception {
        Fx.run(() -> { b4xpages._showpage("OSM Karte"); return null; });
        osm_karte k = main._page_osm_karte;
        assertEquals(600.0, Fx.call(() -> k._form.getHeight()));
        assertEquals(600.0, Fx.call(() -> k._form.getWidth()));
        // Pairs of distance in km and expected zoom, from 0 km (zoom 19) to 200000 km (zoom 0).
        double[][] want = {{0, 19}, {10, 13}, {100, 9}, {30000, 1}, {200000, 0}};
        for (double[] w : want) assertEquals((byte) w[1], Fx.call(() -> k._getzoomlevel_dist(w[0], 0)), "km " + w[0]);
    }

    @Test
    void mapSettingsAreSavedAndAppliedAtTheNextStart() throws Exception {
        Fx.run(() -> { b4xpages._showpage("OSM Karte"); return null; });
        osm_karte k = main._page_osm_karte;
        Fx.run(() -> { k._fcvmap_menuclicked(); return null; });
        Node dlg = Fx.call(() -> k._form.stage.getScene().lookup(".b4xdialog"));
        assertNotNull(dlg);
        Fx.run(() -> {
            CheckBox[] cb = dlg.lookupAll(".check-box").stream().map(CheckBox.class::cast).toArray(CheckBox[]::new);
            cb[1].setSelected(true); // showGrid
            cb[4].setSelected(false); // showZoom
            ((ComboBox<?>) dlg.lookup(".combo-box")).getSelectionModel().select(2);
            return ((b4xdialog) dlg.getUserData())._close(B4XViewWrapper.XUI.DialogResponse_Positive);
        });
        // The settings are written after the dialog closes, so the test waits for the key.
        Fx.until(() -> main._setuppage._kvs._osm_key.ContainsKey("ShowGrid"));
        assertEquals("{ShowGrid=1, ShowCenter=0, fShowCenterLatLng=0, fShowZoom=0, fShowScale=0, OfflineMode_Multi=2}",
                main._setuppage._kvs._osm_key.getObject().toString());
        // A second page instance reads the stored settings when it is created, just as at the next
        // program start.
        osm_karte next = new osm_karte();
        Fx.run(() -> {
            next._initialize(main.ba);
            b4xpages._addpage("OSM Karte 2", next);
            b4xpages._showpage("OSM Karte 2");
            return null;
        });
        assertTrue(next._fmap.fShowGrid);
        assertFalse(next._fmap.fShowZoom);
        assertEquals(2, next._fcvmap._getofflinemode_multi());
    }
}
