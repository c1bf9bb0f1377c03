/*
 * File helpers built on one copyStream loop: read a file into memory, copy a file, and read an
 * asset as UTF-8 text.
 */
package com.ad.yygame.shareym.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件读写工具
 */
public class FileUtils {

    /**
     * 读取文件全部内容到字节流，用于上传
     */
    public static ByteArrayOutputStream addFilePartToOutStream(File file) throws IOException {
        // The whole file is held in memory, so large files cost their full size in heap.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = new FileInputStream(file);
        try {
            copyStream(in, out);
        } finally {
            // Closed in finally so the file handle is released even when copying fails; the
            // exception still reaches the caller.
            in.close();
        }
        return out;
    }

    /**
     * 复制文件，成功返回true
     */
    public static boolean copyFile(String srcPath, String destPath) {
        try {
            InputStream in = new FileInputStream(srcPath);
            try {
                // The nested finally blocks close the output first and then the input, even if
                // copying or closing the output throws.
                OutputStream out = new FileOutputStream(destPath);
                try {
                    copyStream(in, out);
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            // Reached only after both streams closed without error; any IOException is logged and
            // gives false.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 读取assets下的文本文件，读取失败返回null
     */
    public static String readFileFromAssets(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                copyStream(in, out);
                // Decodes all bytes as UTF-8 at once, after the stream has been fully read.
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks until read returns -1; streams are not closed here, which callers
        // handle.
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
