package com.jalnoza.alchemy.tools;

/**
 * Plane geometry for the page curl (labels/PagePro), the flights to the altar and the popup particles.
 */
public class Matic {

    public static float distance(MPoint p1, MPoint p2) {
        return distance(p1.x, p1.y, p2.x, p2.y);
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
    }

    /**
     * The foot of the perpendicular dropped from c onto the line through p1 and p2, as a new point.
     */
    public static MPoint perpendicular(MPoint p1, MPoint p2, MPoint c) {
        float dx = p2.x - p1.x;
        float dy = p2.y - p1.y;
        float u = ((c.x - p1.x) * dx + (c.y - p1.y) * dy) / (dx * dx + dy * dy);
        return new MPoint(p1.x + u * dx, p1.y + u * dy);
    }

    public static class MPoint {
        public float x, y;

        public MPoint(float x, float y) {
            setXY(x, y);
        }

        public void setXY(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    public static class MPoint3 {
        public float x, y, z;

        public MPoint3(float x, float y, float z) {
            setXYZ(x, y, z);
        }

        public void setXYZ(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    /**
     * The vector from (x1, y1) to (x2, y2); setVector updates dx, dy after the ends change.
     */
    public static class MVector {
        public float x1, y1, x2, y2, dx, dy;

        public MVector(float x1, float y1, float x2, float y2) {
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
            setVector();
        }

        public void setVector() {
            dx = x2 - x1;
            dy = y2 - y1;
        }
    }
}
