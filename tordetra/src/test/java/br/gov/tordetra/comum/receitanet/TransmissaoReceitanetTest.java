/*
 * Sends a small signed SPED file through the embedded client to a substitute reception server on
 * the local machine, and checks what comes back. preparar starts a new server in the temp folder
 * on a free port and points RecnetUtil at its URL through a system property. It then writes a file
 * of text records followed by signature bytes. parametros builds the send parameters from that
 * file and a SHA-1 of its unsigned part. enviar creates the client, hooks a log handler to the log
 * buffer and sends the file. The tests then check the Retorno, the receipt written beside the
 * file, the copy the server stored and the log. encerrar clears the property and stops any server
 * still set.
 */
package br.gov.tordetra.comum.receitanet;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.gov.tordetra.comum.dominio.entidade.transmissao.Linha;
import br.gov.tordetra.comum.dominio.entidade.transmissao.Recibo;
import br.gov.tordetra.comum.dominio.entidade.transmissao.RegistroRC;
import br.gov.tordetra.comum.dominio.transferobject.transmissao.v1.ErroValidacaoServer;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.nucleo.arquivo.ControleArquivos;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import serpro.receitanet.Ambiente;
import serpro.receitanet.FabricaReceitanet;
import serpro.receitanet.LocalizacaoAssinatura;
import serpro.receitanet.ParametrosEnvio;
import serpro.receitanet.ParametrosEnvioBuilder;
import serpro.receitanet.ReceitanetEmbutido;
import serpro.receitanet.Retorno;
import serpro.receitanet.TipoNI;
import substitutos.receitanet.ServidorReceitanet;

/**
 * A transmissão como os programas a fazem (cliente da fábrica, RecnetUtil, log, os parâmetros da
 * ECD) contra o servidor de recepção substituto em 127.0.0.1: o recibo gravado ao lado do arquivo
 * é lido pelo Recibo do framework com o hash e o NI certos; o mesmo arquivo de novo recebe o mesmo
 * recibo; um arquivo alterado depois da assinatura é recusado no formato da ECF; e o servidor fora
 * do ar dá um Retorno sem sucesso, sem recibo.
 */
@Timeout(60)
class TransmissaoReceitanetTest {

	/**
	 * Written into the 0000 line as the file's NI and passed as the sender's NI; the receipt must
	 * be valid for it and invalid for another CNPJ.
	 */
	private static final String CNPJ = "11222333000181";

	/**
	 * New for each test; it holds both the server's storage folder and the escrituracao folder, so
	 * no receipt or stored file carries over between tests.
	 */
	@TempDir
	Path pasta;

	/**
	 * Set to null by the offline test after stopping it, so encerrar does not stop it a second
	 * time.
	 */
	private ServidorReceitanet servidor;

	private File arquivo;

	/**
	 * Byte count of the text records alone, which is also where the signature starts; it sets the
	 * hashed range, the unsigned size and the signature location.
	 */
	private long tamanhoSemAssinaturas;

	/**
	 * New in each preparar, so the log assertions see only the current test's output.
	 */
	private ByteArrayOutputStream log;

	@BeforeEach
	void preparar() throws Exception {
		// Port 0 lets the server choose a free port; its address is read back through getUrl.
		servidor = ServidorReceitanet.iniciar(pasta.resolve("servidor"), 0);
		// Points the client at the substitute server; encerrar clears it so no later test inherits
		// it.
		System.setProperty(RecnetUtil.PROPRIEDADE_SERVIDOR, servidor.getUrl());
		// ISO-8859-1 gives one byte per character, so conteudo.length is exactly the byte offset
		// where the signature begins.
		byte[] conteudo = ("|0000|LECD|01012024|31122024|EMPRESA TESTE|" + CNPJ + "|SP||3550308|||0|0|0|0|\r\n"
				+ "|9999|2|\r\n").getBytes(StandardCharsets.ISO_8859_1);
		// Signature bytes appended after the 9999 record, outside the range that is hashed.
		byte[] assinatura = "SBRCAAEPDR\u0030\u0082assinatura-de-teste".getBytes(StandardCharsets.ISO_8859_1);
		arquivo = pasta.resolve("escrituracao").resolve("SpedECD-" + CNPJ + ".txt").toFile();
		Files.createDirectories(arquivo.toPath().getParent());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bytes.write(conteudo);
		bytes.write(assinatura);
		Files.write(arquivo.toPath(), bytes.toByteArray());
		tamanhoSemAssinaturas = conteudo.length;
		log = new ByteArrayOutputStream();
	}

	@AfterEach
	void encerrar() {
		System.clearProperty(RecnetUtil.PROPRIEDADE_SERVIDOR);
		if (servidor != null) {
			servidor.parar();
		}
	}

	/** Os parâmetros como ControleTransmitirEscrituracao (ECD) os monta. */
	private ParametrosEnvioBuilder parametros(int idArquivo, String hash) {
		// The only signature runs from the end of the text to the end of the file. The hex hash
		// passed in is converted to bytes, so a hash of other bytes than those actually sent lets
		// the server see a mismatch.
		return new ParametrosEnvioBuilder().janelaMae(null).arquivo(arquivo).idArquivo(idArquivo).ni(CNPJ)
				.tipoNi(TipoNI.CNPJ).uf("").indicadorRetificador(0).periodoCompetencia(1).anoCompetencia(2024)
				.hashArquivo(UtilitarioHash.getHashBytes(hash))
				.dadosValidador("<metadados/>".getBytes(StandardCharsets.UTF_8)).dadosValidadorChave(CNPJ.getBytes())
				.versaoDesenvolvimento(true).criticaPendenciaUpload("2024").tamanhoArquivoSemAssinaturas(tamanhoSemAssinaturas)
				.assinaturas(List.of(new LocalizacaoAssinatura(tamanhoSemAssinaturas, arquivo.length())))
				.versaoProgramaAcionador("10.0.0");
	}

	/** Como os programas chamam o cliente: fábrica, RecnetUtil, log e envio. */
	private Retorno enviar(ParametrosEnvio parametros) {
		// A new client on each call, so the repeat send in the first test goes through the same
		// setup as the first send.
		ReceitanetEmbutido recnet = FabricaReceitanet.criarEmbutido(Ambiente.criarTestes());
		RecnetUtil.configurarParametrosDeTeste(recnet, () -> Logger.getLogger("teste.receitanet"));
		// StreamHandler buffers its output, so the flush after the send is needed; without it the
		// log buffer could still be empty when the URL is checked.
		StreamHandler handler = new StreamHandler(log, new SimpleFormatter());
		recnet.configurarLog(Level.INFO, handler);
		Retorno retorno = recnet.enviarArquivoSped(parametros);
		handler.flush();
		return retorno;
	}

	private File arquivoRecibo() {
		// The receipt path comes from the file's absolute path with the receipt extension, so it
		// sits next to the escrituração file.
		return new File(new ControleArquivos().getNomeArquivo(arquivo.getAbsolutePath(), ControleArquivos.EXTENSAO_ARQUIVO_RECIBO));
	}

	@Test
	void transmiteEGravaReciboLidoPeloFramework() throws Exception {
		// SHA-1 of only the first tamanhoSemAssinaturas bytes, that is, the records without the
		// signature.
		String hash = UtilitarioHash.geraHashSHA1(arquivo, tamanhoSemAssinaturas);
		// Cut to whole seconds, so a receipt time kept to the second in the same second is not
		// "before" it; for example 12:00:00.750 becomes 12:00:00.000.
		Date antes = new Date(System.currentTimeMillis() / 1000 * 1000);

		Retorno retorno = enviar(parametros(1601, hash).build());

		Date depois = new Date();
		assertTrue(retorno.isSucessoSemMulta(), retorno.getMensagem());
		assertFalse(retorno.isSucessoComMulta());
		// The message carries the receipt number: the hash, a dash, then the check digit from
		// Recibo.calculaDV.
		assertTrue(retorno.getMensagem().contains(hash + "-" + Recibo.calculaDV(hash)), retorno.getMensagem());
		File rec = arquivoRecibo();
		assertTrue(rec.isFile(), "recibo em " + rec);

		Recibo recibo = new Recibo(rec);
		assertTrue(recibo.eValido(CNPJ));
		assertEquals(CNPJ, recibo.getNIArquivo());
		assertEquals(hash, recibo.getHashArquivoOriginalTransmitido());
		assertEquals(hash, recibo.getNumeroRecibo());
		assertEquals(40, recibo.getAssinaturaDigital().length());
		assertFalse(recibo.getDataHora().before(antes), recibo.getDataHora() + " antes de " + antes);
		assertFalse(recibo.getDataHora().after(depois));
		assertFalse(recibo.eValido("99888777000100"));

		try (InputStream in = new BufferedInputStream(Files.newInputStream(rec.toPath()))) {
			// The receipt's first line is read as an RC record. Its transmission hash is the SHA-1
			// of the whole file, signature included, while the receipt number is the hash of the
			// unsigned part only.
			RegistroRC rc = new RegistroRC(Linha.criar(in));
			assertEquals(1, rc.getLinhas());
			assertArrayEquals(MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(arquivo.toPath())),
					rc.getHashTransmissao());
			assertEquals(0, rc.getNumeroNIsCertificado());
		}
		// o servidor guardou o que recebeu
		assertArrayEquals(Files.readAllBytes(arquivo.toPath()),
				Files.readAllBytes(servidor.getPasta().resolve(CNPJ).resolve(hash + ".txt")));
		// The client's log, routed into the buffer, must name the server address it used.
		assertTrue(log.toString(StandardCharsets.UTF_8).contains(servidor.getUrl()));

		// o mesmo arquivo de novo: o recibo já emitido (recuperação do recibo)
		byte[] primeiro = Files.readAllBytes(rec.toPath());
		// Deleting the receipt first shows that the second send writes it again; byte equality
		// shows it is the receipt already issued, not a new one.
		Files.delete(rec.toPath());
		Retorno deNovo = enviar(parametros(1601, hash).build());
		assertTrue(deNovo.isSucessoSemMulta(), deNovo.getMensagem());
		assertArrayEquals(primeiro, Files.readAllBytes(rec.toPath()));
	}

	@Test
	void arquivoAlteradoDepoisDaAssinaturaERecusadoNoFormatoDaEcf() throws Exception {
		// The hash is taken before the edit, so it no longer matches the bytes that will be sent.
		String hash = UtilitarioHash.geraHashSHA1(arquivo, tamanhoSemAssinaturas);
		byte[] bytes = Files.readAllBytes(arquivo.toPath());
		// Byte 10 lies inside the 0000 line, within the hashed part.
		bytes[10] = (byte) 'X';
		Files.write(arquivo.toPath(), bytes);

		Retorno retorno = enviar(parametros(1605, hash).build());

		assertFalse(retorno.isSucessoSemMulta() || retorno.isSucessoComMulta());
		// A rejection from the server starts with [SRV], and the rest of the message is a JSON
		// array of errors.
		assertTrue(retorno.getMensagem().trim().startsWith("[SRV]"), retorno.getMensagem());
		// como ControleTransmitirEscrituracao (ECF) lê a resposta
		ErroValidacaoServer[] erros = new Gson().fromJson(retorno.getMensagem().trim().replaceFirst("\\[SRV\\]", ""),
				ErroValidacaoServer[].class);
		// Exactly one error, with the hash-mismatch code the substitute server defines.
		assertEquals(1, erros.length);
		assertEquals(ServidorReceitanet.ERRO_HASH_DIVERGENTE, erros[0].getCodigo());
		assertFalse(arquivoRecibo().exists());
	}

	@Test
	void servidorForaDoArDaRetornoSemSucessoESemRecibo() {
		// The URL is kept before stopping, so the failure message can be checked for the address
		// it could not reach.
		String url = servidor.getUrl();
		servidor.parar();
		servidor = null;
		String hash = UtilitarioHash.geraHashSHA1(arquivo, tamanhoSemAssinaturas);

		Retorno retorno = enviar(parametros(1601, hash).build());

		assertFalse(retorno.isSucessoSemMulta());
		assertFalse(retorno.isSucessoComMulta());
		assertTrue(retorno.getMensagem().contains(url), retorno.getMensagem());
		// This failure's message must not start with the [LSRV] prefix.
		assertFalse(retorno.getMensagem().startsWith("[LSRV]"));
		assertFalse(arquivoRecibo().exists());
	}
}
