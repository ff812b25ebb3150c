/*
 * Static helpers for file paths built on java.io.File. A null or empty path gives false rather
 * than an exception, except in deleteFile, where it counts as already deleted. copyFile checks its
 * source with isFileExist and makes the target's folders through makeFolders and makeDirs.
 * deleteFile walks folders through the private delete, and close prints stream close errors and
 * swallows them.
 */
package cn.velmeria.doctorlibrary.util.common;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtil {

    private FileUtil() {
    }

    /**
     * 文件是否存在 (a file, not a folder)
     */
    public static boolean isFileExist(String filePath) {
        if (filePath == null || filePath.length() == 0) {
            return false;
        }
        File file = new File(filePath);
        return file.exists() && file.isFile();
    }

    /**
     * 文件夹是否存在
     */
    public static boolean isFolderExist(String directoryPath) {
        if (directoryPath == null || directoryPath.length() == 0) {
            return false;
        }
        File dir = new File(directoryPath);
        return dir.exists() && dir.isDirectory();
    }

    /**
     * 创建文件夹 (with its parents)
     */
    public static boolean makeDirs(String directoryPath) {
        if (directoryPath == null || directoryPath.length() == 0) {
            return false;
        }
        File dir = new File(directoryPath);
        // True when the folder already exists. Otherwise it is the result of mkdirs, which is
        // false when a file sits at that path or the folders cannot be made.
        return (dir.exists() && dir.isDirectory()) || dir.mkdirs();
    }

    /**
     * 创建文件所在的文件夹: makes the folders above the file path.
     */
    public static boolean makeFolders(String filePath) {
        if (filePath == null || filePath.length() == 0) {
            return false;
        }
        // The path is made absolute first so that a bare name such as "a.txt" gets the working
        // directory as its parent instead of null.
        File parent = new File(filePath).getAbsoluteFile().getParentFile();
        return parent != null && makeDirs(parent.getPath());
    }

    /**
     * 复制文件. The target's folders are made; a failed copy leaves no target file.
     */
    public static boolean copyFile(String sourcePath, String destPath) {
        if (!isFileExist(sourcePath) || destPath == null) {
            return false;
        }
        File source = new File(sourcePath);
        File dest = new File(destPath);
        // Copying a file onto itself would empty the source when FileOutputStream opens it, so
        // that case returns true and leaves the file untouched.
        if (source.getAbsolutePath().equals(dest.getAbsolutePath())) {
            return true;
        }
        // The result is ignored; if the folders are missing, FileOutputStream throws and the copy
        // returns false.
        makeFolders(destPath);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Only the bytes read are written, because the last chunk usually fills part of
                // the 8 KB buffer.
                out.write(buffer, 0, read);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // Removes the partly written target.
            dest.delete();
            return false;
        } finally {
            // Runs after either return. An error while closing the output is only printed, so the
            // copy is still reported as successful.
            close(in);
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除文件, or a folder with everything in it
     */
    public static boolean deleteFile(String path) {
        if (path == null || path.length() == 0) {
            return true;
        }
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        if (!file.exists()) {
            return true;
        }
        // listFiles gives null for a plain file or for a folder that cannot be listed.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                // A child's result is ignored; if a child remains, the folder's own delete fails
                // and false is returned.
                delete(child);
            }
        }
        return file.delete();
    }

    /**
     * 文件大小 in bytes; 0 when there is no such file
     */
    public static long getFileSize(String path) {
        if (!isFileExist(path)) {
            return 0;
        }
        return new File(path).length();
    }

    /**
     * The file path behind a content uri (its media data column), or the path of a file uri.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file uri already holds the path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            // The resolver can return null for a uri it cannot query; the uri's own path is used
            // instead.
            return uri.getPath();
        }
        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
            // No matching row gives null.
            return null;
        } finally {
            cursor.close();
        }
    }
}
