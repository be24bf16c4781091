// Stand-in for the HTTP job library class: GET download off the FX thread, JobDone(job) raised on the target via CallSubDelayed2.
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.streams.File;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class httpjob extends B4AClass.ImplB4AClass {
    public String _jobname = "";
    public boolean _success;
    public String _errormessage = "";
    public Object _target;
    private volatile byte[] data = new byte[0];

    public String _initialize(BA ba, String name, Object target) {
        this.ba = new BA("b4j.udxlog_win", "b4j.udxlog_win.httpjob", this);
        _jobname = name;
        _target = target;
        return "";
    }

    /** Starts a GET of the url; a JVM property httpjob.redirect.<host>=<base url> sends it to that base (path and query kept). */
    public String _download(String url) {
        Thread t = new Thread(() -> {
            boolean ok = false;
            String err = "";
            byte[] body = new byte[0];
            try {
                URL u = new URL(url);
                String base = System.getProperty("httpjob.redirect." + u.getHost());
                if (base != null) u = new URL(base.replaceAll("/+$", "") + u.getFile());
                HttpURLConnection c = (HttpURLConnection) u.openConnection();
                c.setConnectTimeout(30000);
                c.setReadTimeout(60000);
                int code = c.getResponseCode();
                ok = code >= 200 && code < 300;
                InputStream in = ok ? c.getInputStream() : c.getErrorStream();
                if (in != null) try (in) { body = in.readAllBytes(); }
                if (!ok) err = body.length > 0 ? new String(body, StandardCharsets.UTF_8) : code + " " + c.getResponseMessage();
                c.disconnect();
            } catch (Exception e) {
                err = e.toString();
            }
            _success = ok;
            _errormessage = err;
            data = ok ? body : new byte[0];
            // The job's own BA makes the job the sender, which the callers' WaitFor("jobdone", ..., job) filters on.
            Common.CallSubDelayed2(ba, _target, "JobDone", this);
        }, "httpjob " + _jobname);
        t.setDaemon(true);
        t.start();
        return "";
    }

    public String _getstring() {
        return new String(data, StandardCharsets.UTF_8);
    }

    public File.InputStreamWrapper _getinputstream() {
        File.InputStreamWrapper w = new File.InputStreamWrapper();
        w.setObject(new ByteArrayInputStream(data));
        return w;
    }

    public String _release() {
        data = new byte[0];
        return "";
    }
}
