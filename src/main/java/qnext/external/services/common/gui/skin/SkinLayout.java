/*
 * Positions each child component from four text expressions stored on the component by setBounds.
 * layoutContainer first works out width and height against the component's preferred size, then x
 * and y against that width and height. Components without stored bounds, or that are not
 * JComponents, are left where they are. The container's own preferred and minimum size are simply
 * its current size.
 */
package qnext.external.services.common.gui.skin;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.util.StringTokenizer;

import javax.swing.JComponent;

/**
 * Lays out each component by the four expressions given to setBounds: whole numbers,
 * Parent.Width, Parent.Height, tag{this}.width and tag{this}.height, joined by + and -.
 * The width and height are worked out first, against the component's preferred size.
 */
public class SkinLayout implements LayoutManager
{
    /**
     * Client-property key under which the four expressions live on each component.
     */
    private static final String BOUNDS = "SkinLayout.bounds";


    /**
     * Must be called for every component this layout should place; any other component is skipped.
     */
    public static void setBounds( JComponent component, String x, String y, String width, String height)
    {
        component.putClientProperty( BOUNDS, new String[]{ x, y, width, height});
    }


    public void layoutContainer( Container parent)
    {
        final Component[] components = parent.getComponents();

        for( int i = 0; i < components.length; i++)
        {
            if ( !( components[i] instanceof JComponent)) continue;
            final JComponent component = (JComponent)components[i];
            final String[] bounds = (String[])component.getClientProperty( BOUNDS);
            if ( null == bounds) continue;
            // Worked example: a parent 130 wide, preferred width 40, width "tag{this}.width" and x
            // "Parent.Width-tag{this}.width-5". The width is 40, and x is 130 - 40 - 5 = 85.
            final Dimension size = component.getPreferredSize();
            final int width = evaluate( bounds[2], parent, size.width, size.height);
            final int height = evaluate( bounds[3], parent, size.width, size.height);
            component.setBounds( evaluate( bounds[0], parent, width, height), evaluate( bounds[1], parent, width, height), width, height);
        }
    }


    private static int evaluate( String expression, Container parent, int width, int height)
    {
        // The delimiters are returned as tokens, so each sign reaches the loop. Trimming lets
        // spaces appear around terms.
        final StringTokenizer tokens = new StringTokenizer( expression, "+-", true);
        int value = 0;
        // A sign applies to the next term only until another operator is read. A leading "-5"
        // gives -5, and an empty expression gives 0.
        int sign = 1;

        while( tokens.hasMoreTokens())
        {
            final String token = tokens.nextToken().trim();

            if ( token.equals( "+") || token.equals( "-"))
            {
                sign = token.equals( "+") ? 1 : -1;
            }
            else
            {
                // Any term that is not one of the four names must be a whole number, or parseInt
                // throws NumberFormatException out of the layout.
                value += sign * ( token.equals( "Parent.Width") ? parent.getWidth()
                    : token.equals( "Parent.Height") ? parent.getHeight()
                    : token.equals( "tag{this}.width") ? width
                    : token.equals( "tag{this}.height") ? height
                    : Integer.parseInt( token));
            }
        }

        return value;
    }


    public Dimension preferredLayoutSize( Container parent)
    {
        // Returns the current size, which is zero before the container has been sized; users set a
        // preferred size themselves.
        return parent.getSize();
    }


    public Dimension minimumLayoutSize( Container parent)
    {
        return parent.getSize();
    }


    // The bounds are kept on the components themselves, so there is nothing to add or remove.
    public void addLayoutComponent( String name, Component component)
    {
    }


    public void removeLayoutComponent( Component component)
    {
    }
}
