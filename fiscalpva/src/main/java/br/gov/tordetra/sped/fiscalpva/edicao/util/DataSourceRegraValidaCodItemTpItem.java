/*
 * Looks up items of register 0200 for the MSG_VALIDA_COD_ITEM_TP_ITEM check, accepting only
 * certain TIPO_ITEM values. parametrizar turns the field's list of valid values into "not equal"
 * filters held in condicoes. Each lookup, text filter and sort then appends those filters to its
 * own query. existe also records in codMsg which message explains a failed check, so
 * getCodigoMensagem is meaningful only after existe has run.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.util;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.datasource.DataSourcePersistenciaVep;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumOrdenacao;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametrosOrdenacao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Fonte de dados de itens (registro 0200) que restringe a busca pelos valores de TIPO_ITEM,
 * usada na validação MSG_VALIDA_COD_ITEM_TP_ITEM.
 */
public class DataSourceRegraValidaCodItemTpItem extends DataSourcePersistenciaVep {

    /**
     * Holds a TIPO_ITEM != v filter for each valid type outside the kept list. It stays null until
     * parametrizar runs, so that call must come before any lookup.
     */
    protected List<FiltroCampoValorComparador> condicoes;

    @Override
    public void parametrizar(Map<String, Object> configuracoes) {
        super.parametrizar(configuracoes);

        condicoes = new ArrayList<FiltroCampoValorComparador>();

        // For example, with valid values 00, 07 and 99 the loop adds TIPO_ITEM != 07 and TIPO_ITEM
        // != 99. The value 00 is in the kept list and gets no filter.
        String[] valores = descritorEscrituracao.getMetadadosRegistro("0200").getMetadadosCampo("TIPO_ITEM").getMetadadosValorValido().getValores();
        for (String valor : valores) {
            if (!(valor.equals("00") ||
                  valor.equals("01") ||
                  valor.equals("02") ||
                  valor.equals("03") ||
                  valor.equals("04") ||
                  valor.equals("05") ||
                  valor.equals("10")
                  )) {
                condicoes.add(new FiltroCampoValorComparador("TIPO_ITEM", valor, EnumComparadores.DIFERENTE));
            }
        }
    }


    /**
     * Counts in two passes so a failure can be told apart: the code is missing, or the code exists
     * only with an excluded type.
     */
    public boolean existe(String codigo) throws ExcecaoAcessoPersistencia {
        codMsg = "MSG_VALIDA_COD_ITEM_TP_ITEM";
        List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();

        FiltroCampoValorComparador filtroCodigo = new FiltroCampoValorComparador(campoCodigo, codigo, EnumComparadores.IGUAL);
        filtros.add(filtroCodigo);

        // The first count uses only the code and ignores the type.
        boolean existe = persistenciaEscrituracao.getRegistroDAO().selecionarQuantidade(metadadosRegistro, filtros) > 0;

        if (existe) {
            // Adds the type filters to the same list, so the second count needs both the code and
            // an accepted type. If it finds nothing, codMsg stays MSG_VALIDA_COD_ITEM_TP_ITEM.
            filtros.addAll(condicoes);
            return persistenciaEscrituracao.getRegistroDAO().selecionarQuantidade(metadadosRegistro, filtros) > 0;
        } else {
            // The code was not found at all, so the caller gets the missing-item message instead.
            codMsg = "MSG_EXISTE_COD_ITEM";
            return false;
        }
    }

    /**
     * Returns the message chosen by the last existe call.
     */
    public String getCodigoMensagem() {
        return getCodMsg();

    }

    public String getCodMsg() {
        return codMsg;
    }

    /**
     * Returns the first record with this code and an accepted type, converted by the inherited
     * getItemTabelaExterna.
     */
    public IItemDataSourceComValidade getItem(String codigo) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
        List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();

        FiltroCampoValorComparador filtroCodigo = new FiltroCampoValorComparador(campoCodigo, codigo, EnumComparadores.IGUAL);
        filtros.add(filtroCodigo);

        filtros.addAll(condicoes);

        Registro registro = persistenciaEscrituracao.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro, filtros);

        return getItemTabelaExterna(registro);
    }

    /**
     * Replaces the scroll with one limited to rows whose code (column 0) or description (any other
     * column) starts with stringFiltro. For example, "12" becomes LIKE "12%". The type filters and
     * the current sort order are kept.
     */
    public void filtrarDataSource(String stringFiltro, int coluna) throws ExcecaoAcessoPersistencia {
        List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
        // Releases the previous result before the field is reassigned.
        if (scroll != null) {
            scroll.fechar();
        }
        FiltroCampoValorComparador filtro;
        if (coluna == 0) {
            filtro = new FiltroCampoValorComparador(campoCodigo, stringFiltro + "%", EnumComparadores.LIKE);
        } else {
            filtro = new FiltroCampoValorComparador(campoDescricao, stringFiltro + "%", EnumComparadores.LIKE);
        }
        filtros.add(filtro);

        filtros.addAll(condicoes);

        scroll = persistenciaEscrituracao.getRegistroDAO().selecionarScrollable(metadadosRegistro, filtros, Collections.singletonList(parametrosOrdenacao), 100);
    }

    /**
     * Sorts by code for column 0 or by description for column 1. Any other column keeps the
     * previous order.
     */
    public void ordenarItens(int coluna) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
        List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
        filtros.addAll(condicoes);

        if (scroll != null) {
            scroll.fechar();
        }

        if (coluna == 0) {
            parametrosOrdenacao = new ParametrosOrdenacao(EnumOrdenacao.ASCENDENTE, campoCodigo);
        } else if (coluna == 1) {
            parametrosOrdenacao = new ParametrosOrdenacao(EnumOrdenacao.ASCENDENTE, campoDescricao);
        }

        // Queries again with only the type conditions, so a prefix set by filtrarDataSource is not
        // carried into the sorted result.
        scroll = persistenciaEscrituracao.getRegistroDAO().selecionarScrollable(metadadosRegistro, condicoes, Collections.singletonList(parametrosOrdenacao), 100);


    }

}
