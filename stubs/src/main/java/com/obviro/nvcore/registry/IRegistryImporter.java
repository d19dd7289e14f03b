/* Stand-in for the NetView platform's registry importer contract (not served): the host calls register(). */
package com.obviro.nvcore.registry;

public interface IRegistryImporter {
	void register();
}
