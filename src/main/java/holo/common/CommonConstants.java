/*
 * Compile-time constants; as static final primitives, their values are inlined into the code that
 * reads them.
 */
package holo.common;

public class CommonConstants {

    public static final boolean REQUIRED_INTERNET_CONNECTION = false;
    public static final int AD_WAIT_IN_SEC = 60;
    public static final int MIN_REQUEST_COUNTER_LIMITE = 5;
    public static final boolean SHOW_PROFILER_IMAGE=false;
    public static final int TEST_REDUCE_TIMER_TIME = 1;

    }
