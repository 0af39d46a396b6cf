/* Stand-in for the UC game SDK (not available here): only what MainActivity calls. */
package cn.uc.gamesdk;

public class UCFloatButtonCreateException extends Exception {

	public UCFloatButtonCreateException(String message) {
		super(message);
	}
}
