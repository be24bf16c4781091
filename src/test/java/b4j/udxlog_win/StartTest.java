/*
 * Checks what the first start leaves behind: the settings and call databases in the service folder
 * and the lists held in starter. It then checks what running starter._callliste again does to the
 * call database. Tests run in method-name order, so firstStart... runs before nextStart..., which
 * edits the calls.db rows the first start created.
 */
package b4j.udxlog_win;

import static org.junit.jupiter.api.Assertions.*;

import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4j.objects.SQL;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Test;

@TestMethodOrder(MethodOrderer.MethodName.class)
class StartTest {
    static Path service;

    @BeforeAll
    static void start() throws Exception {
        service = Fx.home().resolve("UDXLog_Win").resolve("Service");
        Fx.start();
    }

    static SQL open(Path dir, String file) throws Exception {
        SQL s = new SQL();
        // The flag is false, so the database must already exist rather than being created empty.
        s.InitializeSQLite(dir.toString(), file, false);
        return s;
    }

    @Test
    void firstStartCreatesSettingsCallsAndLists() throws Exception {
        SQL setup = open(service, "Setup_UDX.db");
        assertEquals("14061", setup.ExecQuerySingleResult("SELECT value FROM QRG WHERE key = 'cw_20m'"));
        assertEquals("145425", setup.ExecQuerySingleResult("SELECT value FROM QRG WHERE key = 'fm_2m'"));
        setup.Close();
        SQL calls = open(service, "calls.db");
        // The first start writes five calls, one of them with Counter 5.
        assertEquals("5", calls.ExecQuerySingleResult("SELECT COUNT(*) FROM Calls"));
        assertEquals("5", calls.ExecQuerySingleResult("SELECT Counter FROM Calls WHERE Call = 'DL1ABC'"));
        calls.Close();
        assertEquals(3, starter._liste_berge.getSize());
        assertEquals("Bergliste, Vers. 1.0", starter._vers_bergliste);
        assertEquals("JO60VW", starter._liste_gma.Get("DM/SX-001"));
        assertTrue(starter._sota_assoz.ContainsKey("DM"));
        assertTrue(starter._varrefprefix_2_a.IndexOf("W1") >= 0);
        assertEquals("G4ABC", starter._liste2.Get(5));
        assertEquals("Date", starter._colnamealias[0]);
        assertEquals(1, starter._mode_map.Get("SSB"));
    }

    @Test
    void nextStartCutsCountersAndDeletesOldCalls() throws Exception {
        SQL calls = open(service, "calls.db");
        // 400 days back in milliseconds, old enough that a row dated like this is deleted.
        long old = System.currentTimeMillis() - 400 * DateTime.TicksPerDay;
        calls.ExecNonQuery2("UPDATE Calls SET Counter = 25 WHERE Call = ?", new Object[]{"DL1ABC"});
        calls.ExecNonQuery2("UPDATE Calls SET LastHeard = ? WHERE Call = ?", new Object[]{old, "DL2XYZ"});
        calls.ExecNonQuery2("UPDATE Calls SET LastHeard = ?, DontDelete = 1 WHERE Call = ?", new Object[]{old, "OE5ABC"});
        calls.Close();
        Fx.run(starter::_callliste);
        calls = open(service, "calls.db");
        // A counter of 25 is cut to 10. The old row is deleted, while the equally old row with
        // DontDelete = 1 stays.
        assertEquals("10", calls.ExecQuerySingleResult("SELECT Counter FROM Calls WHERE Call = 'DL1ABC'"));
        assertNull(calls.ExecQuerySingleResult("SELECT Call FROM Calls WHERE Call = 'DL2XYZ'"));
        assertEquals("OE5ABC", calls.ExecQuerySingleResult("SELECT Call FROM Calls WHERE Call = 'OE5ABC'"));
        calls.Close();
    }
}
