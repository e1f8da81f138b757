/*
 * Abstract empty base class that StubOne, StubTwo and StubThree extend.
 */
package com.priremex.batterysave.international.support;

public abstract class StubBase { };
