package com.velvivan.model;

/**
 * A night slot: the same fields as a morning slot.
 */
public class NightOrder extends AmSlot {
}
