/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.cloud.storage.model.req;

public class ListPartsReq {


}
