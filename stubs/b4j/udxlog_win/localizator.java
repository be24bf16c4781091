// Stand-in for the Localizator library class: texts from a `key=text` file (assets Files/strings.txt), "\n" in a text = line break.
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import java.util.HashMap;
import java.util.Locale;

public class localizator {
    private final HashMap<String, String> _strings = new HashMap<>();
    private String _language = "en";

    /** Reads `key=text` lines; blank lines and lines starting with '#' are skipped. */
    public String _initialize(BA _ba, String _dir, String _filename) throws Exception {
        _strings.clear();
        List lines = File.ReadList(_dir, _filename);
        for (int i = 0; i < lines.getSize(); i++) {
            String line = BA.ObjectToString(lines.Get(i));
            int eq = line.indexOf('=');
            if (line.trim().isEmpty() || line.startsWith("#") || eq < 0) continue;
            _strings.put(line.substring(0, eq).trim().toLowerCase(Locale.ROOT), line.substring(eq + 1).replace("\\n", "\n"));
        }
        _language = Locale.getDefault().getLanguage().equals("de") ? "de" : "en";
        return "";
    }

    /** The text for the key (case-insensitive), or the key itself when it is missing. */
    public String _localize(String _key) {
        String s = _strings.get(_key.toLowerCase(Locale.ROOT));
        return s == null ? _key : s;
    }

    /** The text with {1}, {2}, ... replaced by the parameters. */
    public String _localizeparams(String _key, List _params) {
        String s = _localize(_key);
        for (int i = 0; i < _params.getSize(); i++) s = s.replace("{" + (i + 1) + "}", BA.ObjectToString(_params.Get(i)));
        return s;
    }

    /** "de" when the system language is German, else "en". */
    public String _getlanguage() {
        return _language;
    }
}
