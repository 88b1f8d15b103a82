/*
 * Holds three plain ints about an item's collection state, a count and two int-coded values, each
 * 0 until set and stored without any check.
 */
package com.evrirex.common.entity;

public class CollectInitEntity {
    private int collectionNum;
    /**
     * Kept as an int rather than a boolean, so any value passes through.
     */
    private int isCollection;
    private int canCollection;

    public void setCollectionNum(int collectionNum) {
        this.collectionNum = collectionNum;
    }

    public int getCollectionNum() {
        return collectionNum;
    }

    public int getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }

    public int getCanCollection() {
        return canCollection;
    }

    public void setCanCollection(int canCollection) {
        this.canCollection = canCollection;
    }
}
