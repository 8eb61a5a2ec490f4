/*
 * Contract for a request carrying multipart parts, named files and named string fields, which are
 * added singly and read back as maps.
 */
package com.solnovio.commonproject.base.net;

import java.io.File;
import java.util.Map;

public interface MultiPartRequest {

	public void addFileUpload(String key, File file);

	public void addStringUpload(String key, String value);

	public Map<String, File> getFileUploads();

	public Map<String, String> getStringUploads();
}
