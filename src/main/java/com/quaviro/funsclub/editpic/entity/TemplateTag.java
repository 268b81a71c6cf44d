/*
 * Declares an empty entity class with no fields and no methods.
 */
package com.quaviro.funsclub.editpic.entity;

public class TemplateTag {

}
