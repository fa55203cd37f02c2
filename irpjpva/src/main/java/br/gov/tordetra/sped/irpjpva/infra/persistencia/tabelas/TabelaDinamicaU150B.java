/*
 * Holds the shared balance-record table loaded from the U150B dynamic-package table. A lazily
 * built singleton runs inicializar in its constructor: parametrize, bind the U150B DAO, then fill
 * from the table path when the lookup succeeds. usarAnoEscrituracao always answers true.
 * recarregar replaces this singleton and then reloads the parent TabelaDinamicaU100BU150B.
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

public class TabelaDinamicaU150B extends TabelaExternaDinamicaRegistroBalanco {

    private static TabelaDinamicaU150B singleton;

    /**
     * Synchronized lazy creation; a constructor failure leaves the field null, so the next call
     * retries.
     */
    public static synchronized TabelaDinamicaU150B getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        if (singleton == null) {
            singleton = new TabelaDinamicaU150B();
        }
        return singleton;
    }

    /**
     * Returns true for every record passed; reg0000 is never read.
     */
    protected boolean usarAnoEscrituracao(Registro reg0000) {
        return true;
    }

    private TabelaDinamicaU150B() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        inicializar();
    }

    public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        parametrizar(parametros);

        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaU150B());

        // The key is the DINAMICO code, "_" and getAnoPacote(). A null result skips the fill and
        // raises no error.
        Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabela().getCod());
        if (tabela != null) {
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }

    /**
     * esvaziarTabela runs on this instance before the field is replaced. If building the new
     * instance throws, the parent reload below never runs.
     */
    public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
    	esvaziarTabela();
        singleton = new TabelaDinamicaU150B();
        
        //recarregando a tabela pai
        TabelaDinamicaU100BU150B.getSingleton().recarregar();
    }

    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_DINAMICA_U150B;
    }

    /**
     * Returns a new list per call, in this fixed order, so callers can modify their copy.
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
