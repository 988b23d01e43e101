/*
 * Keeps a thin, non-opaque, unselectable block only on a lit cell above an opaque block, clearing
 * it when it is added anywhere else. It is drawn as two crossed diagonal quads instead of cube
 * faces. renderFaces uses the light level and the pass number to choose which drawing pass the
 * block appears in.
 */
package unnamed;

public final class SupportedBlock extends Block
{
    public SupportedBlock(int id, int textureIndex)
    {
        super(id, textureIndex);
        setReactsToPlacement(true);
    }

    @Override
    public final boolean isFullCube()
    {
        return false;
    }

    @Override
    public final boolean isOpaque()
    {
        return false;
    }

    @Override
    public final BoundingBox getSelectionBox(int x, int y, int z)
    {
        return null;
    }

    @Override
    public final void onBlockAdded(World world, int x, int y, int z)
    {
        // The block stays only if its own cell is lit and the block under it is opaque;
        // otherwise it is cleared at once.
        if (world.isLit(x, y, z) && world.isOpaqueAt(x, y - 1, z))
            return;

        // Reached when either condition fails, for example an unlit cell over an opaque block; the
        // block is removed at once.
        world.setBlock(x, y, z, 0);
    }

    @Override
    public final void renderFaces(World world, int x, int y, int z, int pass)
    {
        // Drawing happens when the lit test and pass == 1 differ, so pass 1 flips the condition,
        // and pass 2 then suppresses it entirely.
        if (world.isLit(x, y, z) ^ pass == 1)
        {
            // Traced: pass 0 draws only a lit block and pass 1 only an unlit one. In pass 2 a lit
            // block enters the branch and leaves here, so nothing is drawn in that pass.
            if (pass == 2)
                return;

            Tessellator tessellator = Tessellator.instance;
            tessellator.setColor(1F, 1F, 1F);

            // Same 16 by 16 atlas lookup as FluidBlock, but using textureIndex directly instead of
            // a per-side texture.
            float u0 = (textureIndex & 0xF) / 16F;
            float v0 = (textureIndex >> 4) / 16F;
            float u1 = ((textureIndex & 0xF) + 1) / 16F;
            float v1 = ((textureIndex >> 4) + 1) / 16F;

            // First diagonal plane, from corner (x - xOffsetNeg, z - zOffsetNeg) to (x, z), as two
            // triangles.
            tessellator.addVertexUV(x - xOffsetNeg, y - yOffsetDown, z - zOffsetNeg, u1, v1);
            tessellator.addVertexUV(x - xOffsetNeg, y + yOffsetUp, z - zOffsetNeg, u1, v0);
            tessellator.addVertexUV(x + 0, y + yOffsetUp, z + 0, u0, v0);

            tessellator.addVertexUV(x + 0, y + yOffsetUp, z + 0, u0, v0);
            tessellator.addVertexUV(x + 0, y - yOffsetDown, z + 0, u0, v1);
            tessellator.addVertexUV(x - xOffsetNeg, y - yOffsetDown, z - zOffsetNeg, u1, v1);

            // Second plane crosses the first, from (x - xOffsetNeg, z) to (x, z - zOffsetNeg).
            tessellator.addVertexUV(x - xOffsetNeg, y - yOffsetDown, z + 0, u1, v1);
            tessellator.addVertexUV(x - xOffsetNeg, y + yOffsetUp, z + 0, u1, v0);
            tessellator.addVertexUV(x + 0, y + yOffsetUp, z - zOffsetNeg, u0, v0);

            tessellator.addVertexUV(x + 0, y + yOffsetUp, z - zOffsetNeg, u0, v0);
            tessellator.addVertexUV(x + 0, y - yOffsetDown, z - zOffsetNeg, u0, v1);
            tessellator.addVertexUV(x - xOffsetNeg, y - yOffsetDown, z + 0, u1, v1);

            // The remaining twelve vertices repeat both planes with the vertex order reversed, so
            // each plane has a face pointing to each side and stays visible from both.
            tessellator.addVertexUV(x + 0, y - yOffsetDown, z - zOffsetNeg, u1, v1);
            tessellator.addVertexUV(x + 0, y + yOffsetUp, z - zOffsetNeg, u1, v0);
            tessellator.addVertexUV(x - xOffsetNeg, y + yOffsetUp, z + 0, u0, v0);

            tessellator.addVertexUV(x - xOffsetNeg, y + yOffsetUp, z + 0, u0, v0);
            tessellator.addVertexUV(x - xOffsetNeg, y - yOffsetDown, z + 0, u0, v1);
            tessellator.addVertexUV(x + 0, y - yOffsetDown, z - zOffsetNeg, u1, v1);

            tessellator.addVertexUV(x + 0, y - yOffsetDown, z + 0, u1, v1);
            tessellator.addVertexUV(x + 0, y + yOffsetUp, z + 0, u1, v0);
            tessellator.addVertexUV(x - xOffsetNeg, y + yOffsetUp, z - zOffsetNeg, u0, v0);

            tessellator.addVertexUV(x - xOffsetNeg, y + yOffsetUp, z - zOffsetNeg, u0, v0);
            tessellator.addVertexUV(x - xOffsetNeg, y - yOffsetDown, z - zOffsetNeg, u0, v1);
            tessellator.addVertexUV(x + 0, y - yOffsetDown, z + 0, u1, v1);
        }
    }
}
