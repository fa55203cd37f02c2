/*
 * One shared instance of the P150B dynamic balance-register table, filled at construction through
 * the P150B DAO from the table found in the year's dynamic package. It overrides
 * usarAnoEscrituracao to answer true for every register. Its reload cascades to
 * TabelaDinamicaP100B_P150B after this instance has been replaced.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.comum.infra.persistencia.tabelas.TabelaExternaDinamicaRegistroBalanco;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.List;

public class TabelaDinamicaP150B extends TabelaExternaDinamicaRegistroBalanco {
 
	private static TabelaDinamicaP150B singleton;

	public synchronized static TabelaDinamicaP150B getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {

		if (singleton == null) {
			singleton = new TabelaDinamicaP150B();
		}

		return singleton;

	}
	
	/**
	 * Returns true whatever reg0000 holds, including null, since the argument is never read.
	 */
	protected boolean usarAnoEscrituracao(Registro reg0000) {
		return true;
	}
	
	/**
	 * Private, so instances come only from getSingleton or recarregar. Exceptions from inicializar
	 * propagate and leave no new instance assigned.
	 */
	private TabelaDinamicaP150B() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}

	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);

		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaP150_B());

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
		singleton = new TabelaDinamicaP150B();
		// Runs after the field is replaced, so the dependent reload sees the new P150B instance
		// through getSingleton. If this reload throws, the new P150B instance stays in place.
		TabelaDinamicaP100B_P150B.getSingleton().recarregar();
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_DINAMICA_P150B;
	}

	/**
	 * Returns a new six-name list on each call. Callers get the names in the order they are added.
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
