/*
 * Starts a fresh backend through Host before every test and stops it afterwards, so each test in a
 * subclass works against its own backend through the shared field.
 */
package com.galdezo.sjgj.ui;

import com.galdezo.sjgj.backend.Backend;
import com.galdezo.sjgj.backend.Host;

import org.junit.After;
import org.junit.Before;

/** Each test gets a fresh backend stand-in and a cold-started app network layer. */
abstract class BackendTest {

	protected Backend backend;

	@Before
	public void startBackend() throws Exception {
		backend = Host.start();
	}

	@After
	public void stopBackend() {
		backend.stop();
	}
}
