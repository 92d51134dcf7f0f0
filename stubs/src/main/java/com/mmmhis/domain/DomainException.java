// STAND-IN: a plain replacement for the outside grouper's checked exception, which no registry
// serves.
package com.mmmhis.domain;

public class DomainException extends Exception {
    public DomainException(String message) {
        super(message);
    }
}
