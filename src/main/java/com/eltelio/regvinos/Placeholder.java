/*
 * An empty final class with no fields, constructors or methods of its own.
 */
package com.eltelio.regvinos;

public final class Placeholder
{
}
