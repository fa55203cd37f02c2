package br.gov.tordetra.sped.piscofinspva.relatorios.contribuicoesexigibilidadesuspensa;

import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.Relatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.piscofinspva.relatorios.leiaute001.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Classe de controle dos relatórios
 */
public class ControleContribuicoesExigibilidadeSuspensa {

    private IPersistencia persistencia;
    private ParametrosRelatorio parametrosRelatorio;
    /**
     * Running totals kept across calls. They stay null until the first gerarRelatorio call.
     */
    private BigDecimal totalPis;
    private BigDecimal totalCofins;

    public ControleContribuicoesExigibilidadeSuspensa(final IPersistencia persistencia, ParametroCabecalhoRodape parametroCabecalhoRodape) {
        this.persistencia = persistencia;
        this.parametrosRelatorio = new ParametrosRelatorio(parametroCabecalhoRodape);
    }

    public IRelatorio gerarRelatorio(char tipo) {
        parametrosRelatorio.adicionarSubRelatorio("subReport", EnumRelatorios.CONTRIBUICOES_EXIGIBILIDADE_SUSPENSA.getRelatorio());
        // gerarDadosRelatorio runs before the Relatorio is built, so when this returns the totals
        // already include this tipo.
        return new Relatorio(new DataSourceContribuicoesExigibilidadeSuspensa(gerarDadosRelatorio(tipo), tipo), EnumRelatorios.TEMPLATE_BLOCO_I.getRelatorio(), parametrosRelatorio);
    }

    public IRelatorio gerarRelatorioTotal() {
        parametrosRelatorio.adicionarSubRelatorio("subReport", EnumRelatorios.CONTRIBUICOES_EXIGIBILIDADE_SUSPENSA_TOTAIS.getRelatorio());
        // The one-argument constructor leaves tipo at the char default, which is not 'E', so a
        // subTitulo field on this page would read "Decisão Judicial".
        return new Relatorio(new DataSourceContribuicoesExigibilidadeSuspensa(gerarDadosRelatorioTotais(totalPis, totalCofins)), EnumRelatorios.TEMPLATE_BLOCO_I.getRelatorio(), parametrosRelatorio);
    }

    /**
     * The parameters shadow the fields of the same name. The result is a one-element list holding
     * only the two totals.
     */
    private List<ContribuicoesExigibilidadeSuspensa> gerarDadosRelatorioTotais(BigDecimal totalPis, BigDecimal totalCofins) {
        ArrayList<ContribuicoesExigibilidadeSuspensa> dadosRelatorio = new ArrayList<ContribuicoesExigibilidadeSuspensa>();
        ContribuicoesExigibilidadeSuspensa item = new ContribuicoesExigibilidadeSuspensa();
        item.setVlTotPis(totalPis);
        item.setVlTotCofins(totalCofins);
        dadosRelatorio.add(item);
        return dadosRelatorio;
    }

    private ArrayList<ContribuicoesExigibilidadeSuspensa> gerarDadosRelatorio(char tipo) {
        ArrayList<ContribuicoesExigibilidadeSuspensa> dadosRelatorio = new ArrayList<ContribuicoesExigibilidadeSuspensa>();

        // Totals restart with the escrituração part ('E'), which comes first; the decisão judicial
        // part is then subtracted from them.
        if (tipo == 'E' || totalPis == null) {
            // The null check also covers a first call with a tipo other than 'E', so subtraction
            // then starts from zero.
            totalPis = BigDecimal.ZERO;
            totalCofins = BigDecimal.ZERO;
        }

        try {
            // Tudo que não é escrituração ('E') entra subtraindo nos totais
            boolean negativo = (tipo != 'E');
            // An empty suffix selects the escrituração data. Any other tipo passes "_SUSP" as the
            // SUFIXO parameter of the query.
            String sufixo = ('E' == tipo) ? "" : "_SUSP";
            // The query is looked up by the name of the enum constant.
            IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.CONTRIBUICOES_EXIGIBILIDADE_SUSPENSA.name(),
                    Arrays.asList(new ParametroCampoValor("SUFIXO", sufixo)));
            for (Registro r : registros) {
                ContribuicoesExigibilidadeSuspensa item = new ContribuicoesExigibilidadeSuspensa();
                item.setCstPis(r.getCampo("CST_PIS").getValor());
                item.setVlBcPis(r.getCampo("VL_BC_PIS").getBigDecimal(2));
                item.setAliqPis(r.getCampo("ALIQ_PIS").getBigDecimal(2));
                item.setVlPis(r.getCampo("VL_PIS").getBigDecimal(2));
                item.setCstCofins(r.getCampo("CST_COFINS").getValor());
                item.setVlBcCofins(r.getCampo("VL_BC_COFINS").getBigDecimal(2));
                item.setAliqCofins(r.getCampo("ALIQ_COFINS").getBigDecimal(2));
                item.setVlCofins(r.getCampo("VL_COFINS").getBigDecimal(2));
                if (negativo) {
                    // Worked example: an 'E' call with VL_PIS rows of 100.00 and 50.00 leaves
                    // totalPis at 150.00. A later call with another tipo and a 30.00 row brings it
                    // to 120.00.
                    totalPis = totalPis.subtract(r.getCampo("VL_PIS").getBigDecimal(2));
                    totalCofins = totalCofins.subtract(r.getCampo("VL_COFINS").getBigDecimal(2));
                } else {
                    totalPis = totalPis.add(r.getCampo("VL_PIS").getBigDecimal(2));
                    totalCofins = totalCofins.add(r.getCampo("VL_COFINS").getBigDecimal(2));
                }
                dadosRelatorio.add(item);
            }
            registros.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            e.printStackTrace();
            // On a persistence error the exception goes to the global handler. The rows gathered
            // so far are returned, possibly an empty list, and the totals keep whatever was added
            // before the failure.
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }
        return dadosRelatorio;
    }
}
