/*
 * An empty class with no fields or methods, so nothing here runs.
 */
package com.elbevio.meta;

public class DataBindingTriggerClass {
}
