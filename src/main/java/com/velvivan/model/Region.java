package com.velvivan.model;

/**
 * A department of a hospital: an id and a name, as an area has.
 */
public class Region extends Area {
}
