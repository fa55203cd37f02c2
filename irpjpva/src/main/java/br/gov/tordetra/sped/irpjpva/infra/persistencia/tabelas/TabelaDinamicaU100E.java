/*
 * Loads the dynamic U100E external table for the package year into a lazily created singleton
 * whose private constructor runs inicializar. inicializar parametrizes the base class, sets the
 * U100E DAO from PersistenciaPVA and fills the table only when SistemaTabelas finds it under the
 * DINAMICO package name. recarregar rebuilds this singleton and then also calls recarregar on the
 * TabelaDinamicaU100EU150E singleton.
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

public class TabelaDinamicaU100E extends TabelaExternaDinamicaRegistroBalanco {

    private static TabelaDinamicaU100E singleton;

    public static synchronized TabelaDinamicaU100E getSingleton() throws ExcecaoLeituraTabelaExterna,
                    ExcecaoAcessoPersistencia {
	if (singleton == null) {
	    singleton = new TabelaDinamicaU100E();
	}
	return singleton;
    }

    private TabelaDinamicaU100E() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
	inicializar();
    }

    public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
	parametrizar(parametros); 
	setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaU100E());
	// When getTabela returns null no target or data is set here, yet the constructor still
	// completes and the empty instance is kept.
	Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_"
					+ getAnoPacote(), this.getEnumTabela().getCod());
	if (tabela != null) {
	    super.setTabelaAlvo(tabela);
	    preencherTabela(SistemaTabelas.getCaminho(tabela));
	}
    }
    
    /**
     * If the new constructor throws, the field keeps pointing at this emptied instance and the
     * chained reload of TabelaDinamicaU100EU150E never runs.
     */
    public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
	esvaziarTabela();
	singleton = new TabelaDinamicaU100E();
	TabelaDinamicaU100EU150E.getSingleton().recarregar();
    }

    protected EnumTabelasExternas getEnumTabela() {
	return EnumTabelasExternas.TABELA_DINAMICA_U100E;
    }

    /**
     * Six column names in fixed order, built into a new list on each call so callers may change it
     * freely.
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
