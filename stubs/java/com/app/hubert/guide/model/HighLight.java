/* Replacement for NewbieGuide's HighLight (no registry serves it): the shape of the hole a guide
 * page leaves around a highlighted view. */
package com.app.hubert.guide.model;

public class HighLight {

    public enum Shape {
        CIRCLE
    }
}
