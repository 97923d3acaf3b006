/*
 * Declares an empty final class with no members or behavior.
 */
package com.norretix.kds.app;

public final class App_ComponentTreeDeps {
}
