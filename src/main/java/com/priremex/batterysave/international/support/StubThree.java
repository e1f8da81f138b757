/*
 * Empty subclass of StubBase; it declares no members of its own.
 */
package com.priremex.batterysave.international.support;

public class StubThree extends StubBase { };
