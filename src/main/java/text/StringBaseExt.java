/*
 * Empty abstract layer over StringBase, adding no members of its own.
 */
package text;

public abstract class StringBaseExt extends StringBase {

}
