package com.obvivio.birt.report.engine.emitter.config.impl;

import java.util.Map;

import org.eclipse.birt.report.engine.emitter.config.AbstractEmitterDescriptor;
import org.eclipse.birt.report.engine.emitter.config.IDefaultConfigLoader;
import org.eclipse.birt.report.engine.emitter.config.IEmitterDescriptor;
import org.eclipse.birt.report.engine.emitter.config.RenderOptionDefn;
import org.eclipse.birt.report.engine.emitter.config.impl.JarConfigLoader;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ExtendedDefaultConfigLoader extends JarConfigLoader implements IDefaultConfigLoader
{
    
    private static final String CONFIGS_BUNDLE = "com.obvivio.birt.report.engine.emitter.config"; //$NON-NLS-1$
        
    /*
     * FILE EXTENSIONS
     */
    private static final String XML_EXTENSION = ".xml"; //$NON-NLS-1$

    /*
     * EmitterConfiguration elements
     */
    private static final String EMITTER_QNAME = "emitter"; //$NON-NLS-1$
    
    /**
     * Emitter options
     */
    private static final String OPTION_ENABLED = "enabled"; //$NON-NLS-1$
    
    
    /**
     * Descriptor of the emitter whose configuration is being loaded.
     */
    private IEmitterDescriptor descriptor;

    public Map<String, RenderOptionDefn> loadConfigFor( String fileName, IEmitterDescriptor desc ) {
        descriptor = desc;
        // The same map instance is returned on every call, so it is emptied first, and a later
        // call replaces what an earlier caller received.
        options.clear();
        // A missing or unreadable file is not an error; the map keeps whatever options were read
        // before the failure.
        try {       
            // The file is named after the emitter ID, e.g. ID "pdf" reads "pdf.xml" from the
            // config bundle.
            loadXMLFile( CONFIGS_BUNDLE, descriptor.getID( ) + XML_EXTENSION );
        } catch( Exception e ) {
            // no config parameters for this emitter
        }
        return options;
    }
    
    public int getPriority(  ) {
        return 10;
    }
    
    @Override
    protected DefaultHandler getHandler( ) {
        return new RenderOptionHandlerEx( );
    }
    
    private class RenderOptionHandlerEx extends RenderOptionHandler {
        @Override
        public void startElement( String uri, String localName, String qName, Attributes attributes )
                throws SAXException {
            super.startElement( uri, localName, qName, attributes );
            if ( EMITTER_QNAME.equalsIgnoreCase( qName ) ) {
                String enabledStr = attributes.getValue( OPTION_ENABLED );
                if ( !isEmpty( enabledStr ) ) {
                    // Reached only for an emitter element with a non-empty enabled attribute; the
                    // descriptor must then be an AbstractEmitterDescriptor.
                    // Only "true", in any case, enables; any other value, such as "yes", disables
                    // the emitter.
                    ( (AbstractEmitterDescriptor) descriptor ).setEnabled( Boolean.valueOf( enabledStr ) );
                }
            } 
        }       
    }
}
