/*
 * Builds the consolidated fiscal-records report of a PIS/COFINS bookkeeping file, one block per
 * selected establishment. criarRelatorio queries each establishment through
 * buscarRegistrosFiscaisConsolidadoEstabelecimento and turns every returned row, keyed by a cst
 * field, into a display row whose amounts go through formataValor. It inserts subtotal rows for
 * revenue CSTs and for credit CSTs. For layout III it also reads the 0110 and 0000 records to set
 * a regime text. Comparing the descriptor id with DESCRITOR_4001 picks the query, the detail
 * report and the template together. The persistence layer and the report controller passed to the
 * constructor are the only shared state.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.controle.relatorioregistrosfiscais;

import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.Relatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.comum.util.Formatador;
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
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.io.FileNotFoundException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;

public class ControleRelatorioRegistrosFiscais {

    /**
     * Every DAO call goes through this: 0140 selections, SQL fragment lookups, the consolidated
     * queries and the first-record reads of 0110 and 0000.
     */
    protected IPersistencia persistenciaEscrituracao;

    /**
     * Supplies the header/footer parameter object that criarRelatorio fills with the regime and
     * title before building the report.
     */
    private IControleGerarRelatorio controleGerar;

    public ControleRelatorioRegistrosFiscais(IPersistencia persistenciaEscrituracao, IControleGerarRelatorio controleGerarRelatorio) {
        this.persistenciaEscrituracao = persistenciaEscrituracao;
        this.controleGerar = controleGerarRelatorio;
    }

    /**
     * The filter list is empty, so the iterator covers every 0140 record of the bookkeeping.
     */
    public IIteradorRegistro buscarEstabelecimentos(Escrituracao escrituracao) throws ExcecaoAcessoPersistencia {
        List<FiltroCampoValorComparador> lista = new ArrayList<FiltroCampoValorComparador>();
        return persistenciaEscrituracao.getRegistroDAO().selecionar(escrituracao.getDescritor().getMetadadosRegistro("0140"), lista);
    }

    /**
     * Runs the consolidated query for one establishment key, choosing the layout III query or the
     * older one from the bookkeeping's descriptor.
     */
    public IIteradorRegistro buscarRegistrosFiscaisConsolidadoEstabelecimento(String estabelecimento, Escrituracao escrituracao) throws ExcecaoAcessoPersistencia {
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        parametros.add(new ParametroCampoValor("ESTABELECIMENTO", estabelecimento));

        String complementoI100 = "";
        final String paramI100 = "RegistrosFiscaisConsolidadoEstabelecimentoLeiaute003_I100_REGISTROS_FISCAIS";

        if (escrituracao.getEnumXmlDescritorEscrituracao().getIdDescritor() >= EnumXmlDescritorEscrituracao.DESCRITOR_4001.getIdDescritor()) {
            // The finer thresholds 4004, 4006 and 4007 are tested against this numeric descriptor
            // id, and each one enables one extra SQL fragment.
            int idDescritor = Integer.parseInt(escrituracao.getDescritor().getId());
            if (idDescritor >= 4004) {
                // The fragments are fetched while parametros still holds only ESTABELECIMENTO,
                // before they are added to it themselves.
                complementoI100 = persistenciaEscrituracao.getRegistroDAO().getSql(paramI100, parametros);
            }
            String sql_c175 = "";
            String complementoC870C880 = "";
            if (idDescritor >= 4006) {
                sql_c175 = persistenciaEscrituracao.getRegistroDAO().getSql("RegistrosFiscaisConsolidadoEstabelecimentoLeiaute003_C175", parametros);
            }
            if (idDescritor >= 4007) {
                complementoC870C880 = persistenciaEscrituracao.getRegistroDAO().getSql("RegistrosFiscaisConsolidadoEstabelecimentoLeiaute003_C870_C880", parametros);
            }

            // All three fragment parameters are always added, as empty strings when the descriptor
            // is too old. For example, id 4005 fills only the I100 fragment and leaves C175 and
            // C870_C880 empty.
            parametros.add(new ParametroCampoValor("RegistrosFiscaisConsolidadoEstabelecimentoLeiaute003_C175", sql_c175));
            parametros.add(new ParametroCampoValor("RegistrosFiscaisConsolidadoEstabelecimentoLeiaute003_C870_C880", complementoC870C880));
            parametros.add(new ParametroCampoValor(paramI100, complementoI100));
            return persistenciaEscrituracao.getRegistroDAO().executarPesquisa(escrituracao.getDescritor().getMetadadosRegistro("0140"),
                    EnumQueries.buscarRegistrosFiscaisConsolidadoEstabelecimentoLeiaute003.name(), parametros);
        } else {
            // Descriptors below DESCRITOR_4001 use the original query with ESTABELECIMENTO as the
            // only parameter.
            return persistenciaEscrituracao.getRegistroDAO().executarPesquisa(escrituracao.getDescritor().getMetadadosRegistro("0140"),
                    EnumQueries.buscarRegistrosFiscaisConsolidadoEstabelecimento.name(), parametros);
        }
    }

    /**
     * Returns a report whose data source is one flat row list for all selected establishments,
     * rendered by the layout-specific template with the detail report as a subreport.
     */
    public IRelatorio criarRelatorio(List<String> estabelecimentosSelecionados, Escrituracao escrituracao) throws FileNotFoundException, JRException, ExcecaoAcessoPersistencia {

        ParametroCabecalhoRodape parametros = this.controleGerar.getParametroCabecalhoRodape();
        // Compared with intValue so that the check is numeric and not a reference comparison of
        // the boxed ids.
        boolean leiauteIII = escrituracao.getEnumXmlDescritorEscrituracao().getIdDescritor().intValue() >= EnumXmlDescritorEscrituracao.DESCRITOR_4001.getIdDescritor().intValue();
        JasperReport relatorioJasper;

        if (leiauteIII) {
            relatorioJasper = EnumRelatorios.RELATORIO_REGISTROS_FISCAIS_3001_V1.getRelatorio();
        } else {
            relatorioJasper = EnumRelatorios.RELATORIO_REGISTROS_FISCAIS.getRelatorio();
        }

        RegistrosFiscaisConsolidado rfc;
        // A single list shared by all establishments, so the total positions recorded below are
        // absolute indexes in this list.
        List<RegistrosFiscaisConsolidado> listaRFC = new ArrayList<RegistrosFiscaisConsolidado>();

        for (String estab : estabelecimentosSelecionados) {
            BigDecimal totValTotItem_R = BigDecimal.ZERO;
            BigDecimal totBasePISPASEP_R = BigDecimal.ZERO;
            BigDecimal totBaseCOFINS_R = BigDecimal.ZERO;
            BigDecimal totValPISPASEP_R = BigDecimal.ZERO;
            BigDecimal totValCOFINS_R = BigDecimal.ZERO;
            BigDecimal totValTotItem_O = BigDecimal.ZERO;
            BigDecimal totBasePISPASEP_O = BigDecimal.ZERO;
            BigDecimal totBaseCOFINS_O = BigDecimal.ZERO;
            BigDecimal totValPISPASEP_O = BigDecimal.ZERO;
            BigDecimal totValCOFINS_O = BigDecimal.ZERO;

            // Each selected entry must have at least 14 characters. Its first 14 are the query
            // key, and any remainder is shown in the header row.
            IIteradorRegistro registrosEstabelecimentos = buscarRegistrosFiscaisConsolidadoEstabelecimento(estab.substring(0, 14), escrituracao);

            try {
                rfc = new RegistrosFiscaisConsolidado();
                boolean temCstR = false;
                boolean temCstO = false;
                boolean adicionaCabecalho = true;
                int posicTotReceitas = 0;
                int posicTotOpCredito = 0;

                for (Registro registro : registrosEstabelecimentos) {

                    // The header row is added once per establishment and only when the query
                    // returns at least one record. An establishment without rows adds nothing.
                    if (adicionaCabecalho) {
                        adicionaCabecalho = false;
                        rfc = new RegistrosFiscaisConsolidado();
                        // The header uses the CST column for the formatted CNPJ plus the rest of
                        // the selection string, and puts "*" in the value column.
                        rfc.setCst(Formatador.getCNPJFormatado(estab.substring(0, 14)) + estab.substring(14));
                        rfc.setValorTotaldoBem("*");
                        listaRFC.add(rfc);
                    }

                    rfc = new RegistrosFiscaisConsolidado();
                    // A cst whose text is null is shown as a single space.
                    rfc.setCst((registro.getCampo("cst").toString() == null ? " " : registro.getCampo("cst").toString()));
                    rfc.setValorTotaldoBem(formataValor(registro.getCampo("valorTotaldoBem").getBigDecimal(2).toString()));
                    rfc.setBaseCalculoPISPASEP(formataValor(registro.getCampo("baseCalculoPISPASEP").getBigDecimal(2).toString()));
                    rfc.setBaseCalculoCOFINS(formataValor(registro.getCampo("baseCalculoCOFINS").getBigDecimal(2).toString()));
                    rfc.setValorPISPASEP(formataValor(registro.getCampo("valorPISPASEP").getBigDecimal(2).toString()));
                    rfc.setValorCOFINS(formataValor(registro.getCampo("valorCOFINS").getBigDecimal(2).toString()));

                    // These are string comparisons, so only cst values from "01" to "99" are
                    // listed. A row outside that range is built but never added.
                    if ((registro.getCampo("cst").toString().compareTo("01") >= 0) && (registro.getCampo("cst").toString().compareTo("99") <= 0)) {
                        listaRFC.add(rfc);
                        // Codes below "50" count as revenue. Codes "50" to "98" count as credit
                        // operations. "99" is listed but goes into neither total.
                        if (registro.getCampo("cst").toString().compareTo("50") < 0) { //Totais de CSTs de Receitas
                            temCstR = true;
                            // Read after the add, so it holds the index just past the latest
                            // revenue row, which is where the revenue total is inserted later.
                            posicTotReceitas = listaRFC.size();
                            totValTotItem_R = totValTotItem_R.add(registro.getCampo("valorTotaldoBem").getBigDecimal(2));
                            totBasePISPASEP_R = totBasePISPASEP_R.add(registro.getCampo("baseCalculoPISPASEP").getBigDecimal(2));
                            totBaseCOFINS_R = totBaseCOFINS_R.add(registro.getCampo("baseCalculoCOFINS").getBigDecimal(2));
                            totValPISPASEP_R = totValPISPASEP_R.add(registro.getCampo("valorPISPASEP").getBigDecimal(2));
                            totValCOFINS_R = totValCOFINS_R.add(registro.getCampo("valorCOFINS").getBigDecimal(2));
                        } else if (registro.getCampo("cst").toString().compareTo("98") <= 0) { // Totais de CSTs de Op.Credito
                            temCstO = true;
                            // Index just past the latest credit row, taken before the revenue
                            // total is inserted.
                            posicTotOpCredito = listaRFC.size();
                            totValTotItem_O = totValTotItem_O.add(registro.getCampo("valorTotaldoBem").getBigDecimal(2));
                            totBasePISPASEP_O = totBasePISPASEP_O.add(registro.getCampo("baseCalculoPISPASEP").getBigDecimal(2));
                            totBaseCOFINS_O = totBaseCOFINS_O.add(registro.getCampo("baseCalculoCOFINS").getBigDecimal(2));
                            totValPISPASEP_O = totValPISPASEP_O.add(registro.getCampo("valorPISPASEP").getBigDecimal(2));
                            totValCOFINS_O = totValCOFINS_O.add(registro.getCampo("valorCOFINS").getBigDecimal(2));
                        }
                    }
                }
                // The revenue total is inserted only if at least one revenue CST was seen, with
                // amounts summed from the unformatted values.
                if (temCstR) {
                    rfc = new RegistrosFiscaisConsolidado();
                    rfc.setCst("TOTAL RECEITAS/SAÍDAS");
                    rfc.setValorTotaldoBem(formataValor(totValTotItem_R.toString()));
                    rfc.setBaseCalculoPISPASEP(formataValor(totBasePISPASEP_R.toString()));
                    rfc.setBaseCalculoCOFINS(formataValor(totBaseCOFINS_R.toString()));
                    rfc.setValorPISPASEP(formataValor(totValPISPASEP_R.toString()));
                    rfc.setValorCOFINS(formataValor(totValCOFINS_R.toString()));
                    listaRFC.add(posicTotReceitas, rfc);
                }

                if (temCstO) {
                    rfc = new RegistrosFiscaisConsolidado();
                    rfc.setCst("TOTAL AQUISIÇÕES/CUSTOS/DESPESAS");
                    rfc.setValorTotaldoBem(formataValor(totValTotItem_O.toString()));
                    rfc.setBaseCalculoPISPASEP(formataValor(totBasePISPASEP_O.toString()));
                    rfc.setBaseCalculoCOFINS(formataValor(totBaseCOFINS_O.toString()));
                    rfc.setValorPISPASEP(formataValor(totValPISPASEP_O.toString()));
                    rfc.setValorCOFINS(formataValor(totValCOFINS_O.toString()));
                    // Inserting the revenue total moves later rows by one. Example: header at 0,
                    // cst 01 at 1 and cst 50 at 2 give positions 2 and 3. The revenue total goes
                    // in at 2, so the credit total goes in at 4, after cst 50.
                    if (temCstR) {
                        posicTotOpCredito++;
                    }
                    listaRFC.add(posicTotOpCredito, rfc);
                }
            } finally {
                // The iterator is closed even when reading or formatting throws, before the
                // exception leaves the method.
                if (registrosEstabelecimentos != null) {
                    registrosEstabelecimentos.fechar();
                }
            }
        }

        // Stays empty for layouts before III, so the template gets an empty regime.
        String regime = "";
        if (leiauteIII) {

            // Only the first 0110 and the first 0000 records are read, with no filter.
            Registro reg0110 = persistenciaEscrituracao.getRegistroDAO().selecionarPrimeiroRegistro(escrituracao.getDescritor().getMetadadosRegistro("0110"), new ArrayList<FiltroCampoValorComparador>());
            Registro reg0000 = persistenciaEscrituracao.getRegistroDAO().selecionarPrimeiroRegistro(escrituracao.getDescritor().getMetadadosRegistro("0000"), new ArrayList<FiltroCampoValorComparador>());

            // IND_ATIV equal to "3" takes precedence over whatever IND_REG_CUM holds.
            if (!Campo.verificaVazio(reg0000.getCampo("IND_ATIV").getValor()) && reg0000.getCampo("IND_ATIV").getValor().equals("3")) {
                regime = "Escrituração de BLOCO I - Pessoas Jurí\u00addicas Referidas nos §§ 6º, 8º e 9º do art. 3º da Lei nº 9.718, de 1998";
            } else if (Campo.verificaVazio(reg0110.getCampo("IND_REG_CUM").getValor())) {
                regime = "Escrituração detalhada pelo regime de competência";
            } else {
                // Codes 1, 2 and 9 each map to a text. Any other number leaves the regime empty.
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
        parametros.setRegime(regime);
        // Wraps the flat list, header rows, detail rows and totals alike, in the order built
        // above.
        DataSourceRegistrosFiscaisConsolidado dsListaRFC = new DataSourceRegistrosFiscaisConsolidado(listaRFC);

        JasperReport template = (leiauteIII ? EnumRelatorios.TEMPLATE_FISCAIS_LEIAUTE_III.getRelatorio() : EnumRelatorios.TEMPLATE_FISCAIS.getRelatorio());

        parametros.setTitulo(EnumRelatoriosTitulosExibido.REGISTROS_FISCAIS);
        ParametrosRelatorio par = new ParametrosRelatorio(parametros);
        // The detail report chosen at the start is registered under the name "subReport" for the
        // template.
        par.adicionarSubRelatorio("subReport", relatorioJasper);
        return new Relatorio(dsListaRFC, template, par);

    }

    /**
     * Formats a decimal string as a pt-BR amount with grouping and two decimals, e.g. "1234567.8"
     * becomes "1.234.567,80" and "-5" becomes "-5,00".
     */
    public static String formataValor(String moedaEntrada) {

        int decimal = 2;
        boolean e_moeda = true;
        DecimalFormatSymbols decimalFormat = new DecimalFormatSymbols(new Locale("pt", "BR"));
        java.text.DecimalFormat df = new java.text.DecimalFormat();
        df.setDecimalFormatSymbols(decimalFormat);
        String strD = "";

        // With decimal = 2 this builds ",00": ",0" on the first pass and '0' on the second.
        for (int i = 0; i < decimal; i++) {
            strD += (i == 0 ? ",0" : '0');
        }
        try {
            if ((moedaEntrada != null) && (moedaEntrada.length() > 0)) {
                if (e_moeda) {
                    // The pattern is localized, so '.' is read as the pt-BR grouping separator and
                    // ',' as the decimal separator.
                    df.applyLocalizedPattern("###.###.##0" + strD);
                } else {
                    df.applyLocalizedPattern("##0" + strD + "%");
                }
                BigDecimal num = (e_moeda ? new BigDecimal(moedaEntrada) : new BigDecimal(moedaEntrada).divide(new BigDecimal(100)));
                return df.format(num);
            }
            // A null or empty input returns an empty string without formatting.
            return "";
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
        // When parsing or formatting throws, the stack trace is printed and the input is returned
        // unchanged, e.g. "abc" comes back as "abc".
        return moedaEntrada;

    }

}
