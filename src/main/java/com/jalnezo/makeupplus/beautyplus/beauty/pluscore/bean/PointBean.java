/*
 * Holds a named 2-D float point whose identity is its coordinates alone: equals and hashCode both
 * use x and y and ignore the name.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

public class PointBean extends BaseBean {

    private String pointName;
    private float pointX;
    private float pointY;

    public PointBean() {

    }

    public PointBean(float x, float y) {
        pointX = x;
        pointY = y;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof PointBean)) {
            return false;
        }

        PointBean p = (PointBean) o;
        if (this == p) {
            return true;
        } else {
            // Float == treats 0.0f and -0.0f as equal, and a NaN coordinate only matches when both
            // sides are the same instance.
            if (getPointX() == p.getPointX() && getPointY() == p.getPointY()) {
                return true;
            }
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Adding 0.0f turns -0.0f into 0.0f, so points that equals treats as the same through
        // signed zeros also hash alike; the multiply may wrap on overflow.
        return 31 * Float.floatToIntBits(getPointX() + 0.0f) + Float.floatToIntBits(getPointY() + 0.0f);
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String name) {
        pointName = name;
    }

    public float getPointX() {
        return pointX;
    }

    public void setPointX(float x) {
        pointX = x;
    }

    public float getPointY() {
        return pointY;
    }

    public void setPointY(float y) {
        pointY = y;
    }


    public void set(float x, float y) {
        this.pointX = x;
        this.pointY = y;
    }

    /**
     * Null leaves this point unchanged. Unlike set(float, float), this overload also copies the
     * name.
     */
    public void set(PointBean bean) {
        if (bean == null) {
            return;
        }

        pointX = bean.getPointX();
        pointY = bean.getPointY();
        pointName = bean.getPointName();
    }

}
