// Stand-in for PureData's (libpd) org.puredata.core.utils.IoUtils, which no registry serves. It
// really unzips, e.g. the app's R.raw.patch into its files directory.
package org.puredata.core.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class IoUtils {

    /** Unzips in into destDir, keeping existing files unless overwrite; returns the files written. */
    public static List<File> extractZipResource(InputStream in, File destDir, boolean overwrite) throws IOException {
        List<File> files = new ArrayList<File>();
        ZipInputStream zin = new ZipInputStream(in);
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                File file = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                if (file.exists() && !overwrite) {
                    continue;
                }
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    int n;
                    while ((n = zin.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
                files.add(file);
            }
        } finally {
            zin.close();
        }
        return files;
    }
}
