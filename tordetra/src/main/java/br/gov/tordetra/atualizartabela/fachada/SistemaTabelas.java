package br.gov.tordetra.atualizartabela.fachada;

import br.gov.tordetra.atualizartabela.configuracao.Configuracoes;
import br.gov.tordetra.atualizartabela.excecao.ExcecaoAtualizarTabela;
import br.gov.tordetra.atualizartabela.excecao.ExcecaoConsultarVersao;
import br.gov.tordetra.atualizartabela.excecao.ExcecaoLerConfiguracao;
import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.DialogAtualizarTabela;
import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.IMonitorTransferenciaTabela;
import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.ISeletorTabelasAtualizar;
import br.gov.tordetra.atualizartabela.tabela.LeitorMetadadosTabelasLocal;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Pacote;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Sistema;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import variaveisambiente.atualizadortabela.VariaveisAmbiente;

/**
 * Fachada do atualizador de tabelas: consulta à configuração carregada (pacotes e tabelas), caminho
 * local dos arquivos e a atualização a partir do servidor de tabelas.
 */
public final class SistemaTabelas {

	private SistemaTabelas() {
	}

	/** Lê a configuração do atualizador (atualizadorTabela.conf.xml). */
	public static void carregarConfiguracao(InputStream is) throws ExcecaoLerConfiguracao {
		Configuracoes.obterUnicaInstanciaSemCarregarConfiguracao().carregarConfiguracao(is);
	}

	/**
	 * Unchecked failure: every query below goes through here, so none of them works before
	 * carregarConfiguracao.
	 */
	private static Sistema sistema() {
		Sistema sistema = Configuracoes.obterUnicaInstanciaSemCarregarConfiguracao().getSistema();
		if (sistema == null) {
			throw new IllegalStateException("A configuração do atualizador de tabelas não foi carregada.");
		}
		return sistema;
	}

	/** Todas as tabelas da configuração, na ordem dos pacotes. */
	private static List<Tabela> todasAsTabelas() {
		List<Tabela> tabelas = new ArrayList<Tabela>();
		for (Pacote pacote : sistema().getPacotes()) {
			tabelas.addAll(pacote.getTabelas());
		}
		return tabelas;
	}

	/** A tabela do tipo codTabela no pacote codPacote, ou null. */
	public static Tabela getTabela(String codPacote, String codTabela) {
		for (Pacote pacote : sistema().getPacotes()) {
			if (pacote.getCod() != null && pacote.getCod().equals(codPacote)) {
				for (Tabela tabela : pacote.getTabelas()) {
					if (codTabela != null && codTabela.equals(tabela.getCodTipo())) {
						return tabela;
					}
				}
			}
		}
		return null;
	}

	/** A tabela de identificador id, ou null. Falha se a configuração não foi carregada. */
	public static Tabela getTabela(int id) {
		// When ids repeat, the first table in package order wins.
		for (Tabela tabela : todasAsTabelas()) {
			if (tabela.getId() == id) {
				return tabela;
			}
		}
		return null;
	}

	/** As tabelas do tipo dado, de todos os pacotes. */
	public static List<Tabela> getTabelasPorTipo(String codTipo) {
		List<Tabela> tabelas = new ArrayList<Tabela>();
		for (Tabela tabela : todasAsTabelas()) {
			if (codTipo != null && codTipo.equals(tabela.getCodTipo())) {
				tabelas.add(tabela);
			}
		}
		return tabelas;
	}

	/** As tabelas cujo arquivo existe na pasta local. */
	public static List<Tabela> getTabelasExistentes() {
		List<Tabela> tabelas = new ArrayList<Tabela>();
		for (Tabela tabela : todasAsTabelas()) {
			// isFile is false for a directory with the table's name, so such an entry is not
			// counted.
			if (new File(getCaminho(tabela)).isFile()) {
				tabelas.add(tabela);
			}
		}
		return tabelas;
	}

	public static Pacote getPacoteDaTabela(Tabela tabela) {
		return tabela.getPacotePai();
	}

	/**
	 * Caminho local do arquivo da tabela: &lt;diretorio&gt;/&lt;pacote&gt;/&lt;arquivo&gt;, onde o
	 * arquivo, se não configurado, é o código do tipo com ".txt".
	 */
	public static String getCaminho(Tabela tabela) {
		return LeitorMetadadosTabelasLocal.arquivoLocal(sistema(), tabela).getPath();
	}

	/** O arquivo da tabela existe e, havendo hash na configuração, confere com o SHA-1 dele. */
	public static boolean verificarIntegridade(Tabela tabela) {
		// A null table counts as failing the check rather than throwing.
		return tabela != null && LeitorMetadadosTabelasLocal.confereComHash(new File(getCaminho(tabela)), tabela.getHash());
	}

	/**
	 * Consulta o servidor, deixa o seletor escolher entre as tabelas desatualizadas, transfere-as
	 * com o monitor e devolve os pacotes (só com as tabelas atualizadas). Avisa o seletor quando não
	 * há tabelas desatualizadas e quando as tabelas foram atualizadas.
	 */
	public static List<Pacote> atualizarTabelas(ISeletorTabelasAtualizar seletor, IMonitorTransferenciaTabela monitor)
			throws ExcecaoAtualizarTabela, ExcecaoProcessoCanceladoOuFechado {
		return atualizar(seletor, monitor, null, true);
	}

	/**
	 * Como o anterior, sem avisos ao seletor (nada desatualizado: nada é exibido). Com
	 * tabelasAtualizar não nulo, as tabelas desatualizadas dentre essas vêm pré-selecionadas no
	 * diálogo de seleção; senão, todas.
	 */
	public static List<Pacote> atualizarTabelas(ISeletorTabelasAtualizar seletor, IMonitorTransferenciaTabela monitor,
			List<Tabela> tabelasAtualizar) throws ExcecaoAtualizarTabela, ExcecaoProcessoCanceladoOuFechado {
		return atualizar(seletor, monitor, tabelasAtualizar, false);
	}

	/** Tempo máximo de conexão e de leitura com o servidor de tabelas, em milissegundos. */
	private static final int TEMPO_LIMITE_CONEXAO = 10000;
	private static final int TEMPO_LIMITE_LEITURA = 60000;

	/** Nome do catálogo de tabelas no servidor. */
	public static final String CATALOGO_SERVIDOR = "tabelas.xml";

	private static List<Pacote> atualizar(ISeletorTabelasAtualizar seletor, IMonitorTransferenciaTabela monitor,
			List<Tabela> preSelecionadas, boolean avisar) throws ExcecaoAtualizarTabela, ExcecaoProcessoCanceladoOuFechado {
		Sistema catalogo = consultarServidor();
		List<Pacote> desatualizados = new ArrayList<Pacote>();
		// The catalog is a fresh Sistema on every call; its objects are never the ones in the
		// loaded configuration.
		for (Pacote pacoteServidor : catalogo.getPacotes()) {
			Pacote oferta = null;
			for (Tabela tabelaServidor : pacoteServidor.getTabelas()) {
				// urlArquivo and gravar read the parent package, so it is set on every server
				// table, including skipped ones.
				tabelaServidor.setPacotePai(pacoteServidor);
				// A table without a type can neither be matched locally nor named in the URL, so
				// it is skipped.
				if (tabelaServidor.getCodTipo() == null) {
					continue;
				}
				Tabela local = getTabela(pacoteServidor.getCod(), tabelaServidor.getCodTipo());
				// A table is offered when it is missing locally, newer on the server, or its local
				// file fails the check. Example: local version 3, server 3, intact file means not
				// offered; server 4 means offered.
				if (local == null || tabelaServidor.getVersao() > local.getVersao() || !verificarIntegridade(local)) {
					// The offer package is created only when it gets its first table, so packages
					// with nothing outdated never reach the selector.
					if (oferta == null) {
						oferta = new Pacote();
						oferta.setCod(pacoteServidor.getCod());
						oferta.setDesc(pacoteServidor.getDesc());
						desatualizados.add(oferta);
					}
					oferta.getTabelas().add(tabelaServidor);
				}
			}
		}
		List<Pacote> atualizados = new ArrayList<Pacote>();
		if (desatualizados.isEmpty()) {
			if (avisar) {
				seletor.naoHaTabelasDesatualizadas();
			}
			return atualizados;
		}
		// Only DialogAtualizarTabela takes a pre-selection. It must be set before
		// setPacotesComTabelasAtualizar, where the check marks are computed.
		if (preSelecionadas != null && seletor instanceof DialogAtualizarTabela) {
			((DialogAtualizarTabela) seletor).setTabelasPreSelecionadas(preSelecionadas);
		}
		seletor.setPacotesComTabelasAtualizar(desatualizados);
		List<Tabela> selecionadas = seletor.getTabelasSelecionadasParaAtualizar();
		// Nothing selected, or the dialog cancelled: returns before the monitor is shown.
		if (selecionadas == null || selecionadas.isEmpty()) {
			return atualizados;
		}
		// Insertion order keeps gravar writing and grouping in selection order.
		Map<Tabela, byte[]> recebidas = new LinkedHashMap<Tabela, byte[]>();
		monitor.setTitulo("Atualização de tabelas");
		monitor.setTituloAcao("Transferindo as tabelas do servidor...");
		monitor.setTabelasTransferir(selecionadas);
		monitor.exibir();
		try {
			for (int i = 0; i < selecionadas.size(); i++) {
				Tabela tabela = selecionadas.get(i);
				// A cancel before a table or after the loop throws before gravar, so nothing is
				// written. The finally still closes the monitor.
				verificarCancelamento(monitor);
				// Integer percentage of tables already done. With 4 tables it gives 0, 25, 50 and
				// 75; 100 is set after the loop.
				monitor.setProgresso(tabela, i * 100 / selecionadas.size());
				try {
					byte[] dados = baixar(urlArquivo(tabela));
					String hash = tabela.getHash();
					// A missing or blank hash skips the check. The comparison trims and ignores
					// case. On a mismatch the table is reported and left out of recebidas.
					if (hash != null && !hash.trim().isEmpty()
							&& !LeitorMetadadosTabelasLocal.calcularHash(dados).equalsIgnoreCase(hash.trim())) {
						monitor.setErroTransferenciaTabela(tabela, "O arquivo recebido da tabela " + descricao(tabela)
								+ " não confere com o hash informado pelo servidor; a tabela não foi atualizada.");
					} else {
						recebidas.put(tabela, dados);
						monitor.setTransferenciaConcluidaComSucesso(tabela);
					}
				} catch (IOException e) {
					monitor.setErroTransferenciaTabela(tabela, "Erro ao transferir a tabela " + descricao(tabela) + ": " + e.getMessage());
				}
			}
			verificarCancelamento(monitor);
			monitor.setProgresso(null, 100);
			atualizados = gravar(recebidas);
		} finally {
			monitor.transferenciaConcluida();
		}
		// The success message appears only when at least one table was written.
		if (avisar && !atualizados.isEmpty()) {
			seletor.tabelasAtualizadas();
		}
		return atualizados;
	}

	/** O catálogo do servidor: &lt;url&gt;&lt;sistema&gt;/tabelas.xml, no formato da configuração. */
	private static Sistema consultarServidor() throws ExcecaoConsultarVersao {
		// urlSistema ends with "/" when the system has a code. Example: code "SIS" gives the
		// configured base followed by "SIS/tabelas.xml".
		String url = urlSistema(sistema()) + CATALOGO_SERVIDOR;
		try {
			// The catalog goes through the same reader as the configuration, with the same DTD and
			// entity restrictions.
			return Configuracoes.ler(new ByteArrayInputStream(baixar(url)));
		} catch (IOException | ExcecaoLerConfiguracao e) {
			throw new ExcecaoConsultarVersao("Não foi possível consultar as versões das tabelas no servidor (" + url + "): "
					+ e.getMessage(), e);
		}
	}

	/** Endereço do sistema no servidor: o da configuração de ambiente, mais o código do sistema. */
	private static String urlSistema(Sistema sistema) {
		String cod = sistema.getCod();
		// A blank code adds no segment; otherwise the code is trimmed, encoded and followed by
		// "/".
		return VariaveisAmbiente.obterUrlConsultarVersao() + (cod == null || cod.trim().isEmpty() ? "" : codificar(cod.trim()) + "/");
	}

	private static String urlArquivo(Tabela tabela) {
		return urlSistema(sistema()) + codificar(tabela.getPacotePai().getCod()) + "/"
				+ codificar(LeitorMetadadosTabelasLocal.nomeArquivo(tabela));
	}

	private static String codificar(String segmento) {
		// URLEncoder produces form encoding, where a space becomes "+". In a path, "%20" is
		// needed. Example: "Tabela A" gives "Tabela%20A". A "/" is encoded too, so a code cannot
		// add path levels.
		return URLEncoder.encode(segmento, StandardCharsets.UTF_8).replace("+", "%20");
	}

	private static byte[] baixar(String url) throws IOException {
		HttpURLConnection conexao = (HttpURLConnection) new URL(url).openConnection();
		// The read limit applies to each wait for data, not to the whole download.
		conexao.setConnectTimeout(TEMPO_LIMITE_CONEXAO);
		conexao.setReadTimeout(TEMPO_LIMITE_LEITURA);
		// Without caches, a stale copy of the catalog or a table is not reused.
		conexao.setUseCaches(false);
		try {
			int status = conexao.getResponseCode();
			// Any status other than 200, including other 2xx codes, is treated as a failed
			// transfer.
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("o servidor respondeu " + status + " a " + url);
			}
			try (InputStream is = conexao.getInputStream()) {
				// The whole body is held in memory.
				return is.readAllBytes();
			}
		} finally {
			// Runs on error statuses as well as on success.
			conexao.disconnect();
		}
	}

	private static void verificarCancelamento(IMonitorTransferenciaTabela monitor) throws ExcecaoProcessoCanceladoOuFechado {
		if (monitor.foiCanceladoOuFechado()) {
			throw new ExcecaoProcessoCanceladoOuFechado("Atualização de tabelas cancelada.");
		}
	}

	private static String descricao(Tabela tabela) {
		// Falls back to the identifier when the description is null or empty.
		return tabela.getDesc() != null && !tabela.getDesc().isEmpty() ? tabela.getDesc() : tabela.getIdentificadorTabelaSemVersao();
	}

	/**
	 * Grava as tabelas recebidas na pasta local, acerta a configuração em memória (versão e hash) e
	 * os metadados locais; devolve os pacotes com as tabelas gravadas.
	 */
	private static List<Pacote> gravar(Map<Tabela, byte[]> recebidas) throws ExcecaoAtualizarTabela {
		List<Pacote> atualizados = new ArrayList<Pacote>();
		Sistema sistema = sistema();
		for (Map.Entry<Tabela, byte[]> recebida : recebidas.entrySet()) {
			Tabela tabelaServidor = recebida.getKey();
			// Matched by package code and type. A table new to this installation is added to the
			// configuration; an existing one takes the server's metadata.
			Tabela tabela = getTabela(tabelaServidor.getPacotePai().getCod(), tabelaServidor.getCodTipo());
			if (tabela == null) {
				tabela = LeitorMetadadosTabelasLocal.incluir(sistema, tabelaServidor);
			} else {
				LeitorMetadadosTabelasLocal.copiarMetadados(tabelaServidor, tabela);
			}
			File destino = LeitorMetadadosTabelasLocal.arquivoLocal(sistema, tabela);
			try {
				// getAbsoluteFile ensures a parent folder even when the path is relative with no
				// folder part.
				Path pasta = destino.getAbsoluteFile().getParentFile().toPath();
				Files.createDirectories(pasta);
				// The temporary file sits in the same folder, so the move stays on one file
				// system. The destination is replaced only after the data is fully written.
				Path temporario = Files.createTempFile(pasta, destino.getName(), ".tmp");
				Files.write(temporario, recebida.getValue());
				Files.move(temporario, destino.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				// Stops at the first table that cannot be written. Tables written before it stay
				// written.
				throw new ExcecaoAtualizarTabela("Erro ao gravar a tabela " + descricao(tabela) + " em " + destino + ": " + e.getMessage(), e);
			}
			Pacote pacote = null;
			// One result package per package code, so tables from the same package are grouped.
			for (Pacote existente : atualizados) {
				if (existente.getCod().equals(tabela.getPacotePai().getCod())) {
					pacote = existente;
				}
			}
			if (pacote == null) {
				pacote = new Pacote();
				pacote.setCod(tabela.getPacotePai().getCod());
				pacote.setDesc(tabela.getPacotePai().getDesc());
				atualizados.add(pacote);
			}
			pacote.getTabelas().add(tabela);
		}
		// The local metadata is synchronized once, after all files, and only if something was
		// written.
		if (!atualizados.isEmpty()) {
			LeitorMetadadosTabelasLocal.obterMetadadosLocal().sincronizarMetadadosLocal();
		}
		return atualizados;
	}
}
