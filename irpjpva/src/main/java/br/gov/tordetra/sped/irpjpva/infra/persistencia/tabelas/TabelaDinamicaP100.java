/*
 * Keeps the dynamic P100 table as a single, lazily created instance, filled from the year's
 * dynamic package, and supplies the extra column names used for its items. Reloading P100 also
 * reloads both combined tables built from P100, so they stay in step with it.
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

public class TabelaDinamicaP100 extends TabelaExternaDinamicaRegistroBalanco {

	private static TabelaDinamicaP100 singleton = null;

	public static synchronized TabelaDinamicaP100 getSingleton()
			throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaDinamicaP100();
		}
		return singleton;
	}

	private TabelaDinamicaP100() throws ExcecaoLeituraTabelaExterna,
			ExcecaoAcessoPersistencia {
		inicializar();
	}

	/**
	 * The lookup key is the DINAMICO package code, an underscore and getAnoPacote(). With code C
	 * and year Y the package is "C_Y". If the table is not in the package, the structure stays
	 * unfilled and no error is raised.
	 */
	public void inicializar() throws ExcecaoLeituraTabelaExterna,
			ExcecaoAcessoPersistencia {
		parametrizar(parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas()
				.getDaoDinamicaP100());

		// Identifica a tabela no pacote dinâmico do ano e a preenche
		Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod()
				+ "_" + getAnoPacote(), getEnumTabela().getCod());
		if (tabela != null) {
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}
	}

	public void recarregar() throws ExcecaoLeituraTabelaExterna,
			ExcecaoAcessoPersistencia {
		esvaziarTabela();
		singleton = new TabelaDinamicaP100();
		
		// As tabelas combinadas que incluem a P100 também são recarregadas
		TabelaDinamicaP100_P150.getSingleton().recarregar();
		TabelaDinamicaP100P150P150R.getSingleton().recarregar();
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_DINAMICA_P100;
	}
	
	public List<String> getNomesOutrosCampos(){
		// Returns a new list on each call, so callers may change it. It holds six names in a fixed
		// order.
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
