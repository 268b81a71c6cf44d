/*
 * Serializable type with no fields or methods.
 */
package com.quaviro.funsclub.entity;

import java.io.Serializable;

public class UserUpdate implements Serializable {
}
