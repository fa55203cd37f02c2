/*
 * Combines the year's dynamic P100 and P150 tables into one structure held by a single, lazily
 * created instance. The P100_P150 DAO is set first. P100 and P150 are then each looked up and
 * loaded, in that order, into the same object. TabelaDinamicaP100.recarregar calls this class's
 * recarregar, so the merged data is rebuilt whenever P100 is.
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

public class TabelaDinamicaP100_P150 extends TabelaExternaDinamicaRegistroBalanco {

	private static TabelaDinamicaP100_P150 singleton = null;

	/**
	 * synchronized stops two threads from building two instances on the first call. A failed build
	 * stores nothing, so the next call retries.
	 */
	public static synchronized TabelaDinamicaP100_P150 getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaDinamicaP100_P150();
		}
		return singleton;
	}

	private TabelaDinamicaP100_P150() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}

	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaP100_P150());
		
		// Preenche a mesma estrutura com as tabelas P100 e P150 do pacote dinâmico do ano
		Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabelaP100().getCod());
		if (tabela != null) {
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}

		// The target is switched to P150 before its fill. Either table may be missing, in which
		// case only the other one is loaded.
		tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabelaP150().getCod());
		if (tabela != null) {
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}
	}

	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		esvaziarTabela();
		// Any caller that held the old object keeps it, emptied.
		singleton = new TabelaDinamicaP100_P150();
	}

	protected EnumTabelasExternas getEnumTabelaP100() {
		return EnumTabelasExternas.TABELA_DINAMICA_P100;
	}

	protected EnumTabelasExternas getEnumTabelaP150() {
		return EnumTabelasExternas.TABELA_DINAMICA_P150;
	}
	
	public List<String> getNomesOutrosCampos(){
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
