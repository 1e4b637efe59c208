/*
 * Exposes photo library nodes as resources that can be fetched in several formats and sizes.
 * getResource advertises the offered types and size ranges from a photo node's properties.
 * openSession picks the first acceptable request and works out the target size from the maximum
 * dimension, the region of interest or the native size. It then either hands back the original
 * file, when size and type both match, or renders the image through a dispatched RenderRequest,
 * waits for it and encodes the result to bytes. When PhotoSettings.RESOURCE_TESTER is set, the
 * instance registers with a tester class on construction and unregisters on release.
 */
package qnext.external.services.sphoto.options;

import com.qnext.service.resource.DataRequest;
import com.qnext.service.resource.DataResponse;
import com.qnext.service.resource.IDataSession;
import com.qnext.service.resource.INode;
import com.qnext.service.resource.IResource;
import com.qnext.service.resource.IService;
import com.qnext.service.resource.ResourceException;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import qnext.external.services.common.data.NodePath;
import qnext.external.services.common.data.NodeRequest;
import qnext.external.services.common.data.PropertySet;
import qnext.external.services.common.data.dispatch.RequestDispatcher;
import qnext.external.services.common.data.interf.PropertyNode;
import qnext.external.services.common.data.node.GenericNode;
import qnext.external.services.common.data.resource.BasicResource;
import qnext.external.services.common.data.resource.DataSession;
import qnext.external.services.common.data.resource.ResourceManagerBase;
import qnext.external.services.common.data.send.SendNodeSet;
import qnext.external.services.develop.log.Debug;
import qnext.external.services.lib.image.CropRegion;
import qnext.external.services.lib.image.codec.ImageEncoder;
import qnext.external.services.sphoto.KPSService;
import qnext.external.services.sphoto.core.PhotoSettings;
import qnext.external.services.sphoto.core.preview.ImageLoadData;
import qnext.external.services.sphoto.core.preview.node.ImageNode;
import qnext.external.services.sphoto.core.preview.node.PhotoDataObject;
import qnext.external.services.sphoto.core.preview.node.PhotoNode;
import qnext.external.services.sphoto.library.source.local.PhotoEntry;
import qnext.external.services.sphoto.library.source.local.PhotoSource;
import qnext.external.services.sphoto.render.request.RenderRequest;
import qnext.external.services.sphoto.render.request.RetrieveReply;

public class PhotoResource extends ResourceManagerBase
{
    private final KPSService service;
    private final PhotoSource photoSource;
    /**
     * Requested types are compared with this string by exact equality, both in getResource and in
     * openSession.
     */
    private static final String jpgMimeType = "image/jpg";


    public PhotoResource( KPSService service, PhotoSource photoSource)
    {
        this.service = service;
        this.photoSource = photoSource;

        if ( PhotoSettings.RESOURCE_TESTER)
        {
            registerForTesting( true);
        }
    }



    @Override
    public void release()
    {
        super.release();

        if ( PhotoSettings.RESOURCE_TESTER)
        {
            registerForTesting( false);
        }
    }



    private void registerForTesting( boolean register)
    {
        if ( PhotoSettings.RESOURCE_TESTER)
        {
            try
            {
                // The tester class is found by reflection and its static registration(IService,
                // boolean) is called; any Throwable, including the class being absent, is
                // swallowed.
                Class testingClass = Class.forName( "qnext.external.services.examples.resourcetester.TRLive");
                Method m = testingClass.getMethod( "registration", new Class[]{ IService.class, boolean.class});
                m.invoke( null, new Object[]{ this, Boolean.valueOf( register)});
            }

            catch( Throwable t)
            {
                // No Resource Tester
            }
        }
    }



    @Override
    public SendNodeSet getSendNodeSet()
    {
        return service.getSendNodeSet();
    }



    @Override
    public String getNodeName( NodePath path)
    {
        // Property nodes are named by their "Name" property; other nodes use the base class's
        // naming.
        final GenericNode genericNode = findNode( path);

        if ( genericNode instanceof PropertyNode)
        {
            PropertyNode propertyNode = (PropertyNode)genericNode;
            PropertySet property = propertyNode.getProperty();
            return property.getString( "Name");
        }

        return super.getNodeName( path);
    }



    @Override
    public INode[] getChildNodes( GenericNode genericNode)
    {
        // Photo nodes are leaves: no child array entries and a count of 0, while any other node
        // type gets null here and -1 from getChildCount.
        if ( genericNode instanceof PhotoNode)
        {
            return new INode[ 0];
        }

        return null;
    }



    @Override
    public INode getChild( GenericNode genericNode, int index)
    {
        if ( genericNode instanceof PhotoNode)
        {
            // For a photo node this returns createNode(null, null) whatever the index.
            return createNode( null, null);
        }

        return null;
    }



    @Override
    public int getChildCount( GenericNode genericNode)
    {
        if ( genericNode instanceof PhotoNode)
        {
            return 0;
        }

        return -1;
    }



    private String toMimeType( String string)
    {
        // Matching ignores case, so "JPG" and "jpeg" both map to the JPEG type; an unknown name
        // logs a warning and returns null, which callers treat as unsupported.
        string = string.toLowerCase();
        String mimeType;

        if ( string.equals( "jpeg") || string.equals( "jpg"))
        {
            mimeType = jpgMimeType;
        } else if ( string.equals( "tiff") || string.equals( "tif"))
        {
            mimeType = "image/tiff";
        } else if ( string.equals( "bmp"))
        {
            mimeType = "image/bmp";
        } else if ( string.equals( "gif"))
        {
            mimeType = "image/gif";
        } else if ( string.equals( "png"))
        {
            mimeType = "image/png";
        } else if ( string.equals( "tga"))
        {
            mimeType = "image/tga";
        } else
        {
            Debug.warn( "KPSResourceManager.getMimeType   unknown image format " + string);
            mimeType = null;
        }

        return mimeType;
    }



    // copies every entry of the property set with a non-null key and value into the map
    public void copyProperties( final PropertySet property, final Map targetMap)
    {
        final Iterator iterator = property.iterator();

        while( iterator.hasNext())
        {
            // Keys and values are cast to String, so an entry of any other type raises
            // ClassCastException.
            final Map.Entry entry = (Map.Entry)iterator.next();
            final String key = (String)entry.getKey();
            final String value = (String)entry.getValue();

            if ( null == value || null == key)
            {
                continue;
            }

            targetMap.put( key, value);
        }
    }



    /**
     * Needs a positive width, height and byte size plus a known encoding, else it returns an empty
     * BasicResource. A JPEG is offered once, as sizable. Any other format is offered at its fixed
     * native size and also as a sizable JPEG.
     */
    @Override
    public IResource getResource( NodePath path)
    {
        final GenericNode genericNode = findNode( path);

        if ( genericNode instanceof PhotoNode)
        {
            PhotoNode photoNode = (PhotoNode)genericNode;
            PropertySet property = photoNode.getProperty();
            int width = property.getInt( "Width [Pixels]");
            int height = property.getInt( "Height [Pixels]");
            int byteSize = property.getInt( "Size [Bytes]");
            String encoding = property.getString( "Encoding");

            // Any zero or negative size, or a missing encoding, yields an empty resource instead
            // of a partly filled one.
            boolean missingNeededInfo = width <= 0 || height <= 0 || byteSize <= 0 || null == encoding;

            if ( missingNeededInfo)
                return new BasicResource();

            String mimeType = toMimeType( encoding);

            if ( null == mimeType)
                return new BasicResource();

            final boolean isJpeg = mimeType.equals( jpgMimeType);
            final int mimeTypeCount = isJpeg ? 1 : 2;
            String[] mimeTypes = new String[mimeTypeCount];
            Map[] maps = new Map[2];

            for( int counter = 0; counter < maps.length; counter++)
            {
                maps[counter] = new LinkedHashMap();
            }

            if ( isJpeg)
            {
                mimeTypes[0] = jpgMimeType;
                final Map map = maps[0];
                // Node properties are copied after the size keys, so a node property with the same
                // key name replaces the value just written.
                ImageOptions.applyDimensions( map, true, width, height);
                copyProperties( property, map);
            }
            else
            {
                mimeTypes[0] = mimeType;
                Map map = maps[0];
                // The native-format entry is offered only at its fixed size, while the JPEG entry
                // at index 1 can be rendered at any smaller size.
                ImageOptions.applyDimensions( map, false, width, height);
                copyProperties( property, map);

                mimeTypes[1] = jpgMimeType;
                Map map2 = maps[1];
                ImageOptions.applyDimensions( map2, true, width, height);
                copyProperties( property, map2);
            }

            return new BasicResource( mimeTypes, maps, byteSize);
        }

        return super.getResource( path);
    }



    @Override
    public IDataSession openSession( NodePath path, DataRequest[] dataRequests)
        throws ResourceException
    {
        long t1 = 0l;

        // No requests means nothing to serve, so no session is opened.
        if ( null == dataRequests || 0 == dataRequests.length)
        {
            return null;
        }

        if ( PhotoSettings.TIMING)
        {
            t1 = System.currentTimeMillis();
        }

        final GenericNode genericNode = findNode( path);

        if ( genericNode instanceof ImageNode)
        {
            ImageNode imageNode = (ImageNode)genericNode;
            PropertySet property = imageNode.getProperty();
            final String encoding = property.getString( "Encoding");
            final int width = property.getInt( "Width [Pixels]");
            final int height = property.getInt( "Height [Pixels]");
            // With no encoding this stays null, so only JPEG requests can match below.
            final String imageFileMimeType = null == encoding ? null : toMimeType( encoding);

            Map serviceParms = null;
            String returnedMimeType = null;
            int counter = 0;

            // The first request whose preferred type is JPEG or the file's own type wins, and
            // serviceParms and returnedMimeType keep that request's values. For a TIFF file with
            // requests [png, jpg], png fails and the loop stops at jpg. If no request matches, the
            // last iteration returns null.
            for( ; counter < dataRequests.length; counter++)
            {
                DataRequest dataRequest = dataRequests[counter];
                serviceParms = dataRequest.getProperties();
                returnedMimeType = dataRequest.getPreferredType();

                // return the first type encountered that is native or one of the valid types, otherwise this service
                // returns null

                if ( returnedMimeType.equals( jpgMimeType) || returnedMimeType.equals( imageFileMimeType))
                {
                    break;
                }

                else if ( counter == ( dataRequests.length - 1))
                {
                    return null;
                }
            }

            final Dimension returnedSize;
            final Dimension maxDimension = ImageOptions.getMaxDimension( serviceParms);
            final Rectangle roi = ImageOptions.getRoi( serviceParms);

            // The maximum dimension takes precedence, then the region-of-interest size, then the
            // native size. For example, a 4000x3000 photo with a 1000x500 region and no maximum
            // gives 1000x500.
            if ( null == maxDimension)
            {
                if ( null != roi)
                {
                    returnedSize = new Dimension( roi.width, roi.height);
                }
                else
                {
                    returnedSize = new Dimension( width, height);
                }
            }
            else
            {
                returnedSize = maxDimension;
            }

            // The stored file is sent as it is only when the target size equals the native size
            // and the requested type is the file's own type; anything else is rendered.
            boolean sendInternalFile = null != returnedSize && width == returnedSize.width && height == returnedSize.height;
            sendInternalFile &= returnedMimeType.equals( imageFileMimeType);

            SendNodeSet source = getSendNodeSet();
            byte[] data = null;
            CropRegion crop = null;

            if ( null != roi)
            {
                // All region coordinates are divided by the image's longer side, so the crop is
                // expressed in fractions of that side on both axes.
                final int maxSide = Math.max( width, height);
                final double cropX = roi.x/(double)maxSide;
                final double cropY = roi.y/(double)maxSide;
                final double cropWidth = roi.width/(double)maxSide;
                final double cropHeight = roi.height/(double)maxSide;
                int scaledLongerSide;

                // scaledLongerSide is the length the whole image's longer side must have so that
                // the crop fills the target size. For a 4000x3000 photo with a region 1000 wide
                // and a target 500 wide, cropWidth is 0.25, giving 500/0.25 = 2000.
                if ( height < width)
                {
                    final double scaledWidth = returnedSize.getWidth()/cropWidth;
                    scaledLongerSide = (int)Math.round( scaledWidth);
                }
                else
                {
                    final double scaledHeight = returnedSize.getHeight()/cropHeight;
                    scaledLongerSide = (int)Math.round( scaledHeight);
                }

                crop = new CropRegion( new Rectangle2D.Double( cropX, cropY, cropWidth, cropHeight), scaledLongerSide);
            }

            File sourceFile = null;

            if ( sendInternalFile)
            {
                // The file path comes from the photo source entry at the same path, cast to
                // PhotoEntry.
                final PhotoEntry photoEntry = (PhotoEntry)photoSource.getPhoto( path);
                final String fileName = photoEntry.getFilePath();
                sourceFile = new File( fileName);
            }
            else
            {
                float quality = ImageOptions.getQuality( serviceParms);
                int interpolation = ImageOptions.getInterpolation( serviceParms);

                // Need to render an image
                data = encodeImage( source, dispatcher, path, crop, returnedSize, quality, interpolation);

                // A null result means the render finished with a non-zero status.
                if ( null == data)
                {
                    throw new ResourceException();
                }
            }

            final Map responseProperties = new LinkedHashMap();
            // On the render path this is the rendered image's actual size, written back by
            // encodeImage; on the file path it is the native size.
            ImageOptions.applyNativeSize( responseProperties, returnedSize.width, returnedSize.height);
            DataResponse response = new DataResponse( returnedMimeType, responseProperties);
            DataSession dataSession;

            // The session streams either the original file or the encoded bytes, matching the
            // choice made above.
            if ( sendInternalFile)
            {
                dataSession = new DataSession( response, sourceFile);
            }
            else
            {
                dataSession = new DataSession( response, data);
            }

            if ( PhotoSettings.TIMING)
            {
                long t2 = System.currentTimeMillis();
                Debug.info( "Photo RAPI: Prepare photo node data session for " + ( t2 - t1) + "ms        dimensions: " + width + "x" + height);
            }

            return dataSession;
        }

        // Nodes other than image nodes are left to the base class.
        return super.openSession( path, dataRequests);
    }



    /**
     * Renders with the encoder's default quality (-1) and priority 1; the maximum size goes in as
     * a fresh Dimension, so the rendered size written back is not seen by the caller.
     */
    public static byte[] renderImage( final SendNodeSet source, final RequestDispatcher dest, CropRegion crop, NodePath path, int maxWidth, int maxHeight)
    {
        return encodeImage( source, dest, path, crop, new Dimension( maxWidth, maxHeight), -1, 1);
    }



    /**
     * Sets either a crop or a maximum size on the request, never both, so a crop's own scaled side
     * decides the output size. It dispatches the request and polls it, returns null on a non-zero
     * status, and otherwise encodes the result and releases the render resources.
     */
    private static byte[] encodeImage( final SendNodeSet source, final RequestDispatcher dest, NodePath path, CropRegion crop, Dimension maxDimension, float quality, int priority)
    {
        final RenderRequest renderRequest = new RenderRequest( dest, source);
        renderRequest.setPriority( priority);

        if ( null != crop)
        {
            renderRequest.setCrop( crop);
        }
        else
        {
            renderRequest.setMaxDimension( maxDimension);
        }

        dest.dispatch( source, new NodeRequest( path, renderRequest, true));

        // Checks completion every 20 ms while holding the request's monitor; an interrupt is
        // logged and the wait goes on.
        while( !renderRequest.isDone())
        {
            synchronized( renderRequest)
            {
                try
                {
                    renderRequest.wait( 20);
                }
                catch( final InterruptedException e)
                {
                    Debug.error( e);
                }
            }
        }

        if ( 0 != renderRequest.getStatus())
        {
            return null;
        }

        final ImageLoadData loadData = renderRequest.getResult();

        final BufferedImage bufferedImage = loadData.getImageHolder().getBufferedImage();
        // The caller's Dimension is updated in place with the size actually produced.
        maxDimension.width = bufferedImage.getWidth();
        maxDimension.height = bufferedImage.getHeight();

        final ByteArrayOutputStream byteArrayOutputStream;

        // A quality of 0 or above, such as 0.85 from getQuality, is passed to the encoder; -1
        // selects the encoder's default.
        if ( quality >= 0)
        {
            byteArrayOutputStream = ImageEncoder.encode( bufferedImage, quality);
        }
        else
        {
            byteArrayOutputStream = ImageEncoder.encode( bufferedImage);
        }

        // make sure that the node's proxy is released
        final RetrieveReply retrieveReply = renderRequest.getRetrieveReply();

        if ( null != retrieveReply)
        {
            final PhotoDataObject pdo = retrieveReply.getDataObject();

            if ( null != pdo)
            {
                retrieveReply.releaseProxy( pdo.getDuid());
            }
        }

        // The node is released and the request destroyed only after encoding, since the rendered
        // image is read from the request's result.
        renderRequest.releaseNode( path);
        renderRequest.destroy();

        return byteArrayOutputStream.toByteArray();
    }



    @Override
    public String toString()
    {
        // Combines the service, its zone name and a debug description of this instance.
        return service + ": '" + service.getZoneName() + "' [" + Debug.describe( this);
    }
}
