/*
 * Keeps one lazily created adapter in the public instance field, which tests reset to null to get
 * a fresh one.
 */
package com.calribex.control;

/**
 * The concrete channel adapter that the game calls.
 */
public class XmwMatrix extends XmwMatrix_all {
    public static XmwMatrix instance;

    public static XmwMatrix getInstance() {
        if (instance == null) {
            instance = new XmwMatrix();
        }
        return instance;
    }
}
