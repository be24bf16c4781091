// Stand-in for the B4XListTemplate library class: a text list shown by b4xdialog, with single or multiple selection.
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.objects.LabelWrapper;
import b4j.example.customlistview;
import java.util.TreeSet;
import java.util.function.BiConsumer;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;

public class b4xlisttemplate {
    public List _options = new List();
    public boolean _allowmultiselection = false;
    public int _multiselectionminimum = 0;
    public customlistview _customlistview1;
    public B4XViewWrapper _mbase;
    public String _selecteditem = "";
    public List _selecteditems = new List();
    private final TreeSet<Integer> chosen = new TreeSet<>();
    private b4xdialog dialog;

    public String _initialize(BA ba) {
        Pane base = new Pane(), list = new Pane();
        base.setPrefSize(300, 400);
        list.setPrefSize(300, 400);
        base.getChildren().add(list);
        _mbase = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), base);
        _customlistview1 = new customlistview();
        _customlistview1._initialize(ba, (BiConsumer<Integer, Object>) this::clicked, "CustomListView1");
        _customlistview1._designercreateview(list, AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), new Label()), null);
        _options.Initialize();
        _selecteditems.Initialize();
        return "";
    }

    /** Called by b4xdialog._showtemplate once the dialog is shown: fills the list. */
    void shown(b4xdialog d) {
        dialog = d;
        chosen.clear();
        _selecteditem = "";
        _customlistview1._clear();
        for (int i = 0; i < _options.getSize(); i++) _customlistview1._addtextitem(_options.Get(i), _options.Get(i));
        update();
    }

    private void clicked(Integer index, Object value) {
        if (!_allowmultiselection) {
            _selecteditem = String.valueOf(value);
            dialog._close(B4XViewWrapper.XUI.DialogResponse_Positive);
            return;
        }
        if (!chosen.remove(index)) chosen.add(index);
        _customlistview1.mark(index, chosen.contains(index));
        update();
    }

    private void update() {
        if (_allowmultiselection) dialog.button(B4XViewWrapper.XUI.DialogResponse_Positive).setDisable(chosen.size() < _multiselectionminimum);
    }

    /** Close hook: on the positive result fills _selecteditems; refuses while fewer than the minimum are chosen. */
    boolean closing(int result) {
        if (result == B4XViewWrapper.XUI.DialogResponse_Positive && _allowmultiselection) {
            if (chosen.size() < _multiselectionminimum) return false;
            _selecteditems.Initialize();
            for (int i : chosen) _selecteditems.Add(_options.Get(i));
        } else if (result != B4XViewWrapper.XUI.DialogResponse_Positive) _selecteditem = "";
        return true;
    }
}
