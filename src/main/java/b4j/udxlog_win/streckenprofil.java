/*
 * Draws the Earth's bulge between a start and an end position on a JavaFX canvas and writes both
 * positions, the distance and the bearing into a label. _b4xpage_created loads the layout,
 * restores the window position and puts a canvas of the chart pane's preferred size into that
 * pane. _b4xpage_appear then draws from the fields _vlatd, _vlond, _zlatd, _zlond, _strecke and
 * _winkel, which other code fills beforehand. _b4xpage_disappear stores the window position again,
 * and _loescheprofil empties canvas and label. Drawing needs the canvas, so a page must be created
 * before _zeichneprofil runs.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.LabelWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;

/**
 * The path profile page. With no elevation source it draws the Earth's bulge along the path
 * between the two positions that loc_service sets, and names distance and bearing.
 */
public class streckenprofil extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    public static HashMap<String, Method> htSubs;

    /**
     * Builds the FxBA only once per instance. The sub table is loaded by reflection once per class
     * and shared through the static htSubs. class_globals is raised on every call, so each call
     * replaces _root with a new wrapper.
     */
    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.streckenprofil", this);
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
            this.ba.htSubs = htSubs;
        }
        this.ba.raiseEvent2(null, true, "class_globals", false);
    }

    public Common __c = null;
    public B4XViewWrapper _root = null;
    public LabelWrapper _lbl_chart = null;
    public B4XViewWrapper _pnl_chart = null;
    /**
     * Start (_vlatd, _vlond) and end (_zlatd, _zlond) are in degrees, _strecke is in km and
     * _winkel is a whole-degree bearing; the page only reads them.
     */
    public double _vlatd = 0;
    public double _vlond = 0;
    public double _zlatd = 0;
    public double _zlond = 0;
    public double _strecke = 0;
    public int _winkel = 0;
    public Canvas _cvs = null;
    public starter _starter = null;
    public b4xpages _b4xpages = null;

    public String _class_globals() throws Exception {
        _root = new B4XViewWrapper();
        return "";
    }

    public Object _initialize(BA _ba) throws Exception {
        innerInitialize(_ba);
        return this;
    }

    public String _b4xpage_created(B4XViewWrapper _root1) throws Exception {
        _root = _root1;
        _root.LoadLayout("StreckenProfil", ba);
        _starter._setformfrommap(_starter._windowposm, _b4xpages._getnativeparent(this), "streckenprofil");
        Pane _p = (Pane) _pnl_chart.getObject();
        // The canvas keeps the pane's preferred size from this moment; nothing here resizes it
        // later.
        _cvs = new Canvas(_p.getPrefWidth(), _p.getPrefHeight());
        _p.getChildren().add(_cvs);
        // Placeholder text that stays until _zeichneprofil overwrites the label.
        _lbl_chart.setText("Lade Daten....");
        return "";
    }

    // The values are set before the page is first shown, so it draws them as soon as it appears.
    public String _b4xpage_appear() throws Exception {
        return _zeichneprofil();
    }

    public String _b4xpage_disappear() throws Exception {
        _starter._formtomap_save(_b4xpages._getnativeparent(this), _b4xpages._getpageid(this));
        return "";
    }

    /** Draws the bulge h = d1 * d2 / (2 R) in metres along the path of _strecke km. */
    public String _zeichneprofil() throws Exception {
        GraphicsContext _g = _cvs.getGraphicsContext2D();
        double _w = _cvs.getWidth();
        double _h = _cvs.getHeight();
        _g.clearRect(0, 0, _w, _h);
        // The bulge peaks at mid-path, where d1 = d2 = s/2, giving s²/(8R) km, times 1000 for
        // metres. For s = 429.2 km: 184212.6 / 50968 ≈ 3.614 km ≈ 3614 m. The floor of 1 m keeps
        // the divisor non-zero for a zero distance, which draws a flat line on the baseline.
        double _max = Math.max(_strecke * _strecke / (8 * 6371.0) * 1000, 1);
        _g.setStroke(Color.SADDLEBROWN);
        _g.setLineWidth(2);
        _g.beginPath();
        // 101 samples, one per percent of the path, so both ends at 0 and 100 are included.
        for (int _x = 0; _x <= 100; _x++) {
            double _d1 = _strecke * _x / 100;
            double _hm = _d1 * (_strecke - _d1) / (2 * 6371.0) * 1000;
            double _px = 10 + (_w - 20) * _x / 100;
            // Height 0 maps to y = h − 20 (the baseline) and _max maps to y = 20, so the mid-path
            // peak touches the top margin.
            double _py = _h - 20 - (_h - 40) * _hm / _max;
            if (_x == 0) {
                _g.moveTo(_px, _py);
            } else {
                _g.lineTo(_px, _py);
            }
        }
        _g.stroke();
        _g.setStroke(Color.BLUE);
        _g.setLineWidth(1);
        _g.strokeLine(10, _h - 20, _w - 10, _h - 20);
        _g.setFill(Color.BLACK);
        // The peak height labels the top of the plot as its scale, with no decimals.
        _g.fillText(Common.NumberFormat(_max, 1, 0) + " m", 12, 14);
        _lbl_chart.setText(Common.NumberFormat(_vlatd, 1, 4) + ", " + Common.NumberFormat(_vlond, 1, 4) + " -> "
                + Common.NumberFormat(_zlatd, 1, 4) + ", " + Common.NumberFormat(_zlond, 1, 4) + ": "
                + BA.NumberToString(_strecke) + " km, " + BA.NumberToString(_winkel) + "\u00b0");
        return "";
    }

    public String _loescheprofil() throws Exception {
        // Before _b4xpage_created has run, _cvs is still null and there is nothing to clear.
        if (_cvs != null) {
            _cvs.getGraphicsContext2D().clearRect(0, 0, _cvs.getWidth(), _cvs.getHeight());
            _lbl_chart.setText("");
        }
        return "";
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        // Every sub name gets SubNotFound here; only the sender is recorded.
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
