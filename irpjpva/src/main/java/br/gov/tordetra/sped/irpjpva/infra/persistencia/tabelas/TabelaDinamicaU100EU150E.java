/*
 * Holds one shared balance-record table, built on TabelaExternaDinamicaRegistroBalanco. Two
 * dynamic-package tables are loaded into it in turn through one DAO: U100E first, then U150E.
 * getSingleton builds the instance lazily, and the constructor runs inicializar. recarregar runs
 * esvaziarTabela on the current instance and then replaces the shared field with a newly built
 * one. getNomesOutrosCampos supplies the names of the extra columns.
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

public class TabelaDinamicaU100EU150E extends TabelaExternaDinamicaRegistroBalanco {

    private static TabelaDinamicaU100EU150E singleton;

    /**
     * Synchronized lazy creation; a constructor failure leaves the field null, so the next call
     * retries.
     */
    public static synchronized TabelaDinamicaU100EU150E getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        if (singleton == null) {
            singleton = new TabelaDinamicaU100EU150E();
        }
        return singleton;
    }

    private TabelaDinamicaU100EU150E() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        inicializar();
    }

    public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        parametrizar(parametros);

        // The DAO is set once and serves both loads below.
        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaU100EU150E());

        // Both lookups use the same package key, the DINAMICO code plus "_" plus getAnoPacote();
        // only the table code differs.
        Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabelaU100E().getCod());
        if (tabela != null) {
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }

        // setTabelaAlvo is called again here. After inicializar the target is U150E when it
        // exists, and U100E only when U150E is absent. Either missing table is skipped without an
        // error.
        tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabelaU150E().getCod());
        if (tabela != null) {
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }

    /**
     * If the new instance fails to build, the field still holds the instance esvaziarTabela ran
     * on.
     */
    public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        esvaziarTabela();
        singleton = new TabelaDinamicaU100EU150E();
    }

    protected EnumTabelasExternas getEnumTabelaU100E() {
        return EnumTabelasExternas.TABELA_DINAMICA_U100E;
    }

    protected EnumTabelasExternas getEnumTabelaU150E() {
        return EnumTabelasExternas.TABELA_DINAMICA_U150E;
    }

    /**
     * Builds a new list on every call, so a caller can change its copy freely; the six names keep
     * this order.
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
