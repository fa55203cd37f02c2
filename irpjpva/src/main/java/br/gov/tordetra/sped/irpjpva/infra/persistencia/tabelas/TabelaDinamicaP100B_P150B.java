/*
 * Merges the year's dynamic P100B and P150B tables into one structure held by a single, lazily
 * created instance. inicializar fills it from P100B first and then from P150B, pointing the target
 * table at each one before filling it. recarregar discards the instance and rebuilds it.
 * TabelaDinamicaP100B.recarregar calls it, so the merged data follows P100B.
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

public class TabelaDinamicaP100B_P150B extends TabelaExternaDinamicaRegistroBalanco {

	private static TabelaDinamicaP100B_P150B singleton = null;

	public static synchronized TabelaDinamicaP100B_P150B getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaDinamicaP100B_P150B();
		}
		
		return singleton;
	}

	/**
	 * Ignores reg0000 and always returns true.
	 */
	protected boolean usarAnoEscrituracao(Registro reg0000) {
		return true;
	}
	
	private TabelaDinamicaP100B_P150B() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}

	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaP100_BP150_B());
		
		// Preenche a mesma estrutura com as tabelas P100B e P150B do pacote dinâmico do ano
		Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabelaP100B().getCod());
		if (tabela != null) {
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}

		// setTabelaAlvo is called again so that the P150B fill works on P150B, not on the P100B
		// table set above. After both steps the target is the last table found. Each part is
		// optional: if only one table is in the package, only that one is loaded.
		tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabelaP150B().getCod());
		if (tabela != null) {
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}

	}

	public void recarregar() throws ExcecaoLeituraTabelaExterna,
			ExcecaoAcessoPersistencia {
		esvaziarTabela();
		singleton = new TabelaDinamicaP100B_P150B();
	}

	protected EnumTabelasExternas getEnumTabelaP100B() {
		return EnumTabelasExternas.TABELA_DINAMICA_P100B;
	}

	protected EnumTabelasExternas getEnumTabelaP150B() {
		return EnumTabelasExternas.TABELA_DINAMICA_P150B;
	}	
	
	public List<String> getNomesOutrosCampos(){
		// Returns a new list on each call, with six fixed names.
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
