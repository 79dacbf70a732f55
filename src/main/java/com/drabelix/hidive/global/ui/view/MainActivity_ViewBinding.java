/*
 * Binds a MainActivity's layout views and two string resources, building on
 * BaseActivity_ViewBinding for the parent class's bindings. The one-argument constructor searches
 * the activity's decor view. The two-argument constructor looks up three required views by id,
 * then reads the account and profile strings through the source view's context. unbind clears only
 * the three view fields and can succeed once per binding.
 */
package com.drabelix.hidive.global.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.internal.Utils;

import com.drabelix.hidive.R;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // The decor view is the root of the whole window, so every id in the activity's layout can
        // be found from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        super(target, source.getContext());

        this.target = target;

        // Each lookup is required: a missing id or a view of another type stops binding with an
        // error that names the field given in the description string.
        target.rootCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.root_coordinator, "field 'rootCoordinatorLayout'", CoordinatorLayout.class);
        target.content = Utils.findRequiredView(source, R.id.content, "field 'content'");
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);

        Context context = source.getContext();
        Resources resources = context.getResources();
        target.account = resources.getString(R.string.account);
        target.profile = resources.getString(R.string.profile);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // The first unbind sets target to null, so any later call throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The account and profile strings are left as they are; only view references are cleared
        // here.
        target.rootCoordinatorLayout = null;
        target.content = null;
        target.drawerLayout = null;

        super.unbind();
    }
}
