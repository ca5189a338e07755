/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.belnelix.android.traxstar.bean;

public class User 
{
}
