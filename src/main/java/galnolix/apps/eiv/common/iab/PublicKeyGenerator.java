/*
 * Builds one key string by joining nine constant parts in a fixed order, and keeps no state
 * between calls.
 */
package galnolix.apps.eiv.common.iab;

public class PublicKeyGenerator {


    private static final String PUBLIC_KEY1 = "YOUR_PUBLIC_KEY_PART_1";
    private static final String PUBLIC_KEY2 = "YOUR_PUBLIC_KEY_PART_2";
    private static final String PUBLIC_KEY3 = "YOUR_PUBLIC_KEY_PART_3";
    private static final String PUBLIC_KEY4 = "YOUR_PUBLIC_KEY_PART_4";
    private static final String PUBLIC_KEY5 = "YOUR_PUBLIC_KEY_PART_5";
    private static final String PUBLIC_KEY6 = "YOUR_PUBLIC_KEY_PART_6";
    private static final String PUBLIC_KEY7 = "YOUR_PUBLIC_KEY_PART_7";
    private static final String PUBLIC_KEY8 = "YOUR_PUBLIC_KEY_PART_8";
    private static final String PUBLIC_KEY9 = "YOUR_PUBLIC_KEY_PART_9";



    /**
     * Appends PUBLIC_KEY1 through PUBLIC_KEY9 in numeric order, so reordering the appends or
     * editing any constant changes the returned key; a new string is built on every call.
     */
    public static String getPublicKey(){
        StringBuilder sb = new StringBuilder();
        sb.append(PUBLIC_KEY1)
        .append(PUBLIC_KEY2)
        .append(PUBLIC_KEY3)
        .append(PUBLIC_KEY4)
        .append(PUBLIC_KEY5)
        .append(PUBLIC_KEY6)
        .append(PUBLIC_KEY7)
        .append(PUBLIC_KEY8)
        .append(PUBLIC_KEY9);
        return sb.toString();
    }
 }
