/*
 * Empty class with no fields, methods or behavior.
 */
package com.priremex.batterysave.international.support;

public class Dummy { };
