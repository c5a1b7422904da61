/*
 * Formats byte counts as text in 1024-based units and caches the user's GB-or-MB display choice.
 * The array variants return the number and the unit separately, map PlanAdapter.NO_LIMIT to an
 * infinity sign, and handle negative sizes in a second pass.
 */
package kr.mirino.phoneusage;

import android.content.Context;

import kr.mirino.phoneusage.planadapter.PlanAdapter;

public class Unit {
    
    /**
     * Suffixes indexed by power of 1024, each with its own leading space, with index 0 empty; a
     * maxQ of 2 caps output at MB.
     */
    private static final String[] Q = new String[] { "", " KB", " MB", " GB", " TB", " PB", " EB" };
    private static final int DEFAULT_MAX_Q = 2;
    public static final String NO_LIMIT_STRING = "\u221E";
    
    public static final int MB = 2;
    public static final int GB = 3;
    private static Boolean useGbUnit;
    
    public static void clearGbSetting() {
        useGbUnit = null;
    }
    
    /**
     * Reads the gb_unit preference once and caches it; clearGbSetting must be called after that
     * preference changes, or the old value keeps coming back. The MB or GB result equals the top Q
     * index and can be passed as maxQ.
     */
    public static int useGB(Context context) {
        if(useGbUnit == null) {
            useGbUnit = Cons.getSharedPreferences(context).getBoolean("gb_unit", false);
        }
        return useGbUnit?GB:MB;
    }
    
    
    /**
     * Takes the largest unit up to MB whose step the size strictly exceeds and prints two
     * decimals, e.g. 1572864 gives "1.50  MB" with the gap doubled by the suffix's own space;
     * exactly 1024 is not above the step and prints "1024".
     */
    public static String getReadableDataSize(long size) {
        for (int i = DEFAULT_MAX_Q; i > 0; i--) {
            double step = Math.pow(1024, i);
            if (size > step) {
                return String.format("%3.2f %s", size / step, Q[i]);
            }

        }
        return Long.toString(size);
    }
    
    private static String getReadableDataSizeRoundUp(long size) {
        for (int i = DEFAULT_MAX_Q; i > 0; i--) {
            double step = Math.pow(1024, i);
            if (size > step) {
                return String.format("%3.0f %s", size / step, Q[i]);
            }

        }
        return Long.toString(size);
    }
    
    /** data 사용량 위주 */
    private static String[] getReadableDataSizeArray(final long size, final int maxQ) {
        // Positive sizes round to whole units padded to width 3, e.g. 5242880 gives "  5" and "
        // MB". Negative sizes never exceed a step, so they fall to the second loop, which prints
        // one decimal and drops ".0", e.g. -1572864 gives "-1.5". Anything else, 0 and magnitudes
        // up to 1024 included, gives "  0" and " B".
        Cons.log("getReadableDataSizeArray "+size);
        String[] floatAndUnit = new String[2];
        
        if(size == PlanAdapter.NO_LIMIT) {
            return new String[]{NO_LIMIT_STRING , ""};
        }

        for (int i = maxQ; i > 0; i--) {
            double step = Math.pow(1024, i);
            if (size > step) {
                floatAndUnit[0] = String.format("%3.0f", size / step);//MB 까지는 정수로
                floatAndUnit[1] = Q[i];
                return floatAndUnit;
            }
        }
        
        if(size<0) {
            long negativeSize = -size;
            for (int i = maxQ; i > 0; i--) {
                double step = Math.pow(1024, i);
                Cons.log("readd "+step +" i "+i);
                if (negativeSize > step) {
                    floatAndUnit[0] = String.format("%3.1f", negativeSize / step);
                    floatAndUnit[1] = Q[i];
                    floatAndUnit[0] = floatAndUnit[0].replace(".0", "");//.0 이라면 소숫점 없이 표시
                    floatAndUnit[0] = "-"+floatAndUnit[0];
                    return floatAndUnit;
                }
            } 
        }

        floatAndUnit[0] = String.format("%3.0f", 0f);
        floatAndUnit[1] = " B";
        return floatAndUnit;
    }
    
    private static String[] getReadableDataSizeArray(final long size) {
        return getReadableDataSizeArray(size, DEFAULT_MAX_Q);
    }
    
    /** 과금 위주 */
    private static String[] getSimpleButDetailDataSizeArray(final long bytes) {
        return getSimpleButDetailDataSizeArray(bytes, DEFAULT_MAX_Q);
    }
    
    /**
     * A whole-number GB result under three digits starts with a padding space, which switches to
     * the one-decimal form: 1610612736 first gives "  2" and is redone as "1.5", while 150 GB
     * stays "150".
     */
    public static String[] getSimpleButDetailDataSizeArray(final long bytes, final int maxQ) {
        String[] rtv = getReadableDataSizeArray(bytes, maxQ);
        if(rtv[0].charAt(0) == ' ' && rtv[1].equals(" GB")) {
            rtv = getReadableDataDetailSizeArray(bytes, maxQ);
        }
        
        return rtv;
    }
    
    /** data 사용량 위주 + 소수점 1자리 */
    private static String[] getReadableDataDetailSizeArray(final long size, final int maxQ) {
        // Same scheme with one decimal for both signs, so 1572864 gives "1.5" and 2097152 gives
        // "2"; the fallback "0" is unpadded.
        Cons.log("readd "+"getReadableDataDetailSizeArray "+size);
        String[] floatAndUnit = new String[2];
        if(size == PlanAdapter.NO_LIMIT) {
            return new String[]{NO_LIMIT_STRING, ""};
        }
        
        for (int i = maxQ; i > 0; i--) {
            double step = Math.pow(1024, i);
            Cons.log("readd "+step +" i "+i);
            if (size > step) {
                floatAndUnit[0] = String.format("%3.1f", size / step);
                floatAndUnit[1] = Q[i];
                floatAndUnit[0] = floatAndUnit[0].replace(".0", "");//.0 이라면 소숫점 없이 표시
                return floatAndUnit;
            }
        } 
        
        if(size<0) {
            long negativeSize = -size;
            for (int i = maxQ; i > 0; i--) {
                double step = Math.pow(1024, i);
                Cons.log("readd "+step +" i "+i);
                if (negativeSize > step) {
                    floatAndUnit[0] = String.format("%3.1f", negativeSize / step);
                    floatAndUnit[1] = Q[i];
                    floatAndUnit[0] = floatAndUnit[0].replace(".0", "");//.0 이라면 소숫점 없이 표시
                    floatAndUnit[0] = "-"+floatAndUnit[0];
                    return floatAndUnit;
                }
            } 
        }
        Cons.log("readd String");
        floatAndUnit = new String[] { "0", " B" };
        return floatAndUnit;
    }
    
    private static String getPoint(int index, float target) {
        return String.format("%3.1f", target);
    };
    
    /**
     * Returns only the padding, as many spaces as bring the string to 5 characters, e.g. "12" gets
     * three; a string of 5 or more characters gets "".
     */
    public static String addPreSpace(String stringLength) {
        String space = "";
        if (stringLength.length() < 5) {
            for (int i = 0; i < 5 - stringLength.length(); i++) {
                space += " ";
            }
            return space;
        } else {
            return space;
        }
    }
}
