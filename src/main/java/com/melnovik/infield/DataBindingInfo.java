/*
 * Declares an empty class with no fields or methods.
 */
package com.melnovik.infield;

public class DataBindingInfo {}
