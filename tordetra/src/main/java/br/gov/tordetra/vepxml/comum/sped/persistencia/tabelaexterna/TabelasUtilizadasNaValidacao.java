package br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;

/**
 * As tabelas externas consultadas durante a validação, na ordem da primeira consulta, sem
 * repetição; vão nos metadados da transmissão.
 */
public final class TabelasUtilizadasNaValidacao {

	/**
	 * One instance for the whole process. limpar must run before each validation, or tables from
	 * earlier ones stay in the list.
	 */
	private static final TabelasUtilizadasNaValidacao SINGLETON = new TabelasUtilizadasNaValidacao();

	/** pacote|tabela -> {pacote, tabela}. */
	private final Map<String, String[]> tabelas = new LinkedHashMap<>();

	private TabelasUtilizadasNaValidacao() {
	}

	public static TabelasUtilizadasNaValidacao getSingleton() {
		return SINGLETON;
	}

	/** Anota uma consulta à tabela codigoTabela do pacote codigoPacote. */
	public synchronized void inserir(String codigoTabela, String codigoPacote) {
		// Arguments come table first, but key and array are package first: inserir("T1", "P1")
		// stores "P1|T1" -> {"P1", "T1"}. A repeat keeps its first position.
		tabelas.putIfAbsent(codigoPacote + "|" + codigoTabela, new String[] { codigoPacote, codigoTabela });
	}

	/** Esquece as tabelas anotadas (antes de uma nova validação). */
	public synchronized void limpar() {
		tabelas.clear();
	}

	/** As tabelas anotadas, como o sistema de tabelas as conhece (as desconhecidas ficam de fora). */
	public synchronized List<Tabela> getLista() {
		// Codes are resolved against the table system on each call, and each call returns a new
		// list.
		List<Tabela> lista = new ArrayList<>();
		for (String[] codigos : tabelas.values()) {
			Tabela tabela = SistemaTabelas.getTabela(codigos[0], codigos[1]);
			if (tabela != null) {
				lista.add(tabela);
			}
		}
		return lista;
	}
}
