/*
 * Leaves block reported as neither opaque nor a full cube; otherwise it keeps the base Block
 * behaviour.
 */
package unnamed;

public final class LeavesBlock
    extends Block
{

    protected LeavesBlock()
    {
        super(15, 15);
    }

    @Override
    public final boolean isOpaque()
    {
        return false;
    }

    @Override
    public final boolean isFullCube()
    {
        return false;
    }

}
