/*
 * Single-method listener interface whose onComplete signals that some operation has finished.
 */
package com.branelia.fruit.image;

public interface Callback {

	void onComplete();

}
