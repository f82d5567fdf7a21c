/*
 * Constants of the server exchange: the HTTP statuses that drop the cached ad config, and the key
 * DecryptUtils uses.
 */
package com.tb.tb_lib.bean;

import java.util.Collections;
import java.util.List;

public class Constant {
    /**
     * HTTP statuses with which the server refuses an app. With these the cached ad config is
     * dropped instead of used as a backup.
     */
    public static final List<Integer> noCacheCodes = Collections.singletonList(403);
    /**
     * AES key of the data that the server sends.
     */
    public static final String aesKey = "tb_mob_data_key1";
}
