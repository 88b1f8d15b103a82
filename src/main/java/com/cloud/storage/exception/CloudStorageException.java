/*
 * Unchecked exception the storage client throws for communication, upload and download failures.
 */
package com.cloud.storage.exception;

public class CloudStorageException extends RuntimeException {

  public CloudStorageException() {
    super();
  }

  public CloudStorageException(String message) {
    super(message);
  }
}
