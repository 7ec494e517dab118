/*
 * Registers a serviceLoader extension and a serviceLoaderBuild task ordered after classes and
 * before jar, then hands the extension's service interfaces to the task once the build script has
 * been evaluated.
 */
package com.github.selronex.gradle.plugins.serviceloader;

import com.github.selronex.gradle.plugins.serviceloader.extensions.ServiceLoaderExtension;
import com.github.selronex.gradle.plugins.serviceloader.tasks.ServiceLoaderTask;

import java.util.Objects;

import javax.annotation.Nonnull;

import org.gradle.api.Plugin;
import org.gradle.api.Project;
import org.gradle.api.Task;
import org.gradle.api.plugins.JavaPlugin;

public class ServiceLoaderPlugin
        implements Plugin<Project> {
    @Override
    public void apply(@Nonnull Project project) {
        ServiceLoaderExtension serviceLoader = project.getExtensions().create("serviceLoader", ServiceLoaderExtension.class);
        // 配置Java插件
        project.getPlugins().apply(JavaPlugin.class);

        // Create the service loader task; it runs after classes and before jar
        final ServiceLoaderTask serviceLoaderTask = project.getTasks().create("serviceLoaderBuild", ServiceLoaderTask.class);
        // The Java plugin applied above is what provides the classes and jar tasks looked up by
        // name here.
        serviceLoaderTask.dependsOn(project.getTasks().findByName("classes"));

        // Fails with a NullPointerException carrying this message when no jar task exists.
        Task jarTask = Objects.requireNonNull(project.getTasks().findByName("jar"), "project task jar not find");
        jarTask.dependsOn(serviceLoaderTask);

        // Deferred because the build script fills the extension after apply returns; copying
        // earlier would pass unset values.
        project.afterEvaluate(proj -> {
            serviceLoaderTask.setServiceInterfaces(serviceLoader.getServiceInterfaces());
        });
    }
}
