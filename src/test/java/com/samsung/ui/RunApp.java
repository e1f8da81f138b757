package com.samsung.ui;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Start command: runs the app in Robolectric from its launcher intent (LauncherExample).
 */
public class RunApp {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(LauncherExample.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.out.println(result.wasSuccessful() ? "The app ran; screens are in target/screens/" : "The app failed");
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
