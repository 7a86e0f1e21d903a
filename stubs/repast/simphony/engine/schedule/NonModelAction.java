/* Stand-in for Repast Simphony's NonModelAction (no registry serves Repast): marks an action that is not part of the model itself. */
package repast.simphony.engine.schedule;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Nothing in this stub reads this mark; Repast ends a run whose schedule holds only actions marked
 * so.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NonModelAction {
}
