/*
 * Turns one raw string into a value of type T, such as a message's content.
 */
package com.elbevio.ubiqask.modules.feature.longlink;

public interface IWssDataParser<T> {
  T parse(String s);
}
