// Stand-in: the fragments' base class under its shrunk name. It is the real Fragment, handing the
// lifecycle calls on to the short names that the fragments override.
package androidx.fragment.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class c_2 extends Fragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        a(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        J();
    }

    @Override
    public void onStop() {
        super.onStop();
        L();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        N();
    }

    @Override
    public void onResume() {
        super.onResume();
        O();
    }

    public void a(Activity activity) {
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void J() {
    }

    public void L() {
    }

    public void N() {
    }

    public void O() {
    }

    public final FragmentActivity d() {
        return getActivity();
    }

    public final boolean C() {
        return isAdded();
    }

    public final String a(int resId) {
        return getString(resId);
    }
}
