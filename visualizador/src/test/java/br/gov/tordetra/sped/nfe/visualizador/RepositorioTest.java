/*
 * Drives the viewer's controllers, tasks and repository through reflection by class and method
 * name, against one HTTPS portal server that answers from a folder of XML files. prepara creates
 * the working folder and the server once, and para stops the server, so every test shares both and
 * writes its documents under its own file names. Each repository test calls repositorio first,
 * which points the shared Repositorios instance at a subfolder of its own. One test changes the
 * portalChave preference and resets it in finally, so the other tests see the defaults.
 */
package br.gov.tordetra.sped.nfe.visualizador;

import static br.gov.tordetra.sped.nfe.visualizador.Host.chama;
import static br.gov.tordetra.sped.nfe.visualizador.Host.estatico;
import static br.gov.tordetra.sped.nfe.visualizador.Host.novo;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import br.gov.tordetra.sped.nfe.visualizador.substitutos.PortalSubstituto;

/**
 * Through the viewer's own classes: the status check against the portal stand-in
 * (HTTPS on 127.0.0.1, reply AES-encrypted with the key and IV of the settings), the
 * repository-wide checks and delete, the zip backup and its restore, the preference defaults and
 * settings, and the welcome page's tutorial.
 */
class RepositorioTest {

	/**
	 * Working folder for every document this class writes; each repository test uses a subfolder
	 * of it.
	 */
	private static Path pasta;
	private static Path portalDocs;
	private static PortalSubstituto portal;

	@BeforeAll
	static void prepara() throws Exception {
		Host.app();
		pasta = Files.createDirectories(Host.PASTA.resolve("repositorio-teste"));
		// The portal answers only for files placed here; a document never copied into this folder
		// comes back as Inexistente, as the first test checks.
		portalDocs = Files.createDirectories(pasta.resolve("portal"));
		portal = Host.portal(portalDocs.toFile());
	}

	@AfterAll
	static void para() {
		// Runs once after all tests, because the server is shared and no single test may stop it.
		portal.parar();
	}

	@Test
	void situacaoNoPortalSubstitutoDecifradaComAChaveDasPreferencias() throws Exception {
		File arquivo = Documentos.nfe(pasta.resolve("situacao.xml"), 60, "10.00");
		Object dfe = novo("model.DFe", arquivo.getPath());
		// The file is named by the access key that getChave returns, so the portal holds the
		// document under the key the viewer asks about.
		Files.copy(arquivo.toPath(), portalDocs.resolve(chama(dfe, "getChave") + ".xml"));

		// The controller is built with a null argument, and verificarSituacaoDFe returns the
		// receipt read below.
		Object recibo = chama(novo("app.controls.ControleVerificarSituacao", (Object) null), "verificarSituacaoDFe", dfe);
		assertEquals("Autorizada", chama(recibo, "getSituacao"));
		// The receipt's hash must equal the digest value of the local file, because the portal
		// serves that same file.
		assertEquals(chama(dfe, "getDigestValue"), chama(recibo, "getHash"));
		assertEquals(1, ((List<?>) chama(recibo, "getEventos")).size());

		Object inexistente = novo("model.DFe", Documentos.nfe(pasta.resolve("inexistente.xml"), 61, "10.00").getPath());
		// This document was never copied to the portal folder.
		assertEquals("Inexistente", chama(chama(novo("app.controls.ControleVerificarSituacao", (Object) null), "verificarSituacaoDFe", inexistente), "getSituacao"));
	}

	@Test
	void respostaCifradaComOutraChaveNaoDaSituacao() throws Exception {
		Object dfe = novo("model.DFe", Documentos.nfe(pasta.resolve("outra-chave.xml"), 62, "10.00").getPath());
		Object cte = novo("model.DFe", Documentos.cte(pasta.resolve("outra-chave-cte.xml"), 63).getPath());
		Object store = chama(estatico("app.Activator", "getDefault"), "getPreferenceStore");
		// Replaces the stored portal key with another 16-byte key, Base64-encoded, so the reply
		// cannot be deciphered with it.
		store.getClass().getMethod("setValue", String.class, String.class).invoke(store, "portalChave", Base64.getEncoder().encodeToString(new byte[16]));
		try {
			// the check fails, instead of giving a receipt with empty fields
			for (Object documento : List.of(dfe, cte)) {
				Object controle = novo("app.controls.ControleVerificarSituacao", (Object) null);
				// The controller's exception arrives wrapped in InvocationTargetException, so the
				// message is read from its cause.
				InvocationTargetException erro = assertThrows(InvocationTargetException.class, () -> chama(controle, "verificarSituacaoDFe", documento));
				assertEquals("Situacao.MessageDialog.NaoVerificadaSituacao", erro.getCause().getMessage());
			}
		} finally {
			// Runs even when an assertion fails, because the preference store is shared with the
			// other tests.
			store.getClass().getMethod("setToDefault", String.class).invoke(store, "portalChave");
		}
	}

	@Test
	void verificaOsDocumentosDoRepositorioEExclui() throws Exception {
		// Points the shared repository at this test's subfolder before anything is saved.
		Object repositorios = repositorio("excluir");
		Object dfe = novo("model.DFe", Documentos.nfe(pasta.resolve("excluir.xml"), 70, "10.00").getPath());
		chama(repositorios, "save", dfe);
		ArrayList<?> lista = (ArrayList<?>) chama(repositorios, "getListaDFes", "NFe");
		assertEquals(1, lista.size());

		Object estrutura = novo("app.controls.VerificarEstruturaTask", "Estrutura", null);
		chama(estrutura, "setListaDFes", lista);
		// Each task here takes a null argument to run, and its result is read afterwards through
		// getDetalhes or a getter like it.
		chama(estrutura, "run", (Object) null);
		assertTrue(((String) chama(estrutura, "getDetalhes")).contains("Estrutura: Válida"));
		Object assinatura = novo("app.controls.VerificarAssinaturaTask", "Assinatura", null);
		chama(assinatura, "setListaDFes", lista);
		chama(assinatura, "run", (Object) null);
		assertTrue(((String) chama(assinatura, "getDetalhes")).contains("Válida"), (String) chama(assinatura, "getDetalhes"));

		Object excluir = novo("app.controls.ExcluirTask", "Excluir", null);
		chama(excluir, "setListaDFes", lista);
		chama(excluir, "run", (Object) null);
		// Deletion must both empty the NFe list and remove the issuer's CNPJ folder, as the next
		// two lines check.
		assertTrue((Boolean) chama(excluir, "isTodosExcluidos"));
		assertEquals(0, ((ArrayList<?>) chama(repositorios, "getListaDFes", "NFe")).size());
		assertFalse(Files.exists(Path.of(chama(repositorios, "getPathRepoNFe").toString(), Documentos.CNPJ)));
	}

	@Test
	void copiaDeSegurancaGravaSoOsValidosERestaura() throws Exception {
		Object valido = novo("model.DFe", Documentos.nfe(pasta.resolve("copia.xml"), 80, "10.00").getPath());
		File alterado = pasta.resolve("copia-alterada.xml").toFile();
		// Changes 10.00 to 11.00 in the text of a generated document and nothing else, so this
		// copy fails validation and must be left out of the zip.
		Files.writeString(alterado.toPath(), Files.readString(Documentos.nfe(pasta.resolve("copia-2.xml"), 81, "10.00").toPath()).replace("10.00", "11.00"));
		Path zip = pasta.resolve("copia.zip");

		Object gravar = novo("app.controls.BackupGravarTask", "Gravar", zip.toString(), null);
		chama(gravar, "setListaDFes", new ArrayList<>(List.of(valido, novo("model.DFe", alterado.getPath()))));
		chama(gravar, "run", (Object) null);
		// The task reports a failure because one document was refused, yet it still writes the
		// valid one, as the zip checks show.
		assertEquals("GravaCopia.MessageDialog.FalhaGravacao", chama(gravar, "getMessage"));

		Path extraido = Files.createDirectories(pasta.resolve("temp"));
		ArrayList<Object> restaurar = new ArrayList<>();
		try (ZipFile arquivo = new ZipFile(zip.toFile())) {
			List<? extends ZipEntry> entradas = Collections.list(arquivo.entries());
			assertEquals(1, entradas.size());
			// Entries are stored in a folder named after the document type, under the file name
			// the document had on disk.
			assertEquals("NFe/copia.xml", entradas.get(0).getName());
			try (InputStream in = arquivo.getInputStream(entradas.get(0))) {
				Files.copy(in, extraido.resolve("copia.xml"));
			}
			// The document to restore is built from the extracted copy, not from the file written
			// earlier.
			restaurar.add(novo("model.DFe", extraido.resolve("copia.xml").toString()));
		}
		Object repositorios = repositorio("restaurar");
		Object tarefa = novo("app.controls.BackupRestaurarTask", "Restaurar", null);
		chama(tarefa, "setListaDFes", restaurar);
		chama(tarefa, "run", (Object) null);
		assertEquals("RestaurarCopia.MessageDialog.SucessoRecuperar", chama(tarefa, "getMessage"));
		// Restore writes to the NFe repository path, then the CNPJ folder, then the access key
		// with .xml.
		assertTrue(Files.exists(Path.of(chama(repositorios, "getPathRepoNFe").toString(), Documentos.CNPJ, chama(valido, "getChave") + ".xml")));
	}

	@Test
	void excluiDocumentoDeTransporteDeOutroTipoGuardadoNoRepositorioCTe() throws Exception {
		Object repositorios = repositorio("excluir-cteos");
		Path arquivo = pasta.resolve("cteos.xml");
		// Renaming cteProc to cteOSProc gives a transport document of another kind; it must still
		// be saved under the CTe repository path and deletable from there.
		Files.writeString(arquivo, Files.readString(Documentos.cte(arquivo, 90).toPath()).replace("cteProc", "cteOSProc"));
		Object dfe = novo("model.DFe", arquivo.toString());
		chama(repositorios, "save", dfe);
		Path guardado = Path.of(chama(repositorios, "getPathRepoCTe").toString(), Documentos.CNPJ, chama(dfe, "getChave") + ".xml");
		assertTrue(Files.exists(guardado));

		// delete gets a new DFe read from the stored file, not the object that was saved.
		assertTrue((Boolean) chama(repositorios, "delete", novo("model.DFe", guardado.toString())));
		assertFalse(Files.exists(guardado));
	}

	@Test
	void restauracaoQueNaoGravaNoRepositorioNaoDizQueRestaurou() throws Exception {
		Object dfe = novo("model.DFe", Documentos.nfe(pasta.resolve("restaurar-falha.xml"), 82, "10.00").getPath());
		Object repositorios = repositorio("restaurar-falha");
		// a file where the CNPJ folder should be: the document cannot be written
		Files.writeString(Path.of(chama(repositorios, "getPathRepoNFe").toString(), Documentos.CNPJ), "");

		Object tarefa = novo("app.controls.BackupRestaurarTask", "Restaurar", null);
		chama(tarefa, "setListaDFes", new ArrayList<>(List.of(dfe)));
		// run may throw through chama or return; the test accepts both and judges only by the
		// message.
		try {
			chama(tarefa, "run", (Object) null);
		} catch (InvocationTargetException e) {
			// the failure is reported by the task's message
		}
		assertEquals("RestaurarCopia.MessageDialog.FalhaRecuperar", chama(tarefa, "getMessage"));
	}

	@Test
	void preferenciasETutorialDoBemVindo() throws Exception {
		Object store = chama(estatico("app.Activator", "getDefault"), "getPreferenceStore");
		assertEquals("semProxy", chama(store, "getString", "tipoConexao"));
		// The default URL points at a local HTTPS address, where prepara starts the server.
		assertTrue(((String) chama(store, "getString", "urlPortalNFe")).startsWith("https://127.0.0.1:"));
		assertEquals(Host.PASTA.resolve("Visualizador").toString(), chama(store, "getString", "pathVisualizador"));

		Object entrada = novo("app.editors.BemVindoEditorInput");
		// The tutorial URL must end under the viewer folder, and the page must also exist as an
		// entry of the app.
		assertTrue(((String) chama(entrada, "getURL")).endsWith("Visualizador/tutorial/bemvindo.html"));
		assertTrue(Host.app().getEntry("/tutorial/bemvindo.html") != null);
	}

	/**
	 * getInstance gives one shared object, and each call repoints it, so a test must call this
	 * before it saves or lists documents.
	 */
	private static Object repositorio(String nome) throws Exception {
		Object repositorios = estatico("model.Repositorios", "getInstance");
		chama(repositorios, "setPathRepo", pasta.resolve(nome).toString());
		return repositorios;
	}
}
