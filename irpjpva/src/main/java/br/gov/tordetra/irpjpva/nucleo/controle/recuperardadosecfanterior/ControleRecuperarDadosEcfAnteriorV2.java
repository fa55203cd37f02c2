/*
 * Copies data from an earlier ECF into the destination ECF and rebuilds the destination's balance
 * records, overriding some steps of the base recovery. E020 and M010 rows are built by copying
 * fields from query results into the batch-insert controls of phases II and III. K156 and J051 are
 * each rebuilt by their own batch-insert control in one pass: count the rows for progress, write
 * the new rows to a temporary file, remove every existing row of that type, then flush the file
 * into the database. recuperarSaldos sets the order of these passes and ends by replicating
 * balances into L100, P100, U100, L300, P150 and U150. Each pass reports its progress through the
 * inherited tituloAcaoProgressiva, totalAcaoProgressiva and atualAcaoProgressiva fields.
 */
package br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecfanterior;

import br.gov.tordetra.comum.arquivo.excecao.ExcecaoManipulacaoArquivo;
import br.gov.tordetra.comum.nucleo.controle.insercaolote.ControleInsercaoLoteRegistrosEspecificados;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.controles.impl.ControleInsercaoLote;
import br.gov.tordetra.vepxml.validador.controles.impl.ControleOcorrencia;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered as version 2 of IControleRecuperarDadosEcfAnterior, not as a singleton, and only for
 * version 5 of MODULO_DESCRITOR_ESCRITURACAO; steps not overridden here run as in the base class.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_DESCRITOR_ESCRITURACAO", versaoInicial = 5, versaoFinal = 5)
@VersaoServico(interfaceServico = IControleRecuperarDadosEcfAnterior.class, versao = 2, singleton = false)
public class ControleRecuperarDadosEcfAnteriorV2 extends ControleRecuperarDadosEcfAnterior {

    /**
     * Rebuilds E020 in the destination from the origin ECF's rows: count them for progress, remove
     * every destination E020, then copy each origin row into the phase II temporary file.
     */
    @Override
    protected void gerarE020() throws ExcecaoAcessoPersistencia, ParseException, IOException {
        // Origin ECFs of version 5 or later use the V2 query and the COD_PB_RFB layout; older ones
        // keep the lancamento origin fields (see geraCamposAlterados).
        boolean isEcfOrigem5001 = ecfOrigem.getVersao() >= 5;

        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

        // The same parameter list, holding the origin database name and its final date, feeds both
        // the count query and the data query.
        parametros.add(new ParametroCampoValor("BD", ecfOrigem.getNomeBD()));

        // DT_FIN is passed as a hyphen-separated date string produced by UtilData, not as a Date
        // object.
        String dtFin = UtilData.converteUtildateParaStringComHifen(ecfOrigem.getDataFinal());

        parametros.add(new ParametroCampoValor("DT_FIN", dtFin));

        this.tituloAcaoProgressiva = "Gerando E020";

        IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.COUNT_OBTER_REG_E020.toString(), parametros);

        // The count query returns one row whose first column holds the total, which is parsed as a
        // long and used as the progress bar's maximum.
        this.totalAcaoProgressiva = Long.parseLong(registros.proximo().getCampo(0).getValor());
        this.atualAcaoProgressiva = 0;

        registros.close();

        MetadadosRegistro metadadosRegistro = ecfDestino.getDescritor().getMetadadosRegistro("E020");
        // All destination E020 rows are removed before the new ones are written, so the loop below
        // replaces the record's contents rather than adding to them.
        persistencia.getRegistroDAO().removerTodos(metadadosRegistro);

        String query = getQuery(isEcfOrigem5001);

        registros = persistencia.getRegistroDAO().executarPesquisa(query, parametros);
        for (Registro registro : registros) {
            // Built with parent id 1 and a placeholder id; the real id is set from the occurrence
            // counter once the row is filled.
            Registro registroE020 = new Registro(1L, metadadosRegistro);

            String valorCampo = registro.getCampo("COD_CTA_B").getValor();
            registroE020.getCampo("COD_CTA_B").setValor(valorCampo);

            valorCampo = registro.getCampo("DESC_CTA_B").getValor();
            registroE020.getCampo("DESC_CTA_B").setValor(valorCampo);

            valorCampo = registro.getCampo("DT_AP_LAL").getValor();
            registroE020.getCampo("DT_AP_LAL").setValor(valorCampo);

            // Fills either COD_PB_RFB or the two lancamento origin fields, depending on the origin
            // version; it writes fields other than the ones around it, so its place in this
            // sequence does not matter.
            geraCamposAlterados(isEcfOrigem5001, registro, registroE020);

            valorCampo = registro.getCampo("DT_LIM_LAL").getValor();
            registroE020.getCampo("DT_LIM_LAL").setValor(valorCampo);

            valorCampo = registro.getCampo("TRIBUTO").getValor();
            registroE020.getCampo("TRIBUTO").setValor(valorCampo);

            // Field names differ between source and destination: the origin's SD_FIM_LAL and
            // IND_SD_FIM_LAL become VL_SALDO_FIN and IND_VL_SALDO_FIN.
            valorCampo = registro.getCampo("SD_FIM_LAL").getValor();
            registroE020.getCampo("VL_SALDO_FIN").setValor(valorCampo);

            valorCampo = registro.getCampo("IND_SD_FIM_LAL").getValor();
            registroE020.getCampo("IND_VL_SALDO_FIN").setValor(valorCampo);

            // The counter is incremented before it is read, so successive E020 rows get ids 1, 2,
            // 3 and so on for this record type.
            controleOcorrenciaFaseII.incrementaOcorrenciaRegistro(registroE020);
            registroE020.setId(controleOcorrenciaFaseII.getOcorrenciaRegistro(metadadosRegistro.getId()));

            // Only written to the phase II temporary file; this method does not flush it to the
            // database.
            controleInsercaoLoteFaseII.insereRegistroEmArquivoTemporario(registroE020);

            atualAcaoProgressiva++;
        }
        registros.close();
    }

    /**
     * true selects OBTER_REG_E020_V2, false selects OBTER_REG_E020; subclasses can override this
     * to pick other queries.
     */
    protected String getQuery(boolean isEcfOrigem5001) {
        return isEcfOrigem5001 ? EnumQueries.OBTER_REG_E020_V2.toString() : EnumQueries.OBTER_REG_E020.toString();
    }

    /**
     * For origins of version 5 or later, COD_LAN_ORIG and DESC_LAN_ORIG are set to empty strings
     * and COD_PB_RFB is copied. Older origins copy both lancamento fields and leave COD_PB_RFB
     * unset.
     */
    protected void geraCamposAlterados(boolean isEcfOrigem5001, Registro registro, Registro registroE020) {
        if (isEcfOrigem5001) {
            registroE020.getCampo("COD_LAN_ORIG").setValor("");
            registroE020.getCampo("DESC_LAN_ORIG").setValor("");
            String valorCampo = registro.getCampo("COD_PB_RFB").getValor();
            registroE020.getCampo("COD_PB_RFB").setValor(valorCampo);

        } else {
            String valorCampo = registro.getCampo("COD_LAN_ORIG").getValor();
            registroE020.getCampo("COD_LAN_ORIG").setValor(valorCampo);

            valorCampo = registro.getCampo("DESC_LAN_ORIG").getValor();
            registroE020.getCampo("DESC_LAN_ORIG").setValor(valorCampo);
        }
    }

    /**
     * Copies each row returned by the given query into a new M010 row in the phase III temporary
     * file, using an empty parameter list. It neither sets totalAcaoProgressiva nor resets
     * atualAcaoProgressiva, so it keeps counting from the value the caller left.
     */
    @Override
    protected void gerarM010(MetadadosRegistro metadadosRegistro, String query) throws ExcecaoAcessoPersistencia, IOException {
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

        IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(
                metadadosRegistro, query, parametros);
        for (Registro registro : registros) {
            // As in E020, parent id 1 and a placeholder id that is replaced from the phase III
            // occurrence counter below.
            Registro registroM010 = new Registro(1L, metadadosRegistro);

            String valorCampo = registro.getCampo("COD_CTA_B").getValor();
            registroM010.getCampo("COD_CTA_B").setValor(valorCampo);

            valorCampo = registro.getCampo("DESC_CTA_B").getValor();
            // The source's DESC_CTA_B fills the destination field DESC_CTA_LAL; the other fields
            // keep the same name on both sides.
            registroM010.getCampo("DESC_CTA_LAL").setValor(valorCampo);

            valorCampo = registro.getCampo("DT_AP_LAL").getValor();
            registroM010.getCampo("DT_AP_LAL").setValor(valorCampo);

            valorCampo = registro.getCampo("COD_PB_RFB").getValor();
            registroM010.getCampo("COD_PB_RFB").setValor(valorCampo);

            valorCampo = registro.getCampo("TRIBUTO").getValor();
            registroM010.getCampo("TRIBUTO").setValor(valorCampo);

            valorCampo = registro.getCampo("VL_SALDO_INI").getValor();
            registroM010.getCampo("VL_SALDO_INI").setValor(valorCampo);

            valorCampo = registro.getCampo("IND_VL_SALDO_INI").getValor();
            registroM010.getCampo("IND_VL_SALDO_INI").setValor(valorCampo);

            controleOcorrenciaFaseIII.incrementaOcorrenciaRegistro(registroM010);
            registroM010.setId(controleOcorrenciaFaseIII.getOcorrenciaRegistro(metadadosRegistro.getId()));

            controleInsercaoLoteFaseIII.insereRegistroEmArquivoTemporario(registroM010);

            atualAcaoProgressiva++;
        }
        registros.close();
    }

    /**
     * Returns the V2 query name, which takes the place of the one the base class provides.
     */
    @Override
    protected String getQueryE020SemParM010() {
        return EnumQueries.E020_SEM_PAR_M010_V2.toString();
    }

    /**
     * Returns the V2 query name, which takes the place of the one the base class provides.
     */
    @Override
    protected String getQueryE020SobreposicaoSim() {
        return EnumQueries.E020_SOBREPOSICAO_SIM_V2.toString();
    }

    /**
     * Balance recovery in a fixed order: linkage or missing J051 from block E, first-period K156,
     * missing J051 from block K, other-period K156 when FORMA_APUR is "T", then replication. The
     * first-period pass must finish before the other-period pass, because the later query reads
     * first-period K156 values.
     */
    @Override
    protected void recuperarSaldos() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna, ExcecaoManipulacaoArquivo, IOException {
        if (recuperarVinculacao) {
            gerarRegistro("J050");
            gerarRegistro("J051");
            gerarRegistro("J100");

            // K156 and K356 are emptied before the mapping is replicated, so replication starts
            // from empty tables for both records.
            persistencia.getRegistroDAO().removerTodos(ecfDestino.getDescritor().getMetadadosRegistro("K156"));
            persistencia.getRegistroDAO().removerTodos(ecfDestino.getDescritor().getMetadadosRegistro("K356"));

            // controleReplicar is stored in the shared field, and progressoReplicar is true only
            // while replicarMapeamento runs.
            controleReplicar = obterControleReplicar();
            progressoReplicar = true;
            controleReplicar.replicarMapeamento();
            progressoReplicar = false;
        } else {
            // Without linkage recovery, J050, J051 and J100 are not regenerated; only the J051
            // rows missing for block E accounts are rebuilt.
            geraJ051FaltantesNoBlocoE();
        }

        recuperarSaldosPrimeirosPeriodos();

        geraJ051FaltantesNoBlocoK();

        // Reads the destination's 0010 row with no filter parameters; its FORMA_APUR value decides
        // whether the other-period K156 pass runs.
        Registro registro0010 = persistencia.getRegistroDAO().selecionarRegistro(
                ecfDestino.getDescritor().getMetadadosRegistro("0010"), new ArrayList<>());

        String formaApur = registro0010.getCampo("FORMA_APUR").getValor();

        // Compared to the literal "T" with equals; any other value, including an empty one, skips
        // the other-period pass.
        if (formaApur.equals("T")) {
            recuperarSaldosOutrosPeriodos();
        }

        replicarSaldos();
    }

    /**
     * Rebuilds K156 for the first periods. Each row keeps its own balances unless a reference
     * account is found on the E010 side; then the opening balance comes from VAL_CTA and the debit
     * and credit are scaled from K155.
     */
    private void recuperarSaldosPrimeirosPeriodos() throws ExcecaoManipulacaoArquivo, ExcecaoAcessoPersistencia {
        // K156
        this.tituloAcaoProgressiva = "Gerando K156 do primeiro período";

        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

        IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(
                EnumQueries.COUNT_OBTER_K156_PRIMEIROS_PERIODOS.name(), parametros);

        // The first column of the count query's first row becomes the progress total; the iterator
        // is closed before the data query is opened.
        this.totalAcaoProgressiva = Long.parseLong(registros.proximo().getCampo(0).getValor());
        this.atualAcaoProgressiva = 0;
        registros.fechar();

        // Inicializa o controle de inserção em lote para a fase
        ControleOcorrencia controleOcorrencia = new ControleOcorrencia(ecfDestino.getDescritor());
        // The batch control is limited to K156 and has its own occurrence counter, so ids restart
        // at 1 for this pass and are not shared with the phase II and III counters.
        List<String> listaIdRegistros = new ArrayList<String>();
        listaIdRegistros.add("K156");
        ControleInsercaoLote controleInsercaoLote =
                new ControleInsercaoLoteRegistrosEspecificados(ecfDestino.getDescritor(), persistencia, controleOcorrencia, listaIdRegistros);
        controleInsercaoLote.criarArquivosTemporarios();

        MetadadosRegistro metadadosRegistroDestino = ecfDestino.getDescritor().getMetadadosRegistro("K156");

        registros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistroDestino,
                EnumQueries.OBTER_K156_PRIMEIROS_PERIODOS.name(), parametros);

        for (Registro registro : registros) {
            // K155_ID, read as a long, becomes the parent id of the new K156 row; a non-numeric or
            // empty value throws NumberFormatException.
            long idPai = Long.parseLong(registro.getCampo("K155_ID").getValor());

            Registro registroDestino = new Registro(idPai, metadadosRegistroDestino);

            registroDestino.getCampo("VL_SLD_INI").setValor(registro.getCampo("VL_SLD_INI").getValor());
            registroDestino.getCampo("IND_VL_SLD_INI").setValor(registro.getCampo("IND_VL_SLD_INI").getValor());
            registroDestino.getCampo("VL_DEB").setValor(registro.getCampo("VL_DEB").getValor());
            registroDestino.getCampo("VL_CRED").setValor(registro.getCampo("VL_CRED").getValor());
            registroDestino.getCampo("VL_SLD_FIN").setValor(registro.getCampo("VL_SLD_FIN").getValor());
            registroDestino.getCampo("IND_VL_SLD_FIN").setValor(registro.getCampo("IND_VL_SLD_FIN").getValor());

            String indValCta = registro.getCampo("IND_VAL_CTA").getValor();
            String valCta = registro.getCampo("VAL_CTA").getValor();
            String codCtaRef = registro.getCampo("COD_CTA_REF").getValor();
            String codCtaRefE010 = registro.getCampo("COD_CTA_REF_E010").getValor();
            // An empty own COD_CTA_REF falls back to the one from E010; a non-empty own value is
            // kept even when E010 has one.
            if (codCtaRef.equals("")) {
                codCtaRef = codCtaRefE010;
            }
            registroDestino.getCampo("COD_CTA_REF").setValor(codCtaRef);

            // Whenever E010 has a reference account, the opening balance is replaced by VAL_CTA
            // and IND_VAL_CTA, and the debit, credit and closing fields are cleared. They are
            // refilled only if the condition below holds; otherwise they stay empty.
            if (!codCtaRefE010.equals("")) {
                registroDestino.getCampo("VL_SLD_INI").setValor(valCta);
                registroDestino.getCampo("IND_VL_SLD_INI").setValor(indValCta);
                registroDestino.getCampo("VL_DEB").setValor("");
                registroDestino.getCampo("VL_CRED").setValor("");
                registroDestino.getCampo("VL_SLD_FIN").setValor("");
                registroDestino.getCampo("IND_VL_SLD_FIN").setValor("");

                String indVlSldIniK155 = registro.getCampo("IND_VL_SLD_INI_K155").getValor();
                String vlSldIniK155 = registro.getCampo("VL_SLD_INI_K155").getValor();

                // Scaling is done only when both indicators are present and equal and K155 has an
                // opening balance. For example, VAL_CTA "300,00" C against K155 "1200,00" C
                // qualifies, while C against D leaves debit, credit and closing empty.
                if (!indValCta.equals("") && !indVlSldIniK155.equals("")
                        && indValCta.equals(indVlSldIniK155) && !vlSldIniK155.equals("")) {

                    // With VAL_CTA 300,00 and a K155 opening balance of 1200,00, the factor is
                    // 0.2500000000; if either value is zero, the factor is 1.
                    BigDecimal proporcao = calcularProporcao(valCta, vlSldIniK155);

                    MetadadosRegistro metadadosRegistro = ecfDestino.getDescritor().getMetadadosRegistro("K156");

                    String vlDebK155 = registro.getCampo("VL_DEB_K155").getValor();
                    if (!vlDebK155.equals("")) {
                        // Stored values use a comma as the decimal separator; it is swapped for a
                        // dot to parse, and swapped back when the result is written.
                        BigDecimal valor = new BigDecimal(vlDebK155.replace(",", "."));
                        valor = valor.multiply(proporcao);

                        // A K155 debit of 400,00 times 0.25 gives 100.0000000000, rounded half-up
                        // to the field's decimal places, for example 100,00 with two;
                        // toPlainString avoids exponent notation.
                        valor = valor.setScale(metadadosRegistro.getMetadadosCampo("VL_DEB").getCasasDecimais(), RoundingMode.HALF_UP);

                        registroDestino.getCampo("VL_DEB").setValor(valor.toPlainString().replace(".", ","));
                    }

                    String vlCredK155 = registro.getCampo("VL_CRED_K155").getValor();
                    if (!vlCredK155.equals("")) {
                        BigDecimal valor = new BigDecimal(vlCredK155.replace(",", "."));
                        valor = valor.multiply(proporcao);

                        valor = valor.setScale(metadadosRegistro.getMetadadosCampo("VL_CRED").getCasasDecimais(), RoundingMode.HALF_UP);

                        registroDestino.getCampo("VL_CRED").setValor(valor.toPlainString().replace(".", ","));
                    }

                    String vlDeb = registroDestino.getCampo("VL_DEB").getValor();
                    String vlCred = registroDestino.getCampo("VL_CRED").getValor();

                    // The closing balance is computed only when both the scaled debit and the
                    // scaled credit exist; if K155 lacks either one, the closing fields stay
                    // empty.
                    if (!vlDeb.equals("") && !vlCred.equals("")) {
                        BigDecimal valor = new BigDecimal(valCta.replace(",", "."));
                        // Signed arithmetic treats debit as negative and credit as positive:
                        // opening D 300 gives -300, minus debit 100 gives -400, plus credit 50
                        // gives -350.
                        valor = (indValCta.equals("D") ? valor.negate() : valor);

                        valor = valor.subtract(new BigDecimal(vlDeb.replace(",", ".")));
                        valor = valor.add(new BigDecimal(vlCred.replace(",", ".")));

                        valor = valor.setScale(metadadosRegistro.getMetadadosCampo("VL_CRED").getCasasDecimais(), RoundingMode.HALF_UP);

                        registroDestino.getCampo("IND_VL_SLD_FIN").setValor("C");
                        // A result of -350 gives indicator D and stores the absolute value,
                        // "350,00"; zero or positive gives C.
                        if (valor.compareTo(BigDecimal.ZERO) < 0) {
                            registroDestino.getCampo("IND_VL_SLD_FIN").setValor("D");
                        }

                        registroDestino.getCampo("VL_SLD_FIN").setValor(valor.abs().toPlainString().replace(".", ","));
                    }
                }
            }

            // Rows are numbered in the order the query returns them, starting at 1 on this pass's
            // fresh counter.
            controleOcorrencia.incrementaOcorrenciaRegistro(registroDestino);
            registroDestino.setId(controleOcorrencia.getOcorrenciaRegistro(metadadosRegistroDestino.getId()));

            controleInsercaoLote.insereRegistroEmArquivoTemporario(registroDestino);

            atualAcaoProgressiva++;
        }

        // Existing K156 rows are removed only after the query has been read in full and closed,
        // and the temporary file is flushed afterwards, so K156 ends up holding only the rows
        // built here.
        registros.fechar();
        MetadadosRegistro metadadosRegistro = ecfDestino.getDescritor().getMetadadosRegistro("K156");
        persistencia.getRegistroDAO().removerTodos(metadadosRegistro);

        // Grava o arquivo temporário com as novas ocorrências de K156 ALTERADOS
        controleInsercaoLote.realizaFlushArquivosTemporariosParaBanco();
        // Temporary files are removed only after a successful flush; if an exception is thrown
        // earlier, this line is not reached.
        controleInsercaoLote.removeArquivosTemporarios();
    }

    /**
     * Rebuilds K156 for the periods after the first, using the first period's K156 (the _K156_1
     * fields) as the reference, instead of E010 as in the first-period pass.
     */
    private void recuperarSaldosOutrosPeriodos() throws ExcecaoManipulacaoArquivo, ExcecaoAcessoPersistencia {
        // K156
        tituloAcaoProgressiva = "Gerando K156 dos outros períodos";

        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

        IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(
                EnumQueries.COUNT_OBTER_K156_OUTROS_PERIODOS.name(), parametros);

        this.totalAcaoProgressiva = Long.parseLong(registros.proximo().getCampo(0).getValor());
        this.atualAcaoProgressiva = 0;
        registros.fechar();

        // Inicializa o controle de inserção em lote para a fase
        ControleOcorrencia controleOcorrencia = new ControleOcorrencia(ecfDestino.getDescritor());
        List<String> listaIdRegistros = new ArrayList<String>();
        listaIdRegistros.add("K156");

        ControleInsercaoLote controleInsercaoLote =
                new ControleInsercaoLoteRegistrosEspecificados(ecfDestino.getDescritor(), persistencia, controleOcorrencia, listaIdRegistros);
        controleInsercaoLote.criarArquivosTemporarios();

        MetadadosRegistro metadadosRegistroDestino = ecfDestino.getDescritor().getMetadadosRegistro("K156");

        registros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistroDestino,
                EnumQueries.OBTER_K156_OUTROS_PERIODOS.name(), parametros);

        for (Registro registro : registros) {
            long idPai = Long.parseLong(registro.getCampo("K155_ID").getValor());

            Registro registroDestino = new Registro(idPai, metadadosRegistroDestino);

            registroDestino.getCampo("VL_SLD_INI").setValor(registro.getCampo("VL_SLD_INI").getValor());
            registroDestino.getCampo("IND_VL_SLD_INI").setValor(registro.getCampo("IND_VL_SLD_INI").getValor());
            registroDestino.getCampo("VL_DEB").setValor(registro.getCampo("VL_DEB").getValor());
            registroDestino.getCampo("VL_CRED").setValor(registro.getCampo("VL_CRED").getValor());
            registroDestino.getCampo("VL_SLD_FIN").setValor(registro.getCampo("VL_SLD_FIN").getValor());
            registroDestino.getCampo("IND_VL_SLD_FIN").setValor(registro.getCampo("IND_VL_SLD_FIN").getValor());

            // These values come from the K156 rebuilt by recuperarSaldosPrimeirosPeriodos, which
            // must therefore already be in the database.
            String indVlSldIniK156PrimeiroPeriodo = registro.getCampo("IND_VL_SLD_INI_K156_1").getValor();
            String vlSldIniK156PrimeiroPeriodo = registro.getCampo("VL_SLD_INI_K156_1").getValor();

            String codCtaRef = registro.getCampo("COD_CTA_REF").getValor();
            String codCtaRefK156PrimeiroPeriodo = registro.getCampo("COD_CTA_REF_K156_1").getValor();
            // An empty own COD_CTA_REF falls back to the first period's reference account.
            if (codCtaRef.equals("")) {
                codCtaRef = codCtaRefK156PrimeiroPeriodo;
            }
            registroDestino.getCampo("COD_CTA_REF").setValor(codCtaRef);

            // When the first period has a reference account, every balance field is cleared first,
            // so if the indicators below do not match, the row is saved with empty balances.
            if (!codCtaRefK156PrimeiroPeriodo.equals("")) {
                registroDestino.getCampo("VL_SLD_INI").setValor("");
                registroDestino.getCampo("IND_VL_SLD_INI").setValor("");
                registroDestino.getCampo("VL_DEB").setValor("");
                registroDestino.getCampo("VL_CRED").setValor("");
                registroDestino.getCampo("VL_SLD_FIN").setValor("");
                registroDestino.getCampo("IND_VL_SLD_FIN").setValor("");

                String indVlSldIniK155 = registro.getCampo("IND_VL_SLD_INI_K155").getValor();
                String vlSldIniK155 = registro.getCampo("VL_SLD_INI_K155").getValor();

                // The first period's opening indicator must match K155's, and K155 must have an
                // opening balance, before anything is scaled.
                if (!indVlSldIniK156PrimeiroPeriodo.equals("") && !indVlSldIniK155.equals("")
                        && indVlSldIniK156PrimeiroPeriodo.equals(indVlSldIniK155) && !vlSldIniK155.equals("")) {

                    // The factor is the first period's K156 opening over the K155 opening. With
                    // 300,00 over 1200,00 it is 0.25, so the K155 opening 1200,00 scales back to
                    // 300,00. If either value is zero, the factor is 1 and the K155 amounts are
                    // copied unchanged.
                    BigDecimal proporcao = calcularProporcao(vlSldIniK156PrimeiroPeriodo, vlSldIniK155);

                    MetadadosRegistro metadadosRegistro = ecfDestino.getDescritor().getMetadadosRegistro("K156");

                    // Always true here, because the enclosing condition already requires
                    // vlSldIniK155 to be non-empty.
                    if (!vlSldIniK155.equals("")) {
                        BigDecimal valor = new BigDecimal(vlSldIniK155.replace(",", "."));
                        valor = valor.multiply(proporcao);

                        valor = valor.setScale(metadadosRegistro.getMetadadosCampo("VL_SLD_INI").getCasasDecimais(), RoundingMode.HALF_UP);

                        registroDestino.getCampo("VL_SLD_INI").setValor(valor.toPlainString().replace(".", ","));
                        // The K155 indicator is used, and it equals the first period's indicator
                        // by the enclosing condition.
                        registroDestino.getCampo("IND_VL_SLD_INI").setValor(indVlSldIniK155);
                    }

                    String vlDebK155 = registro.getCampo("VL_DEB_K155").getValor();
                    if (!vlDebK155.equals("")) {
                        BigDecimal valor = new BigDecimal(vlDebK155.replace(",", "."));
                        valor = valor.multiply(proporcao);

                        valor = valor.setScale(metadadosRegistro.getMetadadosCampo("VL_DEB").getCasasDecimais(), RoundingMode.HALF_UP);

                        registroDestino.getCampo("VL_DEB").setValor(valor.toPlainString().replace(".", ","));
                    }

                    String vlCredK155 = registro.getCampo("VL_CRED_K155").getValor();
                    if (!vlCredK155.equals("")) {
                        BigDecimal valor = new BigDecimal(vlCredK155.replace(",", "."));
                        valor = valor.multiply(proporcao);

                        valor = valor.setScale(metadadosRegistro.getMetadadosCampo("VL_CRED").getCasasDecimais(), RoundingMode.HALF_UP);

                        registroDestino.getCampo("VL_CRED").setValor(valor.toPlainString().replace(".", ","));
                    }

                    // The closing balance is computed from the apportioned values written above.
                    String vlSldIni = registroDestino.getCampo("VL_SLD_INI").getValor();
                    String indVlSldIni = registroDestino.getCampo("IND_VL_SLD_INI").getValor();
                    String vlDeb = registroDestino.getCampo("VL_DEB").getValor();
                    String vlCred = registroDestino.getCampo("VL_CRED").getValor();

                    // This requires the apportioned debit and credit to be non-empty. vlSldIni is
                    // always filled at this point by the apportioned opening balance.
                    if (!vlDeb.equals("") && !vlCred.equals("")) {
                        BigDecimal valor = new BigDecimal(vlSldIni.replace(",", "."));
                        // The same signed rule as the first-period pass: opening D 300, debit 100
                        // and credit 50 give -350, so the result is D with 350,00.
                        valor = (indVlSldIni.equals("D") ? valor.negate() : valor);

                        valor = valor.subtract(new BigDecimal(vlDeb.replace(",", ".")));
                        valor = valor.add(new BigDecimal(vlCred.replace(",", ".")));

                        valor = valor.setScale(metadadosRegistro.getMetadadosCampo("VL_CRED").getCasasDecimais(), RoundingMode.HALF_UP);

                        registroDestino.getCampo("IND_VL_SLD_FIN").setValor("C");
                        if (valor.compareTo(BigDecimal.ZERO) < 0) {
                            registroDestino.getCampo("IND_VL_SLD_FIN").setValor("D");
                        }

                        registroDestino.getCampo("VL_SLD_FIN").setValor(valor.abs().toPlainString().replace(".", ","));
                    }
                }
            }
            controleOcorrencia.incrementaOcorrenciaRegistro(registroDestino);
            registroDestino.setId(controleOcorrencia.getOcorrenciaRegistro(metadadosRegistroDestino.getId()));

            controleInsercaoLote.insereRegistroEmArquivoTemporario(registroDestino);

            atualAcaoProgressiva++;
        }

        // The order is the same as in the first-period pass: close the iterator, remove all K156
        // rows, then flush the rows built here.
        registros.fechar();
        MetadadosRegistro metadadosRegistro = ecfDestino.getDescritor().getMetadadosRegistro("K156");
        persistencia.getRegistroDAO().removerTodos(metadadosRegistro);

        // Grava o arquivo temporário com as novas ocorrências de K156 ALTERADOS
        controleInsercaoLote.realizaFlushArquivosTemporariosParaBanco();
        controleInsercaoLote.removeArquivosTemporarios();
    }

    /**
     * Divides the first argument by the second to 10 decimal places, rounding half-up. Both
     * strings must be comma-decimal numbers: an empty or non-numeric value makes the BigDecimal
     * constructor throw NumberFormatException.
     */
    private BigDecimal calcularProporcao(String valCta, String vlSldIniK155) {
        BigDecimal vlSldIniK155BigDecimal = new BigDecimal(vlSldIniK155.replace(',', '.'));
        BigDecimal valCtaBigDecimal = new BigDecimal(valCta.replace(',', '.'));
        // A zero on either side returns 1 instead of dividing. For example, "0,00" over "500,00"
        // gives 1, so the K155 amounts pass through unscaled.
        if (valCtaBigDecimal.compareTo(BigDecimal.ZERO) != 0 &&
                vlSldIniK155BigDecimal.compareTo(BigDecimal.ZERO) != 0) {
            return valCtaBigDecimal.divide(vlSldIniK155BigDecimal, 10, RoundingMode.HALF_UP);
        }

        return BigDecimal.ONE;
    }

    /**
     * Builds J051 rows for the block E accounts that the count and data queries report as missing.
     * The query runs with J050 metadata, so each returned row's id becomes the parent of a new
     * J051.
     */
    private void geraJ051FaltantesNoBlocoE() throws ExcecaoAcessoPersistencia, ExcecaoManipulacaoArquivo {
        // J051
        tituloAcaoProgressiva = "Gerando J051 faltantes referentes aos E010/E015";

        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

        IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(
                EnumQueries.COUNT_OBTER_J051_FALTANTES.name(), parametros);

        this.totalAcaoProgressiva = Long.parseLong(registros.proximo().getCampo(0).getValor());
        this.atualAcaoProgressiva = 0;
        registros.fechar();

        // Inicializa o controle de inserção em lote para a fase
        ControleOcorrencia controleOcorrencia = new ControleOcorrencia(ecfDestino.getDescritor());

        List<String> listaIdRegistros = new ArrayList<String>();
        listaIdRegistros.add("J051");
        ControleInsercaoLote controleInsercaoLote =
                new ControleInsercaoLoteRegistrosEspecificados(ecfDestino.getDescritor(), persistencia, controleOcorrencia, listaIdRegistros);

        controleInsercaoLote.criarArquivosTemporarios();

        MetadadosRegistro metadadosRegistroPaiDestino = ecfDestino.getDescritor().getMetadadosRegistro("J050");
        MetadadosRegistro metadadosRegistroDestino = ecfDestino.getDescritor().getMetadadosRegistro("J051");

        registros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistroPaiDestino,
                EnumQueries.OBTER_J051_FALTANTES.name(), parametros);

        for (Registro registro : registros) {
            // The parent id is the id of the J050 row returned by the query; the J051 id is then
            // set from this pass's occurrence counter.
            Registro registroDestino = new Registro(registro.getId(), metadadosRegistroDestino);

            registroDestino.getCampo("COD_CCUS").setValor(registro.getCampo("COD_CCUS").getValor());
            registroDestino.getCampo("COD_CTA_REF").setValor(registro.getCampo("COD_CTA_REF").getValor());

            controleOcorrencia.incrementaOcorrenciaRegistro(registroDestino);
            registroDestino.setId(controleOcorrencia.getOcorrenciaRegistro(metadadosRegistroDestino.getId()));

            controleInsercaoLote.insereRegistroEmArquivoTemporario(registroDestino);

            atualAcaoProgressiva++;
        }

        registros.fechar();
        // All J051 rows are removed after the iterator is closed and before the temporary file is
        // flushed, so the table afterwards holds exactly the rows written in this pass.
        persistencia.getRegistroDAO().removerTodos(metadadosRegistroDestino);

        // Grava o arquivo temporário com as novas ocorrências de J051
        controleInsercaoLote.realizaFlushArquivosTemporariosParaBanco();
        controleInsercaoLote.removeArquivosTemporarios();
    }

    /**
     * The same steps as geraJ051FaltantesNoBlocoE, driven by the block K queries. It runs after
     * the first-period K156 rebuild, so the query sees the K156 rows that pass wrote.
     */
    private void geraJ051FaltantesNoBlocoK() throws ExcecaoAcessoPersistencia, ExcecaoManipulacaoArquivo {
        // J051
        tituloAcaoProgressiva = "Gerando J051 faltantes referentes aos K030/K155";

        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

        IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(
                EnumQueries.COUNT_OBTER_J051_FALTANTES_BLOCO_K.toString(), parametros);

        this.totalAcaoProgressiva = Long.parseLong(registros.proximo().getCampo(0).getValor());
        this.atualAcaoProgressiva = 0;
        registros.fechar();

        // Inicializa o controle de inserção em lote para a fase
        ControleOcorrencia controleOcorrencia = new ControleOcorrencia(ecfDestino.getDescritor());

        List<String> listaIdRegistros = new ArrayList<String>();
        listaIdRegistros.add("J051");
        ControleInsercaoLote controleInsercaoLote =
                new ControleInsercaoLoteRegistrosEspecificados(ecfDestino.getDescritor(), persistencia, controleOcorrencia, listaIdRegistros);

        controleInsercaoLote.criarArquivosTemporarios();

        MetadadosRegistro metadadosRegistroPaiDestino = ecfDestino.getDescritor().getMetadadosRegistro("J050");
        MetadadosRegistro metadadosRegistroDestino = ecfDestino.getDescritor().getMetadadosRegistro("J051");

        registros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistroPaiDestino,
                EnumQueries.OBTER_J051_FALTANTES_BLOCO_K.toString(), parametros);

        for (Registro registro : registros) {
            Registro registroDestino = new Registro(registro.getId(), metadadosRegistroDestino);

            registroDestino.getCampo("COD_CCUS").setValor(registro.getCampo("COD_CCUS").getValor());
            registroDestino.getCampo("COD_CTA_REF").setValor(registro.getCampo("COD_CTA_REF").getValor());

            controleOcorrencia.incrementaOcorrenciaRegistro(registroDestino);
            registroDestino.setId(controleOcorrencia.getOcorrenciaRegistro(metadadosRegistroDestino.getId()));

            controleInsercaoLote.insereRegistroEmArquivoTemporario(registroDestino);

            atualAcaoProgressiva++;
        }

        registros.fechar();
        persistencia.getRegistroDAO().removerTodos(metadadosRegistroDestino);

        // Grava o arquivo temporário com as novas ocorrências de J051
        controleInsercaoLote.realizaFlushArquivosTemporariosParaBanco();
        controleInsercaoLote.removeArquivosTemporarios();
    }

    @Override
    protected void recuperarVinculacaoContas() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna, ExcecaoManipulacaoArquivo,
            IOException {
        // When balances are recovered, recuperarSaldos has already linked the accounts.
        if (recuperarSaldos) {
            return;
        }
        // Without balance recovery, the base class's account linkage runs unchanged.
        super.recuperarVinculacaoContas();
    }

    /**
     * Replicates balances into the L, P and U records: three replicarSaldos calls, then three
     * replicarSaldosFinais calls that read the final balances from K356.
     */
    @Override
    protected void replicarSaldos() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
        // Obtained here because recuperarSaldos assigns controleReplicar only when
        // recuperarVinculacao is true, so the field cannot be relied on at this point.
        controleReplicar = obterControleReplicar();

        this.tituloAcaoProgressiva = "Replicando saldos para L100";
        controleReplicar.replicarSaldos("L100");

        this.tituloAcaoProgressiva = "Replicando saldos para P100";
        controleReplicar.replicarSaldos("P100");

        this.tituloAcaoProgressiva = "Replicando saldos para U100";
        controleReplicar.replicarSaldos("U100");

        // The target records L300, P150 and U150 take their final balances from K356, the record
        // emptied in recuperarSaldos before the mapping was replicated.
        this.tituloAcaoProgressiva = "Replicando saldos para L300";
        controleReplicar.replicarSaldosFinais("K356", "L300");

        this.tituloAcaoProgressiva = "Replicando saldos para P150";
        controleReplicar.replicarSaldosFinais("K356", "P150");

        this.tituloAcaoProgressiva = "Replicando saldos para U150";
        controleReplicar.replicarSaldosFinais("K356", "U150");
    }

}
