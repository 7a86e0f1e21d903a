/* Stand-in for Repast Simphony's ScheduledMethod (no registry serves Repast): an agent method the host schedules. */
package repast.simphony.engine.schedule;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ScheduledMethod {

	/** The first tick. */
	double start() default 1;

	/** The ticks between runs; 0 runs the method once. */
	double interval() default 0;

	/** Higher priorities run first within a tick. */
	double priority() default 0;

	/**
	 * Nothing in this stub reads pick, so the method runs on every agent; Repast runs it on that
	 * many agents picked at random.
	 */
	long pick() default Long.MAX_VALUE;
}
