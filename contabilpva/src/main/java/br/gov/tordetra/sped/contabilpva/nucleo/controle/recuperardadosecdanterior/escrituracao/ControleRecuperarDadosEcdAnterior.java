/*
 * Recovers data from an earlier bookkeeping into the C-block records of the current one, as a
 * progressive action that reports a title and a percentage. The caller imports the earlier file
 * through the validator, reads its signatures and checks that it is a compatible predecessor. It
 * then calls setEcdOrigem and run(), which copies rows from the earlier database, named by
 * ecdOrigem.getNomeBD(), into C040, C150, C155, C600 and C650. The steps depend on each other:
 * gerarC040 computes mesmoAno, which the two I150-based steps read. The I150 ids feed C155
 * generation and the J005 ids feed C650 generation. The C040 record is also kept in the SessaoVep
 * under the key "RegistroC040", which inicializar, habilitarExcluirEcdRecuperada and the exclusion
 * method read or reset.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.recuperardadosecdanterior.escrituracao;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.arquivo.excecao.ExcecaoManipulacaoArquivo;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.dominio.entidade.IAssinante;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.nucleo.controle.insercaolote.ControleInsercaoLoteRegistrosEspecificados;
import br.gov.tordetra.comum.progresso.AcaoProgressivaComTitulo;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumLeiauteEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.assinar.IControleAssinarEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.excluir.IControleExcluirEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.excluir.IInteracaoExcluirEscrituracao;
import br.gov.tordetra.sped.contabilpva.validador.fachada.FachadaValidador;
import br.gov.tordetra.sped.contabilpva.validador.leitorescrituracao.LeitorArquivoHierarquicoInputStreamContabil;
import br.gov.tordetra.sped.contabilpva.validador.resultado.ResultadoValidacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.controles.impl.ControleInsercaoLote;
import br.gov.tordetra.vepxml.validador.controles.impl.ControleOcorrencia;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Implementação de IControleRecuperarDadosEcdAnterior
 *
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_LEIAUTE_ESCRITURACAO", versaoInicial = 8, versaoFinal = 8)
@VersaoServico(singleton = false, interfaceServico = IControleRecuperarDadosEcdAnterior.class, versao = 1)
public class ControleRecuperarDadosEcdAnterior extends AcaoProgressivaComTitulo<Object, Object> implements IControleRecuperarDadosEcdAnterior {

    /**
     * Field id that geraC650 writes in the destination C650 and also looks for in the source row,
     * where it has the highest precedence.
     */
    private static final String IND_DC_CTA_FIN = "IND_DC_CTA_FIN";

    private static final String VL_CTA_FIN = "VL_CTA_FIN";

    /**
     * Session key holding the generated C040 record; its presence is what marks a recovery as done
     * for this session.
     */
    private static final String REGISTRO_C040 = "RegistroC040";

    protected static final String DT_INI = "DT_INI";

    protected static final String DT_FIN = "DT_FIN";

    /**
     * Title of the progress dialog opened by importarEscrituracao.
     */
    private static final String IMPORTAR_PARA_RECUPERAR_ECD_ANTERIOR = "Importando ECD";

    private SessaoVep sessao;

    protected Escrituracao escrituracao;

    /**
     * Value of HASH_ECD_REC from the C040 in session, or an empty string when no C040 is stored;
     * cleared again by excluirRecuperacaoEcdAnterior.
     */
    private String hashEcdAnterior;

    /**
     * Source bookkeeping; every generation step reads its database name, so setEcdOrigem must be
     * called before run().
     */
    protected Escrituracao ecdOrigem = null;

    protected String tituloAcaoProgressiva = "";

    /**
     * Denominator for getProgresso; the steps that count rows overwrite it, so the percentage
     * always refers to the step currently running.
     */
    protected long totalAcaoProgressiva;

    /**
     * Rows processed in the current step; reset to zero together with the total and incremented
     * once per inserted row.
     */
    protected long atualAcaoProgressiva;

    /**
     * Set to false when run() starts and to true only after all five generation steps have
     * finished.
     */
    protected boolean recuperacaoSucesso;

    /**
     * True when the final dates of source and current bookkeeping fall in the same calendar year;
     * set in gerarC040 and read by gerarListaC150 and gerarFilhosC155, so C040 must be generated
     * first.
     */
    protected boolean mesmoAno;

    /**
     * Persistence of the current bookkeeping; it receives every insert and removal and also runs
     * the queries that reach the source database through the "BD" parameter.
     */
    protected IPersistencia persistencia;

    public String getHashEcdRecuperada() {
        return hashEcdAnterior;
    }

    public Escrituracao getEscrituracao() {
        return escrituracao;
    }

    /**
     * Must run before any other instance method, since they all use the stored bookkeeping,
     * session or persistence. When no C040 is in session the hash stays an empty string.
     */
    @Override
    public void inicializar(Escrituracao escrituracao, SessaoVep sessao, IPersistencia persistencia) {
        this.escrituracao = escrituracao;
        this.sessao = sessao;
        this.persistencia = persistencia;

        Registro regC040 = (Registro) sessao.getObjetoNaSessao(REGISTRO_C040);
        hashEcdAnterior = "";
        if (regC040 != null) {
            hashEcdAnterior = regC040.getCampo("HASH_ECD_REC").getValor();
        }
    }

    /**
     * Recovery is offered only while the current bookkeeping is being edited and its form is
     * neither AUXILIAR nor RAZAOAUXILIAR.
     */
    public static boolean habilitarRecuperarDadosEcdAnterior(Escrituracao escrituracao) {
        return escrituracao.getEstado().equals(EnumEstadoEscrituracao.EM_EDICAO)
                && !(escrituracao.getFormaEscrituracao().equals(EnumFormaEscrituracao.AUXILIAR) || escrituracao.getFormaEscrituracao().equals(
                        EnumFormaEscrituracao.RAZAOAUXILIAR));
    }

    /**
     * Exclusion is offered only while editing and only when a C040 record exists in the session.
     */
    public static boolean habilitarExcluirEcdRecuperada(Escrituracao escrituracao, SessaoVep sessao) {
        Registro regC040 = (Registro) sessao.getObjetoNaSessao(REGISTRO_C040);

        return (escrituracao.getEstado().equals(EnumEstadoEscrituracao.EM_EDICAO) && regC040 != null);
    }

    /**
     * A null or empty list counts as valid; otherwise the first signature that is not OK makes the
     * result false.
     */
    @Override
    public boolean assinaturaOk(List<DadosAssinatura> dadosAssinaturas) throws ExcecaoProcessoCanceladoOuFechado {
        if (dadosAssinaturas != null && !dadosAssinaturas.isEmpty()) {
            for (DadosAssinatura da : dadosAssinaturas) {
                if (!da.isAssinaturaOK()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Gets the signing service from the factory and turns an ExcecaoArquivo or ExcecaoAssinatura
     * into a null result. On success it copies data from the first element only onto the given
     * bookkeeping. It sets the hash and size without signature, and the descriptor id and version
     * when that element carries bookkeeping data.
     */
    public List<DadosAssinatura> obterDadosAssinatura(Escrituracao escrituracao) throws ExcecaoProcessoCanceladoOuFechado {
        List<DadosAssinatura> dadosAssinaturas;

        // The layout-001 flag is passed through to the signing service and is not used anywhere
        // else here.
        boolean isLeiaute1 = escrituracao.getLeiaute().equals(EnumLeiauteEscrituracao.LEIAUTE_001);

        IControleAssinarEscrituracao controleRecuperarDadosAssinatura = (IControleAssinarEscrituracao) FabricaControle.getSingleton().getServico(
                IControleAssinarEscrituracao.class);
        try {
            dadosAssinaturas = controleRecuperarDadosAssinatura.recuperarInformacoesAssinaturas(escrituracao, isLeiaute1);
        } catch (ExcecaoArquivo e) {
            dadosAssinaturas = null;
        } catch (ExcecaoAssinatura e) {
            dadosAssinaturas = null;
        }

        if (dadosAssinaturas != null) {
            // importarEscrituracao later passes the size stored here to the hierarchical reader.
            escrituracao.setHashArquivoSemAssinatura(dadosAssinaturas.get(0).getHashArquivo());
            escrituracao.setTamanhoSemAssinatura(dadosAssinaturas.get(0).getTamanhoArquivoOriginal());

            if (dadosAssinaturas.get(0).getDadosDaEscrituracaoNaAssinatura() != null) {
                int idXmlDescritorEscrituracao = dadosAssinaturas.get(0).getDadosDaEscrituracaoNaAssinatura().getIdXmlDescritorEscrituracao();
                escrituracao.setEnumXmlDescritorEscrituracao(EnumXmlDescritorEscrituracao.get(idXmlDescritorEscrituracao));

                int versaoDoDescritorEscrituracaoUtilizadoValidacao = dadosAssinaturas.get(0).getDadosDaEscrituracaoNaAssinatura()
                        .getVersaoXmlDescritorEscrituracao();
                escrituracao.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(versaoDoDescritorEscrituracaoUtilizadoValidacao);
            }
        }

        return dadosAssinaturas;
    }

    /**
     * A candidate without signatures is rejected. A view-only candidate is accepted only when the
     * signing service still lists at least one signer who has not signed. After these checks the
     * form, identity and date checks decide.
     */
    @Override
    public boolean okCondicoesBasicas(Escrituracao escrituracao, List<DadosAssinatura> dadosAssinaturas) {
        if (dadosAssinaturas == null || dadosAssinaturas.isEmpty()) {
            return false;
        }

        if (escrituracao.getEstado().equals(EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO)) {
            IControleAssinarEscrituracao cont = (IControleAssinarEscrituracao) FabricaControle.getSingleton()
                    .getServico(IControleAssinarEscrituracao.class);
            List<IAssinante> lista = cont.getAssinantesQueNaoAssinaramEscrituracao(escrituracao);

            if (lista.isEmpty()) {
                return false;
            }
        }

        return okCondicoesBasicas(escrituracao);
    }

    /**
     * Compares the candidate, passed as the parameter, with the current bookkeeping held in the
     * field. The candidate's form must be GERAL, RESUMIDA or BALANCETEMATRIZ and equal to the
     * current form. CNPJ and SCP code must match. The current bookkeeping must start exactly one
     * day after the candidate ends.
     */
    public boolean okCondicoesBasicas(Escrituracao escrituracao) {

        if (!(escrituracao.getFormaEscrituracao().equals(EnumFormaEscrituracao.GERAL)
                || escrituracao.getFormaEscrituracao().equals(EnumFormaEscrituracao.RESUMIDA) || escrituracao.getFormaEscrituracao()
                    .equals(EnumFormaEscrituracao.BALANCETEMATRIZ))) {

            return false;
        }

        if (!this.escrituracao.getCnpj().equals(escrituracao.getCnpj())) {
            return false;
        }

        if (!this.escrituracao.getCodScp().equals(escrituracao.getCodScp())) {
            return false;
        }

        if (!this.escrituracao.getFormaEscrituracao().equals(escrituracao.getFormaEscrituracao())) {
            return false;
        }

        // Both dates are converted to SPED text so that the comparison is a plain string equality.
        // For example, a candidate ending on the last day of a month matches only a current
        // bookkeeping that starts on the first day of the next month.
        String dtIni = UtilData.converterDate2DataSped(this.escrituracao.getDataInicial());
        String dtFinMaisUm = UtilData.adicionaDiasData(UtilData.converterDate2DataSped(escrituracao.getDataFinal()), 1);

        if (!dtIni.equals(dtFinMaisUm)) {
            return false;
        }

        return true;

    }

    /**
     * Only view-only, signed, transmitted or authenticated bookkeepings can serve as a source.
     */
    public static boolean estadoPassivelDeRecuperacao(EnumEstadoEscrituracao estado) {
        return (estado == EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO || estado == EnumEstadoEscrituracao.ASSINADA
                || estado == EnumEstadoEscrituracao.TRANSMITIDA || estado == EnumEstadoEscrituracao.AUTENTICADO);
    }

    /**
     * Delegates to the exclusion service taken from the factory, passing the interaction along.
     */
    @Override
    public void excluirEscrituracao(Escrituracao escrituracao, IInteracaoExcluirEscrituracao interacao) {
        IControleExcluirEscrituracao controle = (IControleExcluirEscrituracao) FabricaControle.getSingleton().getServico(
                IControleExcluirEscrituracao.class);
        controle.excluirEscrituracao(escrituracao, interacao);
    }

    /**
     * The file stream and the hierarchical reader are both closed by try-with-resources, whatever
     * the outcome. The reader treats the file as signed and not as a backup copy, and it receives
     * the size without signature. The validator then imports it with the configured limits on
     * errors and warnings.
     */
    @Override
    public boolean importarEscrituracao(Escrituracao ecdAnteriorDeArquivo) throws ExcecaoLeitorEscrituracao, IOException, ExcecaoBanco,
            ExcecaoProcessoCanceladoOuFechado, ExcecaoVEP {
        boolean isAssinada = true;
        boolean isCopiaSeguranca = false;
        try (InputStream inputStream = new FileInputStream(ecdAnteriorDeArquivo.getLocalizacaoArquivo());
                LeitorArquivoHierarquicoInputStreamContabil leitor =
                        ControleEscrituracao.getSingleton().getLeitorHierarquico(inputStream,
                                ecdAnteriorDeArquivo.getDescritor(),
                                ecdAnteriorDeArquivo.getTamanhoSemAssinatura(),
                                isAssinada, isCopiaSeguranca, false,
                                sessao)) {

            IMostrarProgresso mostrarProgresso = new DialogProgresso(PlataformaPPGD.getPlataforma().getJanelaPrincipal(),
                    IMPORTAR_PARA_RECUPERAR_ECD_ANTERIOR);

            int maximoErros = ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros();
            int maximoAdvertencias = ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias();

            ResultadoValidacao resultado = FachadaValidador.importarEscrituracao(leitor, ecdAnteriorDeArquivo, mostrarProgresso, maximoErros,
                    maximoAdvertencias, sessao);

            // A failed import leaves a partly created bookkeeping behind, so it is deleted before
            // returning false.
            if (!resultado.isImportado()) {
                IControleExcluirEscrituracao controleExcluirEscrituracao = (IControleExcluirEscrituracao) FabricaControle.getSingleton()
                        .getServico(IControleExcluirEscrituracao.class);
                controleExcluirEscrituracao.excluirEscrituracao(ecdAnteriorDeArquivo);

                return false;
            }

            // Only a successful import records the database name, a SHA-1 hash of the file on disk
            // and the master-table row, in that order.
            ecdAnteriorDeArquivo.setNomeBD(resultado.getNomePersistencia());
            ecdAnteriorDeArquivo.setHashArquivoDisco(UtilitarioHash.geraHashSHA1(new File(ecdAnteriorDeArquivo.getLocalizacaoArquivo())));
            PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().inserirObjeto(ecdAnteriorDeArquivo);

            return true;
        }
    }

    /**
     * The five steps must run in this order because of the shared mesmoAno flag and the id lists
     * passed from one step to the next. An ExcecaoManipulacaoArquivo or IOException is registered
     * on the action and leaves recuperacaoSucesso false. Rows written by steps that already
     * finished stay in the database.
     */
    public void run() {
        recuperacaoSucesso = false;

        try {
            // One title covers all steps; getTitulo returns it while the progress percentage
            // restarts with each counted step.
            tituloAcaoProgressiva = "Gerando Bloco C";

            gerarC040();

            // Source I150 ids, in query order; their position in this list becomes the parent
            // number of the generated C155 rows.
            List<Long> listaIdsI150 = gerarListaC150();

            gerarFilhosC155(listaIdsI150);

            // Source J005 ids, in query order; gerarC650 reads the J150 children of each one.
            List<Long> idsJ005 = gerarC600();

            gerarC650(idsJ005);

            recuperacaoSucesso = true;
        } catch (ExcecaoManipulacaoArquivo | IOException e) {
            this.registrarExcecao(new ExcecaoAcaoProgressiva(e));
        }
    }

    /**
     * Clears C650 and counts the source J150 rows for the progress bar. For each J005 id, in list
     * order, it reads that id's J150 children and converts them. The rows are buffered in
     * temporary files, flushed to the database in one pass and then the files are removed.
     */
    protected void gerarC650(List<Long> idsJ005) throws IOException, ExcecaoManipulacaoArquivo {
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        MetadadosRegistro metadadosRegistroDestino = escrituracao.getDescritor().getMetadadosRegistro("C650");
        registroDAO.removerTodos(metadadosRegistroDestino);
        ControleOcorrencia controleOcorrencia = new ControleOcorrencia(escrituracao.getDescritor());
        ControleInsercaoLoteRegistrosEspecificados controleInsercaoLote =
                new ControleInsercaoLoteRegistrosEspecificados(escrituracao.getDescritor(), persistencia, controleOcorrencia,
                        Arrays.asList("C650"));
        controleInsercaoLote.criarArquivosTemporarios();

        List<ParametroCampoValor> parametros = new ArrayList<>();
        parametros.add(new ParametroCampoValor("BD", ecdOrigem.getNomeBD()));
        parametros.add(new ParametroCampoValor("REG", "J150"));

        // This single parameter object stays in the list and is changed on each loop pass, so the
        // same list serves every query. Its value is still null when the count query runs.
        ParametroCampoValor idPai = new ParametroCampoValor("ID_PAI", null);
        parametros.add(idPai);

        // Calcula o total
        try (IIteradorRegistro registros = registroDAO.executarPesquisa(EnumQueries.COUNT_GERAR_C650.toString(), parametros)) {
            // The count query yields one row whose first column holds the total.
            totalAcaoProgressiva = Long.parseLong(registros.proximo().getCampo(0).getValor());
            atualAcaoProgressiva = 0;
        }

        // Numbers the J005 entries 1, 2, 3 in list order; the number is the parent id of their
        // C650 rows, so the third J005 id produces children with parent 3.
        long idC600 = 0;
        for (Long idJ005 : idsJ005) {
            idC600++;
            idPai.setValor(String.valueOf(idJ005));

            // The source rows are read using the C650 metadata of the current descriptor.
            MetadadosRegistro metadadosRegistroOrigem = escrituracao.getDescritor().getMetadadosRegistro("C650");

            try (IIteradorRegistro registrosOrigem =
                    registroDAO.executarPesquisa(metadadosRegistroOrigem, EnumQueries.OBTER_REG_BD.toString(), parametros)) {
                for (Registro registroOrigem : registrosOrigem) {
                    Registro registroDestino = geraC650(metadadosRegistroDestino, idC600, registroOrigem);
                    controleOcorrencia.incrementaOcorrenciaRegistro(registroDestino);
                    // The row id becomes the running C650 count kept by controleOcorrencia, so ids
                    // increase by one across all parents.
                    registroDestino.setId(controleOcorrencia.getOcorrenciaRegistro(metadadosRegistroDestino.getId()));

                    controleInsercaoLote.insereRegistroEmArquivoTemporario(registroDestino);
                    atualAcaoProgressiva++;
                }
            }
        }

        controleInsercaoLote.realizaFlushArquivosTemporariosParaBanco();
        controleInsercaoLote.removeArquivosTemporarios();
    }

    /**
     * Builds a C650 under the given parent, copying the agglutination code, level and description.
     * The debit/credit indicator and value come from whichever of IND_VL, IND_DC_CTA or
     * IND_DC_CTA_FIN exists in the source row. They are checked in that order, so a later field
     * overrides an earlier one.
     */
    private Registro geraC650(MetadadosRegistro metadadosRegistroDestino, Long idPai, Registro registroOrigem) {
        Registro registroDestino = new Registro(idPai, metadadosRegistroDestino);

        registroDestino.getCampo("REG").setValor("C650");
        registroDestino.getCampo("COD_AGL").setValor(registroOrigem.getCampo("COD_AGL").getValor());
        registroDestino.getCampo("NIVEL_AGL").setValor(registroOrigem.getCampo("NIVEL_AGL").getValor());
        registroDestino.getCampo("DESCR_COD_AGL").setValor(registroOrigem.getCampo("DESCR_COD_AGL").getValor());

        Campo campoOrigem = registroOrigem.getCampo("IND_VL");
        if (campoOrigem != null) {
            // The whole value must be "D" or "N" to give "D"; any other value, such as "C", gives
            // "C".
            registroDestino.getCampo(IND_DC_CTA_FIN).setValor(campoOrigem.getValor().matches("D|N") ? "D" : "C");
            registroDestino.getCampo(VL_CTA_FIN).setValor(registroOrigem.getCampo("VL_CTA").getValor());
        }

        campoOrigem = registroOrigem.getCampo("IND_DC_CTA");
        if (campoOrigem != null) {
            registroDestino.getCampo(IND_DC_CTA_FIN).setValor(campoOrigem.getValor());
            registroDestino.getCampo(VL_CTA_FIN).setValor(registroOrigem.getCampo("VL_CTA").getValor());
        }

        campoOrigem = registroOrigem.getCampo(IND_DC_CTA_FIN);
        if (campoOrigem != null) {
            registroDestino.getCampo(IND_DC_CTA_FIN).setValor(registroOrigem.getCampo(IND_DC_CTA_FIN).getValor());
            registroDestino.getCampo(VL_CTA_FIN).setValor(registroOrigem.getCampo(VL_CTA_FIN).getValor());
        }

        return registroDestino;
    }

    /**
     * Clears C600 and creates one C600 per source J005, copying the dates, ID_DEM and CAB_DEM.
     * Each row is inserted directly through the DAO instead of the batch path. The source ids are
     * returned in query order.
     */
    protected List<Long> gerarC600() throws IOException {
        MetadadosRegistro metadadosRegistroC600 = escrituracao.getDescritor().getMetadadosRegistro("C600");

        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        registroDAO.removerTodos(metadadosRegistroC600);

        MetadadosRegistro metadadosRegistroJ005 = escrituracao.getDescritor().getMetadadosRegistro("J005");

        List<ParametroCampoValor> parametros = new ArrayList<>();
        parametros.add(new ParametroCampoValor("BD", ecdOrigem.getNomeBD()));

        List<Long> ids = new ArrayList<Long>();

        try (IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistroJ005, EnumQueries.OBTER_REG_J005.toString(), parametros)) {

            for (Registro registro : registros) {
                Registro registroC600 = new Registro(1, metadadosRegistroC600);

                registroC600.getCampo(DT_INI).setValor(registro.getCampo(DT_INI).getValor());
                registroC600.getCampo(DT_FIN).setValor(registro.getCampo(DT_FIN).getValor());
                registroC600.getCampo("ID_DEM").setValor(registro.getCampo("ID_DEM").getValor());
                registroC600.getCampo("CAB_DEM").setValor(registro.getCampo("CAB_DEM").getValor());

                registroDAO.inserir(registroC600);
                ids.add(registro.getId());
            }
        }

        return ids;
    }

    /**
     * Clears C155 and counts the source I155 rows. It then generates C155 rows for each I150 id in
     * list order, buffering them in temporary files that are flushed once at the end. The first
     * list element seeds the count parameter, so an empty list makes get(0) throw
     * IndexOutOfBoundsException.
     */
    protected void gerarFilhosC155(List<Long> listaIdsI150) throws IOException, ExcecaoManipulacaoArquivo {
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        MetadadosRegistro metadadosRegistroDestino = escrituracao.getDescritor().getMetadadosRegistro("C155");
        registroDAO.removerTodos(metadadosRegistroDestino);

        List<ParametroCampoValor> parametros = new ArrayList<>();
        String query = EnumQueries.COUNT_OBTER_REG_BD.toString();

        long idPai = listaIdsI150.get(0);
        parametros = new ArrayList<>();
        parametros.add(new ParametroCampoValor("BD", ecdOrigem.getNomeBD()));
        parametros.add(new ParametroCampoValor("REG", "I155"));

        ParametroCampoValor parametroIdPai = new ParametroCampoValor("ID_PAI", String.valueOf(idPai));
        parametros.add(parametroIdPai);

        // The same rule chooses the I150 query in gerarListaC150. The descriptor id is compared as
        // a number, so "9003" selects the query over all rows while "9002" keeps the single-parent
        // count.
        if (mesmoAno && Long.parseLong(escrituracao.getDescritor().getId()) > 9002L) {
            query = EnumQueries.COUNT_OBTER_REG_BD_TODOS.toString();
        }

        // Calcula o total
        try (IIteradorRegistro registros = registroDAO.executarPesquisa(query, parametros)) {
            totalAcaoProgressiva = Long.parseLong(registros.proximo().getCampo(0).getValor());
            atualAcaoProgressiva = 0;
        }

        ControleOcorrencia controleOcorrencia = new ControleOcorrencia(escrituracao.getDescritor());
        ControleInsercaoLoteRegistrosEspecificados controleInsercaoLote =
                new ControleInsercaoLoteRegistrosEspecificados(escrituracao.getDescritor(), persistencia, controleOcorrencia,
                        Arrays.asList("C155"));
        controleInsercaoLote.criarArquivosTemporarios();

        // Parent number for the generated C155 rows: 1 for the first I150 in the list, 2 for the
        // second, and so on, matching the C150 rows created in the same order.
        long idC150 = 1;
        for (Long idI150 : listaIdsI150) {

            // Replaces the ID_PAI parameter so that the shared list always holds exactly one
            // parent id next to BD and REG.
            parametros.remove(parametroIdPai);

            parametroIdPai = new ParametroCampoValor("ID_PAI", String.valueOf(idI150));
            parametros.add(parametroIdPai);

            gerarC155(idC150, registroDAO, metadadosRegistroDestino, parametros, controleOcorrencia, controleInsercaoLote);
            idC150++;
        }

        controleInsercaoLote.realizaFlushArquivosTemporariosParaBanco();
        controleInsercaoLote.removeArquivosTemporarios();
    }

    /**
     * The first argument is the parent id of every generated row; gerarFilhosC155 passes the
     * 1-based position of the I150 in its list. The progress counter grows by one per inserted
     * row.
     */
    protected void gerarC155(long idI150, IRegistroDAO registroDAO, MetadadosRegistro metadadosRegistroDestino,
            List<ParametroCampoValor> parametros, ControleOcorrencia controleOcorrencia, ControleInsercaoLote controleInsercaoLote)
            throws IOException, ExcecaoManipulacaoArquivo {
        MetadadosRegistro metadadosRegistroOrigem = escrituracao.getDescritor().getMetadadosRegistro("C155");

        try (IIteradorRegistro registrosOrigem =
                registroDAO.executarPesquisa(metadadosRegistroOrigem, EnumQueries.OBTER_REG_BD.toString(), parametros)) {
            for (Registro registroOrigem : registrosOrigem) {
                Registro registroDestino = new Registro(idI150, metadadosRegistroDestino);

                // Each source field X is copied into the destination field X_REC when the C155
                // metadata defines one; source fields without such a counterpart are ignored.
                for (Campo campoOrigem : registroOrigem.getCampos()) {
                    Campo campoDestino = registroDestino.getCampo(campoOrigem.getID() + "_REC");

                    if (campoDestino != null) {
                        campoDestino.setValor(campoOrigem.getValor());
                    }
                }

                // REG is set after the copy loop, so it does not depend on the source fields.
                registroDestino.getCampo("REG").setValor("C155");
                controleOcorrencia.incrementaOcorrenciaRegistro(registroDestino);
                registroDestino.setId(controleOcorrencia.getOcorrenciaRegistro(metadadosRegistroDestino.getId()));

                controleInsercaoLote.insereRegistroEmArquivoTemporario(registroDestino);
                atualAcaoProgressiva++;
            }
        }
    }

    /**
     * Clears C150 and creates one C150 per source I150, copying the period dates, with each row
     * inserted directly. When the years match and the descriptor id is above 9002, the query over
     * all I150 rows is used. It returns the ID_I150 values parsed as long, in query order.
     */
    protected List<Long> gerarListaC150() throws IOException {
        List<Long> listaIdsI150 = new ArrayList<>();

        MetadadosRegistro metadadosRegistroC150 = escrituracao.getDescritor().getMetadadosRegistro("C150");

        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        registroDAO.removerTodos(metadadosRegistroC150);

        MetadadosRegistro metadadosRegistroI150 = escrituracao.getDescritor().getMetadadosRegistro("I150");

        List<ParametroCampoValor> parametros = new ArrayList<>();
        parametros.add(new ParametroCampoValor("BD", ecdOrigem.getNomeBD()));

        String query = EnumQueries.OBTER_REG_I150.toString();

        if (mesmoAno && Long.parseLong(escrituracao.getDescritor().getId()) > 9002L) {
            query = EnumQueries.OBTER_REG_I150_TODOS.toString();
        }

        try (IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistroI150, query, parametros)) {
            for (Registro registroI150 : registros) {
                Registro registroC150 = new Registro(1, metadadosRegistroC150);

                registroC150.getCampo(DT_INI).setValor(registroI150.getCampo(DT_INI).getValor());
                registroC150.getCampo(DT_FIN).setValor(registroI150.getCampo(DT_FIN).getValor());

                registroDAO.inserir(registroC150);
                listaIdsI150.add(Long.parseLong(registroI150.getCampo("ID_I150").getValor()));
            }
        }

        return listaIdsI150;
    }

    /**
     * Removes any previous C040 from both the database and the session before building the new
     * one. A failure partway therefore leaves no stale C040 behind. The new record takes data from
     * the source bookkeeping and from its I010 and 0000 records. It is then inserted and placed in
     * the session.
     */
    protected void gerarC040() throws IOException {
        MetadadosRegistro metadadosRegistro = escrituracao.getDescritor().getMetadadosRegistro("C040");

        persistencia.getRegistroDAO().removerTodos(metadadosRegistro);

        sessao.putObjetoNaSessao(REGISTRO_C040, null);

        Registro registroC040 = new Registro(1, metadadosRegistro);
        registroC040.getCampo("HASH_ECD_REC").setValor(ecdOrigem.getHashArquivoSemAssinatura());

        Date data = ecdOrigem.getDataFinal();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(data);
        // Calendar field 1 is Calendar.YEAR, so mesmoAno compares only the years of the two final
        // dates.
        int anoEcdOrigem = calendar.get(1);
        data = escrituracao.getDataFinal();
        calendar = Calendar.getInstance();
        calendar.setTime(data);
        int anoEcdDestino = calendar.get(1);
        mesmoAno = (anoEcdDestino == anoEcdOrigem);

        registroC040.getCampo("DT_INI_ECD_REC").setValor(UtilData.converterDate2DataSped(ecdOrigem.getDataInicial()));
        registroC040.getCampo("DT_FIN_ECD_REC").setValor(UtilData.converterDate2DataSped(ecdOrigem.getDataFinal()));
        registroC040.getCampo("CNPJ_ECD_REC").setValor(ecdOrigem.getCnpj());
        // The form's id is mapped back through EnumFormaEscrituracao to obtain its code.
        registroC040.getCampo("IND_ESC").setValor(EnumFormaEscrituracao.get(ecdOrigem.getFormaEscrituracao().getId()).getCodigo());
        registroC040.getCampo("NUM_ORD").setValor(ecdOrigem.getNumeroLivro());
        registroC040.getCampo("NAT_LIVR").setValor(ecdOrigem.getNaturezaLivro());
        registroC040.getCampo("IND_FIN_ESC_ECD_REC").setValor(String.valueOf(ecdOrigem.getFinalidade().getCodigo()));
        registroC040.getCampo("COD_SCP_ECD_REC").setValor(ecdOrigem.getCodScp());
        registroC040.getCampo("IDENT_MF_ECD_REC").setValor(ecdOrigem.getIdentMf());

        // Only the first I010 and 0000 rows of the source database are consulted.
        Registro registroI010 = obterRegistroEcdAnterior("I010");
        registroC040.getCampo("COD_VER_LC").setValor(registroI010.getCampo("COD_VER_LC").getValor());

        Registro registro0000 = obterRegistroEcdAnterior("0000");
        registroC040.getCampo("IND_NIRE_ECD_REC").setValor(registro0000.getCampo("IND_NIRE").getValor());
        registroC040.getCampo("IND_SIT_ESP_ECD_REC").setValor(registro0000.getCampo("IND_SIT_ESP").getValor());
        registroC040.getCampo("IND_ESC_CONS_ECD_REC").setValor(registro0000.getCampo("IND_ESC_CONS").getValor());
        registroC040.getCampo("TIP_ECD_ECD_REC").setValor(registro0000.getCampo("TIP_ECD").getValor());

        // Only sources whose descriptor id is at least that of DESCRITOR_8001 have these three
        // fields copied; for older sources they stay unset.
        if (Integer.parseInt(ecdOrigem.getDescritor().getId()) >= EnumXmlDescritorEscrituracao.DESCRITOR_8001.getIdDescritor().intValue()) {
            registroC040.getCampo("IND_CENTRALIZADA_ECD_REC").setValor(registro0000.getCampo("IND_CENTRALIZADA").getValor());
            registroC040.getCampo("IND_MUDANCA_PC_ECD_REC").setValor(registro0000.getCampo("IND_MUDANCA_PC").getValor());
            registroC040.getCampo("IND_PLANO_REF_ECD_REC").setValor(registro0000.getCampo("COD_PLAN_REF").getValor());
        }

        persistencia.getRegistroDAO().inserir(registroC040);
        // Storing the record here makes habilitarExcluirEcdRecuperada return true for this
        // session.
        sessao.putObjetoNaSessao(REGISTRO_C040, registroC040);
    }

    /**
     * Reads rows of the given type from the source database using the source descriptor's
     * metadata. It returns only the first row and closes the iterator before returning.
     */
    private Registro obterRegistroEcdAnterior(String reg) throws IOException {
        MetadadosRegistro metadadosRegistro = ecdOrigem.getDescritor().getMetadadosRegistro(reg);

        List<ParametroCampoValor> parametros = new ArrayList<>();
        parametros.add(new ParametroCampoValor("BD", ecdOrigem.getNomeBD()));
        parametros.add(new ParametroCampoValor("REG", reg));
        Registro registro;
        try (IIteradorRegistro registros =
                persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, EnumQueries.OBTER_REG_ECD_ANTERIOR.toString(), parametros)) {
            registro = registros.proximo();
        }
        return registro;
    }

    public String getTitulo() {
        return tituloAcaoProgressiva;
    }

    /**
     * Integer percentage of the current step, and 0 when nothing has been counted, which avoids
     * dividing by zero. The multiplication happens before the division on long values. For
     * example, 1 of 3 rows gives 100 / 3 = 33 and 250 of 1000 gives 25.
     */
    public int getProgresso() {
        if (totalAcaoProgressiva == 0) {
            return 0;
        }

        return (int) (atualAcaoProgressiva * 100 / totalAcaoProgressiva);
    }

    public void encerrar() {
        // Nao faz nada
    }

    public Object getObjetoProcessado() {
        // Nao será utilizado o retorno
        return null;
    }

    /**
     * Must be called before run(), because every generation step reads the source's database name.
     */
    public void setEcdOrigem(Escrituracao ecdOrigem) {
        this.ecdOrigem = ecdOrigem;
    }

    public boolean recuperacaoSucesso() {
        return recuperacaoSucesso;
    }

    /**
     * Lists the C-block tables, drops the first four characters of each table name to get a record
     * type, and clears that record in the current descriptor. It then resets the hash and the
     * session entry, so exclusion is no longer offered until a new recovery.
     */
    @Override
    public void excluirRecuperacaoEcdAnterior() throws ExcecaoAcessoPersistencia, IOException {
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();

        // This listing query takes no parameters, so null is passed.
        try (IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.LISTA_TABELAS_BLOCO_C.name(), null)) {
            for (Registro registro : registros) {
                String nomeTabela = registro.getCampo("NOME_TABELA").getValor();
                nomeTabela = nomeTabela.substring(4);
                MetadadosRegistro metadadosRegistro = escrituracao.getDescritor().getMetadadosRegistro(nomeTabela);
                registroDAO.removerTodos(metadadosRegistro);
            }
        }

        hashEcdAnterior = "";
        sessao.putObjetoNaSessao(REGISTRO_C040, null);
    }

}
