package com.qnext.skin;

import javax.swing.JLabel;

/**
 * Stand-in for the host platform's skin: an image that a skin template makes.
 */
public class InstanceImage extends JLabel
{
}
