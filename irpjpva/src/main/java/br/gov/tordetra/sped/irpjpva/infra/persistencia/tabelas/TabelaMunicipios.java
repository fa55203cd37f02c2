/*
 * Serves one external table as a shared, lazily built TabelaExterna fed by the getDaoMunicipios
 * DAO of the PVA persistence factory. The constructor asks the superclass to order its items by
 * column COLUNA_DESCRICAO once the DAO has been supplied. getMunicipiosDoEstado filters the item
 * list by the first two characters of each item's code. Package code, table code and enum constant
 * all come from TABELA_MUNICIPIOS, and getNomeRecursoDataSource resolves the path through
 * SistemaTabelas.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.List;

public class TabelaMunicipios extends TabelaExterna {

    private static TabelaMunicipios singleton;
    /**
     * Column index passed to ordenarItens, so that items are ordered by this column rather than by
     * code.
     */
    private static final int COLUNA_DESCRICAO = 1;

    public synchronized static TabelaMunicipios getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        if (singleton == null) {
            singleton = new TabelaMunicipios();
        }
        return singleton;
    }

    private TabelaMunicipios() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        super(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoMunicipios());
        // The sort has to come after super(...), since Java requires the superclass constructor to
        // run first, and it happens only once per instance.
        super.ordenarItens(COLUNA_DESCRICAO);
    }

    public String getNomeRecursoDataSource() {
        Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());

        return SistemaTabelas.getCaminho(tabela);
    }

    public String getCodigoMensagem() {
        return "MSG_TABELA_MUNICIPIOS";
    }

    /**
     * Returns a new list holding every item whose code begins with codigoUF, compared without
     * regard to case, in the order that getListaItens yields them. For example, codigoUF "ab"
     * matches the codes "AB123" and "ab9" but not "AC1". An empty table gives an empty list. A
     * null codigoUF, or any item code shorter than two characters, makes the call throw.
     */
    public List<IItemDataSourceComValidade> getMunicipiosDoEstado(String codigoUF) throws ExcecaoAcessoPersistencia {
        List<IItemDataSourceComValidade> listaItens = getListaItens();
        List<IItemDataSourceComValidade> municipiosDoEstado = new ArrayList<IItemDataSourceComValidade>();

        for (IItemDataSourceComValidade item : listaItens) {
            if (codigoUF.equalsIgnoreCase(item.getCodigo().substring(0, 2))) {
                municipiosDoEstado.add(item);
            }
        }

        return municipiosDoEstado;
    }

    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_MUNICIPIOS;
    }

    public String getCodigoPacote() {
        return EnumTabelasExternas.TABELA_MUNICIPIOS.getPacote().getCod();
    }

    public String getCodigoTabela() {
        return EnumTabelasExternas.TABELA_MUNICIPIOS.getCod();
    }
}
