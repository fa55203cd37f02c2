/*
 * Gives lazy single-instance access to the external table whose codes come from
 * TABELA_FONTES_PRECO_PARAMETRO, backed by the DAO the PVA persistence factory supplies for it.
 * Its file location is looked up through SistemaTabelas from the package and table codes, and it
 * declares one extra column, exp_imp.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.List;

public class TabelaFontesPrecoParametro extends TabelaExterna {

    private static TabelaFontesPrecoParametro singleton;

    /**
     * Synchronized so that concurrent first calls build only one instance. If the constructor
     * throws, the field stays null and the next call tries again.
     */
    public static synchronized TabelaFontesPrecoParametro getSingleton() throws ExcecaoLeituraTabelaExterna,
                                                                             ExcecaoAcessoPersistencia {
        if (singleton == null) {
            singleton = new TabelaFontesPrecoParametro();
        }
        return singleton;
    }

    private TabelaFontesPrecoParametro() throws ExcecaoLeituraTabelaExterna,
                                                ExcecaoAcessoPersistencia {

        super(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoFontesPrecoParametro());

    }

    /**
     * Resolves the data file path by looking up the Tabela registered under this table's package
     * code and table code.
     */
    public String getNomeRecursoDataSource() {
        Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
        return SistemaTabelas.getCaminho(tabela);
    }

    public String getCodigoMensagem() {
        return "MSG_TABELA_FONTES_PRECO_PARAMETRO";
    }

    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_FONTES_PRECO_PARAMETRO;
    }

    public String getCodigoPacote() {
        return EnumTabelasExternas.TABELA_FONTES_PRECO_PARAMETRO.getPacote().getCod();
    }

    public String getCodigoTabela() {
        return EnumTabelasExternas.TABELA_FONTES_PRECO_PARAMETRO.getCod();
    }

    @Override
    public List<String> getNomesOutrosCampos() {
        List<String> campos = new ArrayList<String>();
        campos.add("exp_imp");
        return campos;
    }
}
