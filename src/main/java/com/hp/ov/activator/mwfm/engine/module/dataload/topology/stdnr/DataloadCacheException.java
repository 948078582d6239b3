/*
 * Signals a failure in this package's dataload cache handling; the relation translator here, for
 * example, catches it and rethrows it wrapped in a new instance. It adds no state or behaviour:
 * every constructor hands its message, cause, error code and error entity unchanged to the
 * matching DataloadException constructor.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.stdnr;

import com.hp.ov.activator.mwfm.engine.module.dataload.DataloadException;

/**
 * Generic exception from the cache.
 * 
 */
public class DataloadCacheException extends DataloadException {

	private static final long serialVersionUID = -3803458224308274963L;

	public DataloadCacheException() {
      super();
   }

   public DataloadCacheException(String message, Object errorCode,
	         Object errorEntity) {
      super(message, errorCode, errorEntity);
   }

   public DataloadCacheException(String message, Throwable cause,
	         Object errorCode, Object errorEntity) {
      super(message, cause, errorCode, errorEntity);
   }

   public DataloadCacheException(String message, Throwable cause) {
      super(message, cause);
   }

   public DataloadCacheException(String message) {
      super(message);
   }

   public DataloadCacheException(Throwable cause, Object errorCode,
	         Object errorEntity) {
      super(cause, errorCode, errorEntity);
   }

   public DataloadCacheException(Throwable cause) {
      super(cause);
   }
}
