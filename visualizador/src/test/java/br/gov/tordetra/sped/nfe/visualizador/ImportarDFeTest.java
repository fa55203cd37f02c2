/*
 * Drives the viewer's own import of one NF-e through reflection on classes loaded from the
 * application bundle. It asserts both that a key with a correct check digit is accepted and that a
 * wrong one is rejected. Each test writes its XML with nfe, whose ide fields are cut from the key,
 * and builds the key with dv. The accepted document is saved into a repository under the shared
 * temporary folder and then found through the first entries of the tree model. The rejected one
 * must make the DFe constructor throw the viewer's own exception.
 */
package br.gov.tordetra.sped.nfe.visualizador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Bundle;

/**
 * The import path without the schema and signature checks: the viewer's own DFe reads an
 * NF-e 4.00 file (type and version from versoes.xml, access key rebuilt from the document and its
 * mod-11 digit checked) and Repositorios stores it as NFe/<CNPJ>/<chave>.xml, where the tree
 * model finds it. The classes run in their bundles in the Equinox host that the build lays out in
 * target/host (they read versoes.xml through OSGi), so they are reached by reflection (Host starts it).
 */
class ImportarDFeTest {

	/**
	 * Same issuer CNPJ as Documentos; the saved path is built from it.
	 */
	private static final String CNPJ = "12345678000195";

	private static Bundle app;

	/**
	 * Static, so one folder serves both tests of the class.
	 */
	@TempDir
	static Path tmp;

	@BeforeAll
	static void iniciaHost() throws Exception {
		// Loads the bundle once; the viewer classes must come from it, not from the test class
		// path.
		app = Host.app();
	}

	@Test
	void importaNFeComChaveValidaNoRepositorio() throws Exception {
		// 43 digits: state, year-month, CNPJ, model 55, series, number 123, emission type and
		// numeric code.
		String chave43 = "35" + "2411" + CNPJ + "55" + "001" + "000000123" + "1" + "87654321";
		String chave = chave43 + dv(chave43);
		File xml = nfe(tmp.resolve("nota.xml"), chave);

		Object dfe = novo("model.DFe", xml.getAbsolutePath());
		assertEquals(chave, chama(dfe, "getChave"));
		assertEquals("NFe", chama(dfe, "getTipoDFe"));

		// getInstance is static, so it is invoked with a null target.
		Object repositorios = chama(app.loadClass(pacote("model.Repositorios")), null, "getInstance");
		// The repository root is moved into the temporary folder before saving.
		repositorios.getClass().getMethod("setPathRepo", String.class).invoke(repositorios, tmp.resolve("repositorio").toString());
		assertEquals(Boolean.TRUE, repositorios.getClass().getMethod("save", dfe.getClass()).invoke(repositorios, dfe));

		// Stored as NFe/<CNPJ>/<key>.xml below the repository root.
		Path gravado = tmp.resolve("repositorio/NFe/" + CNPJ + "/" + chave + ".xml");
		assertTrue(Files.readString(gravado).contains("<nNF>123</nNF>"));
		assertEquals(Boolean.TRUE, repositorios.getClass().getMethod("contains", dfe.getClass()).invoke(repositorios, dfe));
		Object raiz = chama(repositorios, "getTreeModel");
		// The tree levels are document type, then issuer, then documents; index 0 reads the first
		// entry at each level.
		Object[] tipos = (Object[]) chama(raiz, "getChildren");
		assertEquals("NFe", chama(tipos[0], "getNome"));
		Object[] emitentes = (Object[]) chama(tipos[0], "getChildren");
		Object[] documentos = (Object[]) chama(emitentes[0], "getChildren");
		assertEquals(chave, chama(documentos[0], "getChave"));
	}

	@Test
	void recusaNFeComDigitoDaChaveErrado() throws Exception {
		String chave43 = "35" + "2411" + CNPJ + "55" + "001" + "000000124" + "1" + "87654321";
		// Adds one modulo 10 to the correct digit, so the result always differs from it: 7 becomes
		// 8, and 9 becomes 0.
		String chave = chave43 + (char) ('0' + (dv(chave43) - '0' + 1) % 10);
		File xml = nfe(tmp.resolve("nota-errada.xml"), chave);
		// Stays null if no exception is thrown, and the next assertion then fails with a
		// NullPointerException.
		InvocationTargetException erro = null;
		try {
			novo("model.DFe", xml.getAbsolutePath());
		} catch (InvocationTargetException e) {
			erro = e;
		}
		// The cause carries the viewer's message key and a type that is read through getTipo.
		assertEquals("ChaveDeAcesso.MessageDialog.ErroChaveAcesso", erro.getCause().getMessage());
		assertEquals("Aviso", chama(erro.getCause(), "getTipo"));
	}

	/** Mod-11 check digit of the NF-e access key: weights 2 to 9 from the right. */
	private static char dv(String chave43) {
		int soma = 0;
		for (int i = chave43.length() - 1, peso = 2; i >= 0; i--, peso = peso == 9 ? 2 : peso + 1) {
			soma += (chave43.charAt(i) - '0') * peso;
		}
		int resto = soma % 11;
		// Same rule as Documentos.dv: remainders 0 and 1 map to digit 0.
		return (char) ('0' + (resto < 2 ? 0 : 11 - resto));
	}

	/**
	 * The ide fields come from the key itself, so document and key agree: [0,2) is cUF, [25,34) is
	 * nNF with leading zeros dropped by parseInt (000000123 becomes 123), 34 is tpEmis, [35,43) is
	 * cNF and 43 is cDV.
	 */
	private static File nfe(Path arquivo, String chave) throws Exception {
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<nfeProc xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"4.00\"><NFe>"
				+ "<infNFe versao=\"4.00\" Id=\"NFe" + chave + "\">"
				+ "<ide><cUF>" + chave.substring(0, 2) + "</cUF><cNF>" + chave.substring(35, 43) + "</cNF>"
				+ "<mod>55</mod><serie>1</serie><nNF>" + Integer.parseInt(chave.substring(25, 34)) + "</nNF>"
				+ "<dhEmi>2024-11-20T10:00:00-03:00</dhEmi><tpEmis>" + chave.charAt(34) + "</tpEmis>"
				+ "<cDV>" + chave.charAt(43) + "</cDV></ide>"
				+ "<emit><CNPJ>" + CNPJ + "</CNPJ><xNome>Emitente Teste</xNome></emit>"
				+ "<dest><CNPJ>98765432000198</CNPJ><xNome>Destinatario Teste</xNome><enderDest><UF>SP</UF></enderDest></dest>"
				+ "<total><ICMSTot><vNF>100.00</vNF></ICMSTot></total></infNFe>"
				+ "<Signature xmlns=\"http://www.w3.org/2000/09/xmldsig#\"><SignedInfo><Reference URI=\"#NFe" + chave + "\">"
				+ "<DigestValue>AAAA</DigestValue></Reference></SignedInfo><SignatureValue>AAAA</SignatureValue></Signature>"
				+ "</NFe></nfeProc>\n";
		return Files.writeString(arquivo, xml).toFile();
	}

	private static String pacote(String classe) {
		return "br.gov.tordetra.sped.nfe.visualizador." + classe;
	}

	private static Object novo(String classe, String arg) throws Exception {
		// Public constructor taking one String, the file path.
		return app.loadClass(pacote(classe)).getConstructor(String.class).newInstance(arg);
	}

	private static Object chama(Object alvo, String metodo) throws Exception {
		return chama(alvo.getClass(), alvo, metodo);
	}

	private static Object chama(Class<?> classe, Object alvo, String metodo) throws Exception {
		// getMethod finds only public methods with no arguments, inherited ones included.
		return classe.getMethod(metodo).invoke(alvo);
	}
}
