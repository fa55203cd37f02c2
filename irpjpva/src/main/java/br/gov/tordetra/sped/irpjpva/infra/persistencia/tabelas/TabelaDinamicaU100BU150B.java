/*
 * Loads the dynamic U100B and U150B external tables for the package year into one table object
 * that is shared through a lazily created singleton. The private constructor runs inicializar,
 * which parametrizes the base class, sets the combined DAO from PersistenciaPVA and fills data
 * from each of the two tables that SistemaTabelas finds. recarregar empties the current instance
 * and swaps in a freshly built one.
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

public class TabelaDinamicaU100BU150B extends TabelaExternaDinamicaRegistroBalanco {

    /**
     * Null until getSingleton first builds an instance; if the constructor throws, it stays null
     * and the next getSingleton call tries again.
     */
    private static TabelaDinamicaU100BU150B singleton;

    public static synchronized TabelaDinamicaU100BU150B getSingleton() throws ExcecaoLeituraTabelaExterna,
                    ExcecaoAcessoPersistencia {
	if (singleton == null) {
	    singleton = new TabelaDinamicaU100BU150B();
	}
	return singleton;
    }

    /**
     * Returns true for any reg0000, so the record passed in is never consulted here.
     */
    protected boolean usarAnoEscrituracao(Registro reg0000) {
	return true;
    }

    private TabelaDinamicaU100BU150B() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
	inicializar();
    }

    public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
	parametrizar(parametros); 
	setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaU100BU150B());
	// The package name is the DINAMICO code, an underscore and getAnoPacote(); a null result skips
	// the U100B fill without stopping the U150B lookup below.
	Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_"
					+ getAnoPacote(), this.getEnumTabelaU100B().getCod());
	if (tabela != null) {
	    super.setTabelaAlvo(tabela);
	    preencherTabela(SistemaTabelas.getCaminho(tabela));
	}
	// This second setTabelaAlvo replaces the first, so when both tables exist the target left
	// after inicializar is the U150B one.
	tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_"
					+ getAnoPacote(), this.getEnumTabelaU150B().getCod());
	if (tabela != null) {
	    super.setTabelaAlvo(tabela);
	    preencherTabela(SistemaTabelas.getCaminho(tabela));
	}
    }
    
    public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
	// If the new constructor throws, the field still points at this emptied instance, and callers
	// that kept this reference keep the emptied object.
	esvaziarTabela();
	singleton = new TabelaDinamicaU100BU150B();
    }

    protected EnumTabelasExternas getEnumTabelaU100B() {
	return EnumTabelasExternas.TABELA_DINAMICA_U100B;
    }
    protected EnumTabelasExternas getEnumTabelaU150B() {
	return EnumTabelasExternas.TABELA_DINAMICA_U150B;
    }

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
