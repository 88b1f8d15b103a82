/*
 * Declares QQCloud, a public class with no members.
 */
package com.evrirex.component.cloud.upload;

public class QQCloud {
}
