/*
 * Loads both the dynamic U100D and U150D external tables for the package year into one table
 * object shared as a lazily created singleton. inicializar parametrizes the base class, sets the
 * combined DAO from PersistenciaPVA and then fills from each table that SistemaTabelas finds,
 * U100D first. TabelaDinamicaU100D.recarregar calls recarregar here, so reloading U100D also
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

public class TabelaDinamicaU100DU150D extends TabelaExternaDinamicaRegistroBalanco {

    private static TabelaDinamicaU100DU150D singleton;

    public static synchronized TabelaDinamicaU100DU150D getSingleton() throws ExcecaoLeituraTabelaExterna,
		    ExcecaoAcessoPersistencia {
	if (singleton == null) {
	    singleton = new TabelaDinamicaU100DU150D();
	}
	return singleton;
    }
    
    private TabelaDinamicaU100DU150D() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
	inicializar();
    }

    public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
	parametrizar(parametros); 
	setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaU100DU150D());
	// The two lookups are independent: if the U100D table is missing, the U150D one is still
	// looked up and filled on its own.
	Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_"
					+ getAnoPacote(), this.getEnumTabelaU100D().getCod());
	if (tabela != null) {
	    super.setTabelaAlvo(tabela);
	    preencherTabela(SistemaTabelas.getCaminho(tabela));
	}
	// This setTabelaAlvo replaces the U100D target, so when both are found the target after
	// inicializar is the U150D table.
	tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_"
					+ getAnoPacote(), this.getEnumTabelaU150D().getCod());
	if (tabela != null) {
	    super.setTabelaAlvo(tabela);
	    preencherTabela(SistemaTabelas.getCaminho(tabela));
	}
    }

    public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
	esvaziarTabela();
	singleton = new TabelaDinamicaU100DU150D();
    }

    protected EnumTabelasExternas getEnumTabelaU100D() {
	return EnumTabelasExternas.TABELA_DINAMICA_U100D;
    }
    protected EnumTabelasExternas getEnumTabelaU150D() {
	return EnumTabelasExternas.TABELA_DINAMICA_U150D;
    }

    /**
     * Same six column names as TabelaDinamicaU100D, returned in a new list on each call.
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
