/*
 * Drives the setup page main._setuppage much as a user would, then checks its key-value store
 * _kvs. The tests cover values surviving a new start, reset to defaults, copying the store file,
 * removing keys and the log file name for each save mode. Page edits reach _kvs._setupkey without
 * an immediate result, so the tests wait on a store key before asserting or before taking the next
 * step. All tests share one page and one store, so values one test writes can still be present in
 * the next.
 */
package b4j.udxlog_win;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneId;
import javafx.scene.control.ComboBox;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SettingsTest {
    static Path home;

    @BeforeAll
    static void start() throws Exception {
        home = Fx.home();
        Fx.start();
    }

    /** What a user's choice in the list does. */
    static void pick(b4xcombobox c, int index) throws Exception {
        // _cmb is private, so it is read by reflection. The JavaFX selection model then selects
        // the entry, going through the combo box's own list control rather than a b4xcombobox
        // setter.
        Field f = b4xcombobox.class.getDeclaredField("_cmb");
        f.setAccessible(true);
        ((ComboBox<?>) f.get(c)).getSelectionModel().select(index);
    }

    static Object stored(String key) throws Exception {
        // Reads the in-memory setup map of the store, not the database file.
        return Fx.call(() -> main._setuppage._kvs._setupkey.Get(key));
    }

    @Test
    void valuesSetOnThePageSurviveANewStart() throws Exception {
        // The log path is set to the parent of logs, so the list is looked for in
        // <logpath>/Listen. Its "# 2.0" first line is what shows up later as "Bergliste, Vers.
        // 2.0" once the external lists are chosen.
        Path logs = Files.createDirectories(home.resolve("logs").resolve("Listen"));
        Files.writeString(logs.resolve("bergliste.txt"), "# 2.0\nDM/SX-009 Extern\n");
        Fx.run(() -> {
            setuppage p = main._setuppage;
            p._txt_logpfad.setText(logs.getParent().toString());
            p._box_setup_lat.setText("48.14");
            p._box_setup_lon.setText("11.58");
            p._lbl_dateinamein.setText("mylog");
            p._rb_listen_extern.setSelected(true);
            // Index 2 of the call list is stored as "Auto", and index 2 of the save mode as "2".
            pick(p._spn_callliste, 2);
            pick(p._spinnersavemode, 2);
            return null;
        });
        // The date format is picked only after the save mode has reached the store, since the
        // format list depends on the save mode. In mode 2, index 1 is "UDXLog_ww_yyyy".
        Fx.until(() -> "2".equals(main._setuppage._kvs._setupkey.Get("Setup_SaveMode")));
        Fx.run(() -> { pick(main._setuppage._spn_dateiformat, 1); return null; });
        Fx.until(() -> "UDXLog_ww_yyyy".equals(main._setuppage._kvs._setupkey.Get("Setup_DateiFormat")));
        assertEquals("Auto", stored("Setup_Pos_CallListe"));
        // The page is shown, its window moved to left 123 and then closed, so the position can be
        // checked after the new start.
        Fx.run(() -> {
            b4xpages._showpage("Setup Page");
            b4xpages._getnativeparent(main._setuppage).setWindowLeft(123);
            b4xpages._closepage(main._setuppage);
            return null;
        });
        Fx.start();
        Fx.run(() -> {
            // Every value set above is checked again, together with the list version taken from
            // the file header and the window position.
            setuppage p = main._setuppage;
            assertEquals(logs.getParent().toString(), p._varlogpfad);
            assertEquals("48.14", p._box_setup_lat.getText());
            assertEquals("11.58", p._box_setup_lon.getText());
            assertEquals("mylog", p._lbl_dateinamein.getText());
            assertTrue(p._rb_listen_extern.getSelected());
            assertEquals("Auto", p._spn_callliste._getselecteditem());
            assertEquals(2, p._spinnersavemode._getselectedindex());
            assertEquals("UDXLog_ww_yyyy", p._spn_dateiformat._getselecteditem());
            assertEquals("Bergliste, Vers. 2.0", starter._vers_bergliste);
            assertEquals(123, b4xpages._getnativeparent(p).getWindowLeft());
            return null;
        });
    }

    @Test
    void resetBringsBackTheDefaultsAndRemovesTheRest() throws Exception {
        // Sets a non-default latitude and log path, and saves a QRG entry of 14000 under cw_20m,
        // all of which reset must undo.
        Fx.run(() -> {
            main._setuppage._box_setup_lat.setText("1");
            main._setuppage._txt_logpfad.setText(home.resolve("custom").toString());
            setupservice k = main._setuppage._kvs;
            k._qrg_key.Put("cw_20m", "14000");
            k._savesetupmap("QRG", k._qrg_key);
            return null;
        });
        Fx.until(() -> "1".equals(main._setuppage._kvs._setupkey.Get("Setup_Lat")));
        Fx.run(() -> { main._setuppage._btn_reset_click(); return null; });
        // The wait also needs _laden to be false, so the assertions run only after the page has
        // finished loading the defaults.
        Fx.until(() -> "".equals(main._setuppage._box_setup_lat.getText()) && !main._setuppage._laden);
        String log = home.resolve("UDXLog_Win").resolve("Log").toString();
        // Both the text field and _varlogpfad must be back at <home>/UDXLog_Win/Log.
        assertEquals(log + " " + log, Fx.call(() -> main._setuppage._txt_logpfad.getText() + " " + main._setuppage._varlogpfad));
        assertEquals(0, Fx.call(() -> main._setuppage._kvs._readmap("setup").getSize()));
        // The QRG entry returns to 14061, the same default a first start writes.
        assertEquals("14061", Fx.call(() -> main._setuppage._kvs._qrg_key.Get("cw_20m")));
    }

    @Test
    void copyLandsInTheFolderOrReportsTheFailure() throws Exception {
        Path to = Files.createDirectories(home.resolve("backup"));
        // The target folder for each copy is set through the system property udx.chooser.answer
        // before the click.
        System.setProperty("udx.chooser.answer", to.toString());
        Fx.run(main._setuppage::_btn_copykvs_click);
        assertTrue(setup._kvs_save);
        assertTrue(Files.size(to.resolve("Setup_UDX.db")) > 0);
        Path notAFolder = Files.writeString(home.resolve("plain.txt"), "x");
        // A path to a plain file as target must clear _kvs_save and leave an error text.
        System.setProperty("udx.chooser.answer", notAFolder.toString());
        Fx.run(main._setuppage::_btn_copykvs_click);
        assertFalse(setup._kvs_save);
        assertFalse(setup._kvs_save_err.isEmpty());
    }

    @Test
    void removemapDeletesTheGivenKeys() throws Exception {
        Fx.run(() -> {
            setupservice k = main._setuppage._kvs;
            k._osm_key.Put("ShowGrid", "1");
            k._osm_key.Put("ShowZoom", "0");
            k._savesetupmap("OSM", k._osm_key);
            anywheresoftware.b4a.objects.collections.Map m = new anywheresoftware.b4a.objects.collections.Map();
            m.Initialize();
            // Only the keys of the passed map count, the empty value is ignored, and the key goes
            // from both _osm_key and the stored OSM table while ShowZoom stays.
            m.Put("ShowGrid", "");
            k._removemap("OSM", m);
            assertFalse(k._osm_key.ContainsKey("ShowGrid"));
            assertEquals("0", k._readmap("OSM").Get("ShowZoom"));
            return null;
        });
    }

    @Test
    void fileNameForEachSaveModeAndFormat() throws Exception {
        // One fixed local moment for every case, so the expected week number (10) and the other
        // parts are the same on every run.
        long t = LocalDateTime.of(2026, 3, 5, 12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // Each row is {save mode, format index, typed name, expected file}. Mode 4 appends ".db"
        // unless the name already ends in ".DB" in any case, and an empty name gives
        // "UDXLog_Logfile.db".
        Object[][] cases = {
            {0, 0, "", "UDXLog_2026.db"},
            {1, 0, "", "UDXLog_2026_03.db"}, {1, 1, "", "UDXLog_03_2026.db"},
            {2, 0, "", "UDXLog_2026_10.db"}, {2, 1, "", "UDXLog_10_2026.db"},
            {3, 0, "", "UDXLog_05_03_2026.db"}, {3, 1, "", "UDXLog_2026_03_05.db"},
            {4, 0, "mylog", "mylog.db"}, {4, 0, "Log.DB", "Log.DB"}, {4, 0, "", "UDXLog_Logfile.db"}};
        for (Object[] c : cases) {
            assertEquals(c[3], Fx.call(() -> {
                setuppage p = main._setuppage;
                // The format list is refilled after the mode changes and before the format index
                // is set, because the index refers to the refilled list.
                p._spinnersavemode._setselectedindex((Integer) c[0]);
                p._filldateiformat();
                p._spn_dateiformat._setselectedindex((Integer) c[1]);
                p._lbl_dateinamein.setText((String) c[2]);
                return servicemodul._gendateiname2(t);
            }), "mode " + c[0] + " format " + c[1]);
        }
    }
}
