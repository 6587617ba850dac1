/*
 * Declares an empty class with no fields, methods or declared supertype.
 */
package es.mc.util.business.beans;

public class EpobBean {
}
