/*
 * Loads both the dynamic U100C and U150C external tables for the package year into one table
 * object shared as a lazily created singleton. inicializar parametrizes the base class, sets the
 * combined DAO from PersistenciaPVA and then fills from each table that SistemaTabelas finds,
 * U100C first. TabelaDinamicaU100C.recarregar calls recarregar here, so reloading U100C also
 * rebuilds this combined table.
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

public class TabelaDinamicaU100CU150C extends TabelaExternaDinamicaRegistroBalanco {

    private static TabelaDinamicaU100CU150C singleton;

    public static synchronized TabelaDinamicaU100CU150C getSingleton() throws ExcecaoLeituraTabelaExterna,
		    ExcecaoAcessoPersistencia {
	if (singleton == null) {
	    singleton = new TabelaDinamicaU100CU150C();
	}
	return singleton;
    }
    
    private TabelaDinamicaU100CU150C() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
	inicializar();
    }

    public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
	parametrizar(parametros); 
	setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaU100CU150C());
	// Each lookup is independent: a missing U100C table still lets U150C be loaded, and when only
	// one of the two exists only that one is filled.
	Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_"
					+ getAnoPacote(), this.getEnumTabelaU100C().getCod());
	if (tabela != null) {
	    super.setTabelaAlvo(tabela);
	    preencherTabela(SistemaTabelas.getCaminho(tabela));
	}
	// This setTabelaAlvo overwrites the U100C target, so with both present the target after
	// inicializar is the U150C table.
	tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_"
					+ getAnoPacote(), this.getEnumTabelaU150C().getCod());
	if (tabela != null) {
	    super.setTabelaAlvo(tabela);
	    preencherTabela(SistemaTabelas.getCaminho(tabela));
	}
    }

    public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
	esvaziarTabela();
	singleton = new TabelaDinamicaU100CU150C();
    }

    protected EnumTabelasExternas getEnumTabelaU100C() {
	return EnumTabelasExternas.TABELA_DINAMICA_U100C;
    }
    protected EnumTabelasExternas getEnumTabelaU150C() {
	return EnumTabelasExternas.TABELA_DINAMICA_U150C;
    }

    /**
     * Same six column names as TabelaDinamicaU100C, returned in a new list on each call.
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
