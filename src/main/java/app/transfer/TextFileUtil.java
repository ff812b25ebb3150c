/*
 * Two text helpers: one reads a whole stream into a string and one appends text to a file,
 * creating parent directories as needed. Each prints and swallows any exception.
 */
package app.transfer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;

public class TextFileUtil {

    /**
     * readLine drops line terminators, so "a\nb" comes back as "ab"; decoding uses the platform
     * default charset and the stream is not closed here.
     */
    public static String readAll(InputStream inStream) {
        if (inStream == null) {
            return "";
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
        StringBuffer sb = new StringBuffer();
        try {
            String line;
            while((line = reader.readLine()) != null){
                sb.append(line);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return sb.toString();
    }

    public static void appendToFile(String text, String path){
        try {
            File file = new File(path);
            if(!file.exists()){
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                file.createNewFile();
            }
            RandomAccessFile accessFile = new RandomAccessFile(file, "rw");
            try {
                // Seeking to the current length makes the write an append; text bytes use the
                // platform default charset.
                accessFile.seek(file.length());
                accessFile.write(text.getBytes());
            } finally {
                // Closes the file even when the write throws.
                accessFile.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
