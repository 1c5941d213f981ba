/*
 * Lets an object take another object's state in place, as ListDelta.applyTo does.
 */
package com.branelia.fruit.model;

public interface Copyable {
    public void copyFrom(Object object);
}
