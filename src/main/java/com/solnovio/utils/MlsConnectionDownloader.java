/*
 * Picasso downloader that puts a file cache in front of the HTTP fetch. load first looks in
 * mCacheDir for a file named by the MD5 of the URI. On a miss it downloads the whole body into
 * memory, writes it to the cache through a temporary file, and serves the bytes from memory. With
 * an empty cache directory every request goes to the network and nothing is stored.
 */
package com.solnovio.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.UrlConnectionDownloader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

class MlsConnectionDownloader extends UrlConnectionDownloader
{

	/**
	 * Cache directory path; when empty or null, both reading and writing are skipped.
	 */
	public String mCacheDir;


	public MlsConnectionDownloader(Context context, String cacheDir)
	{
		super(context);
		this.mCacheDir = cacheDir;
		// Sets a process-wide system property, and only on platforms older than Froyo.
		disableConnectionReuseIfNecessary();
	}

	private void disableConnectionReuseIfNecessary()
	{
		// HTTP connection reuse which was buggy pre-froyo
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
		{
			System.setProperty("http.keepAlive", "false");
		}
	}

	private Response loadFromDisk(Uri uri)
	{
		Response response = null;
		if (!TextUtils.isEmpty(mCacheDir))
		{
			File cacheDir = new File(mCacheDir);
			if(cacheDir!=null){
				// The directory is created on each access, so a deleted one comes back; if
				// creation fails, exists() is false and the cache is skipped.
				cacheDir.mkdirs();
			}
			if (cacheDir.exists())
			{
				String strName = MD5.toMd5(uri.toString());
				File cacheFile = new File(cacheDir, strName);
				if (cacheFile.exists())
				{
					
					try
					{
						InputStream cacheStream = new FileInputStream(cacheFile);
						// The second argument marks the response as served from cache.
						response = new Response(cacheStream, true);
						
					}
					catch (FileNotFoundException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		return response;
	}

	private void writeToDisk(Uri uri, byte[] res)
	{
		if (!TextUtils.isEmpty(mCacheDir))
		{
			File cacheDir = new File(mCacheDir);
			if(cacheDir!=null){
				cacheDir.mkdirs();
			}
			if (cacheDir.exists())
			{
				String strName = MD5.toMd5(uri.toString());
				String tempName = strName + ".tmp";
				File tempFile = new File(cacheDir, tempName);
				// An existing temp file means a write for the same URI is in progress or was left
				// behind, so this write is skipped rather than overwriting it.
				if (!tempFile.exists())
				{
					boolean success = false;
					FileOutputStream fos = null;
					try
					{
						fos = new FileOutputStream(tempFile);
						fos.write(res);
						fos.flush();
						if (fos != null)
						{
							fos.close();
						}
						// Writing under a .tmp name and renaming only after the full write means
						// loadFromDisk never opens a half-written file.
						tempFile.renameTo(new File(cacheDir, strName));
						success = true;
					}
					catch (FileNotFoundException e)
					{
						e.printStackTrace();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
					finally
					{
						if (fos != null)
						{
							try
							{
								fos.close();
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
						}
						// On any failure the partial temp file is deleted, so a later download can
						// retry the write.
						if (!success && tempFile.exists())
						{
							tempFile.delete();
						}
					}
				}
			}
		}
	}

	@Override
	public Response load(Uri uri, boolean localCacheOnly) throws IOException
	{
		
		// A cache hit is returned without touching the network, even when localCacheOnly is false.
		Response reponse = loadFromDisk(uri);
		if (reponse == null)
		{
			if (localCacheOnly)
			{
				return null;
			}
			else
			{
				HttpURLConnection connection = openConnection(uri);
				// Any status of 300 or above, redirects included, counts as a failure and returns
				// null.
				if (connection.getResponseCode() >= 300)
				{
					// error
					connection.disconnect();
					return null;
				}
				else
				{
					InputStream in = null;
					byte[] result;
					try
					{
						in = connection.getInputStream();
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						// Reads in 8 KB chunks until the end of the stream and holds the whole
						// image in memory; a 2 MB image takes about 256 reads.
						byte[] b = new byte[8192];
						int x = 0;
						while ((x = in.read(b)) != -1)
						{
							baos.write(b, 0, x);
						}
						result = baos.toByteArray();
						// 关闭流
						baos.close();
					}
					finally
					{
						if (in != null)
						{
							in.close();
						}
						connection.disconnect();
					}
					// Caching happens after the connection is closed; if the write fails, the
					// image is still served from the bytes in memory.
					writeToDisk(uri, result);
					InputStream newIn = new ByteArrayInputStream(result);
					// false marks this response as fetched from the network, not the cache.
					reponse = new Response(newIn, false);
					
					return reponse;
				}
			}
		}
		else
		{
			return reponse;
		}
	}

}
