/*
 * Finds a session by exact, case-sensitive name by scanning every stored Session; an instance
 * holds no state.
 */
package com.zalrivo.prs.repository;

import com.zalrivo.prs.domain.Session;

/**
 * Session lookups in the open data set.
 */
public class SessionQuery {

	/**
	 * The first session with this name, or null.
	 */
	public Session getSession(String sessionName) throws RepositoryException {
		for (Session session : Repository.findAll(Session.class)) {
			if (sessionName.equals(session.getSessionName())) {
				return session;
			}
		}
		return null;
	}
}
