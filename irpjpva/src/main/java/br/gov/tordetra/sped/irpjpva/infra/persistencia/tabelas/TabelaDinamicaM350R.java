package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe que mapeia a tabela dinâmica M350R.
 */
public class TabelaDinamicaM350R extends TabelaExternaDinamicaRegistro {

	/**
	 * Static instance, replaced on reload. Reloading also rebuilds the combined M350A/M350R table,
	 * which holds M350_R rows too.
	 */
	private static TabelaDinamicaM350R singleton = null;

	/**
	 * Checa se a instancia do Singleton já existe. Se não existir, é criada.
	 * 
	 * @return instancia do singleton da tabela
	 * @throws ExcecaoLeituraTabelaExterna
	 * @throws ExcecaoAcessoPersistencia
	 */
	public static synchronized TabelaDinamicaM350R getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaDinamicaM350R();
		}
		return singleton;
	}

	/**
	 * Construtor da classe. Faz a inicialização da tabela
	 * 
	 * @throws ExcecaoAcessoPersistencia
	 * @throws ExcecaoLeituraTabelaExterna
	 */
	private TabelaDinamicaM350R() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}

	/**
	 * @throws ExcecaoLeituraTabelaExterna
	 * @throws ExcecaoAcessoPersistencia
	 */
	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);

		PersistenciaPVA persistencia = PersistenciaPVA.getSingleton();
		setDao(persistencia.getFabricaDaoTabelas().getDaoDinamicaM350R());

		// Loads only the current package year's M350_R table; if none is registered, the table
		// stays empty.
		Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), this.getEnumTabela().getCod());
		if (tabela != null) {
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}
	}

	/**
	 * @throws ExcecaoLeituraTabelaExterna
	 * @throws ExcecaoAcessoPersistencia
	 */
	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		// Clears the rows and replaces this singleton first, then reloads the combined table so
		// that it also reads the current M350_R data.
		esvaziarTabela();
		singleton = new TabelaDinamicaM350R();
		// If the combined singleton does not exist yet, getSingleton first builds and loads it,
		// and recarregar then clears it and builds it again.
		TabelaDinamicaM350AM350R.getSingleton().recarregar();
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_DINAMICA_M350_R;
	}

	public List<String> getNomesOutrosCampos() {
		List<String> campos = new ArrayList<String>();
		campos.add("tipo_lancamento");
		return campos;
	}

}
