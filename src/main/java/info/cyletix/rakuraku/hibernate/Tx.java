/*
 * Holds one Hibernate session and the transaction begun on it, for use in try-with-resources;
 * leaving the block without commit rolls the work back.
 */
package info.cyletix.rakuraku.hibernate;

import java.io.Serializable;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;

public class Tx implements AutoCloseable {
	private Session _session;
	private Transaction _tx;

	@Override
	public void close() {
		try {
			if (_tx.isActive())
				_tx.rollback();
		} finally {
			// commit() already closes the session; only close it here when it was not committed
			if (_session.isOpen())
				_session.close();
		}
	}

	/**
	 * The transaction starts here, so every later call runs inside it.
	 */
	public Tx(SessionFactory sf) {
		_session = sf.openSession();
		_tx = _session.beginTransaction();
	}

	/**
	 * The finder uses this session, so it works only until commit or close.
	 */
	public <T> RakuRakuFinder<T> from(Class<T> klass) {
		return new RakuRakuFinder<>(klass, _session);
	}

	public Serializable save(Object o) {
		return _session.save(o);
	}
	
	public Object merge(Object o) {
		return _session.merge(o);
	}

	public void update(Object o) {
		_session.update(o);
	}

	public void delete(Object o) {
		_session.delete(o);
	}
	
	public void saveOrUpdate(Object o) {
		_session.saveOrUpdate(o);
	}

	/**
	 * The session is closed even when the commit throws.
	 */
	public void commit() {
		try {
			_tx.commit();
		} finally {
			_session.close();
		}
	}

	public Session getSession() {
		return _session;
	}
}
