/*
 * Reads /proc/cpuinfo and returns two strings: the text after the colon on the Features line and
 * on the Hardware line, or an empty string for either one not found.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util;

import android.support.annotation.WorkerThread;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class CpuInfoReader {
    @WorkerThread
    public static String[] getCpuInfo() {
        String feature = "";
        String hardware = "";

        File cpuInfoFile = new File("/proc/cpuinfo");
        // A missing or unreadable file skips reading and returns two empty strings.
        if (cpuInfoFile.exists() && cpuInfoFile.canRead()) {
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader(cpuInfoFile));
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // Matches by substring and tests Features first. A later matching line
                    // overwrites an earlier one, and the value keeps any leading space after the
                    // colon.
                    if (line.contains("Features")) {
                        // A matching line without a colon makes [1] throw. The catch then ends
                        // reading and returns the values found so far.
                        feature = line.split(":")[1];
                    } else if (line.contains("Hardware")) {
                        hardware = line.split(":")[1];
                    }
                }
            } catch (Exception e) {

            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (Exception e) {

                    }
                }
            }
        }

        return new String[]{feature, hardware};
    }
}
