package unnamed;

public final class ElevatorBlock
    extends DualTextureBlock
{

    public ElevatorBlock()
    {
        super(7, 7, 12);
    }

    @Override
    public final boolean isFullCube()
    {
        return false;
    }

    @Override
    public final void onEntityCollision(World world, int x, int y, int z, MovingEntity entity, int face)
    {
        // Every non-empty cell resets this, so only consecutive empty cells count.
        int emptyRun = 0;
        boolean covered;
        int yPos = y;
        // Scan upwards for a covering block; two empty blocks in a row end the search
        while(true)
        {
            if(yPos >= world.height)
            {
                covered = false;
                break;
            }
            yPos++;
            int block = world.getBlockId(x, yPos, z);
            // Cells with flag bit 1 set count as empty. This block, trampolines, passable blocks
            // and anything under a passable block never cover, but they reset the empty run.
            if(block != 0 && (world.getFlags(x, yPos, z) & 1) == 0)
            {
                if(block != id && block != TRAMPOLINE.id && block != AIR.id && world.getBlockId(x, yPos + 1, z) != AIR.id)
                {
                    covered = true;
                    break;
                }
                emptyRun = 0;
            } else
            {
                emptyRun++;
            }
            // Two empty cells in a row, counted from just above this block, end the scan as
            // uncovered.
            if(emptyRun >= 2)
            {
                covered = false;
                break;
            }
        }
        // When uncovered and struck from below (face bit 2), the entity is held at this block's y
        // and loses ground contact.
        if(!covered && (face & 2) != 0)
        {
            entity.onGround = false;
            // y is set directly; when this is called from move, the box follows at the end of that
            // step through setPositionRaw.
            entity.y = y;
        }
    }
}
