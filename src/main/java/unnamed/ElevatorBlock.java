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
    public final void onEntityCollision(World world, int x, int y, int z, MovingEntity entity, int flags)
    {
        int jump = 0;
        boolean up;
        int yPos = y;
        // Scan upwards for a covering block; two empty blocks in a row end the search
        while(true)
        {
            if(yPos >= world.height)
            {
                up = false;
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
                    up = true;
                    break;
                }
                jump = 0;
            } else
            {
                jump++;
            }
            if(jump >= 2)
            {
                up = false;
                break;
            }
        }
        // When uncovered and with flag bit 2 set, the entity is held at this block's y and loses
        // ground contact.
        if(!up && (flags & 2) != 0)
        {
            entity.onGround = false;
            entity.y = y;
        }
    }
}
