/*
 * Builds a block world in stages: heightmap, stone and dirt layers, caves, water, lava, sand and
 * gravel, then trees and flowers. Each stage writes into the shared world.blocks array, indexed as
 * x + width * (z + depth * y), and later stages read what earlier ones left. Two per-column short
 * maps flow through the stages: the terrain heightmap, built once in generate, and fresh noise
 * maps from generateHeightmap for sediment and vegetation. Water and lava spread by repeated
 * sweeps that call floodFillTile, which in turn calls solidifyNeighbors. Every stage reports
 * progress to the shared loadingScreen.
 */
package unnamed;

public final class LevelGenerator extends GeneratorBase {
	public LevelGenerator(World world, LoadingScreen loadingScreen) {
		super(world, loadingScreen);
	}

	/**
	 * The stage order matters. Caves must be cut before flooding so water and lava can fill them.
	 * Water runs before lava, so lava that touches water can turn it to stone. Sediment runs after
	 * flooding so it can test for water above a column. Plants come last so their grass checks see
	 * the final surface.
	 */
	public final void generate() {
		this.loadingScreen.title = "Generating Level...";
		this.loadingScreen.message = "Raising...";
		this.loadingScreen.renderProgress(0);
		// Each progress update here marks one of the four noise generators being built, all drawn
		// from the world's random source.
		OctaveNoise vary = new OctaveNoise(8, this.world.random);
		this.loadingScreen.renderProgress(25);
		OctaveNoise smooth = new OctaveNoise(6, this.world.random);
		this.loadingScreen.renderProgress(50);
		OctaveNoise selector = new OctaveNoise(10, this.world.random);
		this.loadingScreen.renderProgress(75);
		OctaveNoise roughness = new OctaveNoise(8, this.world.random);
		this.loadingScreen.renderProgress(100);
		this.loadingScreen.message = "Cracking...";
		this.loadingScreen.renderProgress(0);
		// The two maps hold one value per (x, z) column at index x + width * z; roughnessMap
		// controls how thick the dirt layer is.
		short[] heightmap = new short[this.world.width * this.world.depth];
		short[] roughnessMap = new short[this.world.width * this.world.depth];

		for(int z = 0; z < this.world.depth; ++z) {
			for(int x = 0; x < this.world.width; ++x) {
				// Progress is the fraction of columns done so far, scaled to 0..100.
				this.loadingScreen.renderProgress((int)((float)(x + this.world.width * z) / (float)(this.world.width * this.world.depth) * 100.0F));
				// The noise is cast to short before the integer division, so low is the truncated
				// value divided by 4.
				int low = (short)(int)vary.noise2(x, z) / 4;
				int level = (short)(int)smooth.noise2(x, z) / 10;
				short select = (short)(int)selector.noise2(x, z);
				// The level takes the larger of the two noise heights. A strongly negative
				// selector then forces |low|, and one below -64 also flips it. Example: low 12,
				// smooth/10 5, select -70 gives 12, then 12, then -12, and after the +32 offset it
				// ends at 20.
				if(low > level) {
					level = low;
				}

				if(select < -32) {
					level = Math.abs(low);
				}

				if(select < -64) {
					level = -level;
				}

				// 32 is the base height. Any level that is still zero or below wraps to height +
				// level - 1. Example: level -8 with height 64 becomes 55.
				level += 32;
				if(level <= 0) {
					level = this.world.height + level - 1;
				}

				heightmap[x + this.world.width * z] = (short)level;
				// The byte cast limits roughness to -128..127 before it is widened into the short
				// array.
				roughnessMap[x + this.world.width * z] = (byte)(int)roughness.noise2(x, z);
			}
		}

		this.loadingScreen.message = "Tiling...";
		this.loadingScreen.renderProgress(0);

		for(int y = 0; y < this.world.height; ++y) {
			for(int z = 0; z < this.world.depth; ++z) {
				for(int x = 0; x < this.world.width; ++x) {
					this.loadingScreen.renderProgress((int)((float)(x + this.world.width * (z + this.world.depth * y)) / (float)(this.world.height * this.world.width * this.world.depth) * 100.0F));
					byte tile = 0;
					// The stone top sits |(roughness + 32) / 8| + 2 blocks under the surface.
					// Example: surface 40 and roughness -8 give a depth of 3 + 2, so stone fills y
					// < 35, dirt fills 35..39, and grass goes at 40.
					if(y < heightmap[x + this.world.width * z] - Math.abs((roughnessMap[x + this.world.width * z] + 32) / 8) - 2) {
						tile = (byte)Block.STONE.id;
					} else if(y < heightmap[x + this.world.width * z]) {
						tile = (byte)Block.DIRT.id;
					} else if(y == heightmap[x + this.world.width * z] && (y >= 32 || x != 0 && z != 0 && x != this.world.width - 1 && z != this.world.depth - 1)) {
						tile = (byte)Block.GRASS.id;
					}

					this.world.blocks[x + this.world.width * (z + this.world.depth * y)] = tile;
				}
			}
		}

		this.loadingScreen.renderProgress(100);
		this.loadingScreen.message = "Carving...";
		// One cave per 1024 columns, clamped to 1..64. Example: a 256x256 map gives 65536 >> 10 =
		// 64, and 128x128 gives 16.
		int caveCount = Math.max(1, Math.min(64, this.world.width * this.world.depth >> 10));

		for(int cave = 0; cave < caveCount; ++cave) {
			this.loadingScreen.renderProgress((int)((float)cave / (float)caveCount * 100.0F));
			int length = this.world.random.nextInt(150) + 150;
			float x = (float)this.world.random.nextInt(this.world.width);
			float y = (float)this.world.random.nextInt(this.world.height);
			float z = (float)this.world.random.nextInt(this.world.depth);
			// Each start direction component is -1, 0 or 1. The radius begins at 3.
			int dx = this.world.random.nextInt(3) - 1;
			int dy = this.world.random.nextInt(3) - 1;
			int dz = this.world.random.nextInt(3) - 1;
			int radius = 3;

			while(length > 0) {
				--length;
				float steps;
				// steps is the largest direction component, so each sub-step moves exactly one
				// block along the dominant axis. When all three components are zero, nothing is
				// carved this segment, but the direction is still updated below.
				if((steps = Math.max(Math.abs(dx), Math.max(Math.abs(dy), Math.abs(dz)))) != 0.0F) {
					float stepX = (float)dx / steps;
					float stepY = (float)dy / steps;
					float stepZ = (float)dz / steps;

					for(int step = 0; (float)step < steps; ++step) {
						x += stepX;
						y += stepY;
						z += stepZ;
						int centerZ = (int)z;
						int centerY = (int)y;
						int centerX = (int)x;

						// Hollow out the stone inside a sphere around the current point
						for(int yy = Math.max(centerY - radius, 1); yy < Math.min(centerY + radius, this.world.height - 1); ++yy) {
							for(int zz = Math.max(centerZ - radius, 1); zz < Math.min(centerZ + radius, this.world.depth - 2); ++zz) {
								for(int xx = Math.max(centerX - radius, 1); xx < Math.min(centerX + radius, this.world.width - 2); ++xx) {
									// Only stone is cleared, so dirt, grass and anything else
									// inside the sphere stay. The loop bounds keep carving off
									// layer 0 and the outer map edges.
									if(Math.sqrt((centerX - xx) * (centerX - xx) + (centerY - yy) * (centerY - yy) + (centerZ - zz) * (centerZ - zz)) < radius
											&& this.world.blocks[xx + this.world.width * (zz + this.world.depth * yy)] == Block.STONE.id) {
										this.world.blocks[xx + this.world.width * (zz + this.world.depth * yy)] = 0;
									}
								}
							}
						}
					}
				}

				// Each component shifts by -2..2. A shift of exactly 0 reverses that component
				// instead, so the tunnel keeps bending. The clamps then keep horizontal speed
				// within ±5 and vertical within ±3.
				int changeX = this.world.random.nextInt(5) - 2;
				int changeY = this.world.random.nextInt(5) - 2;
				int changeZ = this.world.random.nextInt(5) - 2;
				int newDx = dx + changeX;
				int newDy = dy + changeY;
				int newDz = dz + changeZ;
				if(changeX == 0) {
					newDx = -newDx;
				}

				if(changeY == 0) {
					newDy = -newDy;
				}

				if(changeZ == 0) {
					newDz = -newDz;
				}

				dx = Math.max(-5, Math.min(5, newDx));
				dy = Math.max(-3, Math.min(3, newDy));
				dz = Math.max(-5, Math.min(5, newDz));
				// The radius takes a random walk of -1, 0 or +1 per segment and is kept within
				// 1..4.
				radius += this.world.random.nextInt(3) - 1;
				if(radius <= 0) {
					radius = 1;
				} else if(radius > 4) {
					radius = 4;
				}
			}
		}

		this.loadingScreen.renderProgress(100);
		this.loadingScreen.message = "Drowning...";
		this.loadingScreen.renderProgress(0);
		this.loadingScreen.renderProgress(0);
		long start = System.nanoTime();
		int filled = 0;

		// Water at sea level (y = 32) along the map edges
		for(int x = 0; x < this.world.width; ++x) {
			this.loadingScreen.renderProgress((int)((float)x / (float)this.world.width * 25.0F));
			// (depth << 5) is depth * 32, so these indices address y = 32 at the z = 0 and z =
			// depth - 1 edges. Only air becomes water.
			if(this.world.blocks[x + this.world.width * (0 + (this.world.depth << 5))] == 0) {
				this.world.blocks[x + this.world.width * (0 + (this.world.depth << 5))] = (byte)Block.STILL_WATER.id;
				++filled;
			}

			if(this.world.blocks[x + this.world.width * (this.world.depth - 1 + (this.world.depth << 5))] == 0) {
				this.world.blocks[x + this.world.width * (this.world.depth - 1 + (this.world.depth << 5))] = (byte)Block.STILL_WATER.id;
				++filled;
			}
		}

		for(int z = 0; z < this.world.depth; ++z) {
			this.loadingScreen.renderProgress((int)((float)z / (float)this.world.depth * 25.0F) + 25);
			if(this.world.blocks[0 + this.world.width * (z + (this.world.depth << 5))] == 0) {
				this.world.blocks[0 + this.world.width * (z + (this.world.depth << 5))] = (byte)Block.STILL_WATER.id;
				++filled;
			}

			if(this.world.blocks[this.world.width - 1 + this.world.width * (z + (this.world.depth << 5))] == 0) {
				this.world.blocks[this.world.width - 1 + this.world.width * (z + (this.world.depth << 5))] = (byte)Block.STILL_WATER.id;
				++filled;
			}
		}

		// The number of random sources is width * height * 32 / 10000. Example: width 256 and
		// height 64 give 52.
		int sources = (this.world.width * this.world.height << 5) / 10000;

		for(int i = 0; i < sources; ++i) {
			this.loadingScreen.renderProgress((int)((float)i / (float)sources * 25.0F) + 50);
			int x = this.world.random.nextInt(this.world.width);
			// nextInt(33) picks y in 0..32. A source lands only where the cell is air, which is
			// usually inside a cave.
			int y = this.world.random.nextInt(33);
			int z = this.world.random.nextInt(this.world.depth);
			if(this.world.blocks[x + this.world.width * (z + this.world.depth * y)] == 0) {
				++filled;
				this.world.blocks[x + this.world.width * (z + this.world.depth * y)] = (byte)Block.STILL_WATER.id;
			}
		}

		// Each pass walks y from 32 down to 1 and sweeps every row in four directions, so fluid
		// can spread across a whole row in either direction within one pass. Because layers are
		// visited top down, water set on one layer can feed the layer below it in the same pass.
		for(int pass = 0; pass < 4; ++pass) {
			for(int y = 32; y > 0; --y) {
				this.loadingScreen.renderProgress((int)((float)pass / 4.0F * 25.0F) + 75);

				for(int z = 0; z < this.world.depth; ++z) {
					for(int x = 0; x < this.world.width; ++x) {
						if(this.world.blocks[x + this.world.width * (z + this.world.depth * y)] == 0) {
							filled += this.floodFillTile(x, y, z, this.world.blocks, Block.STILL_WATER.id);
						}
					}

					for(int x = this.world.width - 1; x >= 0; --x) {
						if(this.world.blocks[x + this.world.width * (z + this.world.depth * y)] == 0) {
							filled += this.floodFillTile(x, y, z, this.world.blocks, Block.STILL_WATER.id);
						}
					}
				}

				for(int z = this.world.depth - 1; z >= 0; --z) {
					for(int x = 0; x < this.world.width; ++x) {
						if(this.world.blocks[x + this.world.width * (z + this.world.depth * y)] == 0) {
							filled += this.floodFillTile(x, y, z, this.world.blocks, Block.STILL_WATER.id);
						}
					}

					for(int x = this.world.width - 1; x >= 0; --x) {
						if(this.world.blocks[x + this.world.width * (z + this.world.depth * y)] == 0) {
							filled += this.floodFillTile(x, y, z, this.world.blocks, Block.STILL_WATER.id);
						}
					}
				}
			}
		}

		long end = System.nanoTime();
		// filled counts edge cells, random sources and flood-filled cells together. The elapsed
		// nanoseconds are converted to milliseconds.
		System.out.println("Flood filled " + filled + " tiles in " + (end - start) / 1.0E6D + " ms");
		this.loadingScreen.renderProgress(100);
		this.loadingScreen.message = "Erupting...";
		this.loadingScreen.renderProgress(0);
		this.floodLava();
		this.loadingScreen.renderProgress(100);
		this.loadingScreen.message = "Sedimenting...";
		this.loadingScreen.renderProgress(0);
		// Sediment and plants each take a new 8-octave noise map, independent of the terrain
		// noise.
		this.placeSediment(heightmap, this.generateHeightmap(8));
		this.loadingScreen.message = "Lumbering...";
		this.loadingScreen.renderProgress(0);
		this.growPlants(heightmap, this.generateHeightmap(8));
		this.loadingScreen.renderProgress(100);
	}

	/**
	 * This is a linear scan for the smallest value. An empty map returns 32767.
	 */
	private static short findMin(short[] map) {
		short min = 32767;
		int length = map.length;

		for(int i = 0; i < length; ++i) {
			short height;
			if((height = map[i]) < min) {
				min = height;
			}
		}

		return min;
	}

	private void growPlants(short[] heightmap, short[] treeMap) {
		// treeRange is the magnitude of the deepest treeMap value, used below to turn noise depth
		// into tree odds.
		int treeRange = -findMin(treeMap);

		for(int z = 0; z < this.world.depth; ++z) {
			for(int x = 0; x < this.world.width; ++x) {
				this.loadingScreen.renderProgress((int)((float)(x + this.world.width * z) / (float)(this.world.width * this.world.depth) * 50.0F));
				// Only columns with treeMap below -16 can grow a tree.
				if(treeMap[x + this.world.width * z] < -16) {
					short y = heightmap[x + this.world.width * z];
					// The chance is 1 in max(16, treeRange - |t| - 16), so deeper values grow
					// trees more often. Example: with treeRange 200, t = -150 gives 1 in 34, and t
					// = -190 gives 1 in 16.
					if(this.world.random.nextInt(Math.max(16, treeRange - Math.abs(treeMap[x + this.world.width * z]) - 16)) == 0) {
						if(this.world.getBlockId(x, y, z) == Block.GRASS.id && this.world.canGrowTree(x, y, z)) {
							int treeHeight;
							// The height is 6..13, trimmed so the top stays below the world
							// ceiling. After trimming, a tree shorter than 6 is skipped.
							if((treeHeight = this.world.random.nextInt(8) + 6) + y + 1 >= this.world.height) {
								treeHeight = this.world.height - (y + 1);
							}

							if(treeHeight >= 6) {
								boolean hasLeaves = true;
								boolean blocked = false;

								// No tree next to another trunk; no leaves where the data bits 1 and 2 are both set
								for(int checkY = y - 2; checkY < y + 2; ++checkY) {
									for(int checkZ = z - 2; checkZ < z + 2; ++checkZ) {
										for(int checkX = x - 2; checkX < x + 2; ++checkX) {
											if(this.world.getBlockId(checkX, checkY, checkZ) == Block.LOG.id) {
												blocked = true;
												break;
											}

											byte data;
											if(((data = this.world.getFlags(checkX, checkY, checkZ)) & 1) != 0 && (data & 2) != 0) {
												hasLeaves = false;
											}
										}

										if(blocked) {
											break;
										}
									}

									if(blocked) {
										break;
									}
								}

								if(!blocked) {
									// The grass under the trunk becomes dirt.
									this.world.setTile(x, y, z, Block.DIRT.id);
									int leafStart = treeHeight / 4;

									for(int logY = y + 1; logY < y + 1 + treeHeight; ++logY) {
										// The leaf radius shrinks from about 3 near the base to 0
										// at the top. A trunk block is placed only where the
										// radius is nonzero. Example: treeHeight 8 at y 10 gives
										// (19 - logY) / 7 * 3, so radius 3 at logY 11, 2 at 13 and
										// 0 at 18.
										int leafRadius = (int)((float)(y + treeHeight - 1 - logY + leafStart) / (float)(treeHeight - 1) * 3.0F);
										if(leafRadius != 0) {
											this.world.setTile(x, logY, z, Block.LOG.id);
										}

										// Leaves start only above y + treeHeight / 4.
										if(hasLeaves && logY > y + leafStart) {
											for(int leafX = x - leafRadius; leafX <= x + leafRadius; ++leafX) {
												for(int leafZ = z - leafRadius; leafZ <= z + leafRadius; ++leafZ) {
													// Only air becomes leaves. Corner cells of each
													// square layer are kept with a 3 in 4 chance, and a
													// radius of 0 places a single leaf above the trunk.
													if(this.world.getBlockId(leafX, logY, leafZ) == 0 && (leafRadius == 0
															|| leafX != x - leafRadius && leafX != x + leafRadius
															|| leafZ != z - leafRadius && leafZ != z + leafRadius
															|| this.world.random.nextInt(4) != 0)) {
														this.world.setTile(leafX, logY, leafZ, Block.LEAVES.id);
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		// A 6-octave map places flowers. Values below -8 allow roses and plants, and values above
		// 8 allow dandelions.
		short[] flowerMap = this.generateHeightmap(6);
		int flowerRange = -findMin(flowerMap);

		for(int z = 0; z < this.world.depth; ++z) {
			for(int x = 0; x < this.world.width; ++x) {
				this.loadingScreen.renderProgress(50 + (int)((float)(x + this.world.width * z) / (float)(this.world.width * this.world.depth) * 50.0F));
				if(flowerMap[x + this.world.width * z] < -8) {
					int y;
					// y is the air cell just above the surface. It must be inside the world and
					// have grass under it.
					if((y = heightmap[x + this.world.width * z] + 1) > 0 && y < this.world.height - 1) {
						if(this.world.blocks[x + this.world.width * (z + this.world.depth * (y - 1))] == Block.GRASS.id
								&& this.world.blocks[x + this.world.width * (z + this.world.depth * y)] == 0
								&& this.world.random.nextInt(Math.max(16, flowerRange - Math.abs(flowerMap[x + this.world.width * z]) - 8)) == 0) {
							this.world.blocks[x + this.world.width * (z + this.world.depth * y)] = (byte)Block.ROSE.id;
						} else if(this.world.blocks[x + this.world.width * (z + this.world.depth * (y - 1))] == Block.GRASS.id
								&& this.world.blocks[x + this.world.width * (z + this.world.depth * y)] == 0
								&& this.world.random.nextInt(Math.max(32, flowerRange - Math.abs(flowerMap[x + this.world.width * z]) - 8)) == 0) {
							this.world.blocks[x + this.world.width * (z + this.world.depth * y)] = (byte)Block.PLANT.id;
						}
					}
				} else {
					int y;
					// The dandelion odds add 8 rather than subtract it, with a floor of 5.
					if(flowerMap[x + this.world.width * z] > 8 && (y = heightmap[x + this.world.width * z] + 1) > 0 && y < this.world.height
							&& this.world.blocks[x + this.world.width * (z + this.world.depth * (y - 1))] == Block.GRASS.id
							&& this.world.blocks[x + this.world.width * (z + this.world.depth * y)] == 0
							&& this.world.random.nextInt(Math.max(5, flowerRange - Math.abs(flowerMap[x + this.world.width * z]) + 8)) == 0) {
						this.world.blocks[x + this.world.width * (z + this.world.depth * y)] = (byte)Block.DANDELION.id;
					}
				}
			}
		}
	}

	private void placeSediment(short[] heightmap, short[] sedimentMap) {
		short max = -32768;
		int length = sedimentMap.length;

		for(int i = 0; i < length; ++i) {
			short value;
			if((value = sedimentMap[i]) > max) {
				max = value;
			}
		}

		// average is the midpoint of the map's largest and smallest values.
		int average = (max + findMin(sedimentMap)) / 2;

		for(int z = 0; z < this.world.depth; ++z) {
			for(int x = 0; x < this.world.width; ++x) {
				this.loadingScreen.renderProgress((int)((float)(x + this.world.width * z) / (float)(this.world.width * this.world.depth) * 100.0F));
				short y = heightmap[x + this.world.width * z];
				int threshold = 30;
				// Only surfaces at y 0..32 are changed. A surface at exactly 32 uses threshold 30,
				// and a lower one uses 15.
				if(y >= 0 && y <= 32) {
					if(y < 32) {
						threshold = 15;
					}

					// A strongly low value gives sand, or gravel when water lies directly above.
					// Example: with threshold 15, a diff of -20 takes this branch, 28 exceeds 27
					// and gives gravel, and -13 lies below -12 and gives gravel.
					if(y <= 32 && sedimentMap[x + this.world.width * z] - average < -threshold) {
						if(this.world.blocks[x + this.world.width * (z + this.world.depth * (y + 1))] != Block.STILL_WATER.id && this.world.blocks[x + this.world.width * (z + this.world.depth * (y + 1))] != Block.WATER.id) {
							// The surface cell at y itself is replaced, which overwrites its
							// grass.
							this.world.blocks[x + this.world.width * (z + this.world.depth * y)] = (byte)Block.SAND.id;
						} else {
							this.world.blocks[x + this.world.width * (z + this.world.depth * y)] = (byte)Block.GRAVEL.id;
						}
					} else if(y <= 32 && (float)(sedimentMap[x + this.world.width * z] - average) > (float)threshold * 1.8F) {
						this.world.blocks[x + this.world.width * (z + this.world.depth * y)] = (byte)Block.GRAVEL.id;
					} else if(y <= 32 && (float)(sedimentMap[x + this.world.width * z] - average) < (float)(-threshold) * 0.8F) {
						this.world.blocks[x + this.world.width * (z + this.world.depth * y)] = (byte)Block.GRAVEL.id;
					}
				}
			}
		}
	}

	private void floodLava() {
		long start = System.nanoTime();
		int filled = 0;
		// The same source formula as water is used, and lava sources land only in air within y
		// 0..32.
		int sources = (this.world.width * this.world.height << 5) / 10000;

		for(int i = 0; i < sources; ++i) {
			this.loadingScreen.renderProgress((int)((float)i / (float)sources * 50.0F));
			int x = this.world.random.nextInt(this.world.width);
			int y = this.world.random.nextInt(33);
			int z = this.world.random.nextInt(this.world.depth);
			if(this.world.blocks[x + this.world.width * (z + this.world.depth * y)] == 0) {
				++filled;
				this.world.blocks[x + this.world.width * (z + this.world.depth * y)] = (byte)Block.STILL_LAVA.id;
			}
		}

		System.out.println(filled + " lava tiles");

		// These are the same four-direction, top-down sweeps as the water stage. Progress covers
		// 50..100 because sources used the first half.
		for(int pass = 0; pass < 4; ++pass) {
			this.loadingScreen.renderProgress((int)((float)pass / 4.0F * 50.0F) + 50);

			for(int y = 32; y > 0; --y) {
				for(int z = 0; z < this.world.depth; ++z) {
					for(int x = 0; x < this.world.width; ++x) {
						if(this.world.blocks[x + this.world.width * (z + this.world.depth * y)] == 0) {
							filled += this.floodFillTile(x, y, z, this.world.blocks, Block.STILL_LAVA.id);
						}
					}

					for(int x = this.world.width - 1; x >= 0; --x) {
						if(this.world.blocks[x + this.world.width * (z + this.world.depth * y)] == 0) {
							filled += this.floodFillTile(x, y, z, this.world.blocks, Block.STILL_LAVA.id);
						}
					}
				}

				for(int z = this.world.depth - 1; z >= 0; --z) {
					for(int x = 0; x < this.world.width; ++x) {
						if(this.world.blocks[x + this.world.width * (z + this.world.depth * y)] == 0) {
							filled += this.floodFillTile(x, y, z, this.world.blocks, Block.STILL_LAVA.id);
						}
					}

					for(int x = this.world.width - 1; x >= 0; --x) {
						if(this.world.blocks[x + this.world.width * (z + this.world.depth * y)] == 0) {
							filled += this.floodFillTile(x, y, z, this.world.blocks, Block.STILL_LAVA.id);
						}
					}
				}
			}
		}

		long end = System.nanoTime();
		// filled includes the random sources as well as the flooded cells.
		System.out.println("Flood filled " + filled + " lava tiles in " + (end - start) / 1.0E6D + " ms");
	}

	private int floodFillTile(int x, int y, int z, byte[] map, int self) {
		// The cell takes the fluid when it touches the same fluid id in a neighbour to the side or
		// directly above.
		if(map[x + this.world.width * (z + this.world.depth * y)] == 0 && map[x + 1 + this.world.width * (z + this.world.depth * y)] == self || map[x - 1 + this.world.width * (z + this.world.depth * y)] == self || map[x + this.world.width * (z + 1 + this.world.depth * y)] == self || map[x + this.world.width * (z - 1 + this.world.depth * y)] == self || map[x + this.world.width * (z + this.world.depth * (y + 1))] == self) {
			map[x + this.world.width * (z + this.world.depth * y)] = (byte)self;
			// Placing fluid turns adjacent fluid of a different base type into stone.
			this.solidifyNeighbors(x, y, z, self);
			// Grass under new fluid becomes dirt. The y > 0 check keeps the lookup inside the
			// array.
			if(y > 0 && map[x + this.world.width * (z + this.world.depth * (y - 1))] == Block.GRASS.id) {
				map[x + this.world.width * (z + this.world.depth * (y - 1))] = (byte)Block.DIRT.id;
			}

			// The returned 1 or 0 is summed into each stage's filled counter.
			return 1;
		} else {
			return 0;
		}
	}

	// Turns neighbouring fluid of another kind into stone
	private boolean solidifyNeighbors(int x, int y, int z, int id) {
		// A neighbour is solidified only when its base type is nonzero and differs from that of
		// id. The same kind of fluid and non-fluid neighbours are left alone. changed collects the
		// setTile results for all six faces.
		int baseType = FluidBlock.getBaseType(id);
		boolean changed = false;
		int neighbor;
		if((neighbor = FluidBlock.getBaseType(this.world.getBlockId(x + 1, y, z))) != 0 && neighbor != baseType) {
			changed |= this.world.setTile(x + 1, y, z, Block.STONE.id);
		}

		if((neighbor = FluidBlock.getBaseType(this.world.getBlockId(x - 1, y, z))) != 0 && neighbor != baseType) {
			changed |= this.world.setTile(x - 1, y, z, Block.STONE.id);
		}

		if((neighbor = FluidBlock.getBaseType(this.world.getBlockId(x, y + 1, z))) != 0 && neighbor != baseType) {
			changed |= this.world.setTile(x, y + 1, z, Block.STONE.id);
		}

		if((neighbor = FluidBlock.getBaseType(this.world.getBlockId(x, y - 1, z))) != 0 && neighbor != baseType) {
			changed |= this.world.setTile(x, y - 1, z, Block.STONE.id);
		}

		if((neighbor = FluidBlock.getBaseType(this.world.getBlockId(x, y, z + 1))) != 0 && neighbor != baseType) {
			changed |= this.world.setTile(x, y, z + 1, Block.STONE.id);
		}

		if((neighbor = FluidBlock.getBaseType(this.world.getBlockId(x, y, z - 1))) != 0 && neighbor != baseType) {
			changed |= this.world.setTile(x, y, z - 1, Block.STONE.id);
		}

		return changed;
	}

	/**
	 * Each column gets one sample from a new noise generator with the given octave count,
	 * truncated to short, at index x + width * z.
	 */
	private short[] generateHeightmap(int octaves) {
		OctaveNoise noise = new OctaveNoise(octaves, this.world.random);
		short[] map = new short[this.world.width * this.world.depth];

		for(int z = 0; z < this.world.depth; ++z) {
			for(int x = 0; x < this.world.width; ++x) {
				map[x + this.world.width * z] = (short)(int)noise.noise2(x, z);
			}
		}

		return map;
	}
}
