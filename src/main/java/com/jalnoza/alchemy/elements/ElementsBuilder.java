/*
 * The constructor fills an eight-row, three-column table of E constants. The first four rows each
 * hold one value followed by two nulls, and the last four rows repeat one value three times.
 */
package com.jalnoza.alchemy.elements;

public class ElementsBuilder {

    E [][] e;

    public ElementsBuilder(){
        e = new E[][]{
                {E.Вода, null, null},
                {E.Огонь, null, null},
                {E.Воздух, null, null},
                {E.Земля, null, null},
                {E.Жаба, E.Жаба, E.Жаба},
                {E.Жаба, E.Жаба, E.Жаба},
                {E.Жаба, E.Жаба, E.Жаба},
                {E.Жаба, E.Жаба, E.Жаба},
        };
    }
}
