/*
 * One shared instance of the P150R dynamic balance-register table, filled at construction through
 * the P150R DAO from the table found in the year's dynamic package. A reload cascades to the
 * merged tables TabelaDinamicaP150P150R and TabelaDinamicaP100P150P150R after this instance is
 * replaced. getNomesOutrosCampos gives the same six extra column names as the P150 table.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.comum.infra.persistencia.tabelas.TabelaExternaDinamicaRegistroBalanco;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.List;

public class TabelaDinamicaP150R extends TabelaExternaDinamicaRegistroBalanco {

	private static TabelaDinamicaP150R singleton;

	/**
	 * Synchronized lazy creation. When construction throws, the field stays null and the next call
	 * repeats the full load.
	 */
	public synchronized static TabelaDinamicaP150R getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {

		if (singleton == null) {
			singleton = new TabelaDinamicaP150R();
		}

		return singleton;

	}

	private TabelaDinamicaP150R() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}

	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);

		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaP150R());

		Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(),
				getEnumTabela().getCod());

		if (tabela != null) {

			super.setTabelaAlvo(tabela);

			String caminhoTabela = SistemaTabelas.getCaminho(tabela);
			this.preencherTabela(caminhoTabela);

		}
	}

	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		esvaziarTabela();
		singleton = new TabelaDinamicaP150R();
		// Runs after the field is replaced, so anything reading TabelaDinamicaP150R.getSingleton
		// during these reloads gets the new instance. If the first reload throws, the second does
		// not run.
		TabelaDinamicaP150P150R.getSingleton().recarregar();
		TabelaDinamicaP100P150P150R.getSingleton().recarregar();
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_DINAMICA_P150R;
	}

	/**
	 * Builds a new list on each call, so changes made by one caller do not reach another.
	 */
	public List<String> getNomesOutrosCampos() {

		List<String> campos = new ArrayList<String>();

		campos.add("tipo");
		campos.add("cod_cta_sup");
		campos.add("nivel");
		campos.add("cod_nat");
		campos.add("utilizacao");
		campos.add("ordem");

		return campos;

	}

}
