/*
 * Reads file header bytes as lowercase hex and compares them with known signatures. isMp4 converts
 * the first eight bytes with toHex and tests their tail. The signature maps are filled once by the
 * static block and are not consulted by isMp4.
 */
package com.evralix.fvc.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FileTypeDetector {
    /**
     * Masks each byte with 0xFF so negative bytes print as two digits, e.g. -1 gives "ff" and 10
     * gives "0a"; null or empty input returns null, not "".
     */
    public static String toHex(byte[] buf) {
        StringBuilder builder = new StringBuilder();
        if (buf != null && buf.length > 0) {
            for (int i = 0; i < buf.length; i++) {
                String hex = Integer.toHexString(buf[i] & 0xFF);
                if (hex.length() < 2) {
                    builder.append(0);
                }
                builder.append(hex);
            }
            return builder.toString();
        }
        return null;
    }

    public static final Map<String, String> signatures;
    public static final Map<String, String> imageSignatures;
    public static final Map<String, String> videoSignatures;

    static {
        signatures = new HashMap<String, String>();
        imageSignatures = new HashMap<String, String>();
        videoSignatures = new HashMap<String, String>();
        // Runs after all three maps are created, which the order inside this static block
        // guarantees.
        initSignatures();
    }

    private static void initSignatures() {
        imageSignatures.put("ffd8ffe000104a464946", "jpg");
        videoSignatures.put("00000000667479706d70", "mp4");
    }

    public static boolean isMp4(String path) {
        boolean ret = false;
        try {
            FileInputStream is = new FileInputStream(path);
            byte[] b = new byte[8];//读取前8个字节
            // If the file has fewer than eight bytes, the unread array entries stay zero.
            is.read(b, 0, b.length);
            is.close();
            String fileHead = toHex(b).toLowerCase();
            System.out.println(fileHead);
            // 第5~8字节为 "ftyp" 即视为 MP4
            if(fileHead.endsWith("66747970")) {
                ret = true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // False when the file cannot be opened or read, as well as when the bytes do not match.
        return ret;
    }

}
