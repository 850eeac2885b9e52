/*
 * Launches controller.Start in a separate javaw process with the lib folder on its library path
 * and classpath, then returns.
 */
package controller;

import java.io.IOException;

public class Run {
	public static void main(String[] args) {

		try {
			java.lang.Runtime rt = java.lang.Runtime.getRuntime();
			rt.exec("javaw -Djava.library.path=.\\lib\\ " + "-classpath \".\\;.\\lib\\comm.jar\" "
					+ "\"controller.Start\"");
		} catch (IOException iOException) {
			iOException.printStackTrace();
		}
	}
}
