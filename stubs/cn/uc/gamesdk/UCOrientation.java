/* Stand-in for the UC game SDK (not available here): only what MainActivity calls. */
package cn.uc.gamesdk;

public enum UCOrientation {
	PORTRAIT
}
