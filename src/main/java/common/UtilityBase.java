/*
 * An abstract base class that declares no fields or methods, so a subclass inherits nothing from
 * it but its type.
 */
package common;

public abstract class UtilityBase {

}
