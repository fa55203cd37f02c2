package br.gov.tordetra.sped.irpjpva.checainstancia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.izforge.izpack.api.installer.DataValidator.Status;

/** The installer's running-instance check. */
class ChecaInstanciaAoInstalarTest {

	@Test
	void deixaInstalarSemOutraInstanciaEEncerraQuandoOutroProcessoTemOLock(@TempDir Path home) throws Exception {
		// Moves user.home to a temporary directory so the lock file is created there. The finally
		// block restores it so later tests see the real home.
		String homeAnterior = System.getProperty("user.home");
		System.setProperty("user.home", home.toString());
		try {
			assertEquals(Status.OK, new ChecaInstanciaAoInstalar().validateData(null));
			// the installer runs the check again when its panel is validated again
			assertEquals(Status.OK, new ChecaInstanciaAoInstalar().validateData(null));
		} finally {
			System.setProperty("user.home", homeAnterior);
		}
		// The lock file stays under .spedecf in that home after the check returns.
		assertEquals(true, new File(home.toFile(), ".spedecf/TryLock.txt").exists());

		// The installer goes on running: the lock outlives the collection of the check's objects.
		for (int i = 0; i < 3; i++) {
			// Repeated collections with pauses give the check's objects time to be collected, so a
			// lock that depended on them would already be gone.
			System.gc();
			Thread.sleep(200);
		}
		// This JVM now holds the lock: a second process running the check must end with status 1.
		Process outro = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-Djava.awt.headless=true", "-Duser.home=" + home,
				"-cp", System.getProperty("java.class.path"), ChecaInstanciaAoInstalar.class.getName())
				.redirectErrorStream(true).start();
		// Reads all output before waitFor, so the child cannot block on a full pipe.
		String saida = new String(outro.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(1, outro.waitFor());
		// The child must end before printing "TESTE - FIM".
		assertFalse(saida.contains("TESTE - FIM"), saida);
	}
}
