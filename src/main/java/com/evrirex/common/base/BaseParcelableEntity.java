package com.evrirex.common.base;

import android.os.Parcelable;

/**
 * Base of the Parcelable entities: the id each subclass writes and reads with its own fields.
 */
public abstract class BaseParcelableEntity implements Parcelable {
    protected int id;
}
