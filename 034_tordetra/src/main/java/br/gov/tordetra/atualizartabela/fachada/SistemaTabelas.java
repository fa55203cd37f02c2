package br.gov.tordetra.atualizartabela.fachada;

import br.gov.tordetra.atualizartabela.configuracao.Configuracoes;
import br.gov.tordetra.atualizartabela.excecao.ExcecaoAtualizarTabela;
import br.gov.tordetra.atualizartabela.excecao.ExcecaoLerConfiguracao;
import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.IMonitorTransferenciaTabela;
import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.ISeletorTabelasAtualizar;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Pacote;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Sistema;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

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
		String arquivo = tabela.getArquivo();
		if (arquivo == null || arquivo.trim().isEmpty()) {
			arquivo = tabela.getCodTipo() + ".txt";
		}
		String codPacote = tabela.getPacotePai() != null ? tabela.getPacotePai().getCod() : "";
		return new File(new File(sistema().getDiretorio(), codPacote), arquivo).getPath();
	}

	/** O arquivo da tabela existe e, havendo hash na configuração, confere com o SHA-1 dele. */
	public static boolean verificarIntegridade(Tabela tabela) {
		File arquivo = new File(getCaminho(tabela));
		if (!arquivo.isFile()) {
			return false;
		}
		String hash = tabela.getHash();
		if (hash == null || hash.trim().isEmpty()) {
			return true;
		}
		try {
			byte[] resumo = MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(arquivo.toPath()));
			StringBuilder hex = new StringBuilder();
			for (byte b : resumo) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString().equalsIgnoreCase(hash.trim());
		} catch (IOException | NoSuchAlgorithmException e) {
			return false;
		}
	}

	/**
	 * Consulta o servidor, deixa o seletor escolher as tabelas desatualizadas, transfere-as com o
	 * monitor e devolve os pacotes cujas tabelas foram atualizadas.
	 */
	public static List<Pacote> atualizarTabelas(ISeletorTabelasAtualizar seletor, IMonitorTransferenciaTabela monitor)
			throws ExcecaoAtualizarTabela, ExcecaoProcessoCanceladoOuFechado {
		throw new UnsupportedOperationException("TODO");
	}

	/** Como o anterior; com tabelasAtualizar não nulo atualiza só essas, sem perguntar ao seletor. */
	public static List<Pacote> atualizarTabelas(ISeletorTabelasAtualizar seletor, IMonitorTransferenciaTabela monitor,
			List<Tabela> tabelasAtualizar) throws ExcecaoAtualizarTabela, ExcecaoProcessoCanceladoOuFechado {
		throw new UnsupportedOperationException("TODO");
	}
}
