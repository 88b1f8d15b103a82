/*
 * Plain holder of one event's values, read and written directly within the package; only t is
 * public.
 */
package com.synevex.bury;

public class BuryEntity {

    long nano_start;
    long nano_end;
    long old_d;

    String pi;
    String ppi;
    String cpi;
    String loguniId;
    String i;
    String pp;
    Object p;
    public int t;

    /**
     * ut and d are set to zero explicitly; the other numeric fields get Java's default of zero.
     */
    long ut = 0;
    long lt;
    long start;
    long end;
    long d = 0;
    int tf;

    /**
     * The text leaves out nano_start and nano_end, so those two never show in this string.
     */
    @Override
    public String toString() {
        return "BuryEntity{" +
                "pi='" + pi + '\'' +
                ", ppi='" + ppi + '\'' +
                ", cpi='" + cpi + '\'' +
                ", loguniId='" + loguniId + '\'' +
                ", i='" + i + '\'' +
                ", p=" + p +
                ", pp='" + pp + '\'' +
                ", t=" + t +
                ", ut=" + ut +
                ", lt=" + lt +
                ", start=" + start +
                ", end=" + end +
                ", d=" + d +
                ", old_d=" + old_d +
                ", tf=" + tf +
                '}';
    }

}
