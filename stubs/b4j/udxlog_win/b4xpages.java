// Stand-in for the B4XPages library module: page registry (ids lower-cased), one window (Form) per page, page events raised by name.
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import java.util.LinkedHashMap;
import java.util.Locale;
import javafx.stage.WindowEvent;

public class b4xpages {
    public static BA ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.b4xpages", null);
    /** The main window; the page added with id "MainPage" lives in it. Set by _initialize before pages are added. */
    public static Form _mainform;
    private static final b4xpagesmanager _manager = new b4xpagesmanager();
    private static final LinkedHashMap<String, PageInfo> _pages = new LinkedHashMap<>();

    private static class PageInfo {
        String name, id, title;
        Object page;
        Form form;
        boolean created, ready;
    }

    public static Class<?> getObject() {
        return b4xpages.class;
    }

    public static void _initialize(Form _form) {
        _mainform = _form;
    }

    public static b4xpagesmanager _getmanager() {
        return _manager;
    }

    /** Registers the page; it is created on its first _showpage. */
    public static void _addpage(String _id, Object _page) {
        PageInfo p = new PageInfo();
        p.name = _id;
        p.id = _id.toLowerCase(Locale.ROOT);
        p.page = _page;
        _pages.put(p.id, p);
    }

    public static void _addpageandcreate(String _id, Object _page) {
        _addpage(_id, _page);
        create(_pages.get(_id.toLowerCase(Locale.ROOT)));
    }

    private static BA pageBA(Object page) {
        return BA.forTarget(page);
    }

    private static PageInfo info(Object page) {
        for (PageInfo p : _pages.values()) if (p.page == page) return p;
        throw new RuntimeException("Page not added to b4xpages: " + page);
    }

    /** Main page: the main Form; other pages: a new Form. Raises B4XPage_Created(root); hooks close request and resize. */
    private static void create(PageInfo p) {
        if (p.created) return;
        p.created = true;
        if (p.id.equals("mainpage")) p.form = _mainform;
        else {
            p.form = new Form();
            p.form.Initialize(null, "", 600, 600);
            p.form.setTitle(p.name);
        }
        if (p.title != null) p.form.setTitle(p.title);
        p.form.stage.addEventHandler(WindowEvent.WINDOW_CLOSE_REQUEST, e -> {
            e.consume();
            new CloseRequest(p).resume(null, null);
        });
        p.form.stage.iconifiedProperty().addListener((o, old, iconified) -> { if (p.ready) pageBA(p.page).raiseEvent(null, iconified ? "B4XPage_Background" : "B4XPage_Foreground"); });
        p.form.stage.getScene().widthProperty().addListener((o, a, b) -> resized(p));
        p.form.stage.getScene().heightProperty().addListener((o, a, b) -> resized(p));
        B4XViewWrapper root = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), p.form.getRootPane());
        pageBA(p.page).raiseEvent(null, "B4XPage_Created", root);
        p.ready = true;
    }

    private static void resized(PageInfo p) {
        if (p.ready) pageBA(p.page).raiseEvent(null, "B4XPage_Resize", p.form.getWidth(), p.form.getHeight());
    }

    /** Runs the page's B4XPage_CloseRequest (a resumable completing with a Boolean) and closes the page on True. */
    private static class CloseRequest extends BA.ResumableSub {
        final PageInfo p;

        CloseRequest(PageInfo p) {
            this.p = p;
        }

        @Override
        public void resume(BA ba, Object[] result) {
            if (state == 0) {
                BA pba = pageBA(p.page);
                Object r = pba.subExists("B4XPage_CloseRequest") ? pba.raiseEvent(null, "B4XPage_CloseRequest") : Boolean.TRUE;
                if (r instanceof Common.ResumableSubWrapper w) {
                    state = 1;
                    Common.WaitFor("complete", pba, this, w);
                    return;
                }
                result = new Object[]{r};
            }
            if (result != null && result.length > 0 && result[0] != null && BA.ObjectToBoolean(result[0])) _closepage(p.page);
        }
    }

    /** Creates the page when needed, shows its window in front and raises B4XPage_Appear. */
    public static void _showpage(String _id) {
        PageInfo p = _pages.get(_id.toLowerCase(Locale.ROOT));
        if (p == null) throw new RuntimeException("Unknown page id: " + _id);
        create(p);
        p.form.Show();
        p.form.stage.toFront();
        _manager._mstackofpageids._remove(p.id);
        _manager._mstackofpageids._add(p.id);
        pageBA(p.page).raiseEvent(null, "B4XPage_Appear");
    }

    /** Closes every other shown page except the main page, then shows this one. */
    public static void _showpageandremovepreviouspages(String _id) {
        for (PageInfo p : _pages.values().toArray(new PageInfo[0]))
            if (!p.id.equals("mainpage") && !p.id.equals(_id.toLowerCase(Locale.ROOT)) && _manager._mstackofpageids._contains(p.id)) _closepage(p.page);
        _showpage(_id);
    }

    /** Hides the page's window (its place set from code, so the next show keeps it) and raises B4XPage_Disappear; closing the main page ends the program. */
    public static void _closepage(Object _page) {
        PageInfo p = info(_page);
        if (p.form != null) { p.form.setWindowLeft(p.form.getWindowLeft()); p.form.setWindowTop(p.form.getWindowTop()); p.form.stage.hide(); }
        _manager._mstackofpageids._remove(p.id);
        pageBA(p.page).raiseEvent(null, "B4XPage_Disappear");
        if (p.id.equals("mainpage")) Common.ExitApplication();
    }

    public static Object _getpage(String _id) {
        PageInfo p = _pages.get(_id.toLowerCase(Locale.ROOT));
        return p == null ? null : p.page;
    }

    public static String _getpageid(Object _page) {
        return info(_page).id;
    }

    public static Form _getnativeparent(Object _page) {
        return info(_page).form;
    }

    public static void _settitle(Object _page, String _title) {
        PageInfo p = info(_page);
        p.title = _title;
        if (p.form != null) p.form.setTitle(_title);
    }

    public static b4xmainpage _mainpage() {
        return (b4xmainpage) _getpage("MainPage");
    }
}
