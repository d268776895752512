// Bridge from the obfuscated support-v4 PagerAdapter to the real one (support 28): each real
// method calls its obfuscated name, which the app's adapters override.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class p extends PagerAdapter {

    /** getCount */
    public abstract int c();

    /** isViewFromObject */
    public abstract boolean a(View view, Object object);

    /** instantiateItem(View, int) */
    public Object a(View container, int position) {
        throw new UnsupportedOperationException("instantiateItem not implemented");
    }

    /** instantiateItem(ViewGroup, int) */
    public Object a(ViewGroup container, int position) {
        return a((View) container, position);
    }

    /** destroyItem(View, int, Object), the object dropped */
    public void b(View container, int position) {
        throw new UnsupportedOperationException("destroyItem not implemented");
    }

    /** destroyItem(ViewGroup, int, Object) */
    public void a(ViewGroup container, int position, Object object) {
        b((View) container, position);
    }

    /** getItemPosition */
    public int d() {
        return POSITION_UNCHANGED;
    }

    /** getPageWidth of the real adapter */
    public float b(int position) {
        return super.getPageWidth(position);
    }

    @Override
    public int getCount() {
        return c();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return a(view, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return a(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        a(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        return d();
    }

    @Override
    public float getPageWidth(int position) {
        return b(position);
    }
}
