// Stand-in for the offline map renderer's hook that gives the view of a marker.
package org.mapsforge.android.maps;

import android.view.View;

public abstract class e {
	public abstract View a(Object marker);
}
