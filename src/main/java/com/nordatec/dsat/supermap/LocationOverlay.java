/*
 * Draws the overlay's bitmap centred on its map point after the base PointOverlay drawing, and
 * recycles that bitmap when the overlay is destroyed; without data or a bitmap only the base
 * drawing runs.
 */
package com.nordatec.dsat.supermap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

import com.torrerio.imobilelite.maps.MapView;
import com.torrerio.imobilelite.maps.PointOverlay;

public class LocationOverlay extends PointOverlay {

	private Bitmap bitmap;


	public void setBitmap(Bitmap b) {
		this.bitmap = b;
	}

	@Override
	public void destroy() {
		super.destroy();
		if (bitmap != null) {
			bitmap.recycle();
		}
	}
	
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean s) {
		super.draw(canvas, mapView, s);
		if (getData() == null) {
			return;
		}
		
		if(bitmap == null){ return; }
		Point pixel = mapView.getProjection().toPixels(getData(), null);
		// Half the size is subtracted to centre the icon: a 40×40 bitmap at pixel (100, 200) is
		// drawn from (80, 180).
		float left = pixel.x - bitmap.getWidth() / 2.0f;
		float top = pixel.y - bitmap.getHeight() / 2.0f;
		canvas.drawBitmap(bitmap, left, top, null);
	}
}
