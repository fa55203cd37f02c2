/*
 * Data source for lookup tables whose rows are limited to one establishment, using the row's
 * ID_PAI column. Every query combines a code or description filter with an ID_PAI filter and the
 * inherited filtrosCondicao list. The establishment id comes from the session's "Estabelecimento"
 * entry when it has the kind of table named by campoCodigo, and from "Matriz" otherwise.
 * filtrarDataSource and ordenarItens each close the current scroll and open a new one using the
 * current parametrosOrdenacao.
 */
package br.gov.tordetra.sped.contabilpva.validador.datasource;

import br.gov.tordetra.sped.contabilpva.validador.constante.Estabelecimento;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.datasource.DataSourcePersistenciaVep;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumOrdenacao;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametrosOrdenacao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Data source que filtra os registros pelo estabelecimento presente na sessão,
 * considerando o tipo de tabela.
 */
public class DataSourcePersistenciaEstabelecimento extends DataSourcePersistenciaVep {
    @Override
    public boolean existe(String codigo) {
        // Exact match on the code, restricted to the session establishment; the count must be
        // above zero.
        List<FiltroCampoValorComparador> filtros = getFiltroComIdPai(campoCodigo, codigo, EnumComparadores.IGUAL);
        filtros.addAll(filtrosCondicao);

        return persistenciaEscrituracao.getRegistroDAO().selecionarQuantidade(metadadosRegistro, filtros) > 0;
    }

    @Override
    public IItemDataSourceComValidade getItem(String codigo) {
        List<FiltroCampoValorComparador> filtros = getFiltroComIdPai(campoCodigo, codigo, EnumComparadores.IGUAL);
        filtros.addAll(filtrosCondicao);

        // Takes the first matching row; how a missing row is handled is left to
        // getItemTabelaExterna.
        Registro registro = persistenciaEscrituracao.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro, filtros);

        return getItemTabelaExterna(registro);
    }

    @Override
    public void filtrarDataSource(String stringFiltro, int coluna) {
        // The previous scroll is closed before being replaced, so only one result cursor is held
        // at a time.
        if (scroll != null) {
            scroll.fechar();
        }

        List<FiltroCampoValorComparador> filtros;

        // Column 0 searches codes and any other column searches descriptions, both as prefix
        // matches: typing "12" yields the LIKE pattern "12%".
        if (coluna == 0) {
            filtros = getFiltroComIdPai(campoCodigo, stringFiltro + "%", EnumComparadores.LIKE);
        } else {
            filtros = getFiltroComIdPai(campoDescricao, stringFiltro + "%", EnumComparadores.LIKE);
        }

        filtros.addAll(filtrosCondicao);

        scroll = persistenciaEscrituracao.getRegistroDAO().selecionarScrollable(metadadosRegistro, filtros, Collections.singletonList(parametrosOrdenacao), 100);
    }

    @Override
    public void ordenarItens(int coluna) {
        if (scroll != null) {
            scroll.fechar();
        }

        // Only columns 0 and 1 change the ordering; any other value keeps the previous
        // parametrosOrdenacao.
        if (coluna == 0) {
            parametrosOrdenacao = new ParametrosOrdenacao(EnumOrdenacao.ASCENDENTE, campoCodigo);
        } else if (coluna == 1) {
            parametrosOrdenacao = new ParametrosOrdenacao(EnumOrdenacao.ASCENDENTE, campoDescricao);
        }

        long idPai = getIdEstabelecimentoSessao();

        // This query drops any text filter from filtrarDataSource and lists every row of the
        // establishment in the new order.
        List<FiltroCampoValorComparador> filtros = new ArrayList<>();
        FiltroCampoValorComparador filtroEstabelecimento = new FiltroCampoValorComparador("ID_PAI", String.valueOf(idPai), EnumComparadores.IGUAL);

        filtros.add(filtroEstabelecimento);
        filtros.addAll(filtrosCondicao);

        scroll = persistenciaEscrituracao.getRegistroDAO().selecionarScrollable(metadadosRegistro, filtros, Collections.singletonList(parametrosOrdenacao), 100);
    }

    /**
     * obtém uma lista de filtros incluindo o id do estabelecimento na sessão e o
     * filtro passado como parâmetro
     */
    private List<FiltroCampoValorComparador> getFiltroComIdPai(String campo, String valor, EnumComparadores comparador) {
        List<FiltroCampoValorComparador> filtros = new ArrayList<>();

        FiltroCampoValorComparador filtroParametro = new FiltroCampoValorComparador(campo, valor, comparador);
        filtros.add(filtroParametro);

        // recupera o id do estabelecimento presente na sessão
        long idPai = getIdEstabelecimentoSessao();

        FiltroCampoValorComparador filtroEstabelecimento = new FiltroCampoValorComparador("ID_PAI", String.valueOf(idPai), EnumComparadores.IGUAL);

        filtros.add(filtroEstabelecimento);

        return filtros;
    }

    /**
     * obtém o estabelecimento específico que seja do mesmo tipo que o registro
     * 
     * @return identificador do estabelecimento vindo da sessão
     */
    private long getIdEstabelecimentoSessao() {
        Estabelecimento estabelecimento = (Estabelecimento) sessao.getObjetoNaSessao("Estabelecimento");

        long idPai = getIdEstabelecimentoEspecificado(estabelecimento);

        // se o estabelecimento não é o correto então tentar pegar o da sessão que é a
        // matriz
        if (idPai == -1) {
            // If neither entry qualifies, -1 is returned and used as the ID_PAI value, so queries
            // match only rows whose parent id is -1.
            estabelecimento = (Estabelecimento) sessao.getObjetoNaSessao("Matriz");

            idPai = getIdEstabelecimentoEspecificado(estabelecimento);
        }

        return idPai;
    }

    /**
     * obtém o id do estabelecimento caso ele possua o tipo de tabela do campo
     * código, ou -1 caso contrário
     */
    private long getIdEstabelecimentoEspecificado(Estabelecimento estabelecimento) {
        if (estabelecimento != null && estabelecimento.getRegistro() != null) {
            // For example, with campoCodigo "COD_ITEM" and possuiCodItem() true, the register id
            // is returned; a campoCodigo outside these five names always yields -1.
            if ((campoCodigo.equals("COD_INF") && estabelecimento.possuiCodInf()) ||
                    (campoCodigo.equals("COD_ITEM") && estabelecimento.possuiCodItem()) ||
                    (campoCodigo.equals("COD_NAT") && estabelecimento.possuiCodNat()) ||
                    (campoCodigo.equals("COD_PART") && estabelecimento.possuiCodPart()) ||
                    (campoCodigo.equals("UNID") && estabelecimento.possuiUnid())) {
                return estabelecimento.getRegistro().getId();
            }
        }

        return -1;
    }
}
