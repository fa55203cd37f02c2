/*
 * Serves the rows of external-table search combo fields from one external table, whose package and
 * table codes come from EnumTabelasExternas.TABELA_AJ_PRECO_PARAMETRO_EXP. A single lazily built
 * instance gets its DAO from the PersistenciaPVA singleton. filtrarDataSource rebuilds the paged
 * iterator inherited from TabelaExterna each time the user filters.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.filtro.EnumComparadores;
import br.gov.tordetra.bdembutido.querydinamica.filtro.ParametroFiltro;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabela que fornece as linhas dos campos de combo 
 * de pesquisa de tabelas externas.
 */
public class TabelaAjPrecoParametroExp extends TabelaExterna {
    private static TabelaAjPrecoParametroExp singleton;

    /**
     * Synchronized so that concurrent first calls build only one instance; if the constructor
     * throws, the field stays null and the next call tries again.
     */
    public static synchronized TabelaAjPrecoParametroExp getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        if (singleton == null) {
            singleton = new TabelaAjPrecoParametroExp();
        }
        return singleton;
    }

    private TabelaAjPrecoParametroExp() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        super(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoAjPrecoParametroExp());
    }

    public String getNomeRecursoDataSource() {
        // Resolves the data-source path through SistemaTabelas, using the same package and table
        // codes returned by the overrides below.
        Tabela tabela = SistemaTabelas.getTabela(this.getCodigoPacote(), this.getCodigoTabela());
        return SistemaTabelas.getCaminho(tabela);
    }

    @Override
    public String getCodigoMensagem() {
        return "MSG_TABELA_AJ_PRECO_PARAMETRO_EXP";
    }

    @Override
    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_AJ_PRECO_PARAMETRO_EXP;
    }

    @Override
    public String getCodigoPacote() {
        return EnumTabelasExternas.TABELA_AJ_PRECO_PARAMETRO_EXP.getPacote().getCod();

    }

    @Override
    public String getCodigoTabela() {
        return EnumTabelasExternas.TABELA_AJ_PRECO_PARAMETRO_EXP.getCod();
    }

    @Override
    public void filtrarDataSource(String stringFiltro, int coluna) throws ExcecaoAcessoPersistencia {
        try {
            // The previous page iterator is closed before the field is overwritten with the new
            // one built at the end of this method.
            if (iteradorPaginas != null) {
                iteradorPaginas.fecharIterador();
            }

            ParametroFiltro filtro = null;

            // Column 0 filters by code and any other column by description, both as a prefix
            // match: typing 12 gives LIKE 12%.
            if (coluna == 0) {
                filtro = new ParametroFiltro("codigo", stringFiltro + "%", EnumComparadores.LIKE);
            } else {
                filtro = new ParametroFiltro("descricao", stringFiltro + "%", EnumComparadores.LIKE);
            }

            List<ParametroFiltro> filtros = new ArrayList<ParametroFiltro>();

            filtros.add(filtro);
            // Extra filters from getFiltrosAdicionais are combined with the text filter in one
            // list.
            filtros.addAll(this.getFiltrosAdicionais());

            // When a reference date is set, only codes whose validity range contains it remain:
            // dtIni <= date and dtFin >= date.
            if (dataValidaDosCodigos != null) {
                ParametroFiltro filtroDataInicialCodigo = new ParametroFiltro("dtIni", dataValidaDosCodigos, EnumComparadores.MENORIGUAL);
                ParametroFiltro filtroDataFinalCodigo = new ParametroFiltro("dtFin", dataValidaDosCodigos, EnumComparadores.MAIORIGUAL);
                filtros.add(filtroDataInicialCodigo);
                filtros.add(filtroDataFinalCodigo);
            }

            iteradorPaginas = getDao().selecionarObjetosComPaginacao(1L, null, filtros, null, null, null);

        } catch (ExcecaoBanco e) {
            // ExcecaoBanco from the DAO is rewrapped as ExcecaoAcessoPersistencia, the only
            // checked exception this method declares.
            throw new ExcecaoAcessoPersistencia(e);
        }
    }
}
