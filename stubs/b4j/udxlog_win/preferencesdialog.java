// Stand-in for the PreferencesDialog library class: a b4xdialog form built from a JSON item list that edits a Map in place.
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import javafx.geometry.Insets;
import javafx.scene.control.*;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import org.json.JSONArray;
import org.json.JSONObject;

/** JSON form: {"Items": [{"key": k, "title": t, "type": "Boolean"|"Text"|"Decimal"|"Options", "options": [...], "min": n, "max": n}]} */
public class preferencesdialog {
    private final b4xdialog dialog = new b4xdialog();
    private final ArrayList<JSONObject> items = new ArrayList<>();
    private double width, height;

    public String _initialize(BA ba, B4XViewWrapper parent, Object title, int width, int height) {
        dialog._initialize(ba, parent);
        dialog._title = String.valueOf(title);
        this.width = width;
        this.height = height;
        return "";
    }

    public String _clear() {
        items.clear();
        return "";
    }

    public String _loadfromjson(String json) {
        JSONArray a = new JSONObject(json).getJSONArray("Items");
        for (int i = 0; i < a.length(); i++) items.add(a.getJSONObject(i));
        return "";
    }

    public String _settitle(Object title) {
        dialog._title = String.valueOf(title);
        return "";
    }

    /** Shows the items with the values of data; on OK the edited values are written back into data. */
    public Common.ResumableSubWrapper _showdialog(Map data, Object yes, Object cancel) {
        GridPane grid = new GridPane();
        grid.setHgap(10);
        grid.setVgap(8);
        grid.setPadding(new Insets(10));
        ArrayList<Control> editors = new ArrayList<>();
        for (JSONObject item : items) {
            Object v = data.ContainsKey(item.getString("key")) ? data.Get(item.getString("key")) : null;
            Control c;
            switch (item.optString("type", "Text")) {
                case "Boolean" -> {
                    CheckBox cb = new CheckBox();
                    cb.setSelected(v instanceof Boolean b ? b : "true".equalsIgnoreCase(String.valueOf(v)));
                    c = cb;
                }
                case "Options" -> {
                    ComboBox<String> cmb = new ComboBox<>();
                    for (Object o : item.getJSONArray("options")) cmb.getItems().add(String.valueOf(o));
                    cmb.setValue(v == null ? null : String.valueOf(v));
                    c = cmb;
                }
                default -> c = new TextField(v == null ? "" : v instanceof Number n ? BA.NumberToString(n.doubleValue()) : String.valueOf(v));
            }
            c.setMaxWidth(Double.MAX_VALUE);
            GridPane.setHgrow(c, Priority.ALWAYS);
            grid.addRow(editors.size(), new Label(item.optString("title", item.getString("key"))), c);
            editors.add(c);
        }
        ScrollPane content = new ScrollPane(grid);
        content.setFitToWidth(true);
        content.setPrefSize(width, Math.min(height, 30 + items.size() * 36));
        return dialog.show(content, yes, "", cancel, result -> result != B4XViewWrapper.XUI.DialogResponse_Positive || commit(data, editors));
    }

    private boolean commit(Map data, ArrayList<Control> editors) {
        LinkedHashMap<String, Object> values = new LinkedHashMap<>();
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.get(i);
            Control c = editors.get(i);
            String key = item.getString("key");
            if (c instanceof CheckBox cb) values.put(key, cb.isSelected());
            else if (c instanceof ComboBox<?> cmb) values.put(key, cmb.getValue() == null ? "" : cmb.getValue());
            else if (!"Decimal".equals(item.optString("type"))) values.put(key, ((TextField) c).getText());
            else {
                try {
                    double d = Double.parseDouble(((TextField) c).getText().trim().replace(',', '.'));
                    if (d < item.optDouble("min", -Double.MAX_VALUE) || d > item.optDouble("max", Double.MAX_VALUE)) throw new NumberFormatException();
                    values.put(key, d);
                    c.setStyle("");
                } catch (NumberFormatException e) {
                    c.setStyle("-fx-border-color: red;");
                    return false;
                }
            }
        }
        values.forEach(data::Put);
        return true;
    }
}
