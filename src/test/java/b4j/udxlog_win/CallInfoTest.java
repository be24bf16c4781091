/*
 * Drives the running program on the JavaFX thread through Fx and checks the per-call information
 * stores: saving and looking up on the main page, plus export, database delete and import on the
 * setup page. start gives the class a fresh user.home, starts the program once and keeps the main
 * page for all tests. Methods run in name order, and both share the starter's maps.
 */
package b4j.udxlog_win;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Extra information per call sign: main page save/look-up, setup page export/delete/import. */
@TestMethodOrder(MethodOrderer.MethodName.class)
class CallInfoTest {
    static Path home;
    static b4xmainpage mp;

    @BeforeAll
    static void start() throws Exception {
        home = Fx.home();
        Fx.start();
        mp = Fx.call(b4xpages::_mainpage);
    }

    /** Types the call and Enter; main.get_Z_Info_Fin must put the value into the info field. */
    static void shows(String call, String value) throws Exception {
        // The info field is first set to "?" so that the following wait sees a newly written
        // value, not one left from before.
        Fx.run(() -> { mp._txt_zinfo.setText("?"); mp._txt_zcall.setText(call); return mp._txt_zcall_action(); });
        Fx.until(() -> mp._txt_zinfo.getText().equals(value));
    }

    @Test
    void a_saveLookUpExportDeleteDbImport() throws Exception {
        for (String[] e : new String[][]{{"DL1ABC", "Hans"}, {"OE5XYZ", "Eva"}})
            Fx.run(() -> { mp._txt_zcall.setText(e[0]); mp._txt_zinfo.setText(e[1]); return mp._btn_zsave_click(); });
        // A lower-case call still finds "Hans", and an unknown call shows "-".
        shows("dl1abc", "Hans");
        shows("G0AAA", "-");
        setuppage sp = main._setuppage;
        Path dir = Files.createDirectories(home.resolve("exp"));
        // This property supplies the file chooser's answer: a folder for the export and the
        // exported file for the import.
        System.setProperty("udx.chooser.answer", dir.toString());
        Fx.run(sp::_btn_zexport_click);
        // The export writes one CALL:value line per entry into Name.txt.
        assertTrue(Files.readAllLines(dir.resolve("Name.txt")).containsAll(java.util.List.of("DL1ABC:Hans", "OE5XYZ:Eva")));
        Fx.run(sp::_btn_zdeletedb_click);
        // Deleting removes the database file and also empties the in-memory map, so the look-up
        // below falls back to "-".
        assertFalse(Files.exists(home.resolve("UDXLog_Win/Service/CallName.db")));
        assertEquals(0, starter._callname.getSize());
        shows("OE5XYZ", "-");
        System.setProperty("udx.chooser.answer", dir.resolve("Name.txt").toString());
        Fx.run(() -> { sp._btn_zimport_click(); return null; });
        // The import completes later, so the test waits for the status text that counts 2 imports
        // and 0 errors.
        Fx.until(() -> sp._lbl_zstatus.getText().equals("Imported: 2, errors: 0"));
        shows("OE5XYZ", "Eva");
        assertEquals("Hans", starter._callname.Get("DL1ABC"));
    }

    @Test
    void b_baseCallDeleteOneCallDeleteDbOfOneKind() throws Exception {
        Fx.run(() -> {
            // The call with prefix and suffix is stored under its base call DL2QQ, so a later
            // look-up of "DL2QQ/M" also finds Otto.
            service_zusatz_info._save_z_info("Name", "EA/DL2QQ/P", "Otto");
            service_zusatz_info._save_z_info("Name", "DL3RR", "Rita");
            service_zusatz_info._save_z_info("Locator", "DL2QQ", "JO60VW");
            service_zusatz_info._save_z_info("QSL", "DL2QQ", "Bureau");
            return null;
        });
        assertEquals("Otto", starter._callname.Get("DL2QQ"));
        shows("DL2QQ/M", "Otto");
        // Deleting one call of one kind leaves the other calls of that kind in place.
        Fx.run(() -> service_zusatz_info._deletecall("Name", "DL2QQ"));
        assertNull(starter._callname.Get("DL2QQ"));
        assertEquals("Rita", starter._callname.Get("DL3RR"));
        // Deleting the Locator kind empties only the locator map; the QSL and Name entries
        // survive.
        Fx.run(() -> service_zusatz_info._deletedb("Locator"));
        assertEquals(0, starter._callloc.getSize());
        assertEquals("Bureau", starter._callqsl.Get("DL2QQ"));
        assertEquals("Rita", starter._callname.Get("DL3RR"));
    }
}
