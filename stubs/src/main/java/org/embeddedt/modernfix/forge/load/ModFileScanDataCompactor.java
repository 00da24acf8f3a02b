// Stand-in for ModernFix's ModFileScanDataCompactor: only the members this mod calls.
package org.embeddedt.modernfix.forge.load;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Shrinks the mod scan data that the loader keeps. */
public class ModFileScanDataCompactor {
    public static void compact(List<Map<String, ArrayList<Object>>> scans) {
        scans.removeIf(scan -> scan.isEmpty());
        scans.forEach(scan -> {
            for (ArrayList<Object> list : scan.values()) list.trimToSize();
        });
    }
}
