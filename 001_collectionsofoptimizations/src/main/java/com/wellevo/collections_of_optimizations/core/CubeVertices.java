/*
 * Records a ModelPart cube once by rendering it through an identity pose into a recorder, then
 * stores its quads as deduplicated corner positions plus per-vertex corner indices, UVs and one
 * normal per quad. emit transforms each stored corner once by the pose matrix into stack memory,
 * builds vertices in the ModelVertex layout by looking up the transformed corner for each index,
 * and pushes them to a Sodium VertexBufferWriter in one call. Holder lets a cube expose its cached
 * instance.
 */
package com.wellevo.collections_of_optimizations.core;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Arrays;

import net.caffeinemc.mods.sodium.api.math.MatrixHelper;
import net.caffeinemc.mods.sodium.api.vertex.buffer.VertexBufferWriter;
import net.caffeinemc.mods.sodium.api.vertex.format.common.ModelVertex;
import net.minecraft.client.model.geom.ModelPart;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.MemoryUtil;

/** Caches the vertices of a model part cube, with shared corners deduplicated,
 * so they can be written straight to a vertex buffer writer. */
public final class CubeVertices {

	/**
	 * x, y, z triples for unique corner positions only.
	 */
	private final float[] corners;
	/**
	 * One entry per vertex: the number of its corner in corners, whose floats start at three times
	 * that value.
	 */
	private final int[] indices;
	private final float[] uvs;
	/**
	 * One x, y, z triple per quad, taken from the quad's first vertex.
	 */
	private final float[] normals;

	private CubeVertices(float[] corners, int[] indices, float[] uvs, float[] normals) {
		this.corners = corners;
		this.indices = indices;
		this.uvs = uvs;
		this.normals = normals;
	}

	public static CubeVertices capture(ModelPart.Cube cube) {
		var recorder = new CitadelModelVertices.Recorder();
		// The identity pose leaves the recorded positions in the cube's own space, so any pose can
		// be applied later in emit.
		cube.m_171332_(CitadelModelVertices.IDENTITY, recorder, 0, 0, 1.0F, 1.0F, 1.0F, 1.0F);
		float[] data = recorder.data.toFloatArray();
		// The recorder data is read as eight floats per vertex: position at 0 to 2, UV at 3 and 4,
		// normal at 5 to 7. A six-faced box gives 24 vertices.
		int count = data.length / 8;
		// Normals are stored per quad, so the vertex count must be a multiple of four; 24 passes,
		// 22 throws.
		if ((count & 3) != 0) throw new IllegalStateException("Not made of quads");
		float[] corners = new float[count * 3];
		int[] indices = new int[count];
		float[] uvs = new float[count * 2];
		float[] normals = new float[count / 4 * 3];
		int unique = 0;
		for (int i = 0; i < count; i++) {
			float x = data[i * 8], y = data[i * 8 + 1], z = data[i * 8 + 2];
			// Linear search over the corners found so far, with exact float equality; a box's 24
			// vertices collapse to 8 corners.
			int found = 0;
			while (found < unique
					&& (corners[found * 3] != x || corners[found * 3 + 1] != y || corners[found * 3 + 2] != z)) found++;
			if (found == unique) {
				corners[unique * 3] = x;
				corners[unique * 3 + 1] = y;
				corners[unique * 3 + 2] = z;
				unique++;
			}
			indices[i] = found;
			uvs[i * 2] = data[i * 8 + 3];
			uvs[i * 2 + 1] = data[i * 8 + 4];
			// Only the first vertex of each quad supplies the normal; the normals of the other
			// three vertices are not stored.
			if ((i & 3) == 0) System.arraycopy(data, i * 8 + 5, normals, (i / 4) * 3, 3);
		}
		// Trims corners to the unique count, for example 8 corners keep 24 floats.
		return new CubeVertices(Arrays.copyOf(corners, unique * 3), indices, uvs, normals);
	}

	/** Emit the cube through a pose. Each unique corner is transformed once,
	 * each quad's normal once. */
	public void emit(PoseStack.Pose pose, VertexBufferWriter out, int light, int overlay, int color) {
		// A cube that recorded no vertices writes nothing.
		int count = indices.length;
		if (count == 0) return;
		Matrix4f matrix = pose.m_252922_();
		Matrix3f normalMatrix = pose.m_252943_();
		float[] corners = this.corners;
		float[] uvs = this.uvs;
		float[] normals = this.normals;
		int[] indices = this.indices;
		// Bytes per transformed corner: three floats.
		int corner = 3 * 4;
		try (MemoryStack stack = MemoryStack.stackPush()) {
			// 16-byte aligned stack buffer for the transformed corners, for example 8 corners take
			// 96 bytes; it is released when the try block closes the stack.
			long transformed = stack.nmalloc(16, (corners.length / 3) * corner);
			for (int i = 0, offset = 0; i < corners.length; i += 3, offset += corner) {
				float x = corners[i];
				float y = corners[i + 1];
				float z = corners[i + 2];
				MemoryUtil.memPutFloat(transformed + offset, MatrixHelper.transformPositionX(matrix, x, y, z));
				MemoryUtil.memPutFloat(transformed + offset + 4, MatrixHelper.transformPositionY(matrix, x, y, z));
				MemoryUtil.memPutFloat(transformed + offset + 8, MatrixHelper.transformPositionZ(matrix, x, y, z));
			}
			// 36 bytes per vertex, the stride that target advances by after each
			// ModelVertex.write; 24 vertices need 864 bytes.
			long dest = stack.nmalloc(64, count * 36);
			long target = dest;
			int normalTransformed = 0;
			for (int i = 0; i < count; i++) {
				// The normal is transformed at each quad's first vertex and reused for the next
				// three.
				if ((i & 3) == 0) {
					normalTransformed = MatrixHelper.transformNormal(normalMatrix, normals[(i / 4) * 3],
							normals[(i / 4) * 3 + 1], normals[(i / 4) * 3 + 2]);
				}
				// The long cast keeps the address arithmetic in 64 bits.
				long source = transformed + (long) corner * indices[i];
				ModelVertex.write(target, MemoryUtil.memGetFloat(source), MemoryUtil.memGetFloat(source + 4),
						MemoryUtil.memGetFloat(source + 8), color, uvs[i * 2], uvs[i * 2 + 1], overlay, light,
						normalTransformed);
				target += 36L;
			}
			// push gets a nested frame that is popped as soon as it returns; dest lives in the
			// outer frame and stays valid through the call.
			try (MemoryStack frame = stack.push()) {
				out.push(frame, dest, count, ModelVertex.FORMAT);
			}
		}
	}

	/** Gives access to a cube's cached vertices. */
	public interface Holder {
		CubeVertices coo$cubeVertices();
	}
}
