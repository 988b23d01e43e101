/*
 * Pushes colliding entities along one horizontal axis and draws its faces with an atlas tile, both
 * chosen by the block one cell below. Both methods test stone, then dirt, then wood planks, so one
 * block below selects a push direction and a texture orientation together. The drawn box runs from
 * x - xOffsetNeg to x, from y - yOffsetDown to y + yOffsetUp and from z - zOffsetNeg to z, with
 * those sizes taken from Block.
 */
package unnamed;

public final class AirBlock
    extends Block
{

    public AirBlock()
    {
        super(23, 25);
    }

    /**
     * Magnitude of the push; only its sign and axis depend on the block below.
     */
    private float pushSpeed = 0.5F;

    @Override
    public final void onEntityCollision(World world, int x, int y, int z, MovingEntity entity, int face)
    {
        // Only one motion component is overwritten, so the other axis keeps its current speed.
        entity.onGround = false;
        // Stone pushes toward +x, dirt toward -x, planks toward +z, and any other id toward -z;
        // each test reads the block below again.
        if(Block.STONE.id == world.getBlockId(x, y - 1, z))
        {
            entity.motionX = pushSpeed;
        } else
        if(Block.DIRT.id == world.getBlockId(x, y - 1, z))
        {
            entity.motionX = -pushSpeed;
        } else
        if(Block.WOOD_PLANKS.id == world.getBlockId(x, y - 1, z))
        {
            entity.motionZ = pushSpeed;
        } else
        {
            entity.motionZ = -pushSpeed;
        }
    }
    
    @Override
    protected final void renderFace(World world, int face, float x, float y, float z)
    {
        Tessellator t = Tessellator.instance;
        // The low four bits of the texture index give the atlas column and the rest give the row,
        // so index 25 is column 9, row 1. Dividing low edges by 15.99 and high edges by 16.01
        // gives u from about 0.5629 to 0.6246, just inside the exact 0.5625 to 0.625, so sampling
        // stays within the tile.
        float u0 = (float)(getTexture(face) & 15) / 15.99F;
        float v0 = (float)(getTexture(face) >> 4) / 15.99F;
        float u1 = (float)((getTexture(face) & 15) + 1) / 16.01F;
        float v1 = (float)((getTexture(face) >> 4) + 1) / 16.01F;
        // With stone below, the next tile is drawn mirrored in u and v by swapping the low and
        // high edges; + binds before & and >>, so index 25 becomes tile 26.
        if(Block.STONE.id == world.getBlockId((int)x, (int)y - 1, (int)z))
        {
            u1 = (float)((getTexture(face) + 1 & 15)) / 15.99F;
            v1 = (float)((getTexture(face) + 1 >> 4)) / 15.99F;
            u0 = (float)((getTexture(face) + 1 & 15) + 1) / 16.01F;
            v0 = (float)((getTexture(face) + 1 >> 4) + 1) / 16.01F;
        } else
        if(Block.DIRT.id == world.getBlockId((int)x, (int)y - 1, (int)z))
        {
            // Dirt below draws the next tile unmirrored.
            u0 = (float)((getTexture(face) + 1 & 15)) / 15.99F;
            v0 = (float)((getTexture(face) + 1 >> 4)) / 15.99F;
            u1 = (float)((getTexture(face) + 1 & 15) + 1) / 16.01F;
            v1 = (float)((getTexture(face) + 1 >> 4) + 1) / 16.01F;
        } else
        if(Block.WOOD_PLANKS.id == world.getBlockId((int)x, (int)y - 1, (int)z))
        {
            // Planks mirror the same tile; any other block keeps the values set above.
            u1 = (float)(getTexture(face) & 15) / 15.99F;
            v1 = (float)(getTexture(face) >> 4) / 15.99F;
            u0 = (float)((getTexture(face) & 15) + 1) / 16.01F;
            v0 = (float)((getTexture(face) >> 4) + 1) / 16.01F;
        }
        // Each face adds two triangles as six vertices, the fourth repeating the third and the
        // sixth repeating the first; face values outside 0 to 5 add nothing.
        switch(face)
        {
        // Faces 0 and 1 lie in the planes y + yOffsetUp and y - yOffsetDown.
        case 0:
            t.vertex((float)(x - xOffsetNeg), (float)(y + yOffsetUp), (float)(z - zOffsetNeg), u0, v0);
            t.vertex((float)(x - xOffsetNeg), (float)(y + yOffsetUp), (float)(z + 0.0F), u1, v0);
            t.vertex((float)(x + 0.0F), (float)(y + yOffsetUp), (float)(z + 0.0F), u1, v1);
            t.vertex((float)(x + 0.0F), (float)(y + yOffsetUp), (float)(z + 0.0F), u1, v1);
            t.vertex((float)(x + 0.0F), (float)(y + yOffsetUp), (float)(z - zOffsetNeg), u0, v1);
            t.vertex((float)(x - xOffsetNeg), (float)(y + yOffsetUp), (float)(z - zOffsetNeg), u0, v0);
            break;

        case 1:
            t.vertex((float)(x - xOffsetNeg), (float)(y - yOffsetDown), (float)(z - zOffsetNeg), u0, v0);
            t.vertex((float)(x + 0.0F), (float)(y - yOffsetDown), (float)(z - zOffsetNeg), u1, v0);
            t.vertex((float)(x + 0.0F), (float)(y - yOffsetDown), (float)(z + 0.0F), u1, v1);
            t.vertex((float)(x + 0.0F), (float)(y - yOffsetDown), (float)(z + 0.0F), u1, v1);
            t.vertex((float)(x - xOffsetNeg), (float)(y - yOffsetDown), (float)(z + 0.0F), u0, v1);
            t.vertex((float)(x - xOffsetNeg), (float)(y - yOffsetDown), (float)(z - zOffsetNeg), u0, v0);
            break;

        // Faces 2 and 3 lie in the x and x - xOffsetNeg planes, and faces 4 and 5 in the z and z -
        // zOffsetNeg planes; the side faces put v1 at the lower y edge.
        case 2:
            t.vertex((float)(x + 0.0F), (float)(y - yOffsetDown), (float)(z - zOffsetNeg), u1, v1);
            t.vertex((float)(x + 0.0F), (float)(y + yOffsetUp), (float)(z - zOffsetNeg), u1, v0);
            t.vertex((float)(x + 0.0F), (float)(y + yOffsetUp), (float)(z + 0.0F), u0, v0);
            t.vertex((float)(x + 0.0F), (float)(y + yOffsetUp), (float)(z + 0.0F), u0, v0);
            t.vertex((float)(x + 0.0F), (float)(y - yOffsetDown), (float)(z + 0.0F), u0, v1);
            t.vertex((float)(x + 0.0F), (float)(y - yOffsetDown), (float)(z - zOffsetNeg), u1, v1);
            break;

        case 3:
            t.vertex((float)(x - xOffsetNeg), (float)(y - yOffsetDown), (float)(z - zOffsetNeg), u0, v1);
            t.vertex((float)(x - xOffsetNeg), (float)(y - yOffsetDown), (float)(z + 0.0F), u1, v1);
            t.vertex((float)(x - xOffsetNeg), (float)(y + yOffsetUp), (float)(z + 0.0F), u1, v0);
            t.vertex((float)(x - xOffsetNeg), (float)(y + yOffsetUp), (float)(z + 0.0F), u1, v0);
            t.vertex((float)(x - xOffsetNeg), (float)(y + yOffsetUp), (float)(z - zOffsetNeg), u0, v0);
            t.vertex((float)(x - xOffsetNeg), (float)(y - yOffsetDown), (float)(z - zOffsetNeg), u0, v1);
            break;

        case 4:
            t.vertex((float)(x - xOffsetNeg), (float)(y - yOffsetDown), (float)(z + 0.0F), u0, v1);
            t.vertex((float)(x + 0.0F), (float)(y - yOffsetDown), (float)(z + 0.0F), u1, v1);
            t.vertex((float)(x + 0.0F), (float)(y + yOffsetUp), (float)(z + 0.0F), u1, v0);
            t.vertex((float)(x + 0.0F), (float)(y + yOffsetUp), (float)(z + 0.0F), u1, v0);
            t.vertex((float)(x - xOffsetNeg), (float)(y + yOffsetUp), (float)(z + 0.0F), u0, v0);
            t.vertex((float)(x - xOffsetNeg), (float)(y - yOffsetDown), (float)(z + 0.0F), u0, v1);
            break;

        case 5:
            t.vertex((float)(x - xOffsetNeg), (float)(y - yOffsetDown), (float)(z - zOffsetNeg), u1, v1);
            t.vertex((float)(x - xOffsetNeg), (float)(y + yOffsetUp), (float)(z - zOffsetNeg), u1, v0);
            t.vertex((float)(x + 0.0F), (float)(y + yOffsetUp), (float)(z - zOffsetNeg), u0, v0);
            t.vertex((float)(x + 0.0F), (float)(y + yOffsetUp), (float)(z - zOffsetNeg), u0, v0);
            t.vertex((float)(x + 0.0F), (float)(y - yOffsetDown), (float)(z - zOffsetNeg), u0, v1);
            t.vertex((float)(x - xOffsetNeg), (float)(y - yOffsetDown), (float)(z - zOffsetNeg), u1, v1);
            break;
        }
        
    }

}
