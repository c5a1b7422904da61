/*
 * Holds the name string of one custom permission as a constant.
 */
package demo.galmoori.datausage;

public final class Manifest {
    public static final class permission {
        public static final String READ_DATA_CALL_SMS_LOG="mirino.permission.READ_DATA_CALL_SMS_LOG";
    }
}
