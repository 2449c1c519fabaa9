/*
 * Holds a single constant array of sixteen int resource identifiers, shared as a public static
 * field.
 */
package app.ui;

public final class AttrIds {
    public static final int[] attrIds = {2130968622, 2130968627, 2130968933, 2130969029, 2130969032, 2130969069, 2130969073, 2130969107, 2130969240, 2130969343, 2130969344, 2130969375, 2130969514, 2130969590, 2130969591, 2130969709};
}
