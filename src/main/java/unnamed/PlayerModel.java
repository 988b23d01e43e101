/*
 * The shape of a player as six TexturedBox parts; the two legs share one set of arguments and so
 * do the two arms, and WanderingPlayer places each part by its pivot.
 */
package unnamed;

public final class PlayerModel extends ModelBase {
    public BoxModel head = new TexturedBox(6, 6, 6, 0, 0);
    public BoxModel body = new TexturedBox(4, 12, 8, 32, 12);
    public BoxModel leftLeg = new TexturedBox(4, 12, 4, 0, 12);
    public BoxModel rightLeg = new TexturedBox(4, 12, 4, 0, 12);
    public BoxModel leftArm = new TexturedBox(4, 12, 4, 16, 12);
    public BoxModel rightArm = new TexturedBox(4, 12, 4, 16, 12);
}
