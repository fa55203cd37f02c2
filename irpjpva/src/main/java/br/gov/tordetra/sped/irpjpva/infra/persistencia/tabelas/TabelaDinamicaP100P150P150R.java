/*
 * Combines the year's dynamic P100, P150 and P150R tables into one structure kept by a single,
 * lazily created instance. The DAO is set before any fill. Each table found in the package is then
 * made the target and loaded, in the order P100, P150, P150R. TabelaDinamicaP100.recarregar
 * reloads this table, so a change to P100 reaches the combined data.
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

public class TabelaDinamicaP100P150P150R extends TabelaExternaDinamicaRegistroBalanco {

	private static TabelaDinamicaP100P150P150R singleton = null;

	/**
	 * The instance and its three-table load are created on the first request. An exception during
	 * loading leaves no instance stored.
	 */
	public static synchronized TabelaDinamicaP100P150P150R getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaDinamicaP100P150P150R();
		}
		
		return singleton;
	}

	private TabelaDinamicaP100P150P150R() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}

	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaP100P150P150R());
		
		// Preenche a mesma estrutura com as tabelas P100, P150 e P150R do pacote dinâmico do ano
		Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabelaP100().getCod());
		if (tabela != null) {
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}

		tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabelaP150().getCod());
		if (tabela != null) {
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}
		
		// Tables absent from the package are skipped, so the structure may hold any subset of the
		// three. setTabelaAlvo must come before each preencherTabela so that the fill reads the
		// table just found.
		tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabelaP150R().getCod());
		if (tabela != null) {
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}

	}

	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		// This object is emptied before its replacement is built, so references taken earlier see
		// no data.
		esvaziarTabela();
		singleton = new TabelaDinamicaP100P150P150R();
	}

	protected EnumTabelasExternas getEnumTabelaP100() {
		return EnumTabelasExternas.TABELA_DINAMICA_P100;
	}

	protected EnumTabelasExternas getEnumTabelaP150() {
		return EnumTabelasExternas.TABELA_DINAMICA_P150;
	}	

	protected EnumTabelasExternas getEnumTabelaP150R() {
		return EnumTabelasExternas.TABELA_DINAMICA_P150R;
	}	
	
	public List<String> getNomesOutrosCampos(){
		// Returns a new list each time, with six column names in a fixed order.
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
