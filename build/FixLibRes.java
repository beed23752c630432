// Rewrites the AAPT2-era resources of the unzipped libraries (args[0]: target/aars) into a form that Debian's aapt 1 links.
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

public class FixLibRes {
  public static void main(String[] args) throws Exception {
    List<Path> files;
    // Walks the whole tree and keeps only .xml files with /res/ in their path.
    try (Stream<Path> s = Files.walk(Path.of(args[0]))) {
      files = s.filter(p -> p.toString().endsWith(".xml") && p.toString().contains("/res/")).collect(Collectors.toList());
    }
    // Every macro is gathered before any file is rewritten. The second pass deletes the
    // definitions, and one file may use a macro defined in another. A name defined twice keeps the
    // last value walked.
    Map<String, String> macros = new HashMap<>();
    Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
    for (Path p : files) {
      Matcher m = macro.matcher(Files.readString(p));
      while (m.find()) macros.put(m.group(1), m.group(2));
    }
    for (Path p : files) {
      String s = Files.readString(p), t = s;
      // Example: <id name="close"/> becomes <item type="id" name="close"/>.
      t = t.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
      t = t.replaceAll("<macro name=\"[^\"]+\">[^<]*</macro>", "");
      for (Map.Entry<String, String> e : macros.entrySet()) t = t.replace("@macro/" + e.getKey(), e.getValue());
      // Example: <dimen name="w">50%</dimen> becomes an item of type dimen, format fraction,
      // holding 50%.
      t = t.replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
      // This also matches layout-land and other qualified folders. @+id/ declares the id where it
      // is used.
      if (p.getParent().getFileName().toString().startsWith("layout")) t = t.replaceAll("=\"@id/", "=\"@+id/");
      if (t.contains("<declare-styleable")) t = dedupeStyleables(t);
      if (!t.equals(s)) Files.writeString(p, t);
    }
  }

  // In each declare-styleable: a repeated attr kept once, and no format on android: attrs.
  static String dedupeStyleables(String t) {
    // (?s) lets a block span lines, and the lazy .*? ends each block at its own closing tag.
    Matcher m = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>").matcher(t);
    StringBuilder out = new StringBuilder();
    while (m.find()) {
      String block = m.group();
      Set<String> seen = new HashSet<>();
      Matcher a = Pattern.compile("(?s)<attr\\b[^>]*?\\bname=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)").matcher(block);
      StringBuilder b = new StringBuilder();
      while (a.find()) {
        String attr = a.group();
        // Within one block, the first attr of a name is kept and later ones become empty text. An
        // android:text with format="string" keeps only its name.
        if (!seen.add(a.group(1))) attr = "";
        else if (a.group(1).startsWith("android:")) attr = attr.replaceAll(" format=\"[^\"]*\"", "");
        // quoteReplacement stops a $ or \ in the attr text from being read as a group reference.
        a.appendReplacement(b, Matcher.quoteReplacement(attr));
      }
      a.appendTail(b);
      m.appendReplacement(out, Matcher.quoteReplacement(b.toString()));
    }
    m.appendTail(out);
    return out.toString();
  }
}
