/*
 * Builds the behavior service when an Eclipse context looks up its key, by making a
 * BehaviorServiceProvider with injection from that context.
 */
package brilato.behavior.service.provider;

import org.eclipse.e4.core.contexts.ContextFunction;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;

public class BehaviorServiceContextFunction extends ContextFunction {

	@Override
	public Object compute(IEclipseContext context, String contextKey) {
		return ContextInjectionFactory.make(BehaviorServiceProvider.class, context);
	}
}
