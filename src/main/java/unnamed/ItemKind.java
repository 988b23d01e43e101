/*
 * Item categories; HeldItem.equals treats items of the same kind as equal.
 */
package unnamed;

public enum ItemKind {
	BUILD, ROCKET, LASER, BOMB, SCRIPT
}
