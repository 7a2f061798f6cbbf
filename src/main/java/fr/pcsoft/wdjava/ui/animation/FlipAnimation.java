/*
 * Rotates a view in 3D around the axes chosen by its controller's flags, and swaps in the
 * controller's drawable at the halfway point so the new image shows on the far side. Each frame
 * calls the controller's onFrame hook, turns the interpolated time into an angle from 0 to 180
 * degrees, and builds the frame's matrix with a Camera centred on the view. initialize must run
 * before any frame, because it creates the camera, clears the swap flag and sets the pivot.
 */
package fr.pcsoft.wdjava.ui.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;

/**
 * Classe gérant l'animation du basculement d'image
 */
public class FlipAnimation extends Animation
{
    private FlipController owner;
    private float          pivotX;

    private float    pivotY;
    private boolean  flipped;
    private Camera   camera;

    public FlipAnimation(FlipController controller)
    {
        super();
        owner = controller;
        setFillAfter(true);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t)
    {
        owner.onFrame();

        double angle = interpolatedTime * Math.PI;

        // Angle in degrees, from 0 at the start to 180 at the end; for example, an interpolated
        // time of 0.25 gives 45.
        float degree = (float) ((180 * angle) / Math.PI);
        // 8 : basculement inversé
        boolean bBasculeAAppui = ((owner.flags & 8) == 8);

        if (bBasculeAAppui)
            degree = -degree;

        // From halfway on, the angle is shifted by 180 so the swapped image faces the viewer
        // rather than showing mirrored; for example, 0.75 gives 135 - 180 = -45 degrees.
        if (interpolatedTime >= 0.5f)
        {
            if (bBasculeAAppui)
                degree += 180f;
            else
                degree -= 180f;

            if (!flipped)
            {
                flipped = true;
                if (owner.view instanceof ImageView)
                    ((ImageView) owner.view).setImageDrawable(owner.drawable);
                else
                if (owner.view instanceof CompoundButton)
                    ((CompoundButton) owner.view).setButtonDrawable(owner.drawable);
                else
                if (owner.view instanceof ImageButton)
                    ((ImageButton) owner.view).setImageDrawable(owner.drawable);
                else
                    owner.view.setBackgroundDrawable(owner.drawable);

            }

        }
        Matrix matrix = t.getMatrix();

        camera.save();
        // Pushes the view back along Z by up to 150 at the midpoint, where the sine peaks, which
        // gives the flip its depth.
        camera.translate(0, 0, (float) (Math.sin(angle) * 150.0));

        // 1 : axe X, 2 : axe Y, 4 : axe Z
        if ((owner.flags & 1) == 1)
            camera.rotateX(degree);

        if ((owner.flags & 2) == 2)
            camera.rotateY(degree);

        if ((owner.flags & 4) == 4)
            camera.rotateZ(degree);

        camera.getMatrix(matrix);
        camera.restore();

        // Moves the centre of rotation from the view's origin to its middle.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);

    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight)
    {
        super.initialize(width, height, parentWidth, parentHeight);
        flipped = false;
        camera = new Camera();
        pivotX = width / 2;
        pivotY = height / 2;
    }

}
