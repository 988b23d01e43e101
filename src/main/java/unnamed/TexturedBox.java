/*
 * Records a width-by-height-by-depth box into the inherited display list, two triangles per face,
 * with every face mapped to its own rectangle of a texture sheet laid out from (texU, texV).
 * compileList needs a current GL context and emits through the Tessellator between glNewList and
 * glEndList.
 */
package unnamed;

import static org.lwjgl.opengl.GL11.*;

public final class TexturedBox extends BoxModel {

	public TexturedBox(int width, int height, int depth, int texU, int texV) {
		super(width, height, depth, texU, texV);
	}

	@Override
	public final void compileList() {
		glNewList(this.displayList, GL_COMPILE);
		Tessellator tess = Tessellator.instance;
		tess.begin(GL_TRIANGLES, 3);
		// u is divided by 64 and v by 32, so texU and texV are pixel offsets in a 64-by-32 sheet;
		// e.g. texU 16 with depth 4 gives u from 0.25 to 0.3125.
		float u1 = this.texU / 64.0F;
		float v1 = this.texV / 32.0F;
		float u2 = (this.texU + this.depth) / 64.0F;
		float v2 = (this.texV + this.width) / 32.0F;

		tess.vertexUV(0, this.height, 0, u1, v1);
		tess.vertexUV(0, this.height, this.depth, u2, v1);
		tess.vertexUV(this.width, this.height, this.depth, u2, v2);
		tess.vertexUV(this.width, this.height, this.depth, u2, v2);
		tess.vertexUV(this.width, this.height, 0, u1, v2);
		tess.vertexUV(0, this.height, 0, u1, v1);

		int texU2 = this.texU + this.depth;
		u1 = texU2 / 64.0F;
		v1 = this.texV / 32.0F;
		u2 = (texU2 + this.width) / 64.0F;
		v2 = (this.texV + this.depth) / 32.0F;
		tess.vertexUV(0, 0, 0, u1, v1);
		tess.vertexUV(this.width, 0, 0, u2, v1);
		tess.vertexUV(this.width, 0, this.depth, u2, v2);
		tess.vertexUV(this.width, 0, this.depth, u2, v2);
		tess.vertexUV(0, 0, this.depth, u1, v2);
		tess.vertexUV(0, 0, 0, u1, v1);

		// The v1 and v2 computed here, a strip height tall starting at texV + width, are also used
		// by the three faces after this one.
		int texV2 = this.texV + this.width;
		u1 = this.texU / 64.0F;
		v1 = texV2 / 32.0F;
		u2 = (this.texU + this.depth) / 64.0F;
		v2 = (texV2 + this.height) / 32.0F;
		tess.vertexUV(this.width, 0, 0, u2, v2);
		tess.vertexUV(this.width, this.height, 0, u2, v1);
		tess.vertexUV(this.width, this.height, this.depth, u1, v1);
		tess.vertexUV(this.width, this.height, this.depth, u1, v1);
		tess.vertexUV(this.width, 0, this.depth, u1, v2);
		tess.vertexUV(this.width, 0, 0, u2, v2);

		// The last three faces sit side by side along u: x=0 over texU+depth to texU+2·depth,
		// z=depth over the next width columns, and z=0 over the width after that.
		int texU3 = this.texU + this.depth;
		u1 = texU3 / 64.0F;
		u2 = (texU3 + this.depth) / 64.0F;
		tess.vertexUV(0, 0, 0, u1, v2);
		tess.vertexUV(0, 0, this.depth, u2, v2);
		tess.vertexUV(0, this.height, this.depth, u2, v1);
		tess.vertexUV(0, this.height, this.depth, u2, v1);
		tess.vertexUV(0, this.height, 0, u1, v1);
		tess.vertexUV(0, 0, 0, u1, v2);
		
		int texU4 = texU3 + this.depth;
		u1 = texU4 / 64.0F;
		u2 = (texU4 + this.width) / 64.0F;
		tess.vertexUV(0, 0, this.depth, u1, v2);
		tess.vertexUV(this.width, 0, this.depth, u2, v2);
		tess.vertexUV(this.width, this.height, this.depth, u2, v1);
		tess.vertexUV(this.width, this.height, this.depth, u2, v1);
		tess.vertexUV(0, this.height, this.depth, u1, v1);
		tess.vertexUV(0, 0, this.depth, u1, v2);
		
		int texU5 = texU4 + this.width;
		u1 = texU5 / 64.0F;
		u2 = (texU5 + this.width) / 64.0F;
		tess.vertexUV(0, 0, 0, u2, v2);
		tess.vertexUV(0, this.height, 0, u2, v1);
		tess.vertexUV(this.width, this.height, 0, u1, v1);
		tess.vertexUV(this.width, this.height, 0, u1, v1);
		tess.vertexUV(this.width, 0, 0, u1, v2);
		tess.vertexUV(0, 0, 0, u2, v2);
		tess.draw();
		glEndList();
	}
}
