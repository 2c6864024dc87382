/*
 * Checks that Tx commits its saves, updates and deletes for a later Tx to find, and that both
 * close and a failed commit roll back and close the session; names() reads the table back in its
 * own Tx.
 */
package info.cyletix.rakuraku.hibernate;

import static org.junit.Assert.*;

import javax.persistence.*;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.junit.Test;

public class TxTest {
	@Entity
	public static class Item {
		@Id
		int id;
		String name;
		Item() {}
		Item(int i, String n) { id = i; name = n; }
	}

	private SessionFactory _sf = new Configuration().addAnnotatedClass(Item.class).buildSessionFactory();

	/**
	 * Joins each row's id and name, so rows (1,"a") and (3,"c") give "1a3c".
	 */
	private String names() {
		String s = "";
		try (Tx tx = new Tx(_sf)) {
			for (Item i : tx.from(Item.class).list())
				s += i.id + i.name;
		}
		return s;
	}

	@Test
	public void commitsAndFinds() {
		try (Tx tx = new Tx(_sf)) {
			tx.save(new Item(1, "a"));
			tx.saveOrUpdate(new Item(2, "b"));
			tx.merge(new Item(3, "c"));
			tx.commit();
		}
		assertEquals("1a2b3c", names());
		Tx tx = new Tx(_sf);
		tx.update(new Item(1, "x"));
		tx.delete(new Item(2, "b"));
		tx.commit();
		assertEquals("1x3c", names());
	}

	@Test
	public void closeAndFailedCommitRollBack() {
		Tx tx = new Tx(_sf);
		tx.save(new Item(1, "a"));
		// Flushing sends the insert inside the transaction, so only a rollback on close keeps row
		// 1 out.
		tx.getSession().flush();
		tx.close();
		assertFalse(tx.getSession().isOpen());
		tx = new Tx(_sf);
		tx.update(new Item(1, "b"));
		// With row 1 rolled back, the update matches no row and commit fails.
		assertThrows(PersistenceException.class, tx::commit);
		assertFalse(tx.getSession().isOpen());
	}
}
