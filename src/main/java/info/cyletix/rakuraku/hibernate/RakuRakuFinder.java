/*
 * Wraps a Hibernate session so that every stored instance of one entity class can be listed
 * through an HQL query that names the class.
 */
package info.cyletix.rakuraku.hibernate;

import java.util.List;

import org.hibernate.Session;

/**
 * Lists the stored instances of one entity class.
 */
public class RakuRakuFinder<T> {
	private Class<T> _klass;
	private Session _session;

	public RakuRakuFinder(Class<T> klass, Session session) {
		_klass = klass;
		_session = session;
	}

	public List<T> list() {
		return _session.createQuery("from " + _klass.getName(), _klass).list();
	}
}
