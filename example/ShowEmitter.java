/*
 * For each emitter id on the command line, prints its enabled flag and then each option's name,
 * default value and enabled flag on an indented line.
 */
import java.util.Locale;
import org.eclipse.birt.core.framework.*;
import org.eclipse.birt.report.engine.emitter.config.*;

/** The host's part: starts BIRT and prints the given emitters' descriptors. */
public class ShowEmitter {
    public static void main(String[] ids) throws Exception {
        Platform.startup(new PlatformConfig());
        // The manager comes from the factory registered under the extension id, so the platform
        // must already be started.
        IEmitterConfigurationManager manager = ((IEmitterConfigurationManagerFactory) Platform
                .createFactoryObject(IEmitterConfigurationManagerFactory.FACTORY_EXTENSION_ID)).createManager();
        for (String id : ids) {
            IEmitterDescriptor desc = manager.getEmitterDescriptor(id, Locale.getDefault());
            System.out.println(id + " enabled=" + desc.isEnabled());
            IConfigurableOption[] options = desc.createOptionObserver().getOptions();
            // The null check skips option printing for a descriptor whose observer reports no
            // options.
            for (int i = 0; options != null && i < options.length; i++)
                System.out.println("  " + options[i].getName() + " default=" + options[i].getDefaultValue()
                        + " enabled=" + options[i].isEnabled());
        }
        Platform.shutdown();
    }
}
