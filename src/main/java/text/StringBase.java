/*
 * Empty abstract layer over UtilityBase that adds no members.
 */
package text;

import common.UtilityBase;

public abstract class StringBase extends UtilityBase {

}
