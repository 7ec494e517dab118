/*
 * Holds the service interface names to process; callers add names by mutating the returned list.
 */
package com.github.selronex.gradle.plugins.serviceloader.extensions;

import java.util.ArrayList;
import java.util.List;

public class ServiceLoaderExtension {
    private final List<String> serviceInterfaces = new ArrayList<>();

    public List<String> getServiceInterfaces() {
        return serviceInterfaces;
    }
}
