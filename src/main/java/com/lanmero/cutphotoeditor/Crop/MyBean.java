/*
 * Holds copies of a path, matrix and paint made at construction, so later changes to the caller's
 * objects don't reach it; the getters return these held copies directly.
 */
package com.lanmero.cutphotoeditor.Crop;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class MyBean {

    Path path;
    Paint paint;
    Matrix matrix;

    public MyBean(Path p, Matrix mat, Paint paint) {
        this.path = new Path(p);
        this.matrix = new Matrix(mat);
        this.paint=new Paint(paint);
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public Paint getPaint() {
        return paint;
    }

    public Path getPath() {
        return path;
    }
}
