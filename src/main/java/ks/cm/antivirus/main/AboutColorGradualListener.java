/*
 * Forwards each colour from ColorGradual to the About activity's scanScreenView background.
 */
package ks.cm.antivirus.main;

import ks.cm.antivirus.common.utils.ColorGradual;

/**
 * Paints the About screen's scan screen in each colour the gradual gives.
 */
public class AboutColorGradualListener implements ColorGradual.OnColorChangedListener {

	private final AboutSoftwareActivity activity;

	public AboutColorGradualListener(AboutSoftwareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onColorChanged(int color) {
		// scanScreenView must be set before the gradual starts calling back.
		activity.scanScreenView.setBackgroundColor(color);
	}
}
