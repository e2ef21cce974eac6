/*
 * Checks that an XML file named after the PDF emitter id, at the root of the compiled classes,
 * sets the PDF descriptor's option defaults, option flags and enabled flag. Each test goes through
 * pdf, which swaps its XML in, builds the descriptor and then restores the earlier file.
 */
package com.obvivio.birt.report.engine.emitter.config.impl;

import static org.junit.Assert.*;

import java.nio.file.*;
import java.util.Locale;

import org.eclipse.birt.core.framework.*;
import org.eclipse.birt.report.engine.emitter.config.*;
import org.junit.BeforeClass;
import org.junit.Test;

public class ExtendedDefaultConfigLoaderTest {
    private static final String PDF = "org.eclipse.birt.report.engine.emitter.pdf";
    /**
     * Shared by all tests and set once, after the platform starts.
     */
    private static IEmitterConfigurationManager manager;

    @BeforeClass
    public static void startBirt() throws Exception {
        Platform.startup(new PlatformConfig());
        manager = ((IEmitterConfigurationManagerFactory) Platform
                .createFactoryObject(IEmitterConfigurationManagerFactory.FACTORY_EXTENSION_ID)).createManager();
    }

    /** The PDF descriptor, built with this file, if any, at the bundle's root instead of a shipped one. */
    private static IEmitterDescriptor pdf(String xml) throws Exception {
        Path file = Paths.get("target/classes", PDF + ".xml"), kept = Paths.get("target", PDF + ".xml");
        // A shipped file is moved into target so that the test's XML, or no file at all, is what
        // the manager reads.
        if (Files.exists(file)) Files.move(file, kept);
        try {
            if (xml != null) Files.write(file, xml.getBytes("UTF-8"));
            return manager.getEmitterDescriptor(PDF, Locale.ENGLISH);
        } finally {
            // Runs even when the lookup throws, so the next test starts again from the shipped
            // file.
            Files.deleteIfExists(file);
            if (Files.exists(kept)) Files.move(kept, file);
        }
    }

    /** The named option's default value and enabled flag, e.g. "192 true". */
    private static String option(IEmitterDescriptor desc, String name) {
        for (IConfigurableOption o : desc.createOptionObserver().getOptions())
            if (o.getName().equals(name)) return o.getDefaultValue() + " " + o.isEnabled();
        // Null fails the caller's assertEquals when the option is absent.
        return null;
    }

    @Test
    public void fileSetsOptionDefaultsAndFlags() throws Exception {
        IEmitterDescriptor desc = pdf("<emitter><option name=\"ChartDpi\" default=\"300\"/>"
                + "<option name=\"EmbeddedFont\" default=\"false\" enabled=\"false\"/></emitter>");
        // ChartDpi gives no enabled attribute, so its flag stays true.
        assertEquals("300 true", option(desc, "ChartDpi"));
        assertEquals("false false", option(desc, "EmbeddedFont"));
    }

    @Test
    public void emitterEnabledOnlyByTrue() throws Exception {
        assertFalse(pdf("<emitter enabled=\"yes\"/>").isEnabled());
        assertTrue(pdf("<emitter enabled=\"\"/>").isEnabled());
    }

    @Test
    public void missingOrCutFileKeepsWhatWasRead() throws Exception {
        IEmitterDescriptor desc = pdf(null);
        assertTrue(desc.isEnabled());
        assertEquals("192 true", option(desc, "ChartDpi"));
        // The XML is cut off mid-tag, yet the ChartDpi default of 300 read before the cut still
        // applies.
        assertEquals("300 true", option(pdf("<emitter><option name=\"ChartDpi\" default=\"300\"/><opt"), "ChartDpi"));
    }
}
