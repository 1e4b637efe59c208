/*
 * Runs the photo service against a folder and exercises it from the host side. The first three
 * arguments are the photo folder, the output folder and the requested mime type, and the rest are
 * KEY=VALUE options. For each published node it prints the offer, opens one session for the
 * requested type with those options, and copies the session's stream to a file. It then shows one
 * titled panel per node in a frame, drawn by whatever view the registry holds for the node's
 * class.
 */
import com.qnext.service.resource.DataRequest;
import com.qnext.service.resource.IDataSession;
import com.qnext.service.resource.IResource;
import com.qnext.service.resource.ResourceException;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;

import qnext.external.services.common.data.NodePath;
import qnext.external.services.common.data.node.GenericNode;
import qnext.external.services.common.data.test.nodeview.NodeView;
import qnext.external.services.common.data.test.registry.NodeViewRegistry;
import qnext.external.services.common.gui.skin.SkinLayout;
import qnext.external.services.sphoto.KPSService;
import qnext.external.services.sphoto.options.PhotoResource;
import qnext.services.api.SkinAPI;

/**
 * A stand-in for the host platform. Usage: Host PHOTOS OUT TYPE [KEY=VALUE ...]; see README.md.
 */
public class Host
{
    public static void main( String[] args) throws Exception
    {
        final KPSService service = new KPSService( "photos", new File( args[0]));
        final PhotoResource resource = service.getPhotoResource();
        final File output = new File( args[1]);
        output.mkdirs();
        // Every node is asked with this same map. A later duplicate key replaces the earlier value
        // but keeps its first position.
        final Map options = new LinkedHashMap();

        for( int i = 3; i < args.length; i++)
        {
            // Only the first '=' splits, so "a=b=c" gives key "a" and value "b=c". Every argument
            // from the fourth on must contain '='; otherwise indexOf gives -1 and substring
            // throws, ending the run.
            final int equals = args[i].indexOf( '=');
            options.put( args[i].substring( 0, equals), args[i].substring( equals + 1));
        }

        final GenericNode[] nodes = service.getSendNodeSet().getNodes();

        for( int i = 0; i < nodes.length; i++)
        {
            final NodePath path = nodes[i].getPath();
            final String name = resource.getNodeName( path);
            final IResource offer = resource.getResource( path);
            System.out.println( name + ": " + offer.getByteSize() + " bytes");

            for( int t = 0; t < offer.getMimeTypes().length; t++)
            {
                System.out.println( "  offers " + offer.getMimeTypes()[t] + " " + offer.getOptions( t));
            }

            // a host asks only for what is offered
            if ( 0 == offer.getMimeTypes().length)
            {
                System.out.println( "  offers nothing");
                continue;
            }

            try
            {
                // One DataRequest per node, with the type taken from the third argument.
                final IDataSession session = resource.openSession( path, new DataRequest[]{ new DataRequest( args[2], options)});

                // A null session means the type was not served, so the node is skipped without a
                // file.
                if ( null == session)
                {
                    System.out.println( "  no session for " + args[2]);
                    continue;
                }

                final String type = session.getResponse().getType();
                // The file suffix is the subtype, so "photo.jpg" sent as "image/jpeg" becomes
                // "photo.jpg.jpeg". A type with no '/' gives indexOf -1 plus 1 = 0, so the whole
                // type is used.
                final File file = new File( output, name + "." + type.substring( type.indexOf( '/') + 1));
                // REPLACE_EXISTING lets a second run over the same output folder overwrite earlier
                // files instead of failing.
                Files.copy( session.getInputStream(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                System.out.println( "  wrote " + file + " as " + type + " " + session.getResponse().getProperties());
            }
            catch( ResourceException e)
            {
                // A refusal is printed and the loop goes on to the next node.
                System.out.println( "  refused: " + e);
            }
        }

        // loading the view registers it
        Class.forName( "qnext.external.services.sphoto.preview.view.ThumbnailView");
        final JFrame frame = new JFrame( service.getZoneName());
        frame.setLayout( new FlowLayout());
        final SkinAPI api = new SkinAPI();

        for( int i = 0; i < nodes.length; i++)
        {
            final JPanel panel = new JPanel( new SkinLayout());
            // The fixed size matters because SkinLayout reports the panel's current size, which is
            // zero before layout, as its preferred size; FlowLayout would then give the panel no
            // room.
            panel.setPreferredSize( new Dimension( 130, 150));
            panel.setBorder( BorderFactory.createTitledBorder( nodes[i].getName()));
            // The lookup uses the node's exact class, and the registry is a plain map by Class. A
            // view registered only for a superclass is therefore not found.
            final NodeView view = NodeViewRegistry.getInstance().getView( nodes[i].getClass());

            // Without a view the panel shows only its titled border.
            if ( null != view)
            {
                view.view( api, nodes[i], panel);
            }

            frame.add( panel);
        }

        // Closing the frame ends the program, which is otherwise kept alive by the Swing event
        // thread.
        frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE);
        frame.pack();
        frame.setVisible( true);
    }
}
