/*
 * Converts Hangul text to its initial consonants, or to its full letter sequence, so that a search
 * typed as initials alone can match names. Precomposed syllables in the Unicode block
 * 0xAC00–0xD7A3 are split by arithmetic into indexes into the 19-, 21- and 28-entry tables. All
 * other characters pass through unchanged.
 */
package kr.mirino.phoneusage.callusage;

import android.text.TextUtils;

class Jaso
{
    //초성
    static final char[] ChoSung ={0x3131,0x3132,0x3134,0x3137,0x3138,0x3139,0x3141,0x3142,0x3143,0x3145,0x3146,0x3147,0x3148,0x3149,0x314A,0x314B,0x314C,0x314D,0x314E};
    //중성
    static final char[] JwungSung = {0x314F, 0x3150, 0x3151, 0x3152, 0x3153, 0x3154, 0x3155, 0x3156, 0x3157, 0x3158, 0x3159, 0x315A, 0x315B, 0x315C, 0x315D, 0x315E, 0x315F, 0x3160, 0x3161, 0x3162, 0x3163};
    //종성
    static final char[] JongSung = {0x0000, 0x3131, 0x3132, 0x3133, 0x3134, 0x3135, 0x3136, 0x3137, 0x3139, 0x313A, 0x313B, 0x313C, 0x313D, 0x313E, 0x313F, 0x3140, 0x3141, 0x3142, 0x3144, 0x3145, 0x3146, 0x3147, 0x3148, 0x314A, 0x314B, 0x314C, 0x314D, 0x314E};
    
    //검색문자열이 모두 초성문자열인지 검사 
    public static boolean isChosungSearch(String chosung)
    {
        // An empty string skips this loop and returns true.
        for(int i=0;i<chosung.length();i++)
        {
            if(isChosungCharacter(chosung.charAt(i))==false) return false;
        }
        return true;
    }
 
    //글자가 초성글자 인지 검사 
    private static boolean isChosungCharacter(char cha)
    {
        for(int i=0;i<ChoSung.length;i++)
        {
            if(cha==ChoSung[i]) return true;
        }
        return false;
    }
     
    
    //두 문자열이 초성검색 조건에 부합하는지 검사함
    public static boolean compareChosung(String chosung,String text)
    {
        // An empty search or an empty name never matches, so the empty string accepted by
        // isChosungSearch finds nothing.
        if(TextUtils.isEmpty(chosung)==true || TextUtils.isEmpty(text)==true) return false;
         
        if(text.length()<chosung.length()) return false;
         
        String su = hangulToChosung(text);
        // This is a contiguous substring match on the converted name, so two initials match only
        // if their syllables are adjacent.
        return su.contains(chosung);
    }
     
    //한글문자열에서 초성만 추출하는 메소드
    public static String hangulToChosung(String s)
    {
        String result="";
        for(int i=0;i<s.length();i++)
        {
            char ch = s.charAt(i);
            if (ch >= 0xAC00 && ch <= 0xD7A3)
            {       
                int uniVal= ch ;
                // With offset = ch - 0xAC00, each initial covers 21*28 = 588 syllables, so offset
                // 588 gives index 1. The last syllable, offset 11171, gives 11171/28 = 398 and
                // 398/21 = 18, the final one of the 19 initials.
                int cho= ((uniVal-0xAC00)/28 ) / 21;
                result+=ChoSung[cho];
                
            }
            else
            {
                result+=ch;
            }
        }
        return result;
    }

    //한글문자열에서 자소 추출하는 메소드
    public static String hangulToJaso(String s)
    {
        String result="";
        for(int i=0;i<s.length();i++)
        {
            char ch = s.charAt(i);
            if (ch >= 0xAC00 && ch <= 0xD7A3)
            {       
                int uniVal= ch ;
                int cho= ((uniVal -0xAC00)/28 ) / 21;
                // For offset 11171, the medial index is 398 % 21 = 20 and the final index is 11171
                // % 28 = 27, the last entries of their tables.
                int jwung= ((uniVal-0xAC00)/28) % 21;
                int jong= (uniVal-0xAC00) % 28;
                result+=ChoSung[cho] + "" + JwungSung[jwung];
                // A final index of 0 means the syllable has no final letter, which is why entry 0
                // of the final table is a placeholder.
                if(jong!=0)
                {
                    result+=JongSung[jong];
                }
            }
            else
            {
                result+=ch;
            }
        }
        return result;
    }
}
