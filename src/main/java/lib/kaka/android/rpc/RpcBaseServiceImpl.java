package lib.kaka.android.rpc;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import com.garnerex.util.DigitalUtils;
import lib.kaka.android.utils.StringUtils;
import lib.kaka.android.lang.SystemException;
import lib.kaka.android.lang.entity.IntegerEntity;
import lib.kaka.android.log.LogUtils;

/**
 * 
 * Base class for service implementation.
 * 
 * 
 */
@Deprecated
public abstract class RpcBaseServiceImpl<E extends IntegerEntity> {
	
	private String tag = getClass().getName();

	private RemoteServiceCall remoteServiceCall;
	
	private File cacheFile;
	
	/**
	 * getHttpRequestTimeout() is called here, before any subclass fields are set, so an override
	 * must not depend on subclass state.
	 */
	public RpcBaseServiceImpl() {
		DefaultRemoteServiceCall defaultRemoteServiceCall = new DefaultRemoteServiceCall();
		defaultRemoteServiceCall.setConnectionTimeout(getHttpRequestTimeout());
		this.remoteServiceCall = defaultRemoteServiceCall;
	}

	public void setRemoteServiceCall(RemoteServiceCall remoteServiceCall) {
		this.remoteServiceCall = remoteServiceCall;
	}

	/**
	 * Get the directory for caching the http response.
	 */
	protected File getCacheDir() {
		return null;
	}
	
	/**
	 * Get http request timeout in milliseconds.
	 */
	protected int getHttpRequestTimeout() {
		return 60000;
	}
	
	/**
	 * Get the cache period in minute for get request.
	 */
	protected int getCachePeriodInMinutes() {
		return 30;
	}
	
	/**
	 * Prepare the default parameters for http requests.
	 */
	protected Map<String, String> prepareRequestParam() {
		return null;
	}
	
	private Map<String, String> prepareRequestParam(Map<String, String> params) {
		Map<String, String> defaultParams = prepareRequestParam();
		if (defaultParams != null) {
			if (params == null) {
				params = defaultParams;
			} else {
				// Defaults are added to the caller's own map and overwrite any values with the
				// same keys.
				params.putAll(defaultParams);
			}
		}
		return params;
	}
	
	/**
	 * Whether the service works in online mode.
	 */
	protected abstract boolean isOnlineMode();
	
	/**
	 * Load json from remote server by post method.
	 */
	protected boolean sendPostRequest(String reqUrl, Map<String, String> params, JsonResponseHandler jsonResponseHandler) {
		// POST responses are never read from or written to the cache.
		InputStream responseInputStream = null;
		try {
			reset();
			LogUtils.d(tag, reqUrl);
			
			params = prepareRequestParam(params);
			if (params != null) {
				LogUtils.d(tag, params.toString());
			}
			
			responseInputStream = remoteServiceCall.post(reqUrl, params);
			
			// A null stream counts as a failed call and is never treated as an empty response.
			if (responseInputStream == null) {
				throw new SystemException("Remote server doesn't send response properly. Response is null.");
			}

			String json = handleHttpResponse(responseInputStream);
			LogUtils.d(tag, json);

			jsonResponseHandler.parse(json);
			
			return jsonResponseHandler.isSuccess();
		} finally {
			// The response stream is closed even when parsing or the handler throws.
			if (responseInputStream != null) {
				IOUtils.closeQuietly(responseInputStream);
			}
		}
	}

	/**
	 * Query by get method, with default cache period.
	 */
	protected List<E> query(String reqUrl, Map<String, String> params, EntityJsonResponseHandler<E> jsonResponseHandler) {
		return query(reqUrl, params, jsonResponseHandler, ReadCacheStrategy.READ_CACHE_FIRST, getCachePeriodInMinutes());
	}
	
	/**
	 * Query by get method, with specifying the cachePeriodInMinutes.
	 */
	protected List<E> query(String reqUrl, Map<String, String> params, EntityJsonResponseHandler<E> jsonResponseHandler, int cachePeriodInMinutes) {
		return query(reqUrl, params, jsonResponseHandler, ReadCacheStrategy.READ_CACHE_FIRST, cachePeriodInMinutes);
	}
	
	/**
	 * Query by get method, specifying the ReadCacheStrategy and cachePeriodInMinutes.
	 */
	protected List<E> query(String reqUrl, Map<String, String> params, EntityJsonResponseHandler<E> jsonResponseHandler, ReadCacheStrategy readCacheStrategy, int cachePeriodInMinutes) {
		String json = sendGetRequest(reqUrl, params, readCacheStrategy, cachePeriodInMinutes);
		jsonResponseHandler.parse(json);
		return jsonResponseHandler.getParsedItems();
	}
	
	/**
	 * Query by get method, never read the cache.
	 */
	protected List<E> queryWithoutCache(String reqUrl, Map<String, String> params, EntityJsonResponseHandler<E> jsonResponseHandler) {
		return query(reqUrl, params, jsonResponseHandler, ReadCacheStrategy.NEVER_READ_CACHE, 0);
	}
	
	/**
	 * Get the item's detail by get method, with default cache period.
	 */
	protected E getDetail(String reqUrl, Map<String, String> params, EntityJsonResponseHandler<E> jsonResponseHandler) {
		return getDetail(reqUrl, params, jsonResponseHandler, ReadCacheStrategy.READ_CACHE_FIRST, getCachePeriodInMinutes());
	}
	
	/**
	 * Get the item's detail by get method, with specifying the cachePeriodInMinutes.
	 */
	protected E getDetail(String reqUrl, Map<String, String> params, EntityJsonResponseHandler<E> jsonResponseHandler, int cachePeriodInMinutes) {
		return getDetail(reqUrl, params, jsonResponseHandler, ReadCacheStrategy.READ_CACHE_FIRST, cachePeriodInMinutes);
	}
	
	/**
	 * Get the item's detail by get method, specifying the ReadCacheStrategy and cachePeriodInMinutes.
	 */
	protected E getDetail(String reqUrl, Map<String, String> params, EntityJsonResponseHandler<E> jsonResponseHandler, ReadCacheStrategy readCacheStrategy, int cachePeriodInMinutes) {
		String json = sendGetRequest(reqUrl, params, readCacheStrategy, cachePeriodInMinutes);
		jsonResponseHandler.parse(json);
		return jsonResponseHandler.getCurrentItem();
	}
	
	/**
	 * Get the item's detail by get method, never read the cache.
	 */
	protected E getDetailWithoutCache(String reqUrl, Map<String, String> params, EntityJsonResponseHandler<E> jsonResponseHandler) {
		return getDetail(reqUrl, params, jsonResponseHandler, ReadCacheStrategy.NEVER_READ_CACHE, 0);
	}

	/**
	 * Send get request to the remote server, with default cache period.
	 */
	protected boolean sendGetRequest(String reqUrl, Map<String, String> params, JsonResponseHandler jsonResponseHandler) {
		String json = sendGetRequest(reqUrl, params, ReadCacheStrategy.READ_CACHE_FIRST, getCachePeriodInMinutes());
		jsonResponseHandler.parse(json);
		return jsonResponseHandler.isSuccess();
	}
	
	protected File getCacheFile() {
		return cacheFile;
	}
	
	/**
	 * Delete the cache file from the local file system.
	 */
	protected void deleteCache(File cacheFile) {
		if (cacheFile != null && cacheFile.exists()) {
			cacheFile.delete();
		}
	}
	
	/**
	 * Delete the cache file from the local file system.
	 */
	protected void deleteCacheByRequestUrl(String reqUrl) {
		deleteCacheByRequestUrl(reqUrl, null);
	}
	
	/**
	 * Delete the cache file from the local file system.
	 */
	protected void deleteCacheByRequestUrl(String reqUrl, Map<String, String> params) {
		// The name is built as a get builds it, so the file that the get wrote is the one deleted.
		deleteCache(getCacheFile(buildQueryStringForCacheFile(reqUrl, prepareRequestParam(params))));
	}
	
	private void reset() {
		cacheFile = null;
	}
	
	private String sendGetRequest(String reqUrl, Map<String, String> params, ReadCacheStrategy readCacheStrategy, int cachePeriodInMinutes) {
		InputStream networkInputStream = null;
		InputStream cacheInputStream = null;
		try {
			// Clears the file recorded by the previous request, so getCacheFile() reports only a
			// cache read during this call.
			reset();
			boolean isDownloadFromNetwork = false;
			params = prepareRequestParam(params);
			String cacheFileName = buildQueryStringForCacheFile(reqUrl, params);
			LogUtils.d(tag, "Request URL: " + cacheFileName);
			LogUtils.d(tag, "Cache mode: " + readCacheStrategy);
			if (readCacheStrategy == ReadCacheStrategy.NEVER_READ_CACHE) {
				// In offline mode NEVER_READ_CACHE opens no stream, so the method returns null.
				if (isOnlineMode()) {
					// If is in Online mode, download from internet.
					networkInputStream = remoteServiceCall.get(reqUrl, params);
					isDownloadFromNetwork = true;
					LogUtils.d(tag, "Download from internet.");
				}
			} else {
				if (isOnlineMode()) {
					if (readCacheStrategy == ReadCacheStrategy.ALWAYS_READ_CACHE) {
						// If is in Online mode and is always read cache,
						// load from the cache;
						cacheInputStream = readCache(cacheFileName);
						LogUtils.d(tag, "Online mode: read from cache.");
					} else if (readCacheStrategy == ReadCacheStrategy.READ_CACHE_FIRST) {
						// A period of 0 always goes to the network under READ_CACHE_FIRST, even
						// when a cache file exists.
						if (cachePeriodInMinutes == 0 || isCacheExpired(cacheFileName, cachePeriodInMinutes)) {
							// If the cache is not present or expired, load from the internet.
							LogUtils.d(tag, "The cache file has been expired over " + cachePeriodInMinutes + " minutes.");
						} else {
							// If cache period is set and cache is still in the life, load from local cache.
							cacheInputStream = readCache(cacheFileName);
							LogUtils.d(tag, "The cache file is avaiable.");
						}
					}
					// ALWAYS_READ_CACHE reaches this check too, so a missing cache file still
					// falls back to the network. READ_CACHE_ONLY_OFFLINE always downloads while
					// online.
					if (readCacheStrategy == ReadCacheStrategy.READ_CACHE_ONLY_OFFLINE || cacheInputStream == null) {
						// If the cache is not present or the cache is only used at offline mode, load from the internet.
						networkInputStream = remoteServiceCall.get(reqUrl, params);
						isDownloadFromNetwork = true;
						LogUtils.d(tag, "Online mode: no cache, download from internet.");
					}
				} else {
					// If the cache exists at offline mode, loading from the cache.
					cacheInputStream = readCache(cacheFileName);
					LogUtils.d(tag, "Offline mode: read from cache.");
				}
			}	
			String json = null;
			// The network stream takes precedence. The cache stream is read only when nothing was
			// downloaded.
			if (isDownloadFromNetwork && networkInputStream != null) {
				json = handleHttpResponse(networkInputStream);
			} else if (cacheInputStream != null) {
				json = convertInputStreamToString(cacheInputStream);
			}
			// An empty body or a failed validation returns null, and callers pass that null on to
			// the handler.
			if (StringUtils.isNotEmpty(json) && validateResult(json)) {
				LogUtils.d(tag, "Loaded JSON: " + json);
				// Only network results that are non-empty and pass validateResult() are written to
				// the cache. NEVER_READ_CACHE never writes one.
				if (isDownloadFromNetwork && readCacheStrategy != ReadCacheStrategy.NEVER_READ_CACHE) {
					cacheResult(cacheFileName, json);
				}
				return json;
			}
			return null;
		} finally {
			if (networkInputStream != null) {
				IOUtils.closeQuietly(networkInputStream);
			}	
			if (cacheInputStream != null) {
				IOUtils.closeQuietly(cacheInputStream);
			}
		}
	}
	
	/**
	 * Validate the json result. Return true if passing the validation check. Return false will make the get request return null.
	 */
	protected boolean validateResult(String json) {
		// Returning false also keeps the response out of the cache.
		return true;
	}
	
	
	private boolean isCacheExpired(String cacheFileName, int cachePeriodInMinutes) {
		File cacheFile = getCacheFile(cacheFileName);
		if (cacheFile == null || !cacheFile.exists()) {
			return true;
		}
		return isCacheFileExpired(cacheFile, cachePeriodInMinutes);
	}
	
	/**
	 * Check whether the assigned cache file is expired.
	 */
	protected boolean isCacheFileExpired(File file, int cachePeriodInMinutes) {
		// Integer division truncates to whole minutes. With a 30 minute period, a file written 30
		// min 59 s ago counts as 30 and is not expired; at 31 minutes it is.
		long timeExpired = (System.currentTimeMillis() - file.lastModified()) / 1000 / 60;
		return timeExpired > cachePeriodInMinutes;
	}
	
	/**
	 * Build the query string for cache file name.
	 */
	protected String buildQueryStringForCacheFile(String reqUrl, Map<String, String> params) {
		return buildQueryString(reqUrl, params);
	}
	
	/**
	 * Cache the json result into the local file system.
	 */
	protected void cacheResult(String cacheFileName, String json) {
		FileOutputStream fos = null;
		try {
			File cacheFile = getCacheFile(cacheFileName);
			if (cacheFile != null) {
				fos = new FileOutputStream(cacheFile);
				IOUtils.write(json, fos, "UTF-8");
				LogUtils.d(tag, "Save cache file: " + cacheFile.getName());
			}
		} catch (Exception e) {
			// I/O errors while writing are rethrown unchecked as SystemException. When there is no
			// cache directory, nothing is written.
			throw new SystemException(e);
		} finally {
			if (fos != null) {
				IOUtils.closeQuietly(fos);
			}
		}
	}
	
	/**
	 * Read the cache content from the local file system.
	 */
	protected InputStream readCache(String cacheFileName) {
		try {
			// Side effect: records the file so getCacheFile() can report which cache file served
			// the last get request.
			cacheFile = getCacheFile(cacheFileName);
            if (cacheFile != null && cacheFile.exists()) {
            	return new FileInputStream(cacheFile);
            }
            // A missing file gives null, which makes the caller fall back to the network when
            // online.
            return null;
        } catch (Exception e) {
        	throw new SystemException(e);
        }
	}
	
	/**
	 * Can override this method for handling the http response.
	 */
	protected String handleHttpResponse(InputStream inputStream) {
		return convertInputStreamToString(inputStream);
	}

	private String convertInputStreamToString(InputStream inputStream) {
		try {
			return IOUtils.toString(inputStream, "UTF-8");
		} catch (Exception e) {
        	throw new SystemException(e);
        }
	}
	
	private File getCacheFile(String reqUrl) {
		File file = null;
		File cacheDir = getCacheDir();
		// The default getCacheDir() returns null, which turns off all cache reads and writes.
		if (cacheDir != null) {
			// The file name is the MD5 of the full URL with its query string, so the same
			// parameters in a different order map to a different file.
			String md5 = DigitalUtils.md5(reqUrl);
			file = new File(cacheDir, md5);
		}
		return file;
	}
	
	/**
	 * Keys and values are appended as they are, in the map's iteration order. "/a" with {y=2}
	 * becomes "/a?y=2", and "/a?x=1" becomes "/a?x=1&y=2". An empty map leaves the URL unchanged.
	 */
	private String buildQueryString(String reqUrl, Map<String, String> params) {
		if (params != null) {
			StringBuffer paramsStr = new StringBuffer();
			for(String paramName: params.keySet()) {
				if (paramsStr.length() > 0) {
					paramsStr.append("&");
				}
				paramsStr.append(paramName + "=" + params.get(paramName));
			}
			if (paramsStr.length() > 0) {
				if (reqUrl.contains("?")) reqUrl += "&"; 
				else reqUrl += "?";
				reqUrl += paramsStr.toString();
			}
		}
		LogUtils.d(tag, reqUrl);
		return reqUrl;
	}

	/**
	 * 
	 * Enum for the cache modes.
	 * 
	 * 
	 */
	public enum ReadCacheStrategy {
		
		/**
		 * Always check whether the cache is valid or not depends on cache period
		 * before loading from the cache.
		 */
		READ_CACHE_FIRST,

		/**
		 * If there is cache, it will neglect the cache file expired or not,
		 * always read from the cache file without downloading from the
		 * internet. Only download the data from the internet when there is no
		 * cache.
		 */
		ALWAYS_READ_CACHE,
		
		/**
		 * Don't check the cache period, just read from the cache file without
		 * downloading from the internet when at offline mode. At online mode, it
		 * will download from the internet.
		 */
		READ_CACHE_ONLY_OFFLINE,

		/**
		 * Just download from the internet only, never read from the cache.
		 */
		NEVER_READ_CACHE
	}
}
