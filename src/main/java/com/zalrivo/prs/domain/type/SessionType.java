/*
 * Names the session kinds with one predicate each; switchHubMode compares the self-paced flag of
 * two kinds to decide whether changing between them needs the hubs restarted.
 */
package com.zalrivo.prs.domain.type;

import com.zalrivo.prs.languages.PrsResourceBundle;

/**
 * The kinds of data-collection session. Participation sessions are run question by question by
 * the instructor; homework and self-paced sessions let students answer numbered questions at
 * their own pace.
 */
public enum SessionType {

	PARTICIPATION ("SESSION_TYPE_PARTICIPATION"),
	HOMEWORK ("SESSION_TYPE_HOMEWORK"),
	SELF_PACED ("SESSION_TYPE_SELF_PACED");

	private final String name;

	private SessionType(final String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return PrsResourceBundle.getString(name);
	}

	public boolean isParticipation() {
		return this.equals(PARTICIPATION);
	}

	public boolean isHomework() {
		return this.equals(HOMEWORK);
	}

	public boolean isSelfPaced() {
		return this.equals(SELF_PACED);
	}

	/**
	 * The hubs are started in self-paced mode or not (HubManager.getTestTypeByte), so going from
	 * this type to newType needs a hub restart only when one is self-paced and the other is not.
	 */
	public boolean switchHubMode(SessionType newType) {
		// A null new type never asks for a restart; PARTICIPATION to HOMEWORK gives false, and
		// HOMEWORK to SELF_PACED gives true.
		return newType != null && isSelfPaced() != newType.isSelfPaced();
	}
}
