package com.jalnoza.alchemy.labels;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

// *************************************************************************************** //
// ************************************ NUMERIC CLASS ************************************ //

public class Numeric {

	// Align modes
	public enum AnchorMode {
		LEFT,
		RIGHT,
		CENTER
	}

	/**
	 * Entry d is drawn for digit d, so at least ten glyphs (0 to 9) are needed.
	 */
	private TextureAtlas.AtlasRegion[] texture;

	// Current number
	private int N = 0;

	// Current frame index
	private int frameIndex;

	// Variable for position on the screen
	private float posX, posY, delta;

	// Setting current anchor mode
	private AnchorMode anchor;

	public Numeric(TextureAtlas.AtlasRegion[] txt) {
		texture = txt;
	}

	/**
	 * Setting draw parameters
	 *
	 * @param number number (all possible)
	 * @param x      position X
	 * @param y      position Y
	 * @param length current length (when working with numbers - 1)
	 * @param mode   current anchor mode ( LEFT/RIGHT/CENTER )
	 */
	public void setNumber(int number, float x, float y, float length, AnchorMode mode) {
		N = number;
		posX = x;
		posY = y;
		delta = length;
		anchor = mode;
	}

	/**
	 * Additional function for setting the desired number
	 *
	 * @param number number (all possible)
	 */
	public void setNumber(int number) {
		N = number;
	}

	/**
	 * Render numbers on the screen
	 */
	public void present(SpriteBatch batch) {
		// anchor is set only by the five-argument setNumber. Calling present before that switches
		// on null and throws NullPointerException.
		switch (anchor) {
			case LEFT:
				drawTextLeft(batch, N, posX, posY, delta);
				break;
			case RIGHT:
				drawTextRight(batch, N, posX, posY, delta);
				break;
			case CENTER:
				drawTextCenter(batch, N, posX, posY, delta);
				break;
			default:
				drawTextLeft(batch, N, posX, posY, delta);
				break;
		}
	}


	/**
	 * x is where the ones digit goes; digits are drawn leftwards from there. Negative numbers draw
	 * nothing.
	 */
	private void drawTextRight(SpriteBatch batch, int score, float x, float y, float delta) {
		int nScore = score;    // Passing and outputting a number
		if (nScore != 0) {
			// Output other numbers
			while (nScore > 0) {
				frameIndex = nScore % 10;
				nScore /= 10;
				batch.draw(texture[frameIndex], x, y);
				x -= (texture[frameIndex].getRegionWidth() * delta);
			}
		} else {
			// Output zero
			frameIndex = nScore;
			batch.draw(texture[frameIndex], x, y);
		}
	}

	private void drawTextLeft(SpriteBatch batch, int score, float x, float y, float delta) {
		int nScore = score;    // Passing and outputting a number
		// This is a long because reversing a large int can overflow int: 1999999999 reverses to
		// 9999999991.
		long tempN = 0;
		int count_0 = 0;
		if (nScore != 0) {
			// Get reversed number and number of significant zeros
			while (nScore > 0) {
				frameIndex = nScore % 10;
				if (frameIndex == 0) {
					// Zeros at the end of score become leading zeros of tempN and are lost, so
					// every zero is counted here and the drawn ones are subtracted below. For
					// 1200, tempN is 21 and two zeros follow.
					count_0++;
				}
				tempN = tempN * 10 + frameIndex;
				nScore /= 10;
			}

			// Output the rest of the numbers
			while (tempN > 0) {
				frameIndex = (int) (tempN % 10);
				if (frameIndex == 0) {
					count_0--;
				}
				tempN /= 10;
				batch.draw(texture[frameIndex], x, y);
				x += (texture[frameIndex].getRegionWidth() * delta);
			}

			// Output significant zeros
			while (count_0 > 0) {
				frameIndex = 0;
				batch.draw(texture[frameIndex], x, y);
				x += (texture[frameIndex].getRegionWidth() * delta);
				count_0--;
			}
		} else {
			// Output zero
			frameIndex = nScore;
			batch.draw(texture[frameIndex], x, y);
		}
	}

	/**
	 * Assumes every glyph is as wide as texture[0]. Three 20 px digits at delta 1 start at x+10
	 * and span x-30 to x+30, centred on x.
	 */
	private void drawTextCenter(SpriteBatch batch, int score, float x, float y, float delta) {
		int nScore = score;    // Passing and outputting a number
		int countN = 0;
		if (nScore != 0) {
			// Determine the number of numbers
			while (nScore > 0) {
				nScore /= 10;
				countN++;
			}
		} else {
			countN = 1;
		}

		// Setting X according to the current number
		float f = x + countN * 0.5f * delta * texture[0].getRegionWidth() - texture[0].getRegionWidth() * delta;

		if (score != 0) {
			// Output other numbers
			while (score > 0) {
				frameIndex = score % 10;
				score /= 10;
				batch.draw(texture[frameIndex], f, y);
				f -= (texture[frameIndex].getRegionWidth() * delta);
			}
		} else {
			// Output zero
			frameIndex = 0;
			batch.draw(texture[frameIndex], f, y);
		}
	}

}

// ******************************** NUMERIC CLASS END ************************************ //
// *************************************************************************************** //
