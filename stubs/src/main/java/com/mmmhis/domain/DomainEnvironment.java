// STAND-IN: a plain replacement for the outside grouper's domain environment, which no registry
// serves. The grouper stand-in needs nothing from it.
package com.mmmhis.domain;

public class DomainEnvironment {
    public DomainEnvironment(String[] arguments) {
    }
}
