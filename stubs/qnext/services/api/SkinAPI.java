package qnext.services.api;

import com.qnext.skin.InstanceImage;

/**
 * Stand-in for the host platform's skin API. The stand-in is its own utility.
 */
public class SkinAPI
{
    public SkinAPI getUtility()
    {
        return this;
    }


    public InstanceImage createTemplateImage()
    {
        return new InstanceImage();
    }
}
