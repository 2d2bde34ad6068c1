/*
 * Animates a page turn in a two-page book view by bending a flat 17 by 17 vertex grid around a
 * shrinking cylinder as a fold line sweeps across the page, then drawing the grid as a textured 3D
 * mesh between the caller's 2D sprite batch draws. setRightLeaf or setLeftLeaf starts a turn: it
 * renders the current and the next page images into framebuffers, resets the rest grid cPointSave,
 * and places the fold line endpoints P1 and P2. Each frame, present advances the turn through
 * update, which moves P1 and P2, recomputes cPoint and uploads it with setMesh; present then draws
 * the shadows and both faces of the mesh. When the turn finishes, its flag is cleared and the
 * listener is told. setStep3D and setStep2D move the same fold line with other easing, or with a
 * flat reflection instead of a curl.
 */
package com.jalnoza.alchemy.labels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.jalnoza.alchemy.Resources;
import com.jalnoza.alchemy.interfaces.IAnimationEndListener;
import com.jalnoza.alchemy.managers.SoundManager;
import com.jalnoza.alchemy.objects.Element;
import com.jalnoza.alchemy.sounds.SoundName;
import com.jalnoza.alchemy.tools.Matic;

import java.util.ArrayList;

public class PagePro {

	/**
	 * Starts at 6, but the constructor overwrites it with N * M = 289.
	 */
	private int N_CPOINT = 6;
	/**
	 * N columns by M rows of grid points; vertex indices are stored as short, so N * M must stay
	 * at or below 32767.
	 */
	private int N = 17;
	private int M = 17;
	/**
	 * Length of a turn in seconds: time = timeCount / TIME_S runs from 0 to 1.
	 */
	private final float TIME_S = 1.7f;

	/**
	 * time is linear progress in 0..1, t is the eased progress derived from it, and R is the
	 * current curl radius.
	 */
	private float t, R, time;
	/**
	 * Set by setRightLeaf and setLeftLeaf, which refuse to start while either flag is set, so
	 * these methods never set both at once.
	 */
	public boolean leafRight = false, leafLeft = false;
	public IAnimationEndListener listener;
	private TextureAtlas.AtlasRegion texNetRight, texNetLeft, texShadowPage;
	private int width, height;
	/**
	 * Offscreen targets for the front (fb_R, fb_L) and mirrored back (fb_RI, fb_LI) page images;
	 * all four are sized to the left page region.
	 */
	private FrameBuffer fb_R, fb_RI, fb_L, fb_LI;
	private Matrix4 projectionMatrix;
	private SpriteBatch sb;
	private float startXL, startYL, startXR, startYR, posX, posY, timeCount;
	/**
	 * Curl radius used for the first half of t, set to half the page width.
	 */
	private float RADIUS_MAX;
	/**
	 * Horizontal scale for the shadow sprites: 1 for right turns, -1 to mirror them for left
	 * turns.
	 */
	private int dSh;
	private Texture texNet, texNetInv;

	private PerspectiveCamera mCamera;
	/**
	 * cPoint holds the current, bent vertex positions and cPointSave holds the flat rest positions
	 * they are computed from.
	 */
	private Matic.MPoint3 cPoint[];
	private ArrayList<Float> listVert;
	private ArrayList<Short> listIndices;
	/**
	 * Interleaved vertex data, 6 floats per vertex: x, y, z, packed colour, u, v.
	 */
	private float arrVert[];
	private short arrIndices[];
	/**
	 * Same triangles as arrIndices in reverse order, which flips the winding of every triangle.
	 */
	private short arrIndicesInv[];
	private Mesh mesh;
	private ShaderProgram shader;
	private Matic.MPoint3 cPointSave[];
	/**
	 * P1 and P2 are the fold line endpoints (P1 on the top row, P2 on the bottom row); Sh and ShF
	 * are the two shadow positions, and the Start and End points are their interpolation ends.
	 */
	public Matic.MPoint P1, P2, P1Start, P2Start, Sh, ShStart, ShF, ShFEnd;
	/**
	 * A and D are the top and bottom corners the fold line ends on; C and E are per-vertex scratch
	 * points.
	 */
	public Matic.MPoint A, D, E, C;
	public Matic.MVector Normal; //vector of Normal to line
	public Matic.MPoint Temp;


	/**
	 * Builds everything at the right page start position; nothing is drawn until a leaf method
	 * sets a flag.
	 */
	public PagePro(Resources res, float startXL, float startYL, float startXR, float startYR, Camera camOrtho, IAnimationEndListener view_level) {

		listener = view_level;

		texNetRight = res.tPageR;
		texNetLeft = res.tPageL;
		texShadowPage = res.tShadowPage;

		// All framebuffers and the initial grid take their size from the left page region.
		width = texNetLeft.getRegionWidth();
		height = texNetLeft.getRegionHeight();

		fb_R = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);
		fb_RI = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);

		fb_L = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);
		fb_LI = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);

		projectionMatrix = new Matrix4();
		// Orthographic projection over x 0..width and y -height..0, with y negated first: content
		// at y = height lands on the framebuffer's bottom row, which is v = 0 of its texture,
		// matching the mesh top row (j = 0, v = 0), so page images come out upright.
		projectionMatrix.setToOrtho2D(0, -height, width, height).scale(1, -1, 1);

		sb = new SpriteBatch();
		sb.setProjectionMatrix(projectionMatrix);

		this.startXL = startXL;
		this.startYL = startYL;
		this.startXR = startXR;
		this.startYR = startYR;

		posX = this.startXR;
		posY = this.startYR;

		timeCount = 0;
		// For example, a page 400 wide gives a radius of 200.
		RADIUS_MAX = 0.5f * width;
		dSh = 1;

		texNet = texNetRight.getTexture();
		// Both textures start as the right page atlas texture; a leaf method replaces them with
		// framebuffer textures.
		texNetInv = texNetRight.getTexture();

		// A 47° vertical field of view at distance 690 gives 690·tan(23.5°) ≈ 300, so at z = 0 the
		// view is exactly 600 high and, with aspect 1024/600, 1024 wide, centred on (512, 300);
		// flat vertices land on screen pixel coordinates, and positive z comes toward the viewer.
		mCamera = new PerspectiveCamera(47, 1024, 600);
		mCamera.position.set(512, 300, 690);
		mCamera.lookAt(512, 300, 0);
		mCamera.near = 1f;
		mCamera.far = 2000f;
		mCamera.update();

		N_CPOINT = N * M;

		cPoint = new Matic.MPoint3[N_CPOINT];

		for (int i = 0; i < N_CPOINT; i++) {
			cPoint[i] = new Matic.MPoint3(0, 0, 0);
		}

		listVert = new ArrayList<Float>();
		listIndices = new ArrayList<Short>();

		int k = 0;
		for (int i = 0; i < N; i++) {
			for (int j = 0; j < M; j++) {
				// i walks columns from left to right and j walks rows from the top (posY + height)
				// down to posY, so k = i * M + j; for example, with width 400, i = 8 gives x =
				// posX + 200.
				cPoint[k].setXYZ(posX + i * 1f / (N - 1) * width, posY + height - j * 1f / (M - 1) * height, 0);

				listVert.add(cPoint[k].x);
				listVert.add(cPoint[k].y);
				listVert.add(cPoint[k].z);
				listVert.add(Color.toFloatBits(255, 255, 255, 255));
				// u follows the column and v the row, so v = 0 is the top edge of the page image.
				listVert.add(0 + i * 1f / (N - 1));
				listVert.add(0 + j * 1f / (M - 1));
				k++;
			}
		}
		for (int i = 0; i < N - 1; i++) {
			for (int j = 0; j < M - 1; j++) {
				// Each cell gives two triangles: d + M is the neighbour to the right and d + 1 the
				// one below, so 16 · 16 cells × 6 = 1536 indices.
				int d = j + M * i;
				listIndices.add((short) (d));
				listIndices.add((short) (M + d));
				listIndices.add((short) (d + 1));

				listIndices.add((short) (d + 1));
				listIndices.add((short) (M + d));
				listIndices.add((short) (d + 1 + M));
			}
		}

		arrVert = new float[listVert.size()];
		for (int i = 0; i < arrVert.length; i++) {
			arrVert[i] = listVert.get(i);
		}
		
		arrIndices = new short[listIndices.size()];
		for (int i = 0; i < arrIndices.length; i++) {
			arrIndices[i] = listIndices.get(i);
		}

		arrIndicesInv = new short[listIndices.size()];
		for (int i = 0; i < arrIndicesInv.length; i++) {
			// On a flat page, the original order goes right then down, which is clockwise on
			// screen; the reversed order is counter-clockwise and therefore faces the camera under
			// GL's default front face.
			arrIndicesInv[i] = listIndices.get(arrIndicesInv.length - i - 1);
		}
		
		// The mesh has room for exactly N * M vertices and one full index list; later uploads
		// reuse it.
		if (mesh == null) {
			mesh = new Mesh(false, //is static
					N*M, 
					arrIndices.length, // max indices
					new VertexAttribute(Usage.Position, 3, "a_position"),
					new VertexAttribute(Usage.ColorPacked, 4, "a_color"),
					new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoords"));

			
			mesh.setVertices(arrVert);
			mesh.setIndices(arrIndices);
			
			shader = createShader();
		}
		
		// Flat copies of the starting grid; the curl and the reflection always read from these,
		// never from the bent cPoint.
		cPointSave = new Matic.MPoint3[N_CPOINT];
		for (int i = 0; i < N_CPOINT; i++) {
			cPointSave[i] = new Matic.MPoint3(cPoint[i].x, cPoint[i].y, cPoint[i].z);
		}

		P1 = new Matic.MPoint(0, 0);
		P2 = new Matic.MPoint(0, 0);
		P1Start = new Matic.MPoint(0, 0);
		P2Start = new Matic.MPoint(0, 0);

		Sh = new Matic.MPoint(0, 0);
		ShStart = new Matic.MPoint(0, 0);
		ShF = new Matic.MPoint(0, 0);
		ShFEnd = new Matic.MPoint(0, 0);

		// P1 starts one page width beyond the top-right corner and P2 at the bottom-right corner;
		// for example, posX 500, posY 50, width 400 and height 500 give P1 (1300, 550) and P2
		// (900, 50).
		P1.setXY(cPointSave[N * M - M].x + width, cPointSave[N * M - M].y);
		P2.setXY(cPointSave[N * M - 1].x, cPointSave[N * M - 1].y);
		P1Start.setXY(P1.x, P1.y);
		P2Start.setXY(P2.x, P2.y);

		// The first shadow starts one shadow width to the left of the bottom-right corner.
		ShStart.setXY(P2.x - texShadowPage.getRegionWidth(), P2.y);
		Sh.setXY(ShStart.x, ShStart.y);

		A = new Matic.MPoint(0, 0);
		D = new Matic.MPoint(0, 0);
		// A is the top-left and D the bottom-left corner, where P1 and P2 end up.
		A.setXY(cPointSave[0].x, cPointSave[0].y);
		D.setXY(cPointSave[M - 1].x, cPointSave[M - 1].y);

		E = new Matic.MPoint(0, 0);
		C = new Matic.MPoint(0, 0);

		Normal = new Matic.MVector(0, 0, 0, 0);
		Temp = new Matic.MPoint(0, 0);
		ShFEnd.setXY(D.x + (D.x - P2.x) - texShadowPage.getRegionWidth(), D.y);
		ShF.setXY(D.x, D.y);
	}

	/**
	 * The vertex stage transforms xyz by u_projTrans and passes the colour and uv on; the fragment
	 * stage multiplies the white vertex colour by the sample from u_texture, so the output is the
	 * bound texture.
	 */
	private ShaderProgram createShader() {
		String vertexShader = "attribute vec4 a_position;    \n" +
				"attribute vec4 a_color;       \n" +
				"uniform mat4 u_projTrans;\t \n"	+	 
				"attribute vec2 a_texCoords;   \n" +
				"varying vec4 v_color;         \n" +
				"varying vec2 v_texCoords;     \n" +
				"\n" +
				"void main()                   \n" +
				"{                             \n" +
				"   v_color = a_color;         \n" +
				"   v_texCoords = a_texCoords; \n" + 
				"\t  gl_Position =  u_projTrans * vec4(a_position.xy, a_position.z, 1.0);\t\n" +
				"}                             \n";
		
		String fragmentShader = "#ifdef GL_ES                \n" +
				"precision mediump float;    \n" +
				"#endif                      \n" +
				"varying vec4 v_color;       \n" +
				"varying vec2 v_texCoords;   \n" +
				"uniform sampler2D u_texture;\n" +
				"void main()                 \n" +
				"{                           \n" +
				"  gl_FragColor = v_color * texture2D(u_texture, v_texCoords);   \n" +
				"}                           \n";

		// Returns null when compilation fails.
		ShaderProgram shader = new ShaderProgram(vertexShader, fragmentShader);
		if (shader.isCompiled() == false) {
			shader = null;
		}
		
		return shader;
	}

	/**
	 * Only one of the two methods does work, because the leaf methods keep the two flags
	 * exclusive.
	 */
	public void update(float delta){
		if(leafRight) rightPage(delta);
		if(leafLeft) leftPage(delta);
	}

	/**
	 * Drives the animation itself through update, so callers do not call update separately; it
	 * must be called while batch has begun, because it flushes, ends and restarts batch.
	 */
	public void present(SpriteBatch batch, float fdelta) {
		if (leafLeft || leafRight) {
			
			update(fdelta);
			
			//draw shadow
			batch.draw(
					texShadowPage,
					Sh.x, Sh.y,
					0, 0,
					texShadowPage.getRegionWidth(), texShadowPage.getRegionHeight(),
					dSh, 1,
					0);
			
			// The second shadow is mirrored with -dSh and shows only after time 0.4, which is t ≈
			// 0.795.
			if (time > 0.4f) {
				batch.draw(
						texShadowPage,
						ShF.x, ShF.y,
						0, 0,
						texShadowPage.getRegionWidth(), texShadowPage.getRegionHeight(), 
						-dSh, 1, 
						0);
			}
			
			// Flushing first puts the shadows in the frame before the GL state changes, so the
			// mesh is drawn over them.
			batch.flush();
			
			// With default back-face culling, each pass keeps only the triangles whose winding
			// faces the camera: texNet covers the side facing the viewer and texNetInv only the
			// part that has turned over.
			Gdx.gl.glEnable(GL20.GL_CULL_FACE);

			
			
			shader.begin();
			shader.setUniformMatrix("u_projTrans", mCamera.combined);
			
			mesh.setIndices(arrIndicesInv);
			texNet.bind();
			mesh.render(shader, GL20.GL_TRIANGLES);
			
			mesh.setIndices(arrIndices);
			texNetInv.bind();
			mesh.render(shader, GL20.GL_TRIANGLES);
			
			
			shader.end();
			
			Gdx.gl.glDisable(GL20.GL_CULL_FACE);
			
			// Ending and beginning the caller's batch makes it set up its own shader and state
			// again after the custom shader, and leaves it begun as the caller expects.
			batch.end();
			
			
			
			batch.begin();
		}
	}

	/**
	 * Only the positions change here; the colour and uv values match the constructor's, and
	 * arrVert keeps its size because the grid size is fixed.
	 */
	private void setMesh() {
		listVert.clear();

		int k = 0;
		for (int i = 0; i < N; i++) {
			for (int j = 0; j < M; j++) {						
				listVert.add(cPoint[k].x);
				listVert.add(cPoint[k].y);
				listVert.add(cPoint[k].z);
				listVert.add(Color.toFloatBits(255, 255, 255, 255));
				listVert.add(0 + i * 1f / (N - 1));
				listVert.add(0 + j * 1f / (M - 1));
				k++;
			}
		}
		
		for (int i = 0; i < arrVert.length; i++) {
			arrVert[i] = listVert.get(i); 
		}
		
		mesh.setVertices(arrVert);
	}

	/**
	 * Right turn: the fold line sweeps left from the right edge, and vertices to its right are
	 * rolled around a cylinder.
	 */
	public void rightPage(float delta){
		timeCount += delta;

		time = timeCount / TIME_S;

		// On the final step, time is clamped, the flag is cleared and the listener is told; this
		// call still computes the t = 1 pose, and present still draws this frame.
		if (time > 1) {
			time = 1;
			leafRight = false;
			if(listener != null ) listener.onEndAnimation();
		}

		// t = time^(1/4), which moves fast early and slowly at the end: time 0.0625 gives t 0.5,
		// and time 0.5 gives t ≈ 0.841.
		t = (float) Math.sqrt(time);
		t = (float) Math.sqrt(t);

		// Only x moves, so at t = 1 the fold line runs from A to D, the page's left edge.
		P1.x = P1Start.x - t * (P1Start.x - A.x);
		P2.x = P2Start.x - t * (P2Start.x - D.x);
		// Eased by time², so it starts slowly: at time 0.5 it has covered a quarter of the way to
		// 0.7 shadow widths left of D.
		Sh.x = ShStart.x - (time * time) * (ShStart.x - (D.x - texShadowPage.getRegionWidth() * 0.7f));
		// ShF slides from 11 shadow widths right of D toward ShFEnd, following t.
		ShF.x = D.x + (texShadowPage.getRegionWidth() * 11) - t * (D.x + (texShadowPage.getRegionWidth() * 11) - ShFEnd.x);

		GetNormalVectorFromLine(P1, P2);
		// The radius is constant up to t = 0.5 and then shrinks linearly; width 400 and t = 0.75
		// give 200 · 0.5 + 0.001 = 100.001, and t = 1 gives 0.001, which keeps 1 / R finite.
		R = t < 0.5f ? RADIUS_MAX : RADIUS_MAX * (2 * (1 - t)) + 0.001f;
		// Half the cylinder's circumference: the length of page that wraps from the fold line to
		// the top of the roll.
		float R_PI = (float) (R * Math.PI);
		int k = 0;
		for (int i = 0; i < N; i++){
			for (int j = 0; j < M; j++) {
				C.setXY(cPointSave[k].x, cPointSave[k].y);
				E = Matic.perpendicular(P1, P2, C);
				float l = Matic.distance(C, E);

				// Only vertices whose rest x lies right of E move; the others keep their current
				// cPoint value.
				if (C.x > E.x) {
					// Wraps the distance l onto the cylinder as the angle alpha = l / R; for
					// example, R 100 and l 157 give alpha ≈ 1.57, an offset of 100 along Normal
					// and a height z of 100.
					if (l <= R_PI) {
						float alpha = l * (1 / R);
						cPoint[k].x = E.x + (Normal.dx * (float) (R * Math.sin(alpha)));
						cPoint[k].y = E.y + (Normal.dy * (float) (R * Math.sin(alpha)));
						cPoint[k].z = (float) (R * (1 - Math.cos(alpha)));
					}
					else {
						// Past half the circumference, the page lies flat at height 2R, laid back
						// across the fold; at alpha = π the curved branch also ends at E with z =
						// 2R, so the two branches meet.
						cPoint[k].x = E.x - (Normal.dx * (l - R_PI));
						cPoint[k].y = E.y - (Normal.dy * (l - R_PI));
						cPoint[k].z = 2 * R;
					}
				}
				k++;
			}
		}
		setMesh();
	}

	/**
	 * Mirror of rightPage: P1 and P2 move right toward A and D, vertices left of the line curl,
	 * and Normal comes from the left variant.
	 */
	public void leftPage(float delta) {
		timeCount += delta;
		time = timeCount / TIME_S;

		if (time > 1) {
			time = 1;
			leafLeft = false;

			if (listener != null)
				listener.onEndAnimation();
		}

		t = (float) Math.sqrt(time);
		t = (float) Math.sqrt(t);
		P1.x = P1Start.x + t * (A.x - P1Start.x);
		P2.x = P2Start.x + t * (D.x - P2Start.x);
		// The shadow eases by time² toward 0.7 shadow widths right of D.
		Sh.x = ShStart.x + (time * time) * (D.x + (texShadowPage.getRegionWidth() * 0.7f) - ShStart.x);
		ShF.x = D.x - (texShadowPage.getRegionWidth() * 11) + t * (ShFEnd.x - (D.x - (texShadowPage.getRegionWidth() * 11)));
		
		GetNormalVectorFromLineLeft(P1, P2);
		R = t < 0.5f ? RADIUS_MAX : RADIUS_MAX * (2 * (1 - t)) + 0.001f;
		float R_PI = (float) (R * Math.PI);
		int k = 0;
		for (int i = 0; i < N; i++){
			for (int j = 0; j < M; j++) {
				C.setXY(cPointSave[k].x, cPointSave[k].y);
				E = Matic.perpendicular(P1, P2, C);
				float l = Matic.distance(C, E);
				
				if (C.x < E.x) {
					if (l <= R_PI) {
						float alpha = l * (1 / R);
						cPoint[k].x = E.x + (Normal.dx * (float) (R * Math.sin(alpha)));
						cPoint[k].y = E.y + (Normal.dy * (float) (R * Math.sin(alpha)));
						cPoint[k].z = (float) (R * (1 - Math.cos(alpha)));
					}
					else {
						cPoint[k].x = E.x - (Normal.dx * (l - R_PI));
						cPoint[k].y = E.y - (Normal.dy * (l - R_PI));
						cPoint[k].z = 2 * R;
					}
				}
				k++;
			}
		}
		setMesh();
	}

	/**
	 * Advances like rightPage but with t = sqrt(time), and it does not move the shadows, clear
	 * leafRight or notify the listener; once t reaches 1, calls do nothing.
	 */
	public void setStep3D(float dt) {
		if (t != 1) {
			timeCount += dt;
				
			time = timeCount / TIME_S;
			
			if (time > 1)  {
				time = 1;
			}

			t = (float) Math.sqrt(time);
		
			float R;

			P1.x = P1Start.x - t * (P1Start.x - A.x);
			P2.x = P2Start.x - t * (P2Start.x - D.x);

			GetNormalVectorFromLine(P1, P2);

			// The local R hides the field, and this branch uses <= where rightPage uses <.
			R = t <= 0.5f ? RADIUS_MAX : RADIUS_MAX * (2 * (1 - t)) + 0.001f;
		
			float R_PI = (float) (R * Math.PI);
			int k = 0;
			for (int i = 0; i < N; i++){
				for (int j = 0; j < M; j++) {
					C.setXY(cPointSave[k].x, cPointSave[k].y);
					E = Matic.perpendicular(P1, P2, C);
					float l = Matic.distance(C, E);
	
					if (C.x > E.x) {
						if (l <= R_PI) {
							float alpha = l * (1 / R);
							cPoint[k].x = E.x + (Normal.dx * (float) (R * Math.sin(alpha)));
							cPoint[k].y = E.y + (Normal.dy * (float) (R * Math.sin(alpha)));
							cPoint[k].z = (float) (R * (1 - Math.cos(alpha)));
						}
						else {
							cPoint[k].x = E.x - (Normal.dx * (l - R_PI));
							cPoint[k].y = E.y - (Normal.dy * (l - R_PI));
							cPoint[k].z = 2 * R;
						}
					}
					k++;
				}
			}
			setMesh();
		}
	}
	
	/**
	 * Flat fold: instead of curling, each vertex right of the line is reflected through E; time
	 * grows at 0.2 per second here, and that value drives the shadow threshold in present.
	 */
	public void setStep2D(float dt) {
		time += 0.2f * dt;

		// These are locals reset on every call, so each call lowers them once by 50·dt: with dt
		// 0.016 they become 169.2 and 139.2 units per second.
		float SPEED_1 = 170;
		float SPEED_2 = 140;

		if (SPEED_1 - 50 * dt >= 100) SPEED_1 -= 50 * dt;
		if (SPEED_2 - 50 * dt >= 70) SPEED_2 -= 50 * dt;

		// P1 and P2 move left at those speeds and are clamped at A.x and D.x.
		if (P1.x - SPEED_1 * dt >= A.x) P1.x = P1.x - SPEED_1 * dt; else P1.x = A.x;
		if (P2.x - SPEED_2 * dt >= D.x) P2.x = P2.x - SPEED_2 * dt; else P2.x = D.x;

		int k = 0;
		for (int i = 0; i < N; i++){
			for (int j = 0; j < M; j++) {
				C.setXY(cPointSave[k].x, cPointSave[k].y);
				E = Matic.perpendicular(P1, P2, C);
		
				if (C.x > E.x) {
					// A new point replaces the entry; z is copied from the rest point, so the page
					// stays flat.
					cPoint[k] = reflect(E, cPointSave[k]);
				}
				k++;
			}
		}
		
		setMesh();
	}

	public void setStep2DLeft(float dt) {
		time += 0.2f * dt;

		float SPEED_1 = 170;
		float SPEED_2 = 140;

		if (SPEED_1 - 50 * dt >= 100) SPEED_1 -= 50 * dt;
		if (SPEED_2 - 50 * dt >= 70) SPEED_2 -= 50 * dt;

		if (P1.x + SPEED_1 * dt <= A.x) P1.x = P1.x + SPEED_1 * dt; else P1.x = A.x;
		if (P2.x + SPEED_2 * dt <= D.x) P2.x = P2.x + SPEED_2 * dt; else P2.x = D.x;

		int k = 0;
		for (int i = 0; i < N; i++){
			for (int j = 0; j < M; j++) {
				C.setXY(cPointSave[k].x, cPointSave[k].y);
				E = Matic.perpendicular(P1, P2, C);

				if (C.x < E.x) {
					cPoint[k] = reflectLeft(E, cPointSave[k]);
				}
				k++;
			}
		}
		setMesh();
	}

	/**
	 * Point reflection through lineP: x' = 2·lineP.x − x and y' = 2·lineP.y − y, with z unchanged;
	 * for example, lineP (900, 300) and point (1000, 350) give (800, 250).
	 */
	public Matic.MPoint3 reflect(Matic.MPoint lineP, Matic.MPoint3 point) {
		Matic.MPoint3 D = new Matic.MPoint3(point.x, point.y, point.z);

		D.x = lineP.x - (D.x - lineP.x);
		D.y = lineP.y + (lineP.y - D.y);

		return D;
	}

	/**
	 * Uses the same formula as reflect and returns the same point.
	 */
	public Matic.MPoint3 reflectLeft(Matic.MPoint lineP, Matic.MPoint3 point) {
		Matic.MPoint3 D = new Matic.MPoint3(point.x, point.y, point.z);

		D.x = lineP.x + (lineP.x - D.x);
		D.y = lineP.y + (lineP.y - D.y);

		return D;
	}

	/**
	 * With v = P2 − P1, Temp is P2 + (v.y, −v.x); dividing by |v| makes (x1, y1) a unit step from
	 * P2 perpendicular to the line, and (x2, y2) = P2; setVector then derives dx and dy. For
	 * example, P1 (1300, 550) and P2 (900, 50) give (x1, y1) ≈ (899.219, 50.625).
	 */
	public void GetNormalVectorFromLine(Matic.MPoint P1, Matic.MPoint P2) {
		Normal.x2 = P2.x;
		Normal.y2 = P2.y;
		Temp.x = P2.x + (P2.y - P1.y);
		Temp.y = P2.y - (P2.x - P1.x);
		Normal.y1 = P2.y - ( (P2.y - Temp.y)*1 / Matic.distance(P2, Temp) );
		Normal.x1 = P2.x + ( (Temp.x - P2.x)*1 / Matic.distance(P2, Temp) );
		Normal.setVector();
	}

	/**
	 * Swaps the endpoints of the same unit step, so the vector points opposite to the right-hand
	 * version.
	 */
	public void GetNormalVectorFromLineLeft(Matic.MPoint P1, Matic.MPoint P2) {
		Normal.x1 = P2.x;
		Normal.y1 = P2.y;
		Temp.x = P2.x + (P2.y - P1.y);
		Temp.y = P2.y - (P2.x - P1.x);
		Normal.y2 = P2.y - ( (P2.y - Temp.y)*1 / Matic.distance(P2, Temp) );
		Normal.x2 = P2.x + ( (Temp.x - P2.x)*1 / Matic.distance(P2, Temp) );
		Normal.setVector();
	}

	public void setRightLeaf(ArrayList<Element> arrElements, ArrayList<Element> arrElementsNew) {
		// A call made while a turn is running is ignored, so a turn cannot restart midway.
		if (leafLeft || leafRight) return;
			
		leafRight = true;
			
			
		timeCount = 0; 
		posX = startXR;
		posY = startYR;
		
		// Front face: the current elements on the right page image. Back face: the new elements
		// drawn mirrored on the left page image, placed relative to the left page origin.
		texNet = createPageProR(this.texNetRight, arrElements, (int) posX, (int) posY);
		texNetInv = createPageProRInv(this.texNetLeft, arrElementsNew, (int) startXL, (int) startYL);

		// The framebuffer size, which equals the left region size taken in the constructor.
		width = texNet.getWidth();
		height =  texNet.getHeight();
		
		dSh = 1;
		
		int k = 0;
		for (int i = 0; i < N; i++) {
			for (int j = 0; j < M; j++) {
				cPointSave[k].setXYZ(posX + i * 1f / (N - 1) * width, posY + height - j * 1f / (M - 1) * height, 0);
				k++;
			}
		}

		// Fresh copies reset every vertex to flat; the curl loops edit cPoint entries in place,
		// and setStep2D replaces them.
		for (int i = 0; i < N_CPOINT; i++) {
			cPoint[i] = new Matic.MPoint3(cPointSave[i].x, cPointSave[i].y, cPointSave[i].z);
		}
		
		setMesh();
		// present sets the index list again before each pass; this only leaves the front-facing
		// order bound.
		mesh.setIndices(arrIndicesInv);
		
		P1.setXY(cPointSave[N * M - M].x + width, cPointSave[N * M - M].y);
		P2.setXY(cPointSave[N * M - 1].x, cPointSave[N * M - 1].y);
		P1Start.setXY(P1.x, P1.y);
		P2Start.setXY(P2.x, P2.y);

		ShStart.setXY(P2.x - texShadowPage.getRegionWidth(), P2.y);
		Sh.setXY(ShStart.x, ShStart.y);

		A.setXY(cPointSave[0].x, cPointSave[0].y);
		D.setXY(cPointSave[M - 1].x, cPointSave[M - 1].y);
		// Because P2.x − D.x equals width, ShFEnd sits one page width left of D, plus 0.7 shadow
		// widths.
		ShFEnd.setXY(D.x - (P2.x - D.x) + texShadowPage.getRegionWidth() * 0.7f, D.y);
		ShF.setXY(D.x, D.y);
		
		SoundManager.play(SoundName.page);
	}

	public void setLeftLeaf(ArrayList<Element> arrElements, ArrayList<Element> arrElementsNew) {
		if (leafRight || leafLeft)
			return;

		leafLeft = true;
		
				
		timeCount = 0; 
		posX = startXL;
		posY = startYL;
	
		
		texNet = createPageProL(this.texNetLeft, arrElements, (int) posX, (int) posY);
		texNetInv = createPageProLInv(this.texNetRight, arrElementsNew, (int) startXR, (int) startYR);
		
		width = texNet.getWidth();
		height = texNet.getHeight();
		
		// Mirrors both shadow sprites for the leftward page.
		dSh = -1;
		
		int k = 0;
		for (int i = 0; i < N; i++){
			for (int j = 0; j < M; j++) {
				cPointSave[k].setXYZ(posX + i * 1f / (N - 1) * width, posY + height - j * 1f / (M - 1) * height, 0);
				k++;
			}
		}

		for (int i = 0; i < N_CPOINT; i++) {
			cPoint[i] = new Matic.MPoint3(cPointSave[i].x, cPointSave[i].y, cPointSave[i].z);
		}

		setMesh();
		mesh.setIndices(arrIndicesInv);
		
		// Mirrored setup: P1 is one page width left of the top-left corner and P2 is the
		// bottom-left corner, while A and D are the right edge corners, so the fold sweeps right.
		P1.setXY(cPointSave[0].x - width, cPointSave[0].y);
		P2.setXY(cPointSave[M - 1].x, cPointSave[M - 1].y);
		P1Start.setXY(P1.x, P1.y);
		P2Start.setXY(P2.x, P2.y);

		ShStart.setXY(P2.x + texShadowPage.getRegionWidth(), P2.y);
		Sh.setXY(ShStart.x, ShStart.y);

		A.setXY(cPointSave[N * M - M].x, cPointSave[N * M - M].y);
		D.setXY(cPointSave[N * M - 1].x, cPointSave[N * M - 1].y);
		ShFEnd.setXY(D.x + (D.x - P2.x) - texShadowPage.getRegionWidth() * 0.7f, D.y);
		ShF.setXY(D.x, D.y);
		
		SoundManager.play(SoundName.page);
	}

	/**
	 * Snapshots a page: the background plus each element's image and its name label, all in
	 * page-local coordinates.
	 */
	private Texture createPageProR(TextureAtlas.AtlasRegion pageTexture, ArrayList<Element> arrElements, int startX, int startY) {

		fb_R.begin();
		// Clears to transparent white, so only drawn pixels are opaque.
		Gdx.gl.glClearColor(1, 1, 1, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		sb.begin();
		sb.draw(pageTexture, 0, 0);

		for (int i = 0; i < arrElements.size(); i++) {
			sb.draw(
					arrElements.get(i).getAtlasRegion(),
					(arrElements.get(i).posX - startX),
					(arrElements.get(i).posY - startY));
			
			// Centres the label on the element: element width 80 and text width 50 give x =
			// relative x + 15.
			arrElements.get(i).labelName.setPosition(
					(arrElements.get(i).posX - startX) + arrElements.get(i).width / 2 - arrElements.get(i).widthText / 2,
					(arrElements.get(i).posY - startY));
			arrElements.get(i).labelName.draw(sb, 1);
		}

		sb.end();
		fb_R.end();
		
		// Every element is updated only after the framebuffer is closed, so the changes cannot
		// reach this snapshot.
		for (int i = 0; i < arrElements.size(); i++) {
			arrElements.get(i).updatePosition();
		}
		
		// Returns the same texture object on every call; its contents are overwritten by the next
		// right turn, and it is freed with fb_R.
		return fb_R.getColorBufferTexture();
	}

	private Texture createPageProRInv(TextureAtlas.AtlasRegion pageTexture, ArrayList<Element> arrElements, int startX, int startY) {
		fb_RI.begin();
		
		Gdx.gl.glClearColor(1, 1, 1, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		sb.begin();
		// A negative width draws the page mirrored, spanning x from width back to 0, so the back
		// reads correctly once the page has turned over.
		sb.draw(pageTexture, width, 0, -width, height);
		
		for (int i = 0; i < arrElements.size(); i++) {
			// x = width − relative x, combined with a negative region width, mirrors each element
			// about the page's vertical centre; labels are not drawn on this face.
			sb.draw(
					arrElements.get(i).getAtlasRegion(),
					width - (arrElements.get(i).posX - startX),
					arrElements.get(i).posY - startY,
					0,
					0,
					-arrElements.get(i).getAtlasRegion().getRegionWidth(), arrElements.get(i).getAtlasRegion().getRegionHeight(),
					1, 1,
					0);
		}
		sb.end();
		
		fb_RI.end();
		
		return fb_RI.getColorBufferTexture();
	}

	/**
	 * Same as createPageProR but into fb_L, for left turns.
	 */
	private Texture createPageProL(TextureAtlas.AtlasRegion pageTexture, ArrayList<Element> arrElements, int startX, int startY) {
		fb_L.begin();
		
		Gdx.gl.glClearColor(1, 1, 1, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		sb.begin();
		sb.draw(pageTexture, 0, 0);
		
		for (int i = 0; i < arrElements.size(); i++) {
			sb.draw(
					arrElements.get(i).getAtlasRegion(),
						(arrElements.get(i).posX - startX),
						(arrElements.get(i).posY - startY));
					
			arrElements.get(i).labelName.setPosition(
					(arrElements.get(i).posX - startX) + arrElements.get(i).width / 2 - arrElements.get(i).widthText / 2,
					(arrElements.get(i).posY - startY));
			arrElements.get(i).labelName.draw(sb, 1);
		}

		sb.end();
		fb_L.end();
		
		for (int i = 0; i < arrElements.size(); i++) {
			arrElements.get(i).updatePosition();
		}
		
		return fb_L.getColorBufferTexture();
	}

	/**
	 * Same as createPageProRInv but into fb_LI, for left turns.
	 */
	private Texture createPageProLInv(TextureAtlas.AtlasRegion pageTexture, ArrayList<Element> arrElements, int startX, int startY) {
		fb_LI.begin();
		
		Gdx.gl.glClearColor(1, 1, 1, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		sb.begin();
		sb.draw(pageTexture, width, 0, -width, height);

		for (int i = 0; i < arrElements.size(); i++) {
			sb.draw(
					arrElements.get(i).getAtlasRegion(),
					width - (arrElements.get(i).posX - startX),
					arrElements.get(i).posY - startY,
					0, 0, -arrElements.get(i).getAtlasRegion().getRegionWidth(), arrElements.get(i).getAtlasRegion().getRegionHeight(),
					1, 1,
					0);
		}

		sb.end();

		fb_LI.end();
		
		return fb_LI.getColorBufferTexture();
	}

	public void restoreCompleted() {
	}
	
	/**
	 * The framebuffer textures are freed along with their framebuffers; the atlas regions from
	 * Resources are not disposed here.
	 */
	public void dispose() {
		fb_R.dispose();
		fb_RI.dispose();
		fb_L.dispose();
		fb_LI.dispose();
		sb.dispose();
		mesh.dispose();
		shader.dispose();
	}
}
