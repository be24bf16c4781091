// Stand-in for the B4J runtime's File keywords (assets = class-path folder Files/), written from this project's callers.
package anywheresoftware.b4a.objects.streams;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;

public class File {
    private static final String ASSETS = "AssetsDir";

    public static String getDirAssets() { return ASSETS; }

    public static String getDirTemp() { return System.getProperty("java.io.tmpdir"); }

    public static String getDirApp() { return System.getProperty("user.dir"); }

    /** user.home/appName, created when missing. */
    public static String DirData(String appName) {
        // This stub always makes the folder directly under user.home, whatever the platform. In
        // B4J, DirData gives the same path as DirApp outside Windows, and on Windows a folder for
        // the app under the user's roaming application data.
        java.io.File d = new java.io.File(System.getProperty("user.home"), appName);
        d.mkdirs();
        return d.getPath();
    }

    private static java.io.File file(String dir, String name) {
        return name == null || name.isEmpty() ? new java.io.File(dir) : new java.io.File(dir, name);
    }

    private static InputStream in(String dir, String name) throws IOException {
        if (!ASSETS.equals(dir)) return new FileInputStream(file(dir, name));
        InputStream s = File.class.getClassLoader().getResourceAsStream("Files/" + name);
        if (s == null) throw new FileNotFoundException("Files/" + name + " (assets)");
        return s;
    }

    public static boolean Exists(String dir, String name) {
        return ASSETS.equals(dir) ? File.class.getClassLoader().getResource("Files/" + name) != null : file(dir, name).exists();
    }

    public static boolean Delete(String dir, String name) { return file(dir, name).delete(); }

    /** Creates the folder and missing parents. */
    public static void MakeDir(String parent, String name) { file(parent, name).mkdirs(); }

    public static String Combine(String dir, String name) { return file(dir, name).getPath(); }

    public static boolean IsDirectory(String dir, String name) { return file(dir, name).isDirectory(); }

    public static long Size(String dir, String name) { return file(dir, name).length(); }

    public static long LastModified(String dir, String name) { return file(dir, name).lastModified(); }

    public static String GetName(String path) { return new java.io.File(path).getName(); }

    /** "" when the path has no parent. */
    public static String GetFileParent(String path) {
        String p = new java.io.File(path).getParent();
        return p == null ? "" : p;
    }

    public static List ListFiles(String dir) throws IOException {
        String[] names = new java.io.File(dir).list();
        if (names == null) throw new FileNotFoundException(dir);
        List l = new List();
        l.Initialize();
        for (String n : names) l.Add(n);
        return l;
    }

    public static void Copy(String dir1, String name1, String dir2, String name2) throws IOException {
        try (InputStream i = in(dir1, name1); OutputStream o = new FileOutputStream(file(dir2, name2))) {
            i.transferTo(o);
        }
    }

    /** Copies and closes the input; the output stays open. */
    public static void Copy2(InputStream in, OutputStream out) throws IOException {
        try (in) {
            in.transferTo(out);
        }
        out.flush();
    }

    public static InputStreamWrapper OpenInput(String dir, String name) throws IOException {
        InputStreamWrapper w = new InputStreamWrapper();
        w.setObject(in(dir, name));
        return w;
    }

    public static OutputStreamWrapper OpenOutput(String dir, String name, boolean append) throws IOException {
        OutputStreamWrapper w = new OutputStreamWrapper();
        w.setObject(new FileOutputStream(file(dir, name), append));
        return w;
    }

    /** UTF-8 text; a leading byte order mark is dropped. */
    public static String ReadString(String dir, String name) throws IOException {
        try (InputStream i = in(dir, name)) {
            String s = new String(i.readAllBytes(), StandardCharsets.UTF_8);
            return s.startsWith("\uFEFF") ? s.substring(1) : s;
        }
    }

    public static void WriteString(String dir, String name, String text) throws IOException {
        try (OutputStream o = new FileOutputStream(file(dir, name))) {
            o.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The lines of a UTF-8 text file. */
    public static List ReadList(String dir, String name) throws IOException {
        String s = ReadString(dir, name);
        List l = new List();
        l.Initialize();
        if (!s.isEmpty()) for (String line : s.split("\r?\n", -1)) l.Add(line);
        if (s.endsWith("\n")) l.RemoveAt(l.getSize() - 1);
        return l;
    }

    public static void WriteList(String dir, String name, List list) throws IOException {
        WriteString(dir, name, list.getObject().stream().map(o -> BA.ObjectToString(o) + "\n").collect(Collectors.joining()));
    }

    /** java.util.Properties text; keys and values are Strings, file order kept. */
    public static Map ReadMap(String dir, String name) throws IOException {
        Map m = new Map();
        m.Initialize();
        try (Reader r = new InputStreamReader(in(dir, name), StandardCharsets.UTF_8)) {
            new Properties() {
                @Override
                public synchronized Object put(Object k, Object v) { return m.Put(k, v); }
            }.load(r);
        }
        return m;
    }

    /** java.util.Properties text in the map's order; keys and values written as Strings. */
    public static void WriteMap(String dir, String name, Map map) throws IOException {
        LinkedHashMap<Object, Object> s = new LinkedHashMap<>();
        map.getObject().forEach((k, v) -> s.put(BA.ObjectToString(k), BA.ObjectToString(v)));
        Properties p = new Properties() {
            @Override
            public Set<java.util.Map.Entry<Object, Object>> entrySet() { return s.entrySet(); }
        };
        try (Writer w = new OutputStreamWriter(new FileOutputStream(file(dir, name)), StandardCharsets.UTF_8)) {
            p.store(w, null);
        }
    }

    public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
        public void Close() throws IOException { getObject().close(); }
    }

    public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
        public void Flush() throws IOException { getObject().flush(); }

        public void Close() throws IOException { getObject().close(); }
    }

    public static class TextWriterWrapper extends AbsObjectWrapper<BufferedWriter> {
        public void Initialize(OutputStream out) { Initialize2(out, "UTF-8"); }

        public void Initialize2(OutputStream out, String encoding) {
            setObject(new BufferedWriter(new OutputStreamWriter(out, java.nio.charset.Charset.forName(encoding))));
        }

        public void Write(String text) throws IOException { getObject().write(text); }

        public void WriteLine(String text) throws IOException { getObject().write(text + "\n"); }

        public void Flush() throws IOException { getObject().flush(); }

        public void Close() throws IOException { getObject().close(); }
    }
}
