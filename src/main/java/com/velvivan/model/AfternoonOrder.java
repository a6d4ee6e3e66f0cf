package com.velvivan.model;

/**
 * An afternoon slot: the same fields as a morning slot.
 */
public class AfternoonOrder extends AmSlot {
}
