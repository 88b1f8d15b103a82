package com.seltavex.audiovisualize.utils;

/**
 * Moving average over the last windowSize inputs (fewer while the window is still filling).
 */
public class ArithmeticMeanFilter {

    private final double[] window;
    private int count;
    private int next;
    private double sum;

    public ArithmeticMeanFilter(int windowSize) {
        window = new double[Math.max(1, windowSize)];
    }

    public double filter(double value) {
        if (count == window.length) {
            sum -= window[next];
        } else {
            count++;
        }
        window[next] = value;
        sum += value;
        next = (next + 1) % window.length;
        return sum / count;
    }
}
