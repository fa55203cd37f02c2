/*
 * For each auxiliary bookkeeping linked to the summarized one, checks the file hash and then
 * cross-checks period, CNPJ, order number and account codes against the summarized bookkeeping's
 * records. The per-auxiliary list goes into a map keyed by the summarized I012 id, and the
 * auxiliary's valid flag is saved. When the auxiliary has no database name its records are
 * streamed from its file with a hierarchical reader; otherwise its data is compared through named
 * queries run on the summarized persistence. All helpers append to the inherited inconsistencias
 * field that validarContas resets per auxiliary, so they only give meaningful results when called
 * from inside that loop. The inherited resumida and auxiliares must be set before validarContas
 * runs.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.validarcontas;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EscrituracaoAuxiliar;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.comum.util.UtilDataInfra;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Declared as version 2 of the IControleValidarContasResumidoAuxiliar service, not as a singleton,
 * for layout module versions 4 through 9.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_LEIAUTE_ESCRITURACAO",
                            versaoInicial = 4,
                            versaoFinal = 9)
@VersaoServico(singleton = false, interfaceServico = IControleValidarContasResumidoAuxiliar.class, versao = 2)
public class ControleValidarContasResumidoAuxiliarV1 extends ControleValidarContasResumidoAuxiliar
        implements IControleValidarContasResumidoAuxiliar {

    /**
     * Runs the whole comparison and returns one entry per auxiliary, with an empty list meaning
     * the auxiliary passed every check.
     */
    @Override
    public Map<Long, List<Inconsistencia>> validarContas() throws ExcecaoRegistroCorrompido,
            ExcecaoAcessoPersistencia, ExcecaoLeitorEscrituracao, ExcecaoArquivo, ExcecaoAssinatura,
            ExcecaoProcessoCanceladoOuFechado, IOException, ExcecaoBanco {

        // A fresh map per call, so results of an earlier run on the same instance are not carried
        // over.
        mapInconsistencias = new HashMap<>();
        // The summarized persistence is opened once and passed to every helper for all
        // auxiliaries.
        IPersistencia persistenciaResumida = PersistenciaPVA.getSingleton().abrirPersistencia(resumida);
        IRegistroDAO registroDAOResumida = persistenciaResumida.getRegistroDAO();

        // Progress counters: the total is fixed here and auxiliaresProcessadas grows by one only
        // after an auxiliary's result is saved.
        totalAuxiliares = auxiliares.size();
        auxiliaresProcessadas = 0;

        MetadadosRegistro metadados = resumida.getDescritor().getMetadadosRegistro("0000");
        // The summarized 0000 record is read once here and used only by the database-branch
        // compatibility check; the file branch reads its own copy.
        Registro reg0000Resumida = registroDAOResumida.selecionarPrimeiroRegistro(metadados, new ArrayList<>());

        for (EscrituracaoAuxiliar escrituracaoAuxiliar : auxiliares) {
            // Reset before any helper runs, because every helper appends to this field rather than
            // returning a list.
            inconsistencias = new ArrayList<>();
            Escrituracao auxiliar = escrituracaoAuxiliar.getEscrituracao();
            objetoProcessado = auxiliar;
            long idI012 = escrituracaoAuxiliar.getIdI012();

            MetadadosRegistro metadadosRegistro = resumida.getDescritor().getMetadadosRegistro("I012");
            // The I012 record of the summarized bookkeeping that links it to this auxiliary; its
            // NUM_ORD and COD_HASH_AUX drive the checks below.
            Registro registro = registroDAOResumida.selecionarRegistro(metadadosRegistro, idI012);

            File arquivo = new File(auxiliar.getLocalizacaoArquivo());
            // The file is opened for both branches, and try-with-resources closes the stream when
            // the iteration ends or throws.
            try (FileInputStream fis = new FileInputStream(arquivo)) {
                String numOrd = registro.getCampo("NUM_ORD").getValor();
                // Leading zeros are stripped so order numbers compare by value, e.g. "0012"
                // becomes "12"; an all-zero value such as "000" becomes an empty string.
                numOrd = numOrd.replaceFirst("^0*", "");

                boolean hashOk = validarHash(auxiliar, arquivo, registro);
                // A failed hash yields a single inconsistency on COD_HASH_AUX and skips every
                // account check for this auxiliary.
                if (!hashOk) {
                    inconsistencias.add(getInconsistencia(registro, registro.getCampo("COD_HASH_AUX"),
                            MensagensSistema.MSG_HASH_INVALIDO.getMensagem()));
                } else {
                    // Without a database name the auxiliary is read sequentially from its file;
                    // with one, its data is compared through queries.
                    if (auxiliar.getNomeBD() == null) {
                        boolean isCopiaSeguranca = false;
                        // The reader is told whether the auxiliary has signers, and it is not
                        // treated as a backup copy.
                        ILeitorEscrituracao leitor = ControleEscrituracao.getSingleton().getLeitorHierarquico(fis,
                                auxiliar.getDescritor(), arquivo.length(),
                                !auxiliar.getAssinantes().isEmpty(), isCopiaSeguranca, false, sessao);
                        validarContasArquivo(leitor, resumida.getDescritor(), persistenciaResumida, idI012, numOrd);
                        leitor.fechar();
                    } else {
                        validarContasBanco(auxiliar, resumida.getDescritor(), persistenciaResumida, idI012, numOrd);
                        // In the database branch the 0000 compatibility check runs here; in the
                        // file branch it runs inside validarContasArquivo once an I010 is found.
                        validarCompatibilidadeLivros(reg0000Resumida, auxiliar);
                    }
                }
            }
            mapInconsistencias.put(idI012, inconsistencias);
            // The auxiliary counts as valid only when no inconsistency was recorded, and the flag
            // is persisted immediately through the master DAO.
            escrituracaoAuxiliar.setIsValido(inconsistencias.isEmpty());
            PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracaoAuxiliar().atualizar(escrituracaoAuxiliar);
            auxiliaresProcessadas++;
        }
        return mapInconsistencias;
    }

    /**
     * Verifica se há compatibilidade entre os tipos de escrituração (SCP, Mistos etc.) da ECD resumida e uma auxiliar,
     * lendo o registro 0000 da auxiliar no banco de dados.
     *
     * @param reg0000Resumida o registro 0000 da escrituração resumida.
     * @param auxiliar a escrituração auxiliar
     * @throws ExcecaoAcessoPersistencia se acontecer alguma exceção ao consultar a escrituração auxiliar no banco de dados
     * @exception ExcecaoRegistroCorrompido se o registro do descritor correspondente ao selecionado estiver corrompido.
     */
    public void validarCompatibilidadeLivros(Registro reg0000Resumida, Escrituracao auxiliar)
            throws ExcecaoBanco, ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
        // Values may be null; each comparison below tests the summarized value for null before
        // calling equals on it.
        String tipEcdResumida = reg0000Resumida.getCampo("TIP_ECD").getValor();
        String codScpResumida = reg0000Resumida.getCampo("COD_SCP").getValor();
        String identMfResumida = reg0000Resumida.getCampo("IDENT_MF").getValor();

        // The auxiliary's own persistence is opened so its 0000 record can be read from its
        // database.
        IPersistencia persistenciaAux = PersistenciaPVA.getSingleton().abrirPersistencia(auxiliar);

        IRegistroDAO registroDAOAux = persistenciaAux.getRegistroDAO();
        MetadadosRegistro metadadosAuxiliar = auxiliar.getDescritor().getMetadadosRegistro("0000");

        Registro reg0000Auxiliar = registroDAOAux.selecionarPrimeiroRegistro(metadadosAuxiliar, new ArrayList<>());
        String tipEcdAuxiliar = reg0000Auxiliar.getCampo("TIP_ECD").getValor();
        String codScpAuxiliar = reg0000Auxiliar.getCampo("COD_SCP").getValor();
        String identMfAuxiliar = reg0000Auxiliar.getCampo("IDENT_MF").getValor();

        // Forms A and Z both require matching TIP_ECD and COD_SCP.
        if (auxiliar.getFormaEscrituracao().getCodigo().matches("A|Z")) {
            // A mismatch is accepted only when the summarized TIP_ECD is "1" and the auxiliary's
            // is "2". For example, summarized "1" and auxiliary "2" adds nothing; "0" against "1"
            // adds an inconsistency; both null adds nothing; null against "1" adds one.
            if ((tipEcdResumida != null && !tipEcdResumida.equals(tipEcdAuxiliar) && !("1".equals(tipEcdResumida) && "2".equals(tipEcdAuxiliar)))
                    || tipEcdResumida == null && tipEcdAuxiliar != null) {
                inconsistencias.add(getInconsistencia(reg0000Resumida, reg0000Resumida.getCampo("TIP_ECD"), MensagensSistema.MSG_INCOMPATIBILIDADE_SCP.getMensagem()));
            }
            // COD_SCP uses the same TIP_ECD "1"/"2" exemption, so differing SCP codes are
            // tolerated in that pairing.
            if ((codScpResumida != null && !codScpResumida.equals(codScpAuxiliar) && !("1".equals(tipEcdResumida) && "2".equals(tipEcdAuxiliar)))
                    || codScpResumida == null && codScpAuxiliar != null) {
                inconsistencias.add(getInconsistencia(reg0000Resumida, reg0000Resumida.getCampo("COD_SCP"), MensagensSistema.MSG_INCOMPATIBILIDADE_SCP.getMensagem()));
            }
        }

        // Form A requires IDENT_MF to match exactly, treating null against non-null as a mismatch.
        if (auxiliar.getFormaEscrituracao().getCodigo().equals("A")) {
            if ((identMfResumida != null && !identMfResumida.equals(identMfAuxiliar)) || (identMfResumida == null && identMfAuxiliar != null)) {
                inconsistencias.add(getInconsistencia(reg0000Resumida, reg0000Resumida.getCampo("IDENT_MF"), MensagensSistema.MSG_INCOMPATIBILIDADE_MF.getMensagem()));
            }
        }

        if (auxiliar.getFormaEscrituracao().getCodigo().equals("Z")) {
            // Form Z flags IDENT_MF only when the summarized value is "N" and differs, or is null
            // while the auxiliary's is not; for example, summarized "S" against auxiliary "N" adds
            // nothing.
            if (("N".equals(identMfResumida) && !identMfResumida.equals(identMfAuxiliar)) || (identMfResumida == null && identMfAuxiliar != null)) {
                inconsistencias.add(getInconsistencia(reg0000Resumida, reg0000Resumida.getCampo("IDENT_MF"), MensagensSistema.MSG_INCOMPATIBILIDADE_MF.getMensagem()));
            }
        }
    }
    /**
     * Streams the auxiliary file in record order, so each search below resumes from where the
     * previous one stopped and the steps cannot be reordered.
     */
    @Override
    protected void validarContasArquivo(ILeitorEscrituracao leitorAuxiliar, DescritorEscrituracao descritor,
            IPersistencia persistenciaResumida, long idI012Resumida, String numOrd)
            throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido, ExcecaoLeitorEscrituracao, ExcecaoProcessoCanceladoOuFechado {

        IRegistroDAO registroDAOResumida = persistenciaResumida.getRegistroDAO();
        MetadadosRegistro metadados = descritor.getMetadadosRegistro("0000");
        Registro registro0000Resumida = registroDAOResumida.selecionarPrimeiroRegistro(metadados, new ArrayList<>());
        // The first record the reader returns is taken as the auxiliary's 0000 record.
        Registro registro0000Auxiliar = leitorAuxiliar.getProximoRegistro();
        String dtIniAuxiliar = registro0000Auxiliar.getCampo("DT_INI").getValor();
        String dtFinAuxiliar = registro0000Auxiliar.getCampo("DT_FIN").getValor();
        String cnpjAuxiliar = registro0000Auxiliar.getCampo("CNPJ").getValor();
        // A period or CNPJ mismatch records one inconsistency and returns, skipping all account
        // comparisons.
        if (!periodoOk(dtIniAuxiliar, dtFinAuxiliar)) {
            inconsistencias.add(getInconsistencia(registro0000Resumida, registro0000Resumida.getCampo("REG"), MensagensSistema.MSG_PERIODO_INCOMPATIVEL.getMensagem()));
            return;
        }
        if (!cnpjOk(cnpjAuxiliar)) {
            inconsistencias.add(getInconsistencia(registro0000Resumida, registro0000Resumida.getCampo("CNPJ"), MensagensSistema.MSG_CNPJ_INCOMPATIVEL.getMensagem()));
            return;
        }

        Registro registro = registro0000Auxiliar;
        // Se houver um registro I010, comparar as formas de escrituração
        metadados = descritor.getMetadadosRegistro("I010");
        // Advances past every record that precedes I010 in the descriptor order, stopping at I010
        // or at the first record that comes after it.
        while (!leitorAuxiliar.isFimDaEscrituracao() && registro.isRegistro() && registro.getMetadadosRegistro().isAnterior(metadados)) {
            registro = leitorAuxiliar.getProximoRegistro();
        }
        Registro registroI010 = null;
        // I010 is optional; without it the file-based compatibility check is not run.
        if (registro.isRegistro() && registro.getMetadadosRegistro().getId().equals("I010")) {
            registroI010 = registro;
            String formaEscrituracao = registroI010.getCampo("IND_ESC").getValor();
            validarCompatibilidadeLivros(registro0000Resumida, formaEscrituracao, registro0000Auxiliar);
        }

        //
        // CONTAS AUXILIARES x RESUMIDAS I015
        //
        // Para cada registro I015 na auxiliar, verificar se a conta existe na resumida
        registro = registroI010 != null ? registroI010 : registro0000Auxiliar;
        // Resumes from I010 if found, otherwise from 0000, and skips to the first record not
        // before I015.
        metadados = descritor.getMetadadosRegistro("I015");
        while (!leitorAuxiliar.isFimDaEscrituracao() && registro.isRegistro() && registro.getMetadadosRegistro().isAnterior(metadados)) {
            registro = leitorAuxiliar.getProximoRegistro();
        }
        // A single filter object is reused, with only its value replaced for each I015 read.
        List<FiltroCampoValorComparador> filtros = new ArrayList<>();
        FiltroCampoValorComparador filtro = new FiltroCampoValorComparador();
        filtro.setId("COD_CTA_RES");
        filtro.setComparador(EnumComparadores.IGUAL);
        filtros.add(filtro);
        long qtd = 0;
        // Consumes the run of I012 and I015 records; I012 records are skipped and the loop ends at
        // the first record of any other type.
        while (registro.isRegistro() && (registro.getMetadadosRegistro().getId().equals("I015") || registro.getMetadadosRegistro().getId().equals("I012"))) {
            if (registro.getMetadadosRegistro().getId().equals("I015")) {
                filtro.setValor(registro.getCampo("COD_CTA_RES").getValor());
                // Counts summarized I015 records with the same COD_CTA_RES; the filter is on that
                // field alone, not on the current I012.
                qtd = registroDAOResumida.selecionarQuantidade(metadados, filtros);
                if (qtd == 0) {
                    inconsistencias.add(getInconsistencia(registro, registro.getCampo("COD_CTA_RES"),
                            MensagensSistema.MSG_CONTA_NAO_IDENTIFICADA_NA_RESUMIDA.getMensagem()));
                } else {
                    // Codes found here are collected and later passed to the reverse query through
                    // getContasAuxPresentesNaRes.
                    contasDaAuxiliarPresentesNaResumida.add(registro.getCampo("COD_CTA_RES").getValor());
                }
            }
            registro = leitorAuxiliar.getProximoRegistro();
        }

        //
        // CONTAS RESUMIDAS I015 x AUXILIARES
        //
        metadados = descritor.getMetadadosRegistro("I015");
        // Seleciona as contas do I015 da resumida que não estão presentes na auxiliar
        List<ParametroCampoValor> parametros = new ArrayList<>();
        parametros.add(new ParametroCampoValor("ID_I012_RES", String.valueOf(idI012Resumida)));
        parametros.add(new ParametroCampoValor("CONTAS_RES_PRESENTES_NA_AUX", getContasAuxPresentesNaRes()));
        // Rows come from the summarized persistence, so these inconsistencies point at the
        // summarized I015 lines.
        IIteradorRegistro registros = registroDAOResumida.executarPesquisa(metadados, EnumQueries.BATER_RESUMIDA_AUXILIAR_ARQUIVO.name(), parametros);
        for (Registro reg : registros) {
            inconsistencias.add(getInconsistencia(reg, reg.getCampo("COD_CTA_RES"),
                    MensagensSistema.MSG_CONTA_NAO_IDENTIFICADA_NA_AUXILIAR.getMensagem()));
        }

        metadados = descritor.getMetadadosRegistro("I030");
        // Prossegue até o registro I030 para pegar o NUM_ORD do plano de contas.
        while (!leitorAuxiliar.isFimDaEscrituracao() && registro.isRegistro() && !registro.getMetadadosRegistro().getId().equals("I030") && registro.getMetadadosRegistro().isAnterior(metadados)) {
            registro = leitorAuxiliar.getProximoRegistro();
        }
        // If the file has no I030, the order number is not compared.
        if (registro.getMetadadosRegistro().getId().equals("I030")) {
            String numOrdAuxiliar = registro.getCampo("NUM_ORD").getValor();
            numOrdAuxiliar = numOrdAuxiliar.replaceFirst("^0*", "");
            // Compared after stripping leading zeros on both sides, so "012" and "12" match.
            if (!numOrd.equals(numOrdAuxiliar)) {
                metadados = descritor.getMetadadosRegistro("I012");
                Registro registroI012Resumida = registroDAOResumida.selecionarRegistro(metadados, idI012Resumida);
                inconsistencias.add(getInconsistencia(registroI012Resumida, registroI012Resumida.getCampo("NUM_ORD"),
                        MensagensSistema.MSG_NUM_ORD_INCOMPATIVEL.getMensagem()));
            }
        }
        // The iterator from the reverse account query is closed only after the I030 scan.
        registros.fechar();
    }

    /**
     * Database counterpart of validarContasArquivo, where each comparison is a named query on the
     * summarized persistence that takes the auxiliary's database name as a parameter.
     */
    @Override
    protected void validarContasBanco(Escrituracao auxiliar, DescritorEscrituracao descritor,
            IPersistencia persistenciaResumida, long idI012Resumida, String numOrd) throws ExcecaoAcessoPersistencia {

        // Compara período, cnpj e número de ordem
        IRegistroDAO registroDAOResumida = persistenciaResumida.getRegistroDAO();
        MetadadosRegistro metadados = descritor.getMetadadosRegistro("0000");
        Registro registro0000Resumida = registroDAOResumida.selecionarPrimeiroRegistro(metadados, new ArrayList<>());
        // Database dates are converted to the same text format as the DT_INI and DT_FIN fields
        // read in the file branch, so periodoOk receives the same kind of input in both branches.
        String dtIniAuxiliar = UtilDataInfra.converteDataBanco2SpedContabil(auxiliar.getDataInicial());
        String dtFinAuxiliar = UtilDataInfra.converteDataBanco2SpedContabil(auxiliar.getDataFinal());
        String cnpjAuxiliar = auxiliar.getCnpj();
        if (!periodoOk(dtIniAuxiliar, dtFinAuxiliar)) {
            inconsistencias.add(getInconsistencia(registro0000Resumida, registro0000Resumida.getCampo("REG"),
                    MensagensSistema.MSG_PERIODO_INCOMPATIVEL.getMensagem()));
            return;
        }
        if (!cnpjOk(cnpjAuxiliar)) {
            inconsistencias.add(getInconsistencia(registro0000Resumida, registro0000Resumida.getCampo("CNPJ"), MensagensSistema.MSG_CNPJ_INCOMPATIVEL.getMensagem()));
            return;
        }
        metadados = descritor.getMetadadosRegistro("I030");
        List<ParametroCampoValor> parametros = new ArrayList<>();
        parametros.add(new ParametroCampoValor("NOME_BD_AUX", auxiliar.getNomeBD()));
        parametros.add(new ParametroCampoValor("NUM_ORD_RES", numOrd));
        // Each I030 returned is compared with the summarized order number; an empty result records
        // no order-number inconsistency.
        IIteradorRegistro registros = registroDAOResumida.executarPesquisa(metadados, EnumQueries.RECUPERAR_NUM_ORD_AUXILIAR.name(), parametros);
        for (Registro registro : registros) {
            String numOrdAuxiliar = registro.getCampo("NUM_ORD").getValor();
            numOrdAuxiliar = numOrdAuxiliar.replaceFirst("^0*", "");
            if (!numOrd.equals(numOrdAuxiliar)) {
                metadados = descritor.getMetadadosRegistro("I012");
                Registro registroI012Resumida = registroDAOResumida.selecionarRegistro(metadados, idI012Resumida);
                inconsistencias.add(getInconsistencia(registroI012Resumida, registroI012Resumida.getCampo("NUM_ORD"),
                        MensagensSistema.MSG_NUM_ORD_INCOMPATIVEL.getMensagem()));
                // The first mismatch ends validation of this auxiliary, so the account comparisons
                // below are skipped.
                return;
            }
        }
        registros.fechar();

        //
        // CONTAS RESUMIDAS I015 x AUXILIARES I050
        //
        metadados = descritor.getMetadadosRegistro("I015");
        parametros = new ArrayList<>();
        parametros.add(new ParametroCampoValor("ID_I012_RES", String.valueOf(idI012Resumida)));
        parametros.add(new ParametroCampoValor("NOME_BD_AUX", auxiliar.getNomeBD()));
        // Returns summarized I015 records under this I012 whose accounts are not found in the
        // auxiliary.
        registros = registroDAOResumida.executarPesquisa(metadados, EnumQueries.BATER_RESUMIDA_AUXILIAR.name(), parametros);
        for (Registro registro : registros) {
            inconsistencias.add(getInconsistencia(registro, registro.getCampo("COD_CTA_RES"),
                    MensagensSistema.MSG_CONTA_NAO_IDENTIFICADA_NA_AUXILIAR.getMensagem()));
        }
        registros.fechar();

        //
        // CONTAS AUXILIARES I050 x RESUMIDAS I015
        //
        // Reutiliza metadados para I015
        registros = registroDAOResumida.executarPesquisa(metadados, EnumQueries.BATER_AUXILIAR_RESUMIDA_V8.name(), parametros);
        for (Registro registro : registros) {
            inconsistencias.add(getInconsistencia(registro, registro.getCampo("COD_CTA_RES"),
                    MensagensSistema.MSG_CONTA_NAO_IDENTIFICADA_NA_RESUMIDA.getMensagem()));
        }
        // Each of the three iterators in this method is closed before the next query runs or the
        // method ends.
        registros.fechar();

    }

    /**
     * Verifica se há compatibilidade entre os tipos de escrituração (SCP, Mistos etc.) da ECD resumida e uma auxiliar.
     *
     * @param reg0000Resumida o registro 0000 da escrituração resumida.
     * @param formaEscrituracao a forma de escrituração da auxiliar.
     * @param reg0000Auxiliar o registro 0000 da escrituração auxiliar.
     */
    public void validarCompatibilidadeLivros(Registro reg0000Resumida, String formaEscrituracao, Registro reg0000Auxiliar) {
        // Both 0000 records are already in memory here: the summarized one from its persistence
        // and the auxiliary one from the file reader.
        String tipEcdResumida = reg0000Resumida.getCampo("TIP_ECD").getValor();
        String codScpResumida = reg0000Resumida.getCampo("COD_SCP").getValor();
        String identMfResumida = reg0000Resumida.getCampo("IDENT_MF").getValor();
        String tipEcdAuxiliar = reg0000Auxiliar.getCampo("TIP_ECD").getValor();
        String codScpAuxiliar = reg0000Auxiliar.getCampo("COD_SCP").getValor();
        String identMfAuxiliar = reg0000Auxiliar.getCampo("IDENT_MF").getValor();

        // Verifica as informações referentes à SCP
        if (formaEscrituracao.matches("A|Z")) {
            // Unlike the database overload, TIP_ECD and COD_SCP must match exactly, with no
            // exemption for summarized "1" against auxiliary "2".
            if ((tipEcdResumida != null && !tipEcdResumida.equals(tipEcdAuxiliar)) || (tipEcdResumida == null && tipEcdAuxiliar != null)) {
                inconsistencias.add(getInconsistencia(reg0000Resumida, reg0000Resumida.getCampo("TIP_ECD"), MensagensSistema.MSG_INCOMPATIBILIDADE_SCP.getMensagem()));
            }
            if ((codScpResumida != null && !codScpResumida.equals(codScpAuxiliar)) || (codScpResumida == null && codScpAuxiliar != null)) {
                inconsistencias.add(getInconsistencia(reg0000Resumida, reg0000Resumida.getCampo("COD_SCP"), MensagensSistema.MSG_INCOMPATIBILIDADE_SCP.getMensagem()));
            }
        }

        // Verifica o IDENT_MF da escrituração resumida
        if (formaEscrituracao.equals("A")) {
            // Only form A checks IDENT_MF here; this overload has no separate rule for form Z.
            if ((identMfResumida != null && !identMfResumida.equals(identMfAuxiliar)) || (identMfResumida == null && identMfAuxiliar != null)) {
                inconsistencias.add(getInconsistencia(reg0000Resumida, reg0000Resumida.getCampo("IDENT_MF"), MensagensSistema.MSG_INCOMPATIBILIDADE_MF.getMensagem()));
            }
        }
    }

}
