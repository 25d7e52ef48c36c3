/*
 * Static helpers that persist data in three ways: raw bytes and Java-serialized objects written to
 * files, and string, int and boolean values kept in private SharedPreferences files named by the
 * caller. Each file method opens and closes its own stream, except save, which writes into a
 * stream the caller owns. Every I/O error is printed and swallowed, so callers get a default
 * result rather than an exception. Readers pair with the matching writers by spName and key, and a
 * null context on a read returns a default. One further helper times a download from a URL.
 */
package com.prirozo.conference.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileUtil {
    /**
     * Writes each byte in turn to the given stream and leaves it open, so the caller must close
     * it; an IOException stops writing partway and is only printed.
     */
    public static void save(FileOutputStream fos, byte a[]){
        try {
            for(int t =0;t<a.length;t++){
                fos.write(a[t]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public static void saveAndClose(String filePath, byte a[]){
        FileOutputStream fos = null;
        try {
            // Opening the path truncates any existing file, so the array replaces its content.
            fos = new FileOutputStream(filePath);
            for(int t =0;t<a.length;t++){
                fos.write(a[t]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            // fos stays null when the constructor throws, so this check skips closing a stream
            // that was never opened.
            if(fos != null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void saveObject(String filePath, Object o) {
        ObjectOutputStream objOfFile = null;
        try {
            File file = new File(filePath);
            // Missing parent directories are created from the text before the last slash; for
            // "/a/b/c.dat" that is "/a/b".
            if (!file.exists()) {
                File dir = new File(filePath.substring(0,
                        filePath.lastIndexOf("/")));
                dir.mkdirs();
                file.createNewFile();
            }
            // A fresh FileOutputStream overwrites any existing file, which then holds exactly one
            // serialized object.
            objOfFile = new ObjectOutputStream(new FileOutputStream(filePath));
            objOfFile.writeObject(o);
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(objOfFile != null){
                try {
                    objOfFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the single object written by saveObject, or null when the file is absent, unreadable
     * or holds a class that cannot be loaded; callers cast the result.
     */
    public static Object readObject(String filePath){
        ObjectInputStream objIn = null;
        try {
            objIn = new ObjectInputStream(new FileInputStream(filePath));
            return objIn.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(objIn != null){
                try {
                    objIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static void saveSharedPreferences(Context context, String spName,
                                             String key, String value) {
        SharedPreferences.Editor s = context.getSharedPreferences(
                spName, Context.MODE_PRIVATE).edit();
        s.putString(key, value);
        // commit writes synchronously, and its success flag is ignored.
        s.commit();
    }

    public static void saveSharedPreferences(Context context, String spName,
                                             String key, int value) {
        SharedPreferences.Editor s = context.getSharedPreferences(
                spName, Context.MODE_PRIVATE).edit();
        s.putInt(key, value);
        s.commit();
    }

    /**
     * Behaves exactly like the int overload of saveSharedPreferences.
     */
    public static void saveSharedPreferencesInt(Context context, String spName,
                                                String key, int value) {
        SharedPreferences.Editor s = context.getSharedPreferences(
                spName, Context.MODE_PRIVATE).edit();
        s.putInt(key, value);
        s.commit();
    }

    public static String readSharedPreferences(Context context, String spName,
                                               String key) {
        // A null context yields the empty string, the same value a missing key returns.
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences(
                spName, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }
    public static int readSharedPreferencesInt(Context context, String spName,
                                               String key){
        if (context == null) {
            return 0;
        }
        SharedPreferences sp = context.getSharedPreferences(
                spName, Context.MODE_PRIVATE);
        return sp.getInt(key, 0);
    }

    /**
     * 测速
     */
    public static double checkNetSpeed(String url){
        InputStream in = null;
        long startTime = 0;
        long endTime = 0;
        int size = 0;
        double speed = 0;
        try{
            URL uri = new URL(url);
            URLConnection urlc = uri.openConnection();
            urlc.setConnectTimeout(20 * 1000);
            urlc.setReadTimeout(20 * 1000);
            size = urlc.getContentLength();
            in = urlc.getInputStream();
            // The clock starts only after the connection is made and the input stream obtained, so
            // just the body transfer is timed.
            startTime = System.currentTimeMillis();
            byte buf[] = new byte[1024];
            int read = 0, n;
            while((n = in.read(buf)) != -1){
                read += n;
            }
            endTime = System.currentTimeMillis();
            // The result is in bytes per millisecond, using the declared content length when known
            // and otherwise the counted bytes; a 2048-byte body read in 500 ms gives 4.096, and an
            // interval of zero is treated as 1 ms.
            speed = (double)(size < 0 ? read : size)/Math.max(1, endTime - startTime);
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(in != null){
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Stays 0 if any step before the calculation failed.
        return speed ;
    }

    public static  boolean readSharedPreferencesBoolean(Context context, String spName,
                                                        String key){
        if (context == null) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(
                spName, Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }
    public static  boolean readSharedPreferencesBoolean2(Context context, String spName,
                                                        String key,boolean defValue){
        // A null context returns false whatever defValue is.
        if (context == null) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(
                spName, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }
    public static void saveSharedPreferences(Context context, String spName,
                                             String key, boolean value) {
        SharedPreferences.Editor s = context.getSharedPreferences(
                spName, Context.MODE_PRIVATE).edit();
        s.putBoolean(key, value);
        s.commit();
    }
}
