// Stand-in for the offline map renderer's marker tap listener.
package org.mapsforge.android.maps;

import android.view.View;

public abstract class f {
	public abstract void a(View markerView);
}
