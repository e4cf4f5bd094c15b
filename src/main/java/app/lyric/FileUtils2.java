/*
 * Lists, reads and writes plain files for the lyric code. listNames turns a path into the names of
 * the regular files in that directory, or in the parent directory of a file, and listFileNames
 * does the filtering. readFile returns a file's whole content decoded with a decoded charset name,
 * and gives an empty string on any error. writeFile replaces a file's content and reports success
 * as a boolean.
 */
package app.lyric;

import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import strings.StringDecoder;

public class FileUtils2 {

    /**
     * Returns null for a null directory. Otherwise it keeps only regular files whose lower-cased
     * name does not contain a decoded substring, in listFiles order.
     */
    public static List<String> listFileNames(File directory) {
        if (directory == null) {
            return null;
        }

        List<String> strings = new ArrayList<>();
        File[] files = directory.listFiles();

        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (file.isFile()) {
                if (!file.getName().toLowerCase().contains(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
                    strings.add(file.getName());
                }
            }
        }

        return strings;
    }

    /**
     * An empty name, or a path that does not exist, yields null.
     */
    public static List<String> listNames(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        File file = new File(name);

        if (!file.exists()) {
            return null;
        }

        if (file.isDirectory()) {
            return listFileNames(file);
        }

        // For a regular file such as "a/b.txt", the names come from its parent directory "a".
        return listFileNames(file.getParentFile());
    }

    public static String readFile(String name) {
        FileInputStream in = null;
        String text = "";
        
        try {
            in = new FileInputStream(name);
            // Sizes the buffer from available() and fills it with a single read call.
            byte[] bytes = new byte[in.available()];
            in.read(bytes);
            text = new String(bytes, StringDecoder.decode(new byte[] {}, new byte[] {}));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        return text;
    }

    /**
     * Synchronized on the class, so concurrent writes through this method run one at a time. Any
     * exception gives false, and the text is encoded with the platform default charset.
     */
    public static synchronized boolean writeFile(String name, String text) {
        boolean result = false;
        
        try {
            OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(name));
            BufferedWriter writer = new BufferedWriter(out);
            writer.write(text);
            writer.close();
            result = true;
        } catch (Exception e) {
        }
        
        return result;
    }
}
