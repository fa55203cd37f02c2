/*
 * Builds the consolidated fiscal-records report. gerarRelatorio works out a regime caption from
 * the bookkeeping's 0000 and 0110 records and picks a template by descriptor layout. It then hands
 * the rows from gerarDadosRelatorio to a DataSourceRegistrosFiscaisConsolidado.
 * gerarDadosRelatorio runs one named query whose SQL complements grow with the descriptor id,
 * formats each returned row, and inserts a subtotal row for revenue CSTs (below "50") and one for
 * acquisition CSTs ("50" to "98"). Persistence errors are printed and swallowed, so a report is
 * still returned with default or partial data.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.controle.relatorioregistrosfiscais;

import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.Relatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.piscofinspva.relatorios.EnumRelatoriosTitulosExibido;
import br.gov.tordetra.sped.piscofinspva.relatorios.controle.IControleGerarRelatorio;
import br.gov.tordetra.sped.piscofinspva.relatorios.leiaute001.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.piscofinspva.relatorios.visualizarregistrosfiscais.entidade.RegistrosFiscaisConsolidado;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;

import net.sf.jasperreports.engine.JasperReport;

public class ControleRelatorioRegistrosFiscaisConsolidado {

    /**
     * All three collaborators are set once in the constructor and never reassigned; the
     * persistence layer supplies both the regime lookup and the report query.
     */
    private Escrituracao escrituracao;
    private IPersistencia persistencia;
    /**
     * Supplies the shared header/footer parameters that gerarRelatorio fills with regime and title
     * before building the report.
     */
    private IControleGerarRelatorio controleGerar;

    public ControleRelatorioRegistrosFiscaisConsolidado(Escrituracao escrituracao, IPersistencia persistencia, IControleGerarRelatorio controleGerarRelatorio) {
        this.escrituracao = escrituracao;
        this.persistencia = persistencia;
        this.controleGerar = controleGerarRelatorio;
    }

    /**
     * Gera o relatório pronto retornando este para ser exibido na tela,
     * realiza o cálculo e formatação dos dados que serão exibidos nos relatórios.
     *
     * @return relatório pronto para exibição.
     */
    public IRelatorio gerarRelatorio() {

        // The same parameter object is mutated here (regime, title) and then wrapped in
        // ParametrosRelatorio, so the caption must be set before the wrap.
        ParametroCabecalhoRodape parametros = controleGerar.getParametroCabecalhoRodape();
        try {

            // Default caption, kept whenever the descriptor id is below 4000 or the record lookups
            // below throw.
            String regime = "Escrituração detalhada pelo regime de competência";

            // Only descriptors with id 4000 or above read the 0000 and 0110 records; older ones
            // keep the default caption.
            if (Integer.parseInt(escrituracao.getDescritor().getId()) >= 4000) {

                // Each lookup uses an empty filter list, so it takes the first stored record of
                // that type.
                Registro reg0110 = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(escrituracao.getDescritor().getMetadadosRegistro("0110"), new ArrayList<ParametroCampoValor>());
                Registro reg0000 = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(escrituracao.getDescritor().getMetadadosRegistro("0000"), new ArrayList<ParametroCampoValor>());

                // An IND_ATIV of "3" overrides everything, so IND_REG_CUM is not consulted in that
                // case.
                if (!Campo.verificaVazio(reg0000.getCampo("IND_ATIV").getValor()) && reg0000.getCampo("IND_ATIV").getValor().equals("3")) {
                    regime = "Escrituração de BLOCO I - Pessoas Jurí\u00addicas Referidas nos §§ 6º, 8º e 9º do art. 3º da Lei nº 9.718, de 1998";
                } else {
                    // An empty IND_REG_CUM falls back to the same caption as code 9.
                    if (Campo.verificaVazio(reg0110.getCampo("IND_REG_CUM").getValor())) {
                        regime = "Escrituração detalhada pelo regime de competência";
                    } else {
                        // Maps 1 to cash-basis consolidated, 2 to accrual consolidated and 9 to
                        // accrual detailed; any other number leaves the caption empty. For
                        // example, a value of "2" yields the accrual consolidated text.
                        switch (Integer.parseInt(reg0110.getCampo("IND_REG_CUM").getValor())) {
                            case 1:
                                regime = "Escrituração consolidada pelo regime de caixa";
                                break;
                            case 2:
                                regime = "Escrituração consolidada pelo regime de competência";
                                break;
                            case 9:
                                regime = "Escrituração detalhada pelo regime de competência";
                                break;
                            default:
                                regime = "";
                                break;
                        }
                    }
                }
            }

            // Skipped when either exception is thrown, leaving whatever regime the parameter
            // object already held.
            parametros.setRegime(regime);
        } catch (ExcecaoRegistroCorrompido e) {
            e.printStackTrace();
        } catch (ExcecaoAcessoPersistencia e) {
            e.printStackTrace();
        }


        // This design is registered as the sub-report below; its data comes from the same data
        // source, which returns itself for the field "dataSourceSubReport" and restarts at the
        // first row.
        JasperReport desenhoRelatorio = EnumRelatorios.RELATORIO_REGISTROS_FISCAIS2.getRelatorio();

        // Layout check uses the descriptor enum: ids at or above that of DESCRITOR_4001 select the
        // layout III template.
        boolean leiaute3OuMaior = (escrituracao.getEnumXmlDescritorEscrituracao().getIdDescritor().intValue() >= EnumXmlDescritorEscrituracao.DESCRITOR_4001.getIdDescritor().intValue());

        JasperReport template = leiaute3OuMaior ? EnumRelatorios.TEMPLATE_FISCAIS_LEIAUTE_III.getRelatorio() : EnumRelatorios.TEMPLATE_FISCAIS.getRelatorio();

        parametros.setTitulo(EnumRelatoriosTitulosExibido.REGISTROS_FISCAIS);
        ParametrosRelatorio par = new ParametrosRelatorio(parametros);
        par.adicionarSubRelatorio("subReport", desenhoRelatorio);
        // Rows are generated eagerly here, after the parameters are complete.
        return new Relatorio(new DataSourceRegistrosFiscaisConsolidado(gerarDadosRelatorio()), template, par);

    }

    /**
     * Returns the detail rows in query order, with up to two subtotal rows inserted right after
     * the last row of each group.
     */
    private ArrayList<RegistrosFiscaisConsolidado> gerarDadosRelatorio() {
        ArrayList<RegistrosFiscaisConsolidado> dadosRelatorio = new ArrayList<RegistrosFiscaisConsolidado>();

        // Filled only after all SQL complements are fetched; it is still empty when the I100
        // complement is requested.
        ArrayList<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

        // Each complement defaults to an empty string, so the main query receives empty fragments
        // for descriptor versions that lack those records.
        String complementoLp = "";
        String complementoC175 = "";
        String complementoC870C880 = "";
        String complementoI100 = "";
        String paramI100 = "RegistrosFiscaisConsolidadoEstabelecimentoLeiaute003_I100_REGISTROS_FISCAIS_CONSOLIDADO";

        try {
            // os complementos da consulta dependem da versão do descritor
            int idDescritor = Integer.parseInt(escrituracao.getDescritor().getId());
            // Thresholds are cumulative: id 4007 gets all four complements, id 4004 gets LP and
            // I100 only, and ids below 4000 get none.
            if (idDescritor >= 4000) {
                complementoLp = persistencia.getRegistroDAO().getSql("RELATORIO_REGISTROS_FISCAIS_CONSOLIDADO_LP", Collections.<ParametroCampoValor>emptyList());
            }

            if (idDescritor >= 4004) {
                complementoI100 = persistencia.getRegistroDAO().getSql(paramI100, parametros);
            }

            if (idDescritor >= 4006) {

                complementoC175 = persistencia.getRegistroDAO().getSql("RELATORIO_REGISTROS_FISCAIS_CONSOLIDADO_C175", Collections.<ParametroCampoValor>emptyList());
            }

            if (idDescritor >= 4007) {

                complementoC870C880 = persistencia.getRegistroDAO().getSql("RELATORIO_REGISTROS_FISCAIS_CONSOLIDADO_C870_C880", Collections.<ParametroCampoValor>emptyList());
            }


            // The complements are passed by name as parameters of the main query; the parameter
            // names must match what the RELATORIO_REGISTROS_FISCAIS_CONSOLIDADO query expects.
            parametros.add(new ParametroCampoValor("RELATORIO_REGISTROS_FISCAIS_CONSOLIDADO_C175", complementoC175));
            parametros.add(new ParametroCampoValor("RELATORIO_REGISTROS_FISCAIS_CONSOLIDADO_LP", complementoLp));
            parametros.add(new ParametroCampoValor("RELATORIO_REGISTROS_FISCAIS_CONSOLIDADO_C870_C880", complementoC870C880));
            parametros.add(new ParametroCampoValor(paramI100, complementoI100));

            IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.RELATORIO_REGISTROS_FISCAIS_CONSOLIDADO.name(), parametros);

            // Suffix _R accumulates revenue/output rows, suffix _O acquisition/cost rows; all sums
            // use the same two-decimal values shown in each row.
            BigDecimal totValTotItem_R = BigDecimal.ZERO;
            BigDecimal totBasePis_R = BigDecimal.ZERO;
            BigDecimal totBaseCofins_R = BigDecimal.ZERO;
            BigDecimal totValPis_R = BigDecimal.ZERO;
            BigDecimal totValCofins_R = BigDecimal.ZERO;
            BigDecimal totValTotItem_O = BigDecimal.ZERO;
            BigDecimal totBasePis_O = BigDecimal.ZERO;
            BigDecimal totBaseCofins_O = BigDecimal.ZERO;
            BigDecimal totValPis_O = BigDecimal.ZERO;
            BigDecimal totValCofins_O = BigDecimal.ZERO;
            // Hold the list size right after the last row of each group was added, which is the
            // index where that group's subtotal goes; zero means the group had no rows.
            int posicaoReceitas = 0;
            int posicaoAquisicoes = 0;

            for (Registro r : registros) {
                RegistrosFiscaisConsolidado registrosFiscais = new RegistrosFiscaisConsolidado();

                registrosFiscais.setCst(r.getCampo("cst").getValor());
                // Every amount is scaled to two decimals before formatting, so the subtotals built
                // from the same values match the displayed rows.
                registrosFiscais.setValorTotaldoBem(ControleRelatorioRegistrosFiscais.formataValor(r.getCampo("valorTotaldoBem").getBigDecimal(2).toString()));
                registrosFiscais.setBaseCalculoPISPASEP(ControleRelatorioRegistrosFiscais.formataValor(r.getCampo("baseCalculoPISPASEP").getBigDecimal(2).toString()));
                registrosFiscais.setBaseCalculoCOFINS(ControleRelatorioRegistrosFiscais.formataValor(r.getCampo("baseCalculoCOFINS").getBigDecimal(2).toString()));
                registrosFiscais.setValorPISPASEP(ControleRelatorioRegistrosFiscais.formataValor(r.getCampo("valorPISPASEP").getBigDecimal(2).toString()));
                registrosFiscais.setValorCOFINS(ControleRelatorioRegistrosFiscais.formataValor(r.getCampo("valorCOFINS").getBigDecimal(2).toString()));

                // The row is added before the group check, so a CST above "98" is listed but
                // counted in neither subtotal.
                dadosRelatorio.add(registrosFiscais);

                // A string comparison of the CST codes decides the group: "01" goes to revenues
                // and "50" or "98" to acquisitions.
                if (r.getCampo("cst").toString().compareTo("50") < 0) {

                    posicaoReceitas = dadosRelatorio.size();

                    totValTotItem_R = totValTotItem_R.add(r.getCampo("valorTotaldoBem").getBigDecimal(2));
                    totBasePis_R = totBasePis_R.add(r.getCampo("baseCalculoPISPASEP").getBigDecimal(2));
                    totBaseCofins_R = totBaseCofins_R.add(r.getCampo("baseCalculoCOFINS").getBigDecimal(2));
                    totValPis_R = totValPis_R.add(r.getCampo("valorPISPASEP").getBigDecimal(2));
                    totValCofins_R = totValCofins_R.add(r.getCampo("valorCOFINS").getBigDecimal(2));
                } else if (r.getCampo("cst").toString().compareTo("50") >= 0 && r.getCampo("cst").toString().compareTo("98") <= 0) {

                    posicaoAquisicoes = dadosRelatorio.size();

                    totValTotItem_O = totValTotItem_O.add(r.getCampo("valorTotaldoBem").getBigDecimal(2));
                    totBasePis_O = totBasePis_O.add(r.getCampo("baseCalculoPISPASEP").getBigDecimal(2));
                    totBaseCofins_O = totBaseCofins_O.add(r.getCampo("baseCalculoCOFINS").getBigDecimal(2));
                    totValPis_O = totValPis_O.add(r.getCampo("valorPISPASEP").getBigDecimal(2));
                    totValCofins_O = totValCofins_O.add(r.getCampo("valorCOFINS").getBigDecimal(2));
                }

            }
            // The iterator is closed once the loop has consumed all rows.
            registros.fechar();

            // Example: rows with CSTs 01, 02, 50 and 51 give posicaoReceitas 2 and
            // posicaoAquisicoes 4. The revenue total is inserted at index 2, yielding 01, 02,
            // TOTAL, 50, 51.
            if (posicaoReceitas > 0) {
                RegistrosFiscaisConsolidado registrosFiscais = new RegistrosFiscaisConsolidado();
                registrosFiscais.setCst("TOTAL RECEITAS/SAÍDAS");
                registrosFiscais.setValorTotaldoBem(ControleRelatorioRegistrosFiscais.formataValor(totValTotItem_R.toString()));
                registrosFiscais.setBaseCalculoPISPASEP(ControleRelatorioRegistrosFiscais.formataValor(totBasePis_R.toString()));
                registrosFiscais.setBaseCalculoCOFINS(ControleRelatorioRegistrosFiscais.formataValor(totBaseCofins_R.toString()));
                registrosFiscais.setValorPISPASEP(ControleRelatorioRegistrosFiscais.formataValor(totValPis_R.toString()));
                registrosFiscais.setValorCOFINS(ControleRelatorioRegistrosFiscais.formataValor(totValCofins_R.toString()));

                // Inserting here shifts every later row one place to the right, which the
                // acquisitions insertion must account for.
                dadosRelatorio.add(posicaoReceitas, registrosFiscais);
            }

            if (posicaoAquisicoes > 0) {
                RegistrosFiscaisConsolidado registrosFiscais = new RegistrosFiscaisConsolidado();
                registrosFiscais.setCst("TOTAL AQUISIÇÕES/CUSTOS/DESPESAS");
                registrosFiscais.setValorTotaldoBem(ControleRelatorioRegistrosFiscais.formataValor(totValTotItem_O.toString()));
                registrosFiscais.setBaseCalculoPISPASEP(ControleRelatorioRegistrosFiscais.formataValor(totBasePis_O.toString()));
                registrosFiscais.setBaseCalculoCOFINS(ControleRelatorioRegistrosFiscais.formataValor(totBaseCofins_O.toString()));
                registrosFiscais.setValorPISPASEP(ControleRelatorioRegistrosFiscais.formataValor(totValPis_O.toString()));
                registrosFiscais.setValorCOFINS(ControleRelatorioRegistrosFiscais.formataValor(totValCofins_O.toString()));

                // o total de receitas já inserido desloca a posição
                if (posicaoReceitas > 0) {
                    posicaoAquisicoes++;
                }

                // Continuing the example, posicaoAquisicoes becomes 5, so the acquisitions total
                // lands after CST 51 at the end of the list.
                dadosRelatorio.add(posicaoAquisicoes, registrosFiscais);
            }

        } catch (ExcecaoAcessoPersistencia excecaoAcessoPersistencia) {
            // On a persistence failure the rows gathered so far are still returned, possibly
            // without subtotals.
            excecaoAcessoPersistencia.printStackTrace();
        }
        return dadosRelatorio;
    }
}
