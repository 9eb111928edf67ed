// Stand-in for the host framework's animation of an icon on a target: written from this project's callers.
package com.eviware.soapui.impl.wsdl.support;

import javax.swing.ImageIcon;
import javax.swing.Timer;

import com.eviware.soapui.model.support.AnimatableItem;
import com.eviware.soapui.support.UISupport;

public class IconAnimator<T extends AnimatableItem>
{
    private final T target;
    private final ImageIcon baseIcon;
    private final ImageIcon[] icons;
    private final Timer timer;
    private int index;

    public IconAnimator( T target, String baseIcon, String animIcon, int count )
    {
        this.target = target;
        this.baseIcon = UISupport.createImageIcon( baseIcon );
        // The count argument is ignored here: the stub just swaps one animation icon with the base
        // icon every 500 ms instead of cycling count frames.
        this.icons = new ImageIcon[] { UISupport.createImageIcon( animIcon ), this.baseIcon };
        this.timer = new Timer( 500, e -> {
            index = ( index + 1 ) % icons.length;
            this.target.setIcon( icons[index] );
        } );
    }

    public T getTarget()
    {
        return target;
    }

    public void start()
    {
        index = 0;
        timer.start();
    }

    public void stop()
    {
        timer.stop();
        target.setIcon( baseIcon );
    }

    public boolean isRunning()
    {
        return timer.isRunning();
    }
}
