/*
 * Checks servicemodul's static helpers, imported statically, against fixed inputs. The areas
 * covered are band and frequency conversions, reference kinds, the suggestion list built from a
 * list plus a SQLite summit table, date formatting and checks, ADIF splitting, call extraction and
 * the encrypted settings store. Each test calls the helpers directly and compares the results with
 * literal expectations. Two pieces of state outlive a single call: the global date format set
 * through DateTime, and the files under home and starter._pfad_service, which the settings and
 * suggestion tests write and read back.
 */
package b4j.udxlog_win;

import static b4j.udxlog_win.servicemodul.*;
import static org.junit.jupiter.api.Assertions.*;

import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.ListViewWrapper;
import anywheresoftware.b4j.objects.SQL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Year;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rules the jobs rest on: bands, references, dates, ADIF and calls, the encrypted settings store. */
class ServiceRulesTest {
    static Path home;

    @BeforeAll
    static void start() throws Exception {
        home = Fx.home();
        Fx.start();
    }

    @Test
    void bandsFromFrequencies() throws Exception {
        // Both kHz ("14074") and MHz with a dot ("14.074") give 20m. Comma decimals, text, empty
        // input and values just outside a band ("3901" next to "3900") all give an empty band, as
        // do "7.1" and "1250000".
        String[][] band = {{"14074", "20m"}, {"14.074", "20m"}, {"144.300", "2m"}, {"1296.200", "23cm"}, {"3900", "80m"},
                {"3901", ""}, {"1250000", ""}, {"7.1", ""}, {"14,074", ""}, {"abc", ""}, {"", ""}};
        for (String[] c : band) assertEquals(c[1], _qrg_band(c[0]), c[0]);
        // _qrg_cbr takes either a band name or a frequency and returns a label five characters
        // wide, padded on the left ("  144", " 1.2G"). Bands or frequencies without a label give
        // "".
        assertEquals("14000", _qrg_cbr("20m"));
        assertEquals("14000", _qrg_cbr("14074"));
        assertEquals("  144", _qrg_cbr("2m"));
        assertEquals(" 1.2G", _qrg_cbr("23cm"));
        assertEquals("", _qrg_cbr("30m"));
        assertEquals("", _qrg_cbr("1850"));
        // _qrg_edi turns a kHz value ("432100") or a band name written with a comma ("1,2cm") into
        // a unit label, and a band it does not know ("20m") gives "".
        assertEquals("432MHz", _qrg_edi("432100"));
        assertEquals("24GHz", _qrg_edi("1,2cm"));
        assertEquals("", _qrg_edi("20m"));
        // Unlike _qrg_band, this kHz-only variant maps 1250000 to 23cm and throws
        // NumberFormatException on text instead of returning "".
        String[][] toBand = {{"1850", "160m"}, {"3800", "80m"}, {"3850", ""}, {"1250000", "23cm"}, {"5700000", "6cm"}};
        for (String[] c : toBand) assertEquals(c[1], _qrg_to_band(c[0]), c[0]);
        assertThrows(NumberFormatException.class, () -> _qrg_to_band("abc"));
        // With "qb" the second argument is a frequency and with "b" a band name, and band names
        // match case-sensitively ("70CM" fails). The result is {low kHz, high kHz, band}, or three
        // empty strings when nothing matches.
        assertArrayEquals(new String[]{"144000", "146000", "2m"}, _qrg_to_range("qb", "145000"));
        assertArrayEquals(new String[]{"430000", "440000", "70cm"}, _qrg_to_range("b", "70cm"));
        assertArrayEquals(new String[]{"", "", ""}, _qrg_to_range("b", "70CM"));
        assertArrayEquals(new String[]{"", "", ""}, _qrg_to_range("qb", "100"));
    }

    @Test
    void referenceKinds() throws Exception {
        // Lower-case IOTA input is accepted, while a four-digit IOTA number or plain text gives no
        // kind.
        String[][] kind = {{"eu-123", "IOTA"}, {"EU-1234", ""}, {"DL-12345", "WCA"}, {"AB1234", "WLOTA"}, {"L1234", "ILLW"},
                {"DLFF-0001", "WWFF"}, {"BRB-001", "COTA"}, {"DEU-001", "ARLHS"}, {"TPSX-001", "STPW"},
                {"DM/BW-001", "SOTA"}, {"DA/SX-001", "GMA"}, {"X12345", "MOTA"}, {"hello", ""}};
        for (String[] c : kind) assertEquals(c[1], _chk_ref(c[0]), c[0]);
        // References are split at "; " and at spaces and keyed by kind, so the later IOTA entry
        // replaces the first and the map holds 2 entries.
        Map m = _ext_ref_map("EU-123; AF-456 DLFF-0001");
        assertEquals(2, m.getSize());
        assertEquals("AF-456", m.Get("IOTA"));
        assertEquals("DLFF-0001", m.Get("WWFF"));
        // Only the first GMA-style reference in the text is returned, and "" when there is none.
        assertEquals("DM/BW-001", _ext_gma_ref("QSO from DM/BW-001 and OE/ST-002"));
        assertEquals("", _ext_gma_ref("no reference here"));
    }

    /** The suggestion list for "Test": list entries, then BergePos.db rows not listed already. */
    static java.util.List<Object> suggest(String... entries) throws Exception {
        return Fx.call(() -> {
            ListViewWrapper l = new ListViewWrapper();
            l.Initialize(main.ba, "lv");
            _executelistview_1("Test", Common.ArrayToList(entries), l);
            return new java.util.ArrayList<>(l.getObject().getItems());
        });
    }

    @Test
    void suggestionsFromTheListThenFromTheSummitDatabase() throws Exception {
        // Creates the summit table in the service folder with two rows that the suggestion list
        // reads.
        SQL s = new SQL();
        s.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
        s.ExecNonQuery("CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)");
        s.ExecNonQuery("INSERT INTO Berge (Berg, Cmt) VALUES ('DL/XA-001', 'Testberg'), ('DL/XA-002', 'Testkopf')");
        s.Close();
        String divider = "---- folgendes sind \"nur\" GMA usw. ----";
        // List entries containing "Test" come first and "Other" is dropped. Next comes the
        // divider, then summit rows as "ref; comment", leaving out the row whose reference already
        // appears in a list entry.
        assertEquals(java.util.List.of("DL/XA-001 Testberg", divider, "DL/XA-002; Testkopf"), suggest("DL/XA-001 Testberg", "Other"));
        // With no summit listed, both rows follow the divider, with the second inserted row first.
        assertEquals(java.util.List.of("Testhütte", divider, "DL/XA-002; Testkopf", "DL/XA-001; Testberg"), suggest("Testhütte"));
    }

    /**
     * _datumformatservice runs after the format is set, so _datumformatieren uses the pattern of
     * this case, not one left behind by an earlier case.
     */
    static String format(String systemFormat, String yyyymmdd) throws Exception {
        DateTime.setDateFormat(systemFormat);
        _datumformatservice();
        return _datumformatieren(yyyymmdd);
    }

    @Test
    void datesAndTimes() throws Exception {
        assertEquals("03/15/2021", format("MM/dd/yyyy", "20210315"));
        assertEquals("2021/03/15", format("yyyy/MM/dd", "20210315"));
        assertEquals("15.03.2021", format("dd.MM.yyyy", "20210315"));
        // These inputs use dd.MM.yyyy, the format set last above. 29.02 passes only in the leap
        // year 2020; years before 1950, years after the current one and single-digit day or month
        // fail.
        assertTrue(_testdate("15.03.2021"));
        assertTrue(_testdate("29.02.2020"));
        assertFalse(_testdate("29.02.2021"));
        assertFalse(_testdate("31.12.1949"));
        assertFalse(_testdate("01.01." + (Year.now().getValue() + 1)));
        assertFalse(_testdate("1.3.2021"));
        DateTime.setDateFormat("MM/dd/yyyy");
        // Times must be two-digit HH:mm from 00:00 to 23:59, so "24:00", "7:05" and "12:60" all
        // fail.
        assertTrue(_testtime("00:00") && _testtime("23:59"));
        assertFalse(_testtime("24:00") || _testtime("7:05") || _testtime("12:60"));
    }

    @Test
    void adifFieldsAndCalls() throws Exception {
        // Field names come back lower-cased, and text before the first tag is ignored. Each value
        // runs up to the next tag, so "DL1ABC " keeps its space although the declared length is 6.
        // A repeated rst keeps the last value, "57".
        Map f = _trennadif("QSO <CALL:6>DL1ABC <Gridsquare:6>JO31ab<rst:2>59<rst:2>57");
        assertEquals(3, f.getSize());
        assertEquals("DL1ABC ", f.Get("call"));
        assertEquals("JO31ab", f.Get("gridsquare"));
        assertEquals("57", f.Get("rst"));
        // The part that looks like a call is kept: a leading prefix and a trailing "/P" are
        // dropped, and of two calls the second wins. A bare "P" gives "".
        String[][] call = {{"AB/XY1ZZ/P", "XY1ZZ"}, {"EA8/DL1ABC", "DL1ABC"}, {"DL1ABC/OE2XYZ", "OE2XYZ"}, {"2E0ABC", "2E0ABC"}, {"P", ""}};
        for (String[] c : call) assertEquals(c[1], _getcall(c[0]), c[0]);
    }

    @Test
    void encryptedSettingsRoundTrip() throws Exception {
        Map m = new Map();
        m.Initialize();
        m.Put("user", "dl1abc");
        m.Put("pass", "Grüße-123");
        // The second write holds only "pass", yet the read returns both keys, so a write merges
        // into the stored section instead of replacing it.
        _writesetupmapencodet("Konto", m);
        m.Clear();
        m.Put("pass", "neu-456");
        _writesetupmapencodet("Konto", m);
        Map r = _readsetupmapencoded("Konto");
        assertEquals(2, r.getSize());
        assertEquals("dl1abc", r.Get("user"));
        assertEquals("neu-456", r.Get("pass"));
        // The raw database bytes are read as ISO-8859-1 so that the UTF-8 bytes of the umlaut
        // password can be searched for too. Neither plain value may appear anywhere in the file.
        String file = new String(Files.readAllBytes(home.resolve("UDXLog_Win/Service/UD_UDX.db")), StandardCharsets.ISO_8859_1);
        assertFalse(file.contains("dl1abc") || file.contains("neu-456") || file.contains(new String("Grüße-123".getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1)));
    }
}
