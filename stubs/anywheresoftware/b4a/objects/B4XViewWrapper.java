// Stand-in for the B4X cross-platform view (B4XView) over a JavaFX Node, with XUI, bitmaps, fonts and the JSON layout loader (Files/<name>.bjl).
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.CanvasWrapper;
import anywheresoftware.b4j.objects.CheckboxWrapper;
import anywheresoftware.b4j.objects.ComboBoxWrapper;
import anywheresoftware.b4j.objects.ImageViewWrapper;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.ListViewWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.PaneWrapper;
import anywheresoftware.b4j.objects.ProgressIndicatorWrapper;
import anywheresoftware.b4j.objects.SpinnerWrapper;
import anywheresoftware.b4j.objects.TableViewWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;
import anywheresoftware.b4j.objects.WebViewWrapper;
import anywheresoftware.b4j.objects.collections.JSONParser;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.control.ListView;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;
import javafx.scene.shape.Shape;
import javafx.scene.text.TextAlignment;
import javafx.stage.Modality;

public class B4XViewWrapper extends AbsObjectWrapper<Object> {
	private Node node() { return (Node) getObject(); }

	private Pane pane() {
		if (getObject() instanceof Pane p) return p;
		throw new RuntimeException("B4XView is not a Pane: " + getObject().getClass().getName());
	}

	public static Color fxColor(int argb) {
		return Color.rgb((argb >> 16) & 0xff, (argb >> 8) & 0xff, argb & 0xff, ((argb >>> 24) & 0xff) / 255.0);
	}

	private static B4XViewWrapper wrap(Object o) { return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), o); }

	public void setLeft(double v) { node().setLayoutX(v); }
	public void setWidth(double v) { NodeWrapper.setWidth(node(), v); }
	public void setHeight(double v) { NodeWrapper.setHeight(node(), v); }
	/** Moves and resizes at once (no animation). */
	public void SetLayoutAnimated(int duration, double left, double top, double width, double height) { NodeWrapper.place(node(), left, top, width, height); }

	public String getText() {
		if (getObject() instanceof Labeled l) return l.getText();
		if (getObject() instanceof TextInputControl t) return t.getText();
		throw new RuntimeException("B4XView has no text: " + getObject().getClass().getName());
	}

	public void setText(String s) {
		if (getObject() instanceof Labeled l) l.setText(s);
		else if (getObject() instanceof TextInputControl t) t.setText(s);
		else throw new RuntimeException("B4XView has no text: " + getObject().getClass().getName());
	}

	/** Background colour of a Region, fill of a Shape. */
	public void setColor(int argb) {
		if (getObject() instanceof Region r) r.setBackground(new Background(new BackgroundFill(fxColor(argb), CornerRadii.EMPTY, Insets.EMPTY)));
		else if (getObject() instanceof Shape s) s.setFill(fxColor(argb));
	}

	/** vertical TOP/CENTER/BOTTOM, horizontal LEFT/CENTER/RIGHT. */
	public void SetTextAlignment(String vertical, String horizontal) {
		String v = vertical.toUpperCase(), h = horizontal.toUpperCase();
		Pos p = v.equals("CENTER") && h.equals("CENTER") ? Pos.CENTER : Pos.valueOf(v + "_" + h);
		if (getObject() instanceof Labeled l) {
			l.setAlignment(p);
			l.setTextAlignment(TextAlignment.valueOf(h.equals("CENTER") ? "CENTER" : h));
		} else if (getObject() instanceof TextField t) t.setAlignment(p);
	}

	/**
	 * Loads Files/<name>.bjl: {"views":[{"name","type","left","top","width","height","text","parent","items","group","checked","visible","enabled","image"},...]}.
	 * Each view goes into field _<lower name> of ba.getTarget() when it exists; native events go to <name>_<event> subs.
	 * Other types are custom view classes (b4j.udxlog_win, then b4j.example): new X(), _initialize(ba, target, name), _designercreateview(basePane, label, props).
	 */
	@SuppressWarnings("unchecked")
	public void LoadLayout(String name, BA ba) throws Exception {
		// This stub reads the layout as JSON text from the assets folder, unlike B4J, whose
		// LoadLayout reads the binary layout files saved by the visual designer.
		String file = name.toLowerCase().endsWith(".bjl") ? name : name + ".bjl";
		JSONParser jp = new JSONParser();
		jp.Initialize(File.ReadString(File.getDirAssets(), file));
		java.util.List<Object> views = (java.util.List<Object>) jp.NextObject().getObject().get("views");
		HashMap<String, Pane> panes = new HashMap<>();
		HashMap<String, ToggleGroup> groups = new HashMap<>();
		Object target = ba.getTarget();
		for (Object o : views) {
			Map.MyMap v = (Map.MyMap) o;
			String vname = String.valueOf(v.get("name"));
			String type = String.valueOf(v.get("type"));
			String parentName = v.get("parent") == null ? "" : String.valueOf(v.get("parent")).toLowerCase();
			Pane parent = parentName.isEmpty() ? pane() : panes.get(parentName);
			if (parent == null) throw new RuntimeException(file + ": unknown parent " + parentName);
			double l = num(v, "left", 0), t = num(v, "top", 0), w = num(v, "width", -1), h = num(v, "height", -1);
			Object text = v.get("text");
			NodeWrapper<?> nw = nativeView(type);
			Object created;
			Node node;
			if (nw != null) {
				nw.Initialize(ba, vname);
				node = nw.getObject();
				created = nw;
				parent.getChildren().add(node);
				NodeWrapper.place(node, l, t, w, h);
				applyProps(node, v, text, groups, String.valueOf(v.getOrDefault("group", parentName)));
			} else {
				Class<?> cls = customClass(type);
				created = cls.getDeclaredConstructor().newInstance();
				invoke(created, "_initialize", ba, target, vname);
				node = new Pane();
				parent.getChildren().add(node);
				NodeWrapper.place(node, l, t, w, h);
				LabelWrapper lbl = new LabelWrapper();
				lbl.setObject(new Label(text == null ? "" : String.valueOf(text)));
				invoke(created, "_designercreateview", node, lbl, AbsObjectWrapper.ConvertToWrapper(new Map(), v));
			}
			if (node instanceof Pane p) panes.put(vname.toLowerCase(), p);
			setField(target, vname, created, node);
		}
	}

	private static double num(Map.MyMap v, String key, double def) {
		Object o = v.get(key);
		return o instanceof Number n ? n.doubleValue() : def;
	}

	private static NodeWrapper<?> nativeView(String type) {
		return switch (type.toLowerCase()) {
			case "button" -> new ButtonWrapper();
			case "radiobutton" -> new ButtonWrapper.RadioButtonWrapper();
			case "label" -> new LabelWrapper();
			case "textfield" -> new TextInputControlWrapper.TextFieldWrapper();
			case "textarea" -> new TextInputControlWrapper.TextAreaWrapper();
			case "checkbox" -> new CheckboxWrapper();
			case "combobox" -> new ComboBoxWrapper();
			case "listview" -> new ListViewWrapper();
			case "pane" -> new PaneWrapper();
			case "imageview" -> new ImageViewWrapper();
			case "webview" -> new WebViewWrapper();
			case "progressindicator" -> new ProgressIndicatorWrapper();
			case "progressbar" -> new ProgressIndicatorWrapper.ProgressBarWrapper();
			case "canvas" -> new CanvasWrapper();
			case "spinner" -> new SpinnerWrapper();
			case "tableview" -> new TableViewWrapper();
			default -> null;
		};
	}

	@SuppressWarnings("unchecked")
	private static void applyProps(Node node, Map.MyMap v, Object text, HashMap<String, ToggleGroup> groups, String group) throws Exception {
		if (text != null && node instanceof Labeled lb) lb.setText(String.valueOf(text));
		if (text != null && node instanceof TextInputControl ti) ti.setText(String.valueOf(text));
		if (v.get("items") instanceof java.util.List<?> items) {
			if (node instanceof ComboBox<?> c) ((ComboBox<Object>) c).getItems().setAll(items);
			else if (node instanceof ListView<?> lv) ((ListView<Object>) lv).getItems().setAll(items);
			else if (node instanceof javafx.scene.control.Spinner<?> s)
				((javafx.scene.control.Spinner<Object>) s).setValueFactory(new javafx.scene.control.SpinnerValueFactory.ListSpinnerValueFactory<>(javafx.collections.FXCollections.observableArrayList(items)));
		}
		if (node instanceof RadioButton rb) rb.setToggleGroup(groups.computeIfAbsent(group.toLowerCase(), k -> new ToggleGroup()));
		if (v.get("checked") instanceof Boolean b) {
			if (node instanceof CheckBox cb) cb.setSelected(b); else if (node instanceof ToggleButton tb) tb.setSelected(b);
		}
		if (v.get("visible") instanceof Boolean b) node.setVisible(b);
		if (v.get("enabled") instanceof Boolean b) node.setDisable(!b);
		if (v.get("image") != null && node instanceof ImageView iv) iv.setImage(JFX.LoadImage(File.getDirAssets(), String.valueOf(v.get("image"))).getObject());
	}

	private static Class<?> customClass(String type) throws ClassNotFoundException {
		for (String pkg : new String[] {"b4j.udxlog_win.", "b4j.example."}) {
			for (String n : new String[] {type, type.toLowerCase()}) {
				try {
					return Class.forName(pkg + n);
				} catch (ClassNotFoundException e) {
					// try the next name
				}
			}
		}
		throw new ClassNotFoundException("Layout view type not found: " + type);
	}

	private static void invoke(Object o, String method, Object... args) throws Exception {
		for (Method m : o.getClass().getMethods()) {
			if (m.getName().equals(method) && m.getParameterCount() == args.length) {
				try {
					m.invoke(o, args);
					return;
				} catch (InvocationTargetException e) {
					throw e.getCause() instanceof Exception ex ? ex : e;
				}
			}
		}
		throw new NoSuchMethodException(o.getClass().getName() + "." + method);
	}

	/** Field _<lower name>: the created object when it fits, else a new wrapper of the field's type around the node. */
	private static void setField(Object target, String vname, Object created, Node node) throws Exception {
		Class<?> cls = target instanceof Class<?> c ? c : target.getClass();
		Field f;
		try {
			f = cls.getField("_" + vname.toLowerCase());
		} catch (NoSuchFieldException e) {
			return;
		}
		Class<?> ft = f.getType();
		Object value;
		if (ft.isInstance(created)) value = created;
		else if (AbsObjectWrapper.class.isAssignableFrom(ft)) value = AbsObjectWrapper.ConvertToWrapper((AbsObjectWrapper<?>) ft.getDeclaredConstructor().newInstance(), node);
		else if (ft.isInstance(node)) value = node;
		else return;
		f.set(Modifier.isStatic(f.getModifiers()) ? null : target, value);
	}

	public static class B4XBitmapWrapper extends AbsObjectWrapper<Image> {
	}

	public static class XUI {
		public static final int DialogResponse_Positive = -1, DialogResponse_Cancel = -3, DialogResponse_Negative = -2;

		public static int Color_ARGB(int a, int r, int g, int b) { return (a << 24) | ((r & 0xff) << 16) | ((g & 0xff) << 8) | (b & 0xff); }

		/** A new Pane (eventName is not used: panels raise no events here). */
		public static B4XViewWrapper CreatePanel(BA ba, String eventName) { return wrap(new Pane()); }

		/** width/height 0 = natural size. */
		public static B4XBitmapWrapper LoadBitmapResize(String dir, String file, int width, int height, boolean keepAspectRatio) throws Exception {
			try (InputStream in = File.OpenInput(dir, file).getObject()) {
				return AbsObjectWrapper.ConvertToWrapper(new B4XBitmapWrapper(), new Image(in, width, height, keepAspectRatio, true));
			}
		}

		public static Object MsgboxAsync(BA ba, String message, String title) { return Msgbox2Async(ba, message, title, "OK", "", "", null); }

		/**
		 * Shows a non-modal Alert and returns at once with a sender object; when it closes, msgbox_result(int) is raised
		 * through ba with that sender: positive -1, cancel (or closed without a button) -3, negative -2. Empty texts give no button.
		 */
		public static Object Msgbox2Async(BA ba, String message, String title, String positive, String cancel, String negative, Image icon) {
			Object sender = new Object();
			Alert a = new Alert(Alert.AlertType.NONE);
			a.initModality(Modality.NONE);
			a.setTitle(title);
			a.setHeaderText(null);
			a.setContentText(message);
			if (icon != null) a.setGraphic(new ImageView(icon));
			ButtonType pos = button(a, positive, ButtonBar.ButtonData.OK_DONE), neg = button(a, negative, ButtonBar.ButtonData.NO);
			button(a, cancel, ButtonBar.ButtonData.CANCEL_CLOSE);
			if (a.getButtonTypes().isEmpty()) a.getButtonTypes().add(ButtonType.OK);
			a.setOnHidden(e -> {
				ButtonType r = a.getResult();
				int res = r != null && r == pos ? DialogResponse_Positive : r != null && r == neg ? DialogResponse_Negative : DialogResponse_Cancel;
				if (ba != null) ba.raiseEventFromUI(sender, "msgbox_result", res);
			});
			a.show();
			return sender;
		}

		private static ButtonType button(Alert a, String text, ButtonBar.ButtonData data) {
			if (text == null || text.isEmpty()) return null;
			ButtonType b = new ButtonType(text, data);
			a.getButtonTypes().add(b);
			return b;
		}
	}
}
