/**
 * Stand-in for the Baidu map SDK's transit route (the map server can't be had here):
 * a route as a list of steps, each with its instruction text.
 */
package com.baidu.mapapi.search.route;

import java.util.ArrayList;
import java.util.List;

public class TransitRouteLine {

	private final List<TransitStep> steps = new ArrayList<TransitStep>();

	public List<TransitStep> getAllStep() {
		return steps;
	}

	void addStep(TransitStep step) {
		steps.add(step);
	}

	public static class TransitStep {

		private final String instructions;

		TransitStep(String instructions) {
			this.instructions = instructions;
		}

		public String getInstructions() {
			return instructions;
		}
	}
}
