/*
 * Checks that ValidateWorkspaceName accepts only the name of a folder that already exists under
 * WORKSPACE_ROOT, and refuses a missing folder, a name that climbs back out with "..", and an
 * empty name.
 */
package com.dratetro.utils.provider;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

/**
 * The pom points WORKSPACE_ROOT at target/workspaces for the test run.
 */
class WorkSpaceTest
{
	@Test
	void onlyExistingWorkspaceFoldersAreValid() throws IOException
	{
		// createDirectories does not fail when the folder is already there, so reruns pass; an
		// unset WORKSPACE_ROOT makes getenv return null and Paths.get throw.
		Files.createDirectories(Paths.get(System.getenv("WORKSPACE_ROOT"), "Promo"));
		WorkSpace workSpace = new WorkSpace(null);

		assertTrue(workSpace.ValidateWorkspaceName("Promo"));
		assertFalse(workSpace.ValidateWorkspaceName("Missing"));
		// "Promo/.." resolves to WORKSPACE_ROOT itself, which exists, so this is refused because
		// it leaves Promo, not because the path is missing.
		assertFalse(workSpace.ValidateWorkspaceName("Promo/.."));
		assertFalse(workSpace.ValidateWorkspaceName(""));
	}
}
