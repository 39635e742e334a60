/*
 * Base for remote services that send JSON requests over HTTP and keep GET responses in a file
 * cache. query, getDetail and the boolean sendGetRequest variants all go through the private
 * sendGetRequest. It merges the parameters, chooses cache or network from the ReadCacheStrategy
 * and isOnlineMode, and writes freshly downloaded text back to the cache before a
 * JsonResponseHandler parses it. POST calls never read or write the cache. The cacheFile field
 * holds the file touched by the latest request: reset clears it at the start of each call, and
 * deleteCurrentCache removes that file.
 */
package lib.kaka.android.rpc.v2;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lib.kaka.android.lang.SystemException;
import lib.kaka.android.lang.entity.Entity;
import lib.kaka.android.log.LogUtils;
import lib.kaka.android.rpc.DefaultRemoteServiceCall;
import lib.kaka.android.rpc.JsonResponseHandler;
import lib.kaka.android.rpc.RemoteServiceCall;
import lib.kaka.android.rpc.RemoteServiceCall.Attachment;
import com.garnerex.util.DigitalUtils;
import lib.kaka.android.utils.StringUtils;

public abstract class RpcBaseServiceImpl {
	
	/**
	 * Offline, every mode except NEVER_READ_CACHE reads the cache. NEVER_READ_CACHE returns
	 * nothing while offline.
	 */
	public enum ReadCacheStrategy {
		
		READ_CACHE_FIRST,	//优先读缓存，缓存过期时，在线状态从网络下载
		ALWAYS_READ_CACHE,	//总是读缓存，缓存没有时，再从网络下载	
		READ_CACHE_ONLY_OFFLINE, //仅离线时读缓存，否则都去下载最新数据 
		NEVER_READ_CACHE,	//从不读缓存

	}
	
	/**
	 * Log tag taken from the runtime subclass name.
	 */
	private String tag;
	
	private RemoteServiceCall remoteServiceCall ;

	private File cacheFile;
	
	public RpcBaseServiceImpl() {
		tag = getClass().getName() ;
		// getHttpRequestTimeout is called during construction, so an override runs before the
		// subclass's own fields are set and must not depend on them.
		DefaultRemoteServiceCall defaultCall = new DefaultRemoteServiceCall() ;
		defaultCall.setConnectionTimeout(getHttpRequestTimeout()) ;
		remoteServiceCall = defaultCall ;
	}
	
	public void setRemoteServiceCall(RemoteServiceCall remoteServiceCall) {
		this.remoteServiceCall = remoteServiceCall;
	}

	protected abstract boolean isOnlineMode() ;
	
	/**
	 * A null cache directory turns caching off. readCache then finds nothing, cacheResult writes
	 * nothing and every cache counts as expired.
	 */
	protected File getCacheDir() {
		return null ;
	}
	
	protected int getHttpRequestTimeout() {
		return 60 * 1000 ;
	}
	
	protected int getCachePeriodInMinutes() {
		return 30 ;
	}

	
	protected Map<String, String> interceptRequestParam(Map<String, String> requestParam) {
		return requestParam;
	}
	
	protected Map<String, String> prepareRequestParam() {
		return null;
	}
		
	/**
	 * interceptRequestParam runs first, then the extra parameters are added with putAll, and an
	 * extra value wins on a duplicate key. For example, {page=1} plus {token=x} gives {page=1,
	 * token=x}. By default the caller's own map receives these entries. If the caller passed null,
	 * the extra map itself is returned.
	 */
	private Map<String, String> prepareRequestParam(Map<String, String> requestParam) {
		
		Map<String, String> originParam = interceptRequestParam(requestParam) ;
		Map<String, String> additionParam = prepareRequestParam() ;
		if(additionParam != null) {
			if(originParam != null) {
				originParam.putAll(additionParam) ;
			} else {
				originParam = additionParam ;
			}
		}
		
		return originParam ;
	}
	
	/**
	 * 调用HTTP POST方法
	 */
	
	protected boolean sendPostRequest(String methodRelativePath, Map<String, String> requestParam, JsonResponseHandler handler) {
		
		reset() ;
		
		String url = buildRpcUrl(methodRelativePath) ;
		
		LogUtils.d(tag, url);
		
		InputStream responseStream = null; 
		try {
			
			requestParam = prepareRequestParam(requestParam) ;
		
			if(requestParam != null && LogUtils.isLogEnabled()) {
				LogUtils.d(tag, requestParam.toString());
			}
			
			// reset has cleared cacheFile and POST never sets it, so deleteCurrentCache after a
			// POST removes nothing.
			responseStream = remoteServiceCall.post(url, requestParam) ;
			
			if(responseStream == null) 
				throw new SystemException("Remote server doesn't send response properly. Response is null.") ;
			
			String responseJson = handleHttpResponse(responseStream) ;
			LogUtils.d(tag, responseJson) ;
			
			// With no handler, any non-null response counts as success.
			if(handler != null) {
				handler.parse(responseJson) ;
				if(handler.isSuccess()) {
					return true ;
				} else {
					return false ;
				}
			} else {
				return true ;
			}
			
		} finally {
			if(responseStream != null) 
				IOUtils.closeQuietly(responseStream);
		}
	}
	
	/**
	 * 调用HTTP POST方法并上传文件
	 */
	protected boolean sendPostWithAttachment(String methodRelativePath, Map<String, String> requestParam,
			Map<String, Attachment> attachments, JsonResponseHandler handler) {
		
		reset() ;
		
		String url = buildRpcUrl(methodRelativePath) ;
		
		LogUtils.d(tag, url);
		
		InputStream responseStream = null; 
		try {
			
			requestParam = prepareRequestParam(requestParam) ;
		
			if(requestParam != null && LogUtils.isLogEnabled()) {
				LogUtils.d(tag, requestParam.toString());
			}
			
			responseStream = remoteServiceCall.postWithAttachment(url, requestParam, attachments);
			
			if(responseStream == null) 
				throw new SystemException("Remote server doesn't send response properly. Response is null.") ;
			
			String responseJson = handleHttpResponse(responseStream) ;
			LogUtils.d(tag, responseJson) ;
			
			
			handler.parse(responseJson) ;
			if(handler.isSuccess()) {
				return true ;
			} else {
				return false ;
			}
			
		} finally {
			if(responseStream != null) 
				IOUtils.closeQuietly(responseStream);
		}
	}


	
	
	
	
	/**
	 * 请求一个列表型资源 <br>
	 * 【默认模式】 <br>
	 * 如果在线: <br>
	 * 1）已超过缓存时间 或者从没有请求过将重新请求资源;<br> 
	 * 2）缓存没有超时，则直接返回缓存<br>
	 * 离线模式: 直接返回本地缓存<br>
	 */
	protected <E extends Entity<? extends Serializable>> List<E> query(String requestRelativePath,
			Map<String, String> requestParam, GenericEntityJsonResponseHandler<E> dataHandler) {
		
		// Uses READ_CACHE_FIRST with getCachePeriodInMinutes, which is 30 unless overridden.
		return query(requestRelativePath, requestParam, dataHandler, ReadCacheStrategy.READ_CACHE_FIRST, getCachePeriodInMinutes()) ;
	}

	
	/**
	 * 请求一个列表型资源 <br>
	 * 【默认模式】 <br>
	 * 如果在线: <br>
	 * 1）已超过缓存时间 或者从没有请求过将重新请求资源;<br> 
	 * 2）缓存没有超时，则直接返回缓存<br>
	 * 离线模式: 直接返回本地缓存<br>
	 */
	protected <E extends Entity<? extends Serializable>> List<E> query(String requestRelativePath,
			Map<String, String> requestParam, GenericEntityJsonResponseHandler<E> dataHandler, int cachePeriodInMinutes) {
		
		return query(requestRelativePath, requestParam, dataHandler, ReadCacheStrategy.READ_CACHE_FIRST, cachePeriodInMinutes) ;
	}
		
	/**
	 * 
	 * 请求一个列表型资源
	 */
	protected <E extends Entity<? extends Serializable>> List<E> query(String requestRelativePath,
			Map<String, String> requestParam, GenericEntityJsonResponseHandler<E> dataHandler, 
			ReadCacheStrategy cacheMode, int cachePeriodInMinutes) {
		String responseString = sendGetRequest(requestRelativePath, requestParam, cacheMode, cachePeriodInMinutes) ;
		List<E> result = null;
		try {
			dataHandler.parse(responseString);
			result = dataHandler.getParsedItems();
			// An empty or null list deletes the cache file of this very request, which readCache
			// or cacheResult recorded in cacheFile. That keeps an empty answer from being served
			// again. Under NEVER_READ_CACHE cacheFile stays null and nothing is deleted.
			if(result == null || result.size() == 0) {
				deleteCurrentCache() ;
			}
		} catch(SystemException ex) {
			// A SystemException from parsing also drops the cached entry before it is rethrown.
			// Other exception types leave the cache in place.
			deleteCurrentCache() ;
			throw ex  ;
		}
		return result ;
	}

	/**
	 * 
	 * 请求一个列表型资源(不缓存)
	 */
	
	protected <E extends Entity<? extends Serializable>> List<E> queryWithoutCache(String requestRelativePath,
			Map<String, String> requestParam, GenericEntityJsonResponseHandler<E> dataHandler) {
		
		// A period of 0 is passed, but NEVER_READ_CACHE ignores it. The response is neither read
		// from nor written to the cache.
		return query(requestRelativePath, requestParam, dataHandler, ReadCacheStrategy.NEVER_READ_CACHE, 0) ;
	}

	
	/**
	 * 
	 * 获取资源明细 <br>
	 * 【默认模式】<br>
	 * 如果在线: <br>
	 * 1）已超过缓存时间 或者从没有请求过将重新请求资源;<br> 
	 * 2）缓存没有超时，则直接返回缓存<br>
	 * 离线模式: 直接返回本地缓存<br>
	 */
	
	protected <E extends Entity<? extends Serializable>> E getDetail(String requestRelativePath,
			Map<String, String> requestParam, GenericEntityJsonResponseHandler<E> dataHandler) {
		
		return getDetail(requestRelativePath, requestParam, dataHandler, ReadCacheStrategy.READ_CACHE_FIRST, getCachePeriodInMinutes()) ;
	}
	
	/**
	 * 
	 * 获取资源明细 <br>
	 * 【默认模式】<br>
	 * 如果在线: <br>
	 * 1）已超过缓存时间 或者从没有请求过将重新请求资源;<br> 
	 * 2）缓存没有超时，则直接返回缓存<br>
	 * 离线模式: 直接返回本地缓存<br>
	 */
	protected <E extends Entity<? extends Serializable>> E getDetail(String requestRelativePath,
			Map<String, String> requestParam, GenericEntityJsonResponseHandler<E> dataHandler, int cachePeriodInMinutes) {
		
		return getDetail(requestRelativePath, requestParam, dataHandler, ReadCacheStrategy.READ_CACHE_FIRST, cachePeriodInMinutes) ;
	}
	
	
	/**
	 * 
	 * 获取资源明细
	 */
	
	protected <E extends Entity<? extends Serializable>> E getDetail(String requestRelativePath,
			Map<String, String> requestParam, GenericEntityJsonResponseHandler<E> dataHandler, 
			ReadCacheStrategy cacheMode, int cachePeriodInMinutes) {
		
		String responseString = sendGetRequest(requestRelativePath,
				requestParam, cacheMode, cachePeriodInMinutes);
		
		E result = null;
		try {
			dataHandler.parse(responseString);
			result = dataHandler.getParsedEntity();
			
			// As in query, a missing entity deletes the cache file that produced it.
			if(result == null) {
				deleteCurrentCache() ;
			}
			
		} catch(SystemException ex) {
			deleteCurrentCache() ;
			throw ex  ;
		}

		return result ;
	}
	
	/**
	 * 
	 * 获取资源明细(不缓存)
	 */

	protected <E extends Entity<? extends Serializable>> E getDetailWithoutCache(String requestRelativePath,
			Map<String, String> requestParam, GenericEntityJsonResponseHandler<E> dataHandler) {
		
		return getDetail(requestRelativePath, requestParam, dataHandler, ReadCacheStrategy.NEVER_READ_CACHE, 0) ;
	}
	
	
	/**
	 * 
	 * 获取非实体对象
	 */
	protected boolean sendGetRequest(String requestRelativePath,
			Map<String, String> requestParam, JsonResponseHandler jsonHandler) {
		
		// Uses the same cache rules as getDetail but accepts any handler and never deletes the
		// cache when parsing fails.
		String responseString = sendGetRequest(requestRelativePath,
				requestParam, ReadCacheStrategy.READ_CACHE_FIRST, getCachePeriodInMinutes());

		jsonHandler.parse(responseString);
		return jsonHandler.isSuccess();

	
	}

	
	/**
	 * 直接GET，不通过缓存
	 */
	
	protected boolean sendGetRequestWithoutCache(String requestRelativePath,
			Map<String, String> requestParam, JsonResponseHandler jsonHandler) {
		
		String responseString = sendGetRequest(requestRelativePath,
				requestParam, ReadCacheStrategy.NEVER_READ_CACHE, 0);

		jsonHandler.parse(responseString);
		return jsonHandler.isSuccess();
	
	}

	
	protected File getCacheFile() {
		return cacheFile ;
	}
	
	
	
	protected void deleteCurrentCache() {
		LogUtils.d(tag, "Delete current cache.") ;
		deleteCache(cacheFile) ;
	}
	
	protected void deleteCache(File cacheFile) {
		if(cacheFile != null && cacheFile.exists())
			cacheFile.delete() ;
	}
	
	
	protected void deleteCacheByRequestUrl(String requestRelativePath) {
		deleteCacheByRequestUrl(requestRelativePath, null) ;
	}
	
	protected void deleteCacheByRequestUrl(String requestRelativePath, Map<String, String > requestParam) {
		// Builds the key the same way sendGetRequest does: URL from buildRpcUrl, merged
		// parameters, then buildQueryStringForCacheFile. That way the file deleted is the one a
		// matching GET would use.
		String cacheHashUrl = buildQueryStringForCacheFile(buildRpcUrl(requestRelativePath), prepareRequestParam(requestParam)) ;
		File cacheFile = getCacheFile(cacheHashUrl) ;
		deleteCache(cacheFile) ;
	}
	
	private void reset() {
		cacheFile = null ;
	}
	
	/**
	 * 调用HTTP GET方法 <br>
	 * 如果在线: <br>
	 * 1）已超过缓存时间 或者从没有请求过将重新请求资源;<br> 
	 * 2）缓存没有超时，则直接返回缓存<br>
	 * 离线模式: 直接返回本地缓存<br>
	 */
	private String sendGetRequest(String requestRelativePath, 
			Map<String, String> requestParam, ReadCacheStrategy cacheMode, int cachePeriodInMinutes) {

		// reset must run before any cache access, so cacheFile only reflects this call.
		String requestUrl = buildRpcUrl(requestRelativePath) ;
		
		reset() ;

		InputStream httpResponse = null ;
		InputStream response = null ;
		
		String responseString = null ; 
		
		boolean isDownloaded = false ;
		String cacheHashUrl = null ;
		
		try {
			

			requestParam = prepareRequestParam(requestParam) ;
			// The cache key uses the merged parameters, so extras added by prepareRequestParam
			// also decide which file is used.
			cacheHashUrl = buildQueryStringForCacheFile(requestUrl, requestParam) ;
			
			if(LogUtils.isLogEnabled())
				LogUtils.d(tag, "Request url: "+ StringUtils.buildQueryString(requestUrl, requestParam, false));

			LogUtils.d(tag, "Cache mode: "+ cacheMode);
			
			if(cacheMode == ReadCacheStrategy.NEVER_READ_CACHE) {
				if(isOnlineMode()) {
					httpResponse = remoteServiceCall.get(requestUrl, requestParam) ;
					LogUtils.d(tag, "Download from internet.") ;
					isDownloaded = true ;
				}
			} else if(isOnlineMode()) {
				
				if(cacheMode == ReadCacheStrategy.ALWAYS_READ_CACHE) {
					response = readCache(cacheHashUrl) ;
					LogUtils.d(tag, "Online mode: read from cache.") ;
				} else if(cacheMode == ReadCacheStrategy.READ_CACHE_FIRST) {
					// A period of 0 forces a download, because the expiry check is skipped and
					// response stays null.
					if (cachePeriodInMinutes != 0 && !isCacheExpired(cacheHashUrl, cachePeriodInMinutes)) {
						response = readCache(cacheHashUrl) ;
						LogUtils.d(tag, "The cache file is avaiable.") ;
					} else {
						LogUtils.d(tag, "The cache file has been expired over "+ cachePeriodInMinutes +" minutes.") ;
					}
				}
				
				// READ_CACHE_ONLY_OFFLINE always downloads while online
				if(cacheMode == ReadCacheStrategy.READ_CACHE_ONLY_OFFLINE || response == null) {
					// Also reached when ALWAYS_READ_CACHE finds no cache file, and when
					// READ_CACHE_FIRST finds the cache expired or missing.
					httpResponse = remoteServiceCall.get(requestUrl, requestParam) ;
					LogUtils.d(tag, "Online mode: no cache, download from internet.") ;
					isDownloaded = true ;
				}
				
			} else {
				response = readCache(cacheHashUrl) ;
				LogUtils.d(tag, "Offline mode: read from cache.") ;
			}
			
			
			// A download that returned a null stream leaves responseString null, and the method
			// returns null.
			if(isDownloaded && httpResponse != null) {
				responseString = handleHttpResponse(httpResponse) ;
			} else {
				if(response != null)
					responseString = convertInputStreamToString(response) ;
			}
			
			
			if(StringUtils.isNotEmpty(responseString)) {
				if(validateResult(responseString)) {
					LogUtils.d(tag, "Loaded JSON: " + responseString) ;
					// Only downloaded, non-empty and validated text is written. A cache hit is not
					// rewritten, so the file's age keeps counting from the original download.
					if(isDownloaded && cacheMode != ReadCacheStrategy.NEVER_READ_CACHE)
						cacheResult(cacheHashUrl, responseString) ;
					return responseString ;
				} else {
					// A response that fails validateResult is neither cached nor returned.
					return null ; 
				}
			} else {
				return null ;
			}
			
		} finally {
			if(httpResponse != null)
				IOUtils.closeQuietly(httpResponse);
			if(response != null)
				IOUtils.closeQuietly(response);
		}
	}
	
	/**
	 * Returning false makes sendGetRequest discard the response and return null.
	 */
	protected boolean validateResult(String responseJson) {
		return true ;
	}

	/**
	 * A missing file or a null cache directory counts as expired.
	 */
	private boolean isCacheExpired(String cacheHashUrl, int cachePeriodInMinutes) {
		File file = getCacheFile(cacheHashUrl) ;
		if(file != null && file.exists()) {
			return isCacheFileExpired(file, cachePeriodInMinutes) ;
		} else {
			return true ;
		}
	}
	
	protected boolean isCacheFileExpired(File cacheFile, int cachePeriodInMinutes) {
		
		long now = System.currentTimeMillis();
		long fileLastUpdated = cacheFile.lastModified() ;
		
		long diff = now - fileLastUpdated ;
		// The division truncates toward whole minutes. A file 31 min 59 s old gives 1,919,000 ms,
		// 1919 s and 31 minutes, and 31 > 30 means it has expired. At 30 min 59 s the result is 30
		// minutes, which is still fresh.
		int secends = (int) (diff / 1000);
		int minutes = secends / 60 ;
		
		return minutes > cachePeriodInMinutes ;
		
	}
	
	
	/**
	 * Overriding this changes which cache file a request maps to, for reads, writes and deletes
	 * alike.
	 */
	protected String buildQueryStringForCacheFile(String requestUrl, Map<String, String> requestParam) {
		return StringUtils.buildQueryString(requestUrl, requestParam, false) ;
	}
	


	protected String buildRpcUrl(String methodRelativePath) {
		return methodRelativePath ;
	}
	
	
	protected void cacheResult(String cacheUrlHash, String data) {
		FileOutputStream output = null; 
		try {
			File cacheFile = getCacheFile(cacheUrlHash);
			if (cacheFile != null) {
				// Recorded before writing so that query or getDetail can delete this file if
				// parsing later yields nothing.
				this.cacheFile = cacheFile ;
				// FileOutputStream replaces any existing content. Write errors are wrapped in
				// SystemException.
				output = new FileOutputStream(cacheFile);
				IOUtils.write(data, output, "UTF-8");
				LogUtils.d(tag, "Save cache file: "+ cacheFile.getName()) ;
			}
		} catch (Exception e) {
			throw new SystemException(e) ;
		} finally {
			if (output != null)
				IOUtils.closeQuietly(output);
		}
	}
	
	protected InputStream readCache(String cacheUrlHash) {
		InputStream inputStream = null; 
		try {
			File cacheFile = getCacheFile(cacheUrlHash);
			// The file is recorded even when it does not exist yet, so deleteCurrentCache still
			// has a target. A missing file returns null, which makes sendGetRequest download.
			this.cacheFile = cacheFile ;
			if (cacheFile != null && cacheFile.exists()) {
				inputStream = new FileInputStream(cacheFile) ;
			}
			return inputStream;
		} catch (Exception e) {
			throw new SystemException(e) ;
		}
	}
		
	
	protected String handleHttpResponse(InputStream response) {
		return convertInputStreamToString(response) ;
	}
	
	/**
	 * Decodes the stream as UTF-8 and wraps any read error in SystemException.
	 */
	private String convertInputStreamToString(InputStream inputStream) {
		try {
			return IOUtils.toString(inputStream, "UTF-8") ;
		} catch (Exception e) {
			throw new SystemException(e);
		}
	}
	
	private File getCacheFile(String cacheUrlHash) {
		String cacheFileName;
		File cacheFile;
		File cacheDir = getCacheDir();
		if (cacheDir == null) {
			return null;
		}
		// The file name is DigitalUtils.md5 of the key built from URL and parameters, so the same
		// request maps to the same file in the cache directory.
		cacheFileName = DigitalUtils.md5(cacheUrlHash);
		cacheFile = new File(cacheDir, cacheFileName);
		return cacheFile;
	}

}
