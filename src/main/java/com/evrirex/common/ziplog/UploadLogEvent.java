/*
 * An empty type with no fields or methods.
 */
package com.evrirex.common.ziplog;

public class UploadLogEvent {
}
