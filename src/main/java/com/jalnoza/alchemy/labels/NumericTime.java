/*
 * Draws an integer as a row of digit images cut from one sprite sheet; in right-aligned mode the
 * number is padded with leading zeros up to N_COUNT digits. The constructor splits the sheet into
 * a grid, setNumber stores the value, position, spacing factor and alignment, and each present
 * call dispatches to one of three draw routines. setNumber must run before present, because
 * switching on a null anchor throws a NullPointerException. The draw routines share the scratch
 * fields frameIndex, rowIndex, colIndex and tempRegion, which hold only the last digit drawn.
 */
package com.jalnoza.alchemy.labels;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class NumericTime {
    private TextureRegion[][] texture;
    private TextureRegion tempRegion;

    // Текущее число
    private int N = 0, N_COUNT = 0;
    // Текущий индекс цифры
    private int frameIndex;

    private int totalFrames = 1;
    private int colSize, rowSize;
    private int rowIndex, colIndex;

    // Переменные для позиционирования на экране
    private float posX, posY, delta;

    // Выравнивание для чисел
    private Numeric.AnchorMode anchor;

    public NumericTime(Texture txt, int width, int height, int FRAME_COLS, int FRAME_ROWS, int frames) {
        colSize = FRAME_COLS;
        rowSize = FRAME_ROWS;
        totalFrames = frames;
        // Each tile is width / FRAME_ROWS wide and height / FRAME_COLS high; the draw routines
        // find digit d at row d / rowSize and column d % rowSize, so with rowSize 5 digit 7 comes
        // from row 1, column 2.
        texture = TextureRegion.split(txt, width / rowSize, height / colSize);
    }


    /**
     * Установка параметров отрисовки
     *
     * @param  number
     *            - Число (вообще любое)
     * @param  n_count
     *            - Число занимаемое по оси X (кол-во цифр) в условных единицах
     * @param  x
     *            - Положение X
     * @param  y
     *            - Положение Y
     * @param  length
     *            - Текущая длина (при работе с текстом - 1)
     * @param  mode
     *            - Текущий режим привязки ( LEFT/RIGHT/CENTER )
     *
     */
    public void setNumber(int number, int n_count, float x, float y, float length, Numeric.AnchorMode mode) {
        N = number;
        N_COUNT = n_count;
        posX = x;
        posY = y;
        delta = length;
        anchor = mode;
    }

    /**
     * Вывод чисел на экран
     */
    public void present(SpriteBatch batch, float deltaTime) {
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


    private void drawTextRight(SpriteBatch batch, int score, float x, float y, float delta) {
        int nScore = score;    // Передаем и выводим счет
        int count_number = 0;

        // Digits come off the low end by % 10 and / 10, so the last digit is drawn first at x and
        // each later one lands to its left, making x the right edge; a negative value draws no
        // digits, only padding.
        if (nScore != 0) {
            // Вывод прочих цифр
            while (nScore > 0) {
                frameIndex = nScore % 10;
                rowIndex = frameIndex / rowSize;
                colIndex = frameIndex % rowSize;
                tempRegion = texture[rowIndex][colIndex];
                nScore /= 10;
                batch.draw(tempRegion, x, y);
                x -= (tempRegion.getRegionWidth() * delta);
                count_number++;
            }

            // Дополняем нулями до N_COUNT цифр
            while (count_number < N_COUNT) {
                frameIndex = 0;
                rowIndex = frameIndex / rowSize;
                colIndex = frameIndex % rowSize;
                tempRegion = texture[rowIndex][colIndex];
                batch.draw(tempRegion, x, y);
                x -= (tempRegion.getRegionWidth() * delta);
                count_number++;
            }
        } else {
            // Zero is drawn only by this padding loop, as N_COUNT zeros, so an N_COUNT of 0 draws
            // nothing.
            while (count_number < N_COUNT) {
                // Вывод нуля
                frameIndex = 0;
                rowIndex = frameIndex / rowSize;
                colIndex = frameIndex % rowSize;
                tempRegion = texture[rowIndex][colIndex];
                batch.draw(tempRegion, x, y);
                x -= (tempRegion.getRegionWidth() * delta);
                count_number++;
            }
        }
    }

    /**
     * Left alignment needs the most significant digit first, so the number is reversed into tempN,
     * which is a long because a reversed int can leave the int range, e.g. 2000000009 becomes
     * 9000000002.
     */
    private void drawTextLeft(SpriteBatch batch, int score, float x, float y, float delta) {
        int nScore = score;    // Передаем и выводим число
        long tempN = 0;
        int count_0 = 0;
        if (nScore != 0) {
            // Получаем перевернутое число и кол-во значимых нулей
            while (nScore > 0) {
                frameIndex = nScore % 10;
                // Reversing drops trailing zeros (they become leading zeros of tempN), so every
                // zero is counted here and those that survive in tempN are subtracted below,
                // leaving the number of trailing zeros.
                if (frameIndex == 0) {
                    count_0++;
                }
                tempN = tempN * 10 + frameIndex;
                nScore /= 10;
            }

            // Вывод прочих цифр
            while (tempN > 0) {
                frameIndex = (int) (tempN % 10);
                if (frameIndex == 0) {
                    count_0--;
                }
                rowIndex = frameIndex / rowSize;
                colIndex = frameIndex % rowSize;
                tempRegion = texture[rowIndex][colIndex];
                tempN /= 10;
                batch.draw(tempRegion, x, y);
                x += (tempRegion.getRegionWidth() * delta);
            }

            // Вывод значимых нулей
            while (count_0 > 0) {
                tempRegion = texture[0][0];
                batch.draw(tempRegion, x, y);
                x += (tempRegion.getRegionWidth() * delta);
                count_0--;
            }
        } else {
            // Вывод нуля
            frameIndex = nScore;
            rowIndex = frameIndex / rowSize;
            colIndex = frameIndex % rowSize;
            tempRegion = texture[rowIndex][colIndex];
            batch.draw(tempRegion, x, y);
        }
    }

    private void drawTextCenter(SpriteBatch batch, int score, float x, float y, float delta) {
        int nScore = score;    // Передаем и выводим счет
        int countN = 0;
        if (nScore != 0) {
            // Определяем кол-во цифр
            while (nScore > 0) {
                nScore /= 10;
                countN++;
            }
        } else {
            countN = 1;
        }

        // Устанавливаем X исходя из текущего кол-ва цифр
        float f = (x + ((0.5f * countN) * delta) * texture[0][0].getRegionWidth() - texture[0][0].getRegionWidth() * delta);

        if (score != 0) {
            // Вывод прочих цифр
            while (score > 0) {
                frameIndex = score % 10;
                rowIndex = frameIndex / rowSize;
                colIndex = frameIndex % rowSize;
                tempRegion = texture[rowIndex][colIndex];
                score /= 10;
                batch.draw(tempRegion, f, y);
                f -= (tempRegion.getRegionWidth() * delta);
            }
        } else {
            // Вывод нуля
            frameIndex = score;
            rowIndex = frameIndex / rowSize;
            colIndex = frameIndex % rowSize;
            tempRegion = texture[rowIndex][colIndex];
            batch.draw(tempRegion, f, y);
        }

    }

}
