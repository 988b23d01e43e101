/*
 * Gives a block its constructor texture on sides 0 and 1 and the fixed fallback texture on each of
 * the other sides.
 */
package unnamed;

public class DualTextureBlock extends Block
{
    private final int fallbackTexture;

    protected DualTextureBlock(int id, int textureIndex, int fallbackTexture)
    {
        super(id, textureIndex);
        this.fallbackTexture = fallbackTexture;
    }

    @Override
    public final int getTexture(int side)
    {
        return side == 0 || side == 1 ? textureIndex : fallbackTexture;
    }
}
