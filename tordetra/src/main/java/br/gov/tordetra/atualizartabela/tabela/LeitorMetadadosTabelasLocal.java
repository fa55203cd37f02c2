package br.gov.tordetra.atualizartabela.tabela;

import br.gov.tordetra.atualizartabela.configuracao.Configuracoes;
import br.gov.tordetra.atualizartabela.excecao.ExcecaoConsultarVersao;
import br.gov.tordetra.atualizartabela.excecao.ExcecaoLerConfiguracao;
import br.gov.tordetra.atualizartabela.excecao.ExcecaoLerMetadadosTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Pacote;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Sistema;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tipo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Metadados (versões e hashes) das tabelas presentes na pasta local de tabelas.
 * <p>
 * As tabelas distribuídas com o programa são recursos do classpath em
 * /tabelas/&lt;pacote&gt;/&lt;arquivo&gt;, com a versão e o hash da configuração
 * (atualizadorTabela.conf.xml). Ao ler a configuração, cada uma é instalada (copiada) na pasta local
 * &lt;diretorio&gt;/&lt;pacote&gt;/&lt;arquivo&gt; quando o arquivo local falta ou não confere com o
 * hash configurado. As tabelas recebidas do servidor de tabelas ficam registradas em
 * &lt;diretorio&gt;/atualizadorTabela.local.xml (mesmo formato da configuração); uma tabela local de
 * versão maior que a distribuída prevalece sobre ela.
 */
public class LeitorMetadadosTabelasLocal {

	/** Arquivo dos metadados locais, na pasta de tabelas. */
	public static final String ARQUIVO_METADADOS_LOCAL = "atualizadorTabela.local.xml";

	/** Pasta, no classpath, das tabelas distribuídas com o programa. */
	public static final String PASTA_TABELAS_DISTRIBUIDAS = "/tabelas/";

	/**
	 * Created lazily on the first call to obterMetadadosLocal and shared by every caller after
	 * that.
	 */
	private static LeitorMetadadosTabelasLocal unicaInstancia;

	/** Versão distribuída (da configuração) de cada tabela, por pacote|tipo. */
	private final Map<String, Long> versoesDistribuidas = new HashMap<String, Long>();

	private LeitorMetadadosTabelasLocal() {
	}

	/**
	 * Synchronized so that two threads calling at once cannot each create their own instance.
	 */
	public static synchronized LeitorMetadadosTabelasLocal obterMetadadosLocal() {
		if (unicaInstancia == null) {
			unicaInstancia = new LeitorMetadadosTabelasLocal();
		}
		return unicaInstancia;
	}

	/**
	 * Acerta a configuração recém-lida com a pasta local: aplica as versões das tabelas recebidas
	 * do servidor (as de versão maior que a distribuída e as que a configuração não tem) e instala
	 * as tabelas distribuídas que faltam ou não conferem com o hash.
	 */
	public synchronized void aplicarNaConfiguracao(Sistema sistema) throws ExcecaoLerConfiguracao {
		// Cleared so that versions from an earlier configuration do not linger. The versions are
		// recorded before the local metadata is applied. After that, the entries hold the received
		// versions, and sincronizarMetadadosLocal compares them against these distributed ones.
		versoesDistribuidas.clear();
		for (Pacote pacote : sistema.getPacotes()) {
			for (Tabela tabela : pacote.getTabelas()) {
				// The parent must be set before chave(), which uses the package code. A
				// configuration built in code has no afterUnmarshal to set it.
				tabela.setPacotePai(pacote);
				versoesDistribuidas.put(chave(tabela), tabela.getVersao());
			}
		}
		// Both lists are checked with contains. Tabela does not override equals, so they match by
		// identity against the configuration's own entries.
		List<Tabela> recebidas = new ArrayList<Tabela>();
		List<Tabela> superadas = new ArrayList<Tabela>();
		// A missing or unreadable local file gives null. In that case every table is checked
		// against its distributed copy.
		Sistema local = lerMetadadosLocais(sistema);
		if (local != null) {
			for (Pacote pacoteLocal : local.getPacotes()) {
				for (Tabela tabelaLocal : pacoteLocal.getTabelas()) {
					tabelaLocal.setPacotePai(pacoteLocal);
					// An entry with no type, or whose file is gone from the local folder, is
					// skipped, so the distributed table is used.
					if (tabelaLocal.getCodTipo() == null || !arquivoLocal(sistema, tabelaLocal).isFile()) {
						continue;
					}
					Tabela tabela = buscar(sistema, pacoteLocal.getCod(), tabelaLocal.getCodTipo());
					if (tabela == null) {
						recebidas.add(incluir(sistema, tabelaLocal));
					} else if (tabelaLocal.getVersao() > tabela.getVersao()) {
						copiarMetadados(tabelaLocal, tabela);
						recebidas.add(tabela);
					} else if (tabelaLocal.getVersao() < tabela.getVersao()) {
						// o programa traz versão mais nova que a recebida antes
						superadas.add(tabela);
					}
				}
			}
		}
		// Received tables are not reinstalled. On equal versions a table is in neither list, so it
		// is reinstalled only if it fails the configured hash. A superseded table is always
		// overwritten.
		for (Pacote pacote : sistema.getPacotes()) {
			for (Tabela tabela : pacote.getTabelas()) {
				if (!recebidas.contains(tabela)) {
					instalarTabelaDistribuida(sistema, tabela, superadas.contains(tabela));
				}
			}
		}
	}

	/**
	 * Grava os metadados locais conforme a configuração em uso: as tabelas presentes na pasta
	 * local cuja versão veio do servidor (maior que a distribuída, ou ausentes da distribuição).
	 */
	public synchronized void sincronizarMetadadosLocal() throws ExcecaoConsultarVersao, ExcecaoLerMetadadosTabelas {
		// Uses the configuration already read, without loading it again. A configuration that was
		// never read is an error here.
		Sistema sistema = Configuracoes.obterUnicaInstanciaSemCarregarConfiguracao().getSistema();
		if (sistema == null) {
			throw new ExcecaoLerMetadadosTabelas("A configuração do atualizador de tabelas não foi carregada.");
		}
		Sistema local = new Sistema();
		local.setCod(sistema.getCod());
		local.setDiretorio(sistema.getDiretorio());
		for (Pacote pacote : sistema.getPacotes()) {
			Pacote pacoteLocal = null;
			for (Tabela tabela : pacote.getTabelas()) {
				Long distribuida = versoesDistribuidas.get(chave(tabela));
				// Only tables whose version came from the server are recorded: those above the
				// distributed version, or absent from the distribution (null). Tables whose file
				// is missing are skipped.
				if ((distribuida != null && tabela.getVersao() <= distribuida) || !arquivoLocal(sistema, tabela).isFile()) {
					continue;
				}
				// The package is created on its first recorded table, so packages with nothing to
				// record are left out of the file.
				if (pacoteLocal == null) {
					pacoteLocal = new Pacote();
					pacoteLocal.setCod(pacote.getCod());
					pacoteLocal.setDesc(pacote.getDesc());
					local.getPacotes().add(pacoteLocal);
				}
				pacoteLocal.getTabelas().add(tabela);
				// The types are written too, so that each tabela's tipo reference (IDREF) resolves
				// when the file is read back. Each type is added once.
				if (!local.getTipos().contains(tabela.getTipo())) {
					local.getTipos().add(tabela.getTipo());
				}
			}
		}
		// The whole file is rewritten each time from the current configuration.
		File arquivo = new File(sistema.getDiretorio(), ARQUIVO_METADADOS_LOCAL);
		try {
			Files.createDirectories(arquivo.getAbsoluteFile().getParentFile().toPath());
			Configuracoes.gravar(local, arquivo);
		} catch (IOException | ExcecaoLerConfiguracao e) {
			throw new ExcecaoLerMetadadosTabelas("Erro ao gravar os metadados das tabelas em " + arquivo + ": " + e.getMessage(), e);
		}
	}

	/** O arquivo local da tabela: &lt;diretorio&gt;/&lt;pacote&gt;/&lt;arquivo&gt;. */
	public static File arquivoLocal(Sistema sistema, Tabela tabela) {
		String codPacote = tabela.getPacotePai() != null ? tabela.getPacotePai().getCod() : "";
		return new File(new File(sistema.getDiretorio(), codPacote), nomeArquivo(tabela));
	}

	/** O nome do arquivo da tabela: o configurado ou, sem ele, o código do tipo com ".txt". */
	public static String nomeArquivo(Tabela tabela) {
		String arquivo = tabela.getArquivo();
		// Example: with no arquivo and type code "CNAE", the name is "CNAE.txt". A configured name
		// is trimmed.
		return arquivo == null || arquivo.trim().isEmpty() ? tabela.getCodTipo() + ".txt" : arquivo.trim();
	}

	/** SHA-1 (hexadecimal, minúsculas) dos bytes dados. */
	public static String calcularHash(byte[] dados) {
		try {
			StringBuilder hex = new StringBuilder();
			// SHA-1 is a required algorithm on every Java platform, so the catch below is not
			// expected to run.
			for (byte b : MessageDigest.getInstance("SHA-1").digest(dados)) {
				// "%02x" keeps the leading zero, and a negative byte prints unsigned: 0x0a gives
				// "0a", -1 gives "ff". The result is 40 characters.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** O arquivo existe e, havendo hash, confere com ele. */
	public static boolean confereComHash(File arquivo, String hash) {
		if (!arquivo.isFile()) {
			return false;
		}
		// With no hash configured, any existing file is accepted.
		if (hash == null || hash.trim().isEmpty()) {
			return true;
		}
		try {
			// Case and surrounding spaces in the configured hash are ignored.
			return calcularHash(Files.readAllBytes(arquivo.toPath())).equalsIgnoreCase(hash.trim());
		} catch (IOException e) {
			// An unreadable file counts as not matching, so the table gets reinstalled.
			return false;
		}
	}

	private static String chave(Tabela tabela) {
		// Example: package "P1" and type "T1" give "P1|T1".
		return (tabela.getPacotePai() != null ? tabela.getPacotePai().getCod() : "") + "|" + tabela.getCodTipo();
	}

	private static Tabela buscar(Sistema sistema, String codPacote, String codTipo) {
		for (Pacote pacote : sistema.getPacotes()) {
			// Packages with a null code never match.
			if (pacote.getCod() != null && pacote.getCod().equals(codPacote)) {
				for (Tabela tabela : pacote.getTabelas()) {
					// The first table of the package with this type code is returned. codTipo must
					// not be null; aplicarNaConfiguracao skips those entries.
					if (codTipo.equals(tabela.getCodTipo())) {
						return tabela;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Inclui na configuração uma tabela que ela não tem (recebida do servidor), criando o pacote e
	 * o tipo se preciso; devolve a tabela incluída.
	 */
	public static Tabela incluir(Sistema sistema, Tabela recebida) {
		Pacote pacotePai = null;
		String codPacote = recebida.getPacotePai() != null ? recebida.getPacotePai().getCod() : null;
		for (Pacote pacote : sistema.getPacotes()) {
			// There is no break, so if several packages share the code, the last one is used.
			if (pacote.getCod() != null && pacote.getCod().equals(codPacote)) {
				pacotePai = pacote;
			}
		}
		if (pacotePai == null) {
			pacotePai = new Pacote();
			pacotePai.setCod(codPacote);
			pacotePai.setDesc(recebida.getPacotePai() != null ? recebida.getPacotePai().getDesc() : null);
			sistema.getPacotes().add(pacotePai);
		}
		Tipo tipo = null;
		for (Tipo existente : sistema.getTipos()) {
			// An existing type is reused, so each code stays a single Tipo, which the IDREF in
			// tabela refers to.
			if (existente.getCod() != null && existente.getCod().equals(recebida.getCodTipo())) {
				tipo = existente;
			}
		}
		if (tipo == null) {
			tipo = new Tipo();
			tipo.setCod(recebida.getCodTipo());
			// recebida must have a type; aplicarNaConfiguracao only calls this for entries with a
			// type code.
			tipo.setDesc(recebida.getTipo().getDesc());
			sistema.getTipos().add(tipo);
		}
		// A new object is built, so the configuration does not share the entry read from the local
		// file.
		Tabela tabela = new Tabela();
		tabela.setId(recebida.getId());
		tabela.setTipo(tipo);
		copiarMetadados(recebida, tabela);
		tabela.setPacotePai(pacotePai);
		pacotePai.getTabelas().add(tabela);
		return tabela;
	}

	/** Versão, hash, descrição e arquivo de uma tabela para outra. */
	public static void copiarMetadados(Tabela origem, Tabela destino) {
		destino.setVersao(origem.getVersao());
		// Version and hash are always copied, even a null hash. A received table then has no hash
		// check unless one is recorded.
		destino.setHash(origem.getHash());
		// Description and file name are copied only when present, so the target keeps its own
		// otherwise.
		if (origem.getDesc() != null) {
			destino.setDesc(origem.getDesc());
		}
		if (origem.getArquivo() != null && !origem.getArquivo().trim().isEmpty()) {
			destino.setArquivo(origem.getArquivo());
		}
	}

	/** Os metadados locais, ou null se não há (um arquivo ilegível é ignorado: vale a distribuição). */
	private static Sistema lerMetadadosLocais(Sistema sistema) {
		File arquivo = new File(sistema.getDiretorio(), ARQUIVO_METADADOS_LOCAL);
		if (!arquivo.isFile()) {
			return null;
		}
		try (InputStream is = Files.newInputStream(arquivo.toPath())) {
			return Configuracoes.ler(is);
		} catch (IOException | ExcecaoLerConfiguracao e) {
			// The error is only reported on standard error. Startup goes on with the distributed
			// tables.
			System.err.println("Metadados locais das tabelas ignorados (" + arquivo + "): " + e.getMessage());
			return null;
		}
	}

	/**
	 * Copia a tabela distribuída para a pasta local se o arquivo local falta, não confere com o
	 * hash ou (forcar) é de uma versão recebida mais velha que a distribuída.
	 */
	private static void instalarTabelaDistribuida(Sistema sistema, Tabela tabela, boolean forcar) throws ExcecaoLerConfiguracao {
		File destino = arquivoLocal(sistema, tabela);
		// With forcar, even a file that matches its hash is replaced by the distributed copy.
		if (!forcar && confereComHash(destino, tabela.getHash())) {
			return;
		}
		// The parent must be set; aplicarNaConfiguracao sets it before calling this.
		String recurso = PASTA_TABELAS_DISTRIBUIDAS + tabela.getPacotePai().getCod() + "/" + nomeArquivo(tabela);
		try (InputStream is = LeitorMetadadosTabelasLocal.class.getResourceAsStream(recurso)) {
			// A table with no bundled resource is left alone, without error.
			if (is == null) {
				return;
			}
			Path pasta = destino.getAbsoluteFile().getParentFile().toPath();
			Files.createDirectories(pasta);
			// The copy goes to a temporary file in the same folder first. That way a partial copy
			// never replaces the current file, and the move is within one folder.
			Path temporario = Files.createTempFile(pasta, destino.getName(), ".tmp");
			Files.copy(is, temporario, StandardCopyOption.REPLACE_EXISTING);
			Files.move(temporario, destino.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new ExcecaoLerConfiguracao("Erro ao instalar a tabela " + tabela + " em " + destino + ": " + e.getMessage(), e);
		}
	}
}
