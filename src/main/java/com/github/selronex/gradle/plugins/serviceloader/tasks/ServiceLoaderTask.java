/*
 * Writes service provider files for the main source set. For each configured interface name, it
 * loads the interface, scans every compiled class in the main output, and writes the names of the
 * non-abstract assignable classes into META-INF/services. setServiceInterfaces must be called
 * before the action runs.
 */
package com.github.selronex.gradle.plugins.serviceloader.tasks;

import java.io.File;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.gradle.api.DefaultTask;
import org.gradle.api.tasks.SourceSet;
import org.gradle.api.tasks.SourceSetContainer;
import org.gradle.api.tasks.TaskAction;

public class ServiceLoaderTask
        extends DefaultTask {
    private List<String> serviceInterfaces;

    public void setServiceInterfaces(List<String> serviceInterfaces) {
        this.serviceInterfaces = serviceInterfaces;
    }

    @TaskAction
    public void build() throws Exception {
        SourceSet main = ((SourceSetContainer) getProject().property("sourceSets")).getByName("main");
        List<URL> urls = new ArrayList<>();
        for (File file : main.getRuntimeClasspath()) {
            urls.add(file.toURI().toURL());
        }
        // One loader loads both the interface and the scanned classes, so isAssignableFrom
        // compares types from the same loader.
        ClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]));
        for (String name : serviceInterfaces) {
            Class<?> service = loader.loadClass(name);
            List<String> classes = new ArrayList<>();
            for (File dir : main.getOutput().getClassesDirs()) {
                for (File file : getProject().fileTree(dir, tree -> tree.include("**/*.class"))) {
                    String path = dir.toURI().relativize(file.toURI()).getPath();
                    // A relative path such as sample/Concrete.class becomes the binary name
                    // sample.Concrete.
                    Class<?> type = loader.loadClass(path.replace(".class", "").replace('/', '.'));
                    // Interfaces also count as abstract, so for the sample only Concrete is
                    // listed, not Service or Abstract.
                    if (service.isAssignableFrom(type) && !Modifier.isAbstract(type.getModifiers())) {
                        classes.add(type.getName());
                    }
                }
            }
            // The file is named after the interface and overwritten each run; an empty match list
            // still writes an empty file.
            Files.write(Files.createDirectories(main.getOutput().getResourcesDir().toPath().resolve("META-INF/services")).resolve(name), classes);
        }
    }
}
