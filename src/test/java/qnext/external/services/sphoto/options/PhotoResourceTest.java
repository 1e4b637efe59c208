/*
 * Tests the photo resource of a KPSService built over a temporary folder. It checks which mime
 * types and size options each photo offers, what opened sessions return, and how fitting, region
 * cuts, quality and interpolation change the rendered bytes. Each test gets fresh files from the
 * setup method and opens sessions through a helper that turns name/value pairs into one data
 * request. The returned stream is decoded with ImageIO. Invalid option values are expected to
 * raise ResourceException, while requests the resource cannot serve yield null.
 */
package qnext.external.services.sphoto.options;

import static org.junit.jupiter.api.Assertions.*;

import com.qnext.service.resource.DataRequest;
import com.qnext.service.resource.IDataSession;
import com.qnext.service.resource.IResource;
import com.qnext.service.resource.ResourceException;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import qnext.external.services.common.data.NodePath;
import qnext.external.services.common.data.dispatch.RequestDispatcher;
import qnext.external.services.common.data.resource.IntegerOption;
import qnext.external.services.sphoto.KPSService;
import qnext.external.services.sphoto.core.preview.node.PhotoNode;

class PhotoResourceTest
{
    /**
     * JUnit injects a new empty directory for each test instance, so files written by the setup
     * are not shared between tests.
     */
    @TempDir
    File folder;
    KPSService service;
    PhotoResource resource;


    /** land.jpg: 400x300, blue left half, red right half; tall.png: 200x320 one-pixel checks. */
    @BeforeEach
    void start() throws Exception
    {
        final BufferedImage land = new BufferedImage( 400, 300, BufferedImage.TYPE_INT_RGB);
        final BufferedImage tall = new BufferedImage( 200, 320, BufferedImage.TYPE_INT_RGB);

        // One loop covers the union of both sizes, 400 by 320. The guards keep each setRGB inside
        // its own image, so land gets only y below 300 and tall only x below 200.
        for( int x = 0; x < 400; x++)
            for( int y = 0; y < 320; y++)
            {
                // Column 199 is blue and column 200 is red, so any region starting at x 220 lies
                // wholly in the red half.
                if ( y < 300) land.setRGB( x, y, x < 200 ? 0x0000ff : 0xff0000);
                // Neighbouring pixels alternate white and black, so blending interpolation
                // averages them to grey while nearest-neighbour keeps pure black or white.
                if ( x < 200) tall.setRGB( x, y, ( x + y) % 2 == 0 ? 0xffffff : 0);
            }

        // JPEG is lossy, so tests on land.jpg compare colours against thresholds rather than exact
        // values.
        ImageIO.write( land, "jpg", new File( folder, "land.jpg"));
        ImageIO.write( tall, "png", new File( folder, "tall.png"));
        // A text file with an image extension, which the tests expect to be offered with no mime
        // types at all.
        Files.writeString( new File( folder, "fake.jpg").toPath(), "not an image");
        // The service is built after the files exist, so its node set holds all three.
        service = new KPSService( "zone", folder);
        resource = service.getPhotoResource();
    }


    static NodePath path( String name)
    {
        return new NodePath( "/" + name);
    }


    /**
     * Options alternate name and value, and an odd count fails with ArrayIndexOutOfBoundsException
     * on the missing value. Values go in as strings, so the resource has to parse them.
     */
    IDataSession open( String name, String type, String... options) throws ResourceException
    {
        final Map properties = new HashMap();

        for( int i = 0; i < options.length; i += 2)
            properties.put( options[i], options[i + 1]);

        return resource.openSession( path( name), new DataRequest[]{ new DataRequest( type, properties)});
    }


    /**
     * Decodes whatever the session streams; ImageIO.read returns null for bytes it cannot decode.
     */
    static BufferedImage image( IDataSession session) throws Exception
    {
        return ImageIO.read( session.getInputStream());
    }


    @Test
    void offersJpegOnceAndOtherFormatsTwice() throws Exception
    {
        // A JPEG is offered only as image/jpg, sizable from width 1 up to its native 400.
        final IResource jpg = resource.getResource( path( "land.jpg"));
        assertArrayEquals( new String[]{ "image/jpg"}, jpg.getMimeTypes());
        assertEquals( Boolean.TRUE, jpg.getOptions( 0).get( "image.sizable"));
        assertEquals( 1, jpg.getOptions( 0).get( "image.width.minimum"));
        assertEquals( 400, jpg.getOptions( 0).get( "image.width.maximum"));
        assertEquals( 300, jpg.getOptions( 0).get( "image.height.native"));
        assertEquals( new File( folder, "land.jpg").length(), jpg.getByteSize());

        // A PNG is offered first in its own type and then as JPEG. Option map 0 keeps the minimum
        // height at the native 320, while map 1 allows scaling down to 1.
        final IResource png = resource.getResource( path( "tall.png"));
        assertArrayEquals( new String[]{ "image/png", "image/jpg"}, png.getMimeTypes());
        assertEquals( 320, png.getOptions( 0).get( "image.height.minimum"));
        assertEquals( 1, png.getOptions( 1).get( "image.height.minimum"));

        assertEquals( 0, resource.getResource( path( "fake.jpg")).getMimeTypes().length);
        ((PhotoNode)resource.findNode( path( "tall.png"))).getProperty().set( "Encoding", "xyz");
        assertEquals( 0, resource.getResource( path( "tall.png")).getMimeTypes().length);
    }


    @Test
    void sendsTheOwnFileAtItsNativeSize() throws Exception
    {
        // Asking for the file's own type with no options returns its exact bytes, and the response
        // still reports the native 200 by 320.
        final IDataSession session = open( "tall.png", "image/png");
        assertArrayEquals( Files.readAllBytes( new File( folder, "tall.png").toPath()), session.getInputStream().readAllBytes());
        assertEquals( "image/png", session.getResponse().getType());
        assertEquals( 200, session.getResponse().getProperties().get( "image.width.native"));
        assertEquals( 320, session.getResponse().getProperties().get( "image.height.native"));
    }


    @Test
    void rendersJpegsWithinTheMaximumAndCutsRegions() throws Exception
    {
        // Fitting 400 by 300 into 200 by 200 scales by min(200/400, 200/300) = 0.5, giving 200 by
        // 150. The response reports that fitted height as native.
        final IDataSession fitted = open( "land.jpg", "image/jpg", "image.width.maximum", "200", "image.height.maximum", "200");
        assertEquals( 200, image( fitted).getWidth());
        assertEquals( 150, image( fitted).getHeight());
        assertEquals( 150, fitted.getResponse().getProperties().get( "image.height.native"));

        // The region spans x 220 to 380, all in the red half, so its centre pixel at (80,50) must
        // be red.
        final BufferedImage region = image( open( "land.jpg", "image/jpg", "image.roi.x", "220", "image.roi.y", "0", "image.roi.width", "160", "image.roi.height", "100"));
        assertEquals( 160, region.getWidth());
        assertEquals( 100, region.getHeight());
        assertTrue( new Color( region.getRGB( 80, 50)).getRed() > 200);

        // The static render fits into 100 by 100 the same way: a scale of 0.25 gives 100 by 75.
        final BufferedImage rendered = ImageIO.read( new ByteArrayInputStream( PhotoResource.renderImage( service.getSendNodeSet(), new RequestDispatcher(), null, path( "land.jpg"), 100, 100)));
        assertEquals( 100, rendered.getWidth());
        assertEquals( 75, rendered.getHeight());
    }


    @Test
    void qualityAndInterpolationReachTheRender() throws Exception
    {
        // The same picture at JPEG quality 10 and 100; the higher quality is expected to encode to
        // more bytes.
        final byte[] low = open( "tall.png", "image/jpg", "quality", "10").getInputStream().readAllBytes();
        final byte[] high = open( "tall.png", "image/jpg", "quality", "100").getInputStream().readAllBytes();
        assertTrue( low.length < high.length);

        // Shrinking 200 by 320 into 50 by 80 is a factor of 4. Interpolation 0 samples single
        // check pixels and 3 blends them, so only the smooth render should land in the grey band.
        final BufferedImage nearest = image( open( "tall.png", "image/jpg", "image.width.maximum", "50", "image.height.maximum", "80", "image.interpolation", "0"));
        final BufferedImage smooth = image( open( "tall.png", "image/jpg", "image.width.maximum", "50", "image.height.maximum", "80", "image.interpolation", "3"));
        final int grey = new Color( smooth.getRGB( 25, 40)).getGreen();
        assertTrue( grey > 60 && grey < 200, "smoothed checks are grey: " + grey);
        assertNotEquals( grey, new Color( nearest.getRGB( 25, 40)).getGreen());
    }


    @Test
    void photosAreNamedLeaves()
    {
        // Photos are leaves named by their last path element and have no children.
        assertEquals( "land.jpg", resource.getNodeName( path( "land.jpg")));
        assertEquals( 0, resource.getChildNodes( resource.findNode( path( "land.jpg"))).length);
        assertEquals( 0, resource.getChildCount( resource.findNode( path( "land.jpg"))));
    }


    @Test
    void refusesWhatItCannotServe() throws Exception
    {
        // A missing or empty request array gives null rather than an exception, as does an
        // unsupported type such as image/gif.
        assertNull( resource.openSession( path( "land.jpg"), null));
        assertNull( resource.openSession( path( "land.jpg"), new DataRequest[ 0]));
        assertNull( open( "tall.png", "image/gif"));
        // A negative region origin is refused with an exception.
        assertThrows( ResourceException.class, () -> open( "tall.png", "image/png", "image.roi.x", "-1", "image.roi.y", "0", "image.roi.width", "10", "image.roi.height", "10"));
        // The values accepted elsewhere are quality 10 and 100 and interpolation 0 and 3. Here 0,
        // 101 and 4 must each be refused.
        for( String[] option : new String[][]{ { "quality", "0"}, { "quality", "101"}, { "image.interpolation", "4"}})
            assertThrows( ResourceException.class, () -> open( "land.jpg", "image/jpg", option[0], option[1], "image.width.maximum", "10", "image.height.maximum", "10"));
    }


    @Test
    void integerOptionsKeepTheirRangeAndReadText() throws Exception
    {
        // Bounds 1 and 9 are inclusive: 9 is stored and read back, while 0 and 10 are refused.
        final IntegerOption option = new IntegerOption( "n", 1, 9);
        final Map properties = new HashMap();
        // An absent key reads as null, not as an error.
        assertNull( option.get( properties));
        option.put( properties, 9);
        assertEquals( 9, option.get( properties));
        // A leading space in a text value is tolerated, so " 3" reads as 3. Text that is not a
        // number throws.
        properties.put( "n", " 3");
        assertEquals( 3, option.get( properties));
        properties.put( "n", "three");
        assertThrows( ResourceException.class, () -> option.get( properties));
        // The range is checked on get as well as on put, so an out-of-range value placed straight
        // into the map still throws.
        properties.put( "n", 10);
        assertThrows( ResourceException.class, () -> option.get( properties));
        assertThrows( ResourceException.class, () -> option.put( properties, 0));
    }


    @Test
    void renderCutsTallPhotosOnlyInsideThePhoto() throws Exception
    {
        // The region is 100 by 160, and fitting it into 50 by 50 scales by min(50/100, 50/160) =
        // 0.3125. The width 31.25 becomes 31 and the height 50.
        final BufferedImage scaled = image( open( "tall.png", "image/jpg", "image.roi.x", "0", "image.roi.y", "0", "image.roi.width", "100", "image.roi.height", "160", "image.width.maximum", "50", "image.height.maximum", "50"));
        assertEquals( 31, scaled.getWidth());
        assertEquals( 50, scaled.getHeight());

        // Region x 150 plus width 100 reaches 250, past the 200-pixel-wide photo, so the cut is
        // refused.
        assertThrows( ResourceException.class, () -> open( "tall.png", "image/jpg", "image.roi.x", "150", "image.roi.y", "0", "image.roi.width", "100", "image.roi.height", "100"));
    }
}
