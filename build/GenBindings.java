// Build step: writes a view-binding class, as Android's view binding would, for each layout that has no checked-in one.
// Usage: java build/GenBindings.java <res/layout dir> <checked-in databinding dir> <out dir> <app package>
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class GenBindings {
    /**
     * Android attribute namespace; collect and main read android:id through it, which matches only
     * because the factory is made namespace-aware before parsing.
     */
    static final String NS = "http://schemas.android.com/apk/res/android";

    /**
     * Drops each underscore and uppercases the character after it, with upper deciding the first
     * character: camel("item_zikir", true) gives "ItemZikir" and camel("play_btn", false) gives
     * "playBtn". Other characters keep their case, and a trailing underscore just vanishes.
     */
    static String camel(String s, boolean upper) {
        StringBuilder b = new StringBuilder();
        boolean up = upper;
        for (char c : s.toCharArray()) {
            if (c == '_') { up = true; continue; }
            b.append(up ? Character.toUpperCase(c) : c);
            up = false;
        }
        return b.toString();
    }

    /**
     * A tag containing a dot is taken as already qualified; View, ViewStub, SurfaceView and
     * TextureView map to android.view, WebView to android.webkit, and every other tag to
     * android.widget, so "TextView" gives "android.widget.TextView".
     */
    static String type(String tag) {
        if (tag.contains(".")) return tag;
        switch (tag) {
            case "View": case "ViewStub": case "SurfaceView": case "TextureView": return "android.view." + tag;
            case "WebView": return "android.webkit.WebView";
            default: return "android.widget." + tag;
        }
    }

    static void collect(Element e, Map<String, String[]> ids) {
        String id = e.getAttributeNS(NS, "id");
        if (id.startsWith("@+id/") || id.startsWith("@id/")) {
            String name = id.substring(id.indexOf('/') + 1);
            // An include is typed as the binding class of the layout it names:
            // layout="@layout/item_zikir" becomes ItemZikirBinding.
            String t = e.getTagName().equals("include")
                    ? camel(e.getAttribute("layout").replace("@layout/", ""), true) + "Binding"
                    : type(e.getTagName());
            ids.putIfAbsent(name, new String[] {t, e.getTagName()});
        }
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) collect((Element) n, ids);
        }
    }

    public static void main(String[] a) throws Exception {
        // Output goes under <out dir>/<package path>/databinding to match the package the
        // generated source declares: a[3] of com.example.app gives com/example/app/databinding.
        File out = new File(a[2], a[3].replace('.', '/') + "/databinding");
        out.mkdirs();
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        // Every file in the layout directory is treated as a layout, and its name without .xml
        // gives both the resource name and the class name, so item_zikir.xml becomes
        // ItemZikirBinding.
        for (File x : new File(a[0]).listFiles()) {
            String layout = x.getName().replace(".xml", "");
            String cls = camel(layout, true) + "Binding";
            // A checked-in binding with the same class name takes precedence: that layout is
            // skipped and nothing is written for it.
            if (new File(a[1], cls + ".java").exists()) continue;
            Element root = f.newDocumentBuilder().parse(x).getDocumentElement();
            String rootType = type(root.getTagName());
            String rootId = root.getAttributeNS(NS, "id");
            // The root's id without its prefix, or null when the root has none; collect visits the
            // root too, so the field loop can spot the root's entry and hand it the root view.
            rootId = rootId.isEmpty() ? null : rootId.substring(rootId.indexOf('/') + 1);
            Map<String, String[]> ids = new LinkedHashMap<>();
            collect(root, ids);
            StringBuilder s = new StringBuilder();
            // rootView is declared with the root tag's own class, so getRoot returns that concrete
            // type instead of View.
            s.append("package ").append(a[3]).append(".databinding;\n\n")
             .append("import android.view.LayoutInflater;\nimport android.view.View;\nimport android.view.ViewGroup;\n")
             .append("import androidx.viewbinding.ViewBinding;\nimport androidx.viewbinding.ViewBindings;\n")
             .append("import ").append(a[3]).append(".R;\n\n")
             .append("public final class ").append(cls).append(" implements ViewBinding {\n")
             .append("    private final ").append(rootType).append(" rootView;\n");
            // params and assign build the private constructor, args the constructor call in bind,
            // and lookups the body that finds each child; all follow the map's order, so arguments
            // line up with parameters.
            List<String> params = new ArrayList<>(), args = new ArrayList<>();
            StringBuilder assign = new StringBuilder(), lookups = new StringBuilder();
            for (Map.Entry<String, String[]> e : ids.entrySet()) {
                String field = camel(e.getKey(), false), t = e.getValue()[0];
                s.append("    public final ").append(t).append(' ').append(field).append(";\n");
                params.add(t + " " + field);
                assign.append("        this.").append(field).append(" = ").append(field).append(";\n");
                // The root can't be found as a child of itself, so its field is a cast of
                // rootView.
                if (e.getKey().equals(rootId)) {
                    args.add("(" + t + ") rootView");
                } else if (e.getValue()[1].equals("include")) {
                    lookups.append("            id = R.id.").append(e.getKey()).append(";\n")
                           .append("            View ").append(field).append(" = ViewBindings.findChildViewById(rootView, id);\n")
                           .append("            if (").append(field).append(" == null) break missingId;\n");
                    args.add(t + ".bind(" + field + ")");
                } else {
                    lookups.append("            id = R.id.").append(e.getKey()).append(";\n            ")
                           .append(t).append(' ').append(field).append(" = ViewBindings.findChildViewById(rootView, id);\n")
                           .append("            if (").append(field).append(" == null) break missingId;\n");
                    args.add(field);
                }
            }
            // rootView goes first in the argument list, matching the constructor's first
            // parameter.
            args.add(0, "(" + rootType + ") rootView");
            s.append("\n    private ").append(cls).append('(').append(rootType).append(" rootView")
             .append(params.isEmpty() ? "" : ", " + String.join(", ", params)).append(") {\n")
             .append("        this.rootView = rootView;\n").append(assign).append("    }\n\n")
             .append("    @Override\n    public ").append(rootType).append(" getRoot() {\n        return rootView;\n    }\n\n")
             .append("    public static ").append(cls).append(" inflate(LayoutInflater inflater) {\n")
             .append("        return inflate(inflater, null, false);\n    }\n\n")
             .append("    public static ").append(cls).append(" inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {\n")
             .append("        View root = inflater.inflate(R.layout.").append(layout).append(", parent, false);\n")
             .append("        if (attachToParent) {\n            parent.addView(root);\n        }\n        return bind(root);\n    }\n\n")
             .append("    public static ").append(cls).append(" bind(View rootView) {\n");
            String create = "return new " + cls + "(" + String.join(", ", args) + ");\n";
            // With no lookups, bind only constructs the binding. Otherwise each lookup sets id
            // before searching, and a null result breaks out of the labelled block so the code
            // after it can name the missing id in the exception.
            if (lookups.length() == 0) {
                s.append("        ").append(create).append("    }\n}\n");
            } else {
                s.append("        int id;\n        missingId: {\n").append(lookups).append("            ").append(create).append("        }\n")
                 .append("        String missingId = rootView.getResources().getResourceName(id);\n")
                 .append("        throw new NullPointerException(\"Missing required view with ID: \".concat(missingId));\n    }\n}\n");
            }
            // writeString replaces any file of the same name left by an earlier run.
            Files.writeString(new File(out, cls + ".java").toPath(), s.toString());
        }
    }
}
