/*
 * Stands in for JBuilder's com.borland.jbcl.layout.VerticalFlowLayout (the jbcl
 * library, which no registry serves); own code, only what belvadex.Frame1 uses.
 * Lays the visible components out top to bottom with a gap of 5 pixels around
 * them; each keeps its preferred height and takes the container's width.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;

public class VerticalFlowLayout implements LayoutManager, Serializable {
	int hgap = 5;
	int vgap = 5;

	public VerticalFlowLayout() {
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public Dimension preferredLayoutSize(Container target) {
		return layoutSize(target, true);
	}

	public Dimension minimumLayoutSize(Container target) {
		return layoutSize(target, false);
	}

	Dimension layoutSize(Container target, boolean preferred) {
		synchronized (target.getTreeLock()) {
			Insets insets = target.getInsets();
			Dimension rc = new Dimension(0, vgap);
			for (int i = 0; i < target.getComponentCount(); i++) {
				Component c = target.getComponent(i);
				if (c.isVisible()) {
					Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
					rc.width = Math.max(rc.width, d.width);
					rc.height += d.height + vgap;
				}
			}
			rc.width += insets.left + insets.right + 2 * hgap;
			rc.height += insets.top + insets.bottom;
			return rc;
		}
	}

	public void layoutContainer(Container target) {
		synchronized (target.getTreeLock()) {
			Insets insets = target.getInsets();
			int width = target.getWidth() - insets.left - insets.right - 2 * hgap;
			int y = insets.top + vgap;
			for (int i = 0; i < target.getComponentCount(); i++) {
				Component c = target.getComponent(i);
				if (c.isVisible()) {
					int height = c.getPreferredSize().height;
					c.setBounds(insets.left + hgap, y, width, height);
					y += height + vgap;
				}
			}
		}
	}
}
