/*
 * Groups three int codes, INSERT 1, DELETE 2 and ADD 3, under an annotation type.
 */
package com.evrirex.lib.share.entity;

public @interface UpdateShareIcon {

    int INSERT = 1;

    int DELETE = 2;

    int ADD = 3;
}
