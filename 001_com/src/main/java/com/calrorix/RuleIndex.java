package com.calrorix;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * A keyword index. Its file holds one entry a line, four space-separated fields: the keyword
 * ("*" matches any run of text), a wrapper label, the comma-separated values (rule line numbers)
 * and a weight. Words added without values get "-" and an empty value list.
 */
public class RuleIndex implements WordModel<String> {
    public static class Entry {
        public String word;
        public String wrapper;
        public String values;
        public String weight;
        public Pattern pattern;
    }

    public final Map<String, Entry> entries = new LinkedHashMap<String, Entry>();
    public int capacity = Integer.MAX_VALUE;
    public int maxWordLength;
    public String path;

    @Override
    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    @Override
    public void add(String word) {
        put(word, "-", "-", "0");
    }

    private void put(String word, String wrapper, String values, String weight) {
        Entry e = new Entry();
        e.word = word;
        e.wrapper = wrapper;
        e.values = values;
        e.weight = weight;
        if (word.contains("*")) {
            StringBuilder sb = new StringBuilder();
            for (String part : word.split("\\*", -1)) {
                if (sb.length() > 0) {
                    sb.append(".*?");
                }
                sb.append(Pattern.quote(part));
            }
            e.pattern = Pattern.compile(sb.toString(), Pattern.DOTALL);
        }
        entries.put(word, e);
        maxWordLength = Math.max(maxWordLength, word.length());
    }

    @Override
    public boolean isBuilt() {
        return entries.size() <= capacity;
    }

    @Override
    public boolean save(String path) {
        Writer w = null;
        try {
            w = new OutputStreamWriter(new FileOutputStream(path), "UTF-8");
            for (Entry e : entries.values()) {
                w.write(e.word + " " + e.wrapper + " " + e.values + " " + e.weight + "\n");
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (w != null) {
                try {
                    w.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public boolean load(String path) {
        BufferedReader r = null;
        try {
            r = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
            entries.clear();
            String line;
            while ((line = r.readLine()) != null) {
                String[] items = line.split(" ");
                if (items.length == 4 && items[0].length() > 0) {
                    put(items[0], items[1], items[2], items[3]);
                }
            }
            this.path = path;
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (r != null) {
                try {
                    r.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public void setPath(String path) {
        this.path = path;
        entries.clear();
    }

    private void ensureLoaded() {
        if (entries.isEmpty() && path != null) {
            load(path);
        }
    }

    /**
     * For each keyword found in text, adds its wrapper to wrappers and its values to values, in
     * step.
     */
    public void match(String text, List<String> wrappers, List<String> values) {
        ensureLoaded();
        List<String> foundWrappers = new ArrayList<String>();
        for (Entry e : entries.values()) {
            boolean found = e.pattern != null ? e.pattern.matcher(text).find() : text.contains(e.word);
            if (found && !"-".equals(e.values)) {
                foundWrappers.add(e.wrapper);
                values.add(e.values);
            }
        }
        wrappers.clear();
        wrappers.addAll(foundWrappers);
    }

    @Override
    public void segment(String text, List<String> words, List<String> values) {
        ensureLoaded();
        if (text == null) {
            return;
        }
        int i = 0;
        while (i < text.length()) {
            int found = 0;
            for (int len = Math.min(maxWordLength, text.length() - i); len > 0; len--) {
                Entry e = entries.get(text.substring(i, i + len));
                if (e != null && e.pattern == null) {
                    words.add(e.word);
                    if (values != null) {
                        values.add(e.values);
                    }
                    found = len;
                    break;
                }
            }
            i += found > 0 ? found : 1;
        }
    }
}
