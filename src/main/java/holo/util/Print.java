/*
 * Static logging helpers that tag each message with the simple class name of the object passed in
 * and send it at error, debug, verbose or info level. The non-String overloads turn the value into
 * text by string concatenation. Every level goes through a private printer that checks
 * enable_log_print first, so that one flag turns all output on or off.
 */
package holo.util;

import android.util.Log;

public class Print {
    /**
     * Public and mutable, so any code can set it false to silence all four levels at once.
     */
    public static boolean enable_log_print = true;

    /**
     * obj must not be null, because its class supplies the tag and calling getClass on null
     * throws.
     */
    public static void e(Object obj,String msg){
        printE(pullOut(obj.getClass().getName()),msg);
    }
    public static void e(Object obj,int msg){
        printE(pullOut(obj.getClass().getName()),msg+"");
    }
    public static void e(Object obj,boolean msg){
        printE(pullOut(obj.getClass().getName()),msg+"");
    }
    public static void e(Object obj,float msg){
        printE(pullOut(obj.getClass().getName()),msg+"");
    }
    /**
     * A null Long is logged as the text "null" rather than throwing.
     */
    public static void e(Object obj,Long msg){
        printE(pullOut(obj.getClass().getName()),msg+"");
    }
    public static void d(Object obj,String msg){
        printD(pullOut(obj.getClass().getName()),msg);
    }
    public static void d(Object obj,int msg){
        printD(pullOut(obj.getClass().getName()),msg+"");
    }
    public static void d(Object obj,boolean msg){
        printD(pullOut(obj.getClass().getName()),msg+"");
    }
    public static void d(Object obj,float msg){
        printD(pullOut(obj.getClass().getName()),msg+"");
    }
    public static void v(Object obj,String msg){
        printV(pullOut(obj.getClass().getName()),msg);
    }
    public static void v(Object obj,int msg){
        printV(pullOut(obj.getClass().getName()),msg+"");
    }
    public static void v(Object obj,boolean msg){
        printV(pullOut(obj.getClass().getName()),msg+"");
    }
    public static void v(Object obj,float msg){
        printV(pullOut(obj.getClass().getName()),msg+"");
    }
    public static void i(Object obj,String msg){
        printI(pullOut(obj.getClass().getName()),msg);
    }
    public static void i(Object obj,int msg){
        printI(pullOut(obj.getClass().getName()),msg+"");
    }
    public static void i(Object obj,boolean msg){
        printI(pullOut(obj.getClass().getName()),msg+"");
    }
    public static void i(Object obj,float msg){
        printI(pullOut(obj.getClass().getName()),msg+"");
    }

    private static void printE(String class_name, String msg) {
        if (enable_log_print)
            Log.e(class_name,msg);
    }
    private static void printD(String class_name, String msg) {
        if (enable_log_print)
            Log.d(class_name, msg);
    }
    private static void printV(String class_name, String msg) {
        if (enable_log_print)
            Log.v(class_name,msg);
    }
    private static void printI(String class_name, String msg) {
        if (enable_log_print)
            Log.i(class_name,msg);
    }
    private static String pullOut(String class_name) {
        // For "holo.components.MainActivity" the last dot is at 15, so mid is 16 and the result is
        // "MainActivity". For a name with no dot, mid is 0 and the whole name is returned. Nested
        // and anonymous classes keep their "$" suffix.
        int mid = class_name.lastIndexOf('.')+1;
        return class_name.substring(mid);
    }
}
