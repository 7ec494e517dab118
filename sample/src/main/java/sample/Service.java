/*
 * Defines a service interface, an abstract implementation and a concrete subclass.
 */
package sample;

public interface Service {
}

abstract class Abstract
        implements Service {
}

class Concrete
        extends Abstract {
}
