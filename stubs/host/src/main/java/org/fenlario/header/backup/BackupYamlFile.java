// Stand-in for the host: the YAML form (SnakeYAML) of the non-backup infos kept beside a backup.
package org.fenlario.header.backup;

import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.Constructor;
import org.yaml.snakeyaml.introspector.BeanAccess;
import org.yaml.snakeyaml.introspector.PropertyUtils;
import org.yaml.snakeyaml.representer.Representer;

public class BackupYamlFile {
    /**
     * The infos are written with the fields of their classes, each object tagged with its class
     * name, so that load gives back objects of the same classes. Only classes of the project are
     * loaded by tag.
     */
    private static Yaml yaml() {
        PropertyUtils propertyUtils = new PropertyUtils();
        propertyUtils.setBeanAccess(BeanAccess.FIELD);

        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Representer representer = new Representer(dumperOptions);
        representer.setPropertyUtils(propertyUtils);

        LoaderOptions loaderOptions = new LoaderOptions();
        loaderOptions.setTagInspector(tag -> tag.getClassName().startsWith("org.fenlario."));
        Constructor constructor = new Constructor(loaderOptions);
        constructor.setPropertyUtils(propertyUtils);

        return new Yaml(constructor, representer, dumperOptions, loaderOptions);
    }

    public static String dump(Object infos) {
        return yaml().dump(infos);
    }

    public static Map<String, Map<String, List<NonBackupInfo>>> load(String content) {
        return yaml().load(content);
    }
}
