/*
 * Runs the viewer's model, task and handler classes through reflection: Host creates objects by
 * package-relative class names and calls their methods, and Documentos writes sample NFe and CTe
 * files. Each test writes its files under a shared documentos folder and runs one class end to
 * end. It then checks what that class produces: per-document detail text, validity flags, files in
 * the repository, or generated HTML pages.
 */
package br.gov.tordetra.sped.nfe.visualizador;

import static br.gov.tordetra.sped.nfe.visualizador.Host.chama;
import static br.gov.tordetra.sped.nfe.visualizador.Host.novo;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Documents signed at test time, through the viewer's own classes: the import
 * task (structure, signature, repository), the XSD check against the schemas that versoes.xml
 * names, the XML signature check, and the HTML views that Abrir writes from the XSL of each tab.
 */
class DocumentoTest {

	private static Path pasta;

	@BeforeAll
	static void prepara() throws Exception {
		// Runs once before any test, so every test shares the application state it sets up.
		Host.app();
		pasta = Files.createDirectories(Host.PASTA.resolve("documentos"));
	}

	@Test
	void estruturaValidaSegundoOEsquemaENFeComValorMalFormadoNao() throws Exception {
		Object boa = novo("model.DFe", Documentos.nfe(pasta.resolve("estrutura-boa.xml"), 10, "100.00").getPath());
		// The value "100,00" uses a comma as decimal separator, the only difference from the good
		// document, so the schema check must reject it.
		Object ruim = novo("model.DFe", Documentos.nfe(pasta.resolve("estrutura-ruim.xml"), 11, "100,00").getPath());
		Object cte = novo("model.DFe", Documentos.cte(pasta.resolve("cte.xml"), 12).getPath());

		Object tarefa = novo("app.controls.VerificarEstruturaTask", "Estrutura", null);
		chama(tarefa, "setListaDFes", new ArrayList<>(List.of(boa, ruim, cte)));
		chama(tarefa, "run", (Object) null);

		// Details come as one block per document, separated by a blank line, in list order: index
		// 0 is the good NFe, 1 the comma-valued one and 2 the CTe.
		String[] detalhes = ((String) chama(tarefa, "getDetalhes")).split("\n\n");
		assertTrue(detalhes[0].endsWith("Estrutura: Válida"), detalhes[0]);
		assertTrue(detalhes[1].endsWith("Estrutura: Inválida"), detalhes[1]);
		assertTrue(detalhes[2].endsWith("Estrutura: Válida"), detalhes[2]);
		// getMessage yields the resource key, not translated text.
		assertEquals("Estrutura.MessageDialog.VerificadaEstrutura", chama(tarefa, "getMessage"));
	}

	@Test
	void assinaturaFeitaNoTesteConfereEAlteradaDepoisNao() throws Exception {
		File arquivo = Documentos.nfe(pasta.resolve("assinada.xml"), 20, "100.00");
		assertEquals(Boolean.TRUE, chama(novo("model.DFe", arquivo.getPath()), "isAssinaturaValida"));
		assertEquals(Boolean.TRUE, chama(novo("model.DFe", Documentos.cte(pasta.resolve("cte-assinado.xml"), 21).getPath()), "isAssinaturaValida"));

		File alterada = pasta.resolve("alterada.xml").toFile();
		// Changes the total only after the file was produced; the structure stays valid, so the
		// signature check is the only one expected to fail.
		Files.writeString(alterada.toPath(), Files.readString(arquivo.toPath()).replace("<vNF>100.00</vNF>", "<vNF>900.00</vNF>"));
		Object dfe = novo("model.DFe", alterada.getPath());
		assertEquals(Boolean.TRUE, chama(dfe, "isEstruturaValida"));
		assertEquals(Boolean.FALSE, chama(dfe, "isAssinaturaValida"));
	}

	@Test
	void importaSoODocumentoValido() throws Exception {
		File valido = Documentos.nfe(pasta.resolve("importar.xml"), 30, "55.10");
		File invalido = pasta.resolve("importar-alterado.xml").toFile();
		// The second file gets a different recipient name after it was produced, so it is still
		// well formed but its signature no longer matches, and the import must leave it out.
		Files.writeString(invalido.toPath(), Files.readString(Documentos.nfe(pasta.resolve("importar-2.xml"), 31, "1.00").toPath())
				.replace("Destinatario Teste SA", "Outro Destinatario"));

		Object tarefa = novo("app.controls.ImportarTask", "Importar", null, new String[] { valido.getPath(), invalido.getPath() });
		chama(tarefa, "run", (Object) null);

		assertFalse((Boolean) chama(tarefa, "isTodosImportados"));
		assertEquals("Importar.MessageDialog.NemTodosImportados", chama(tarefa, "getMessage"));
		// Imported files land in a folder named after Documentos.CNPJ under the NFe repository,
		// each named by its access key, so key 30 must be present and key 31 absent.
		Path repositorio = Path.of(chama(Host.estatico("model.Repositorios", "getInstance"), "getPathRepoNFe").toString(), Documentos.CNPJ);
		assertTrue(Files.exists(repositorio.resolve(Documentos.chave("55", 30) + ".xml")));
		assertFalse(Files.exists(repositorio.resolve(Documentos.chave("55", 31) + ".xml")));
	}

	@Test
	void geraUmaPaginaHtmlPorAbaComOsDadosDoDocumento() throws Exception {
		Object dfe = novo("model.DFe", Documentos.nfe(pasta.resolve("abrir.xml"), 40, "1234.56").getPath());
		String chave = (String) chama(dfe, "getChave");
		Path html = Files.createDirectories(pasta.resolve("html").resolve(chave));

		Object abrir = novo("app.handlers.Abrir");
		// Both paths are written straight into the handler's fields so the certificate XML and the
		// pages go to the test folder.
		Host.campo(abrir, "htmlPath", html.toString());
		Host.campo(abrir, "certPath", html.resolve("certificadoDigitalNFe.xml").toString());
		// The certificate XML is produced before the pages, and certificado.html is checked below
		// for the holder name followed by the CNPJ.
		chama(abrir, "geraXMLCertificado", dfe);
		chama(abrir, "geraHTMLs", dfe);

		List<?> abas = (List<?>) chama(dfe, "getListaAbas");
		assertEquals(2, abas.size());
		String documento = Files.readString(html.resolve("documento.html"));
		// The 44-character access key is shown in eleven groups of four; the literal fixes the
		// first 43 characters and the last one is read from the key itself.
		assertTrue(documento.contains("3524 1112 3456 7800 0195 5500 1000 0000 4018 7654 321" + chave.charAt(43)), documento);
		// The value 1234.56 appears as written, while the issuer CNPJ appears in the
		// 99.999.999/9999-99 mask.
		assertTrue(documento.contains("Emitente Teste Ltda") && documento.contains("1234.56") && documento.contains("12.345.678/0001-95"));
		assertTrue(documento.contains("20/11/2024 10:00:00"));
		assertTrue(Files.readString(html.resolve("certificado.html")).contains("EMITENTE TESTE LTDA:" + Documentos.CNPJ));
		assertTrue(Files.exists(html.resolve("css/visualizador.css")) && Files.exists(html.resolve("imagens/logo.png")));
	}

	@Test
	void importaEAbreNFeComDestinatarioSoComCPF() throws Exception {
		// The extra argument supplies a recipient block holding only a CPF and no name.
		File arquivo = Documentos.nfe(pasta.resolve("consumidor.xml"), 13, "10.00", "<dest><CPF>12345678909</CPF></dest>");
		Object tarefa = novo("app.controls.ImportarTask", "Importar", null, new String[] { arquivo.getPath() });
		chama(tarefa, "run", (Object) null);
		assertTrue((Boolean) chama(tarefa, "isTodosImportados"));
		Object dfe = novo("model.DFe", arquivo.getPath());
		assertEquals("12345678909", chama(dfe, "getValorCnpjCPFDest"));
		// With no recipient name in the file, the getter returns an empty string, not null.
		assertEquals("", chama(dfe, "getRazaoDest"));
	}

	@Test
	void recusaVersaoQueVersoesXmlNaoLista() throws Exception {
		File arquivo = Documentos.nfe(pasta.resolve("versao.xml"), 50, "1.00");
		// Only the version attribute changes, to a value versoes.xml does not list, so the DFe
		// constructor itself must fail.
		Files.writeString(arquivo.toPath(), Files.readString(arquivo.toPath()).replace("versao=\"4.00\"", "versao=\"9.99\""));
		InvocationTargetException erro = null;
		try {
			novo("model.DFe", arquivo.getPath());
		} catch (InvocationTargetException e) {
			erro = e;
		}
		// The constructor is reached through reflection, so its exception arrives wrapped in
		// InvocationTargetException and the resource key is read from the cause.
		assertEquals("ValidarXML.Mensagem.ErroVersao", erro.getCause().getMessage());
	}
}
