/*
 * Imports a bookkeeping file into the local database. It checks digital signatures, scans the
 * block openings, reconciles the file with any stored bookkeeping that has the same identifier,
 * and lets the user pick blocks when the file is unsigned. Reading and validation are then handed
 * to FachadaValidador. A signed file has its opening, closing and totals records generated and
 * becomes view-only; an unsigned file gets its period and fixed records rebuilt, excess periods
 * checked, balances replicated and, optionally, transport formulas applied. The instance field
 * escrituracao is assigned at the start of importarEscrituracao and every helper reads it, while a
 * SessaoVep carries the 0000, 0010 and 0020 records and the validation flags between steps.
 */
package br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.importar;

import br.gov.tordetra.atualizartabela.excecao.ExcecaoAtualizarTabela;
import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.IMonitorTransferenciaTabela;
import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.ISeletorTabelasAtualizar;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.filtro.ParametroFiltro;
import br.gov.tordetra.comum.arquivo.excecao.ExcecaoManipulacaoArquivo;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.comum.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.comum.excecao.infra.ExcecaoArquivo;
import br.gov.tordetra.comum.excecao.infra.ExcecaoAssinatura;
import br.gov.tordetra.comum.excecao.infra.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.comum.excecao.infra.ExcecaoEscrituracaoNaoSuportada;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.comum.infra.mensagem.MensagensSistema;
import br.gov.tordetra.comum.ioc.fabricaobjetos.configuracao.ConfiguracaoFabricaObjetos;
import br.gov.tordetra.comum.nucleo.controle.atualizartabela.IControleAtualizarTabela;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.assinar.IControleAssinarEscrituracao;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.excluir.IControleExcluirEscrituracao;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.excluir.IInteracaoExcluirEscrituracao;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.importar.IControleImportarEscrituracao;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.importar.IInteracaoImportacaoEscrituracao;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.ControleProgresso;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.comum.swing.util.UtilAguardeSwing;
import br.gov.tordetra.comum.validador.resultado.ResultadoValidacao;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.irpjpva.nucleo.controle.controlesaldos.IControleGerarSaldosParteB;
import br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecd.IControleReplicarDadosEcd;
import br.gov.tordetra.sped.irpj.validador.excecao.ExcecaoProblemaBloco0;
import br.gov.tordetra.sped.irpj.validador.leitorescrituracao.LeitorEscrituracaoDeArquivoHierarquicoECF;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.dominio.excecao.ExcecaoPeriodoInvalido;
import br.gov.tordetra.sped.irpjpva.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.dao.FabricaDAOEscrituracaoIrpj;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.InicializacaoTabelasExternas;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.nucleo.arquivo.ArquivoDeEscrituracao;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.atualizardescritor.IControleAtualizarDescritor;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.criarescrituracao.ControleCriarEscrituracao;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.gerarArquivoEntrega.ControleGerarAberturaFechamentoTotalizadoresEFDIRPJ;
import br.gov.tordetra.sped.irpjpva.nucleo.util.UtilEscrituracao;
import br.gov.tordetra.sped.irpjpva.validador.fachada.FachadaValidador;
import br.gov.tordetra.sped.irpjpva.validador.formula.coletor.IControleColetarFormulas;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.controle.ControleInterpretadorFormula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.DestinoFormula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Formula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.RetornoFormula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.excecao.InterpretadorFormulaException;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.irpjpva.validador.regras.estrutura.RegraInterpolacaoPVAAbstrata;
import br.gov.tordetra.sped.irpjpva.validador.regras.estrutura.RegraInterpolacaoPVADtIni;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosBloco;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.persistenciabd.entidade.MetaInf;
import br.gov.tordetra.vepxml.validador.controles.IControleOcorrencia;
import br.gov.tordetra.vepxml.validador.controles.IGerenteObrigatoriedade;
import br.gov.tordetra.vepxml.validador.controles.impl.ControleOcorrencia;
import br.gov.tordetra.vepxml.validador.controles.impl.GerenteObrigatoriedade;
import br.gov.tordetra.vepxml.validador.entidades.BlocoAImportar;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoMaximoInconsistenciasUltrapassado;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.registrar.ControleRegistroInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.registrar.IRegistrarInconsistencia;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.JOptionPane;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleImportarEscrituracao.class, versao = 1)
public class ControleImportarEscrituracao implements IControleImportarEscrituracao, PropertyChangeListener {

    /**
     * Block letters of the descriptor, in descriptor order, without its last block.
     * getListaBlocosDescritor fills this once from the current escrituracao, and nothing here
     * resets it afterwards.
     */
    private List<Character>                  listaBlocosDescritor;
    /**
     * Lazy cache mapping each block letter to the register ids used to tell whether that block
     * already holds data in the database. getNomesRegistros builds it and getBlocosBanco reads it.
     */
    private Map<Character, List<String>>     _nomesRegistros;
    /**
     * Bookkeeping being imported. It is assigned at the start of importarEscrituracao and read by
     * every helper, including propertyChange after that method has returned.
     */
    private Escrituracao                     escrituracao;
    /**
     * Assigned only when the warnings report is shown instead of opening the bookkeeping.
     * propertyChange needs it non-null to open the bookkeeping once that report closes.
     */
    private IInteracaoImportacaoEscrituracao interacaoImportacao = null;

    /**
     * Set true by verificarPeriodosExcedentes, verificarRegistrosFixosExcedentes and
     * excluirRegistrosDePeriodo when they log discarded records. After import it is one of the
     * conditions that offer the warnings report.
     */
    private boolean                          ocorreuInconsistencia = false;

    public ResultadoValidacao importarBlocosEscrituracao(String caminhoArquivo, IEscrituracao escrituracao, IInteracaoImportacaoEscrituracao interacao, IMostrarProgresso mostrarProgresso, int maximoErros, int maximoAdvertencias, List<BlocoAImportar> listaBlocos) {
        return null;
    }

    /**
     * Returns the imported bookkeeping, or null when the user declines a prompt, a check fails,
     * the import is cancelled or validation rejects the file. The inner try reads and validates
     * the file, turning validation failures into a ResultadoValidacao with importado false. That
     * result then chooses between the signed finish, the unsigned finish and the error report.
     * ExcecaoPeriodoInvalido raised during the unsigned finish reaches the outer catch, which
     * rebuilds the period records and shows the report.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Escrituracao importarEscrituracao(String caminhoArquivoEscrituracao, IInteracaoImportacaoEscrituracao interacaoImportacao, IMostrarProgresso mostrarProgresso, int maximoErros, int maximoAdvertencias, ISeletorTabelasAtualizar seletorTabelas, IMonitorTransferenciaTabela monitorTransferencia, IInteracaoExcluirEscrituracao interacaoExclusao) throws ExcecaoArquivo, ExcecaoEscrituracaoInvalida, ExcecaoBanco, ExcecaoAssinatura, ExcecaoAcessoPersistencia
    {
        boolean usuarioCancelou = false;
        boolean escrituracaoAssinada = false;
        boolean selecionouJ = false;
        boolean selecionouK = false;
        boolean selecionouLPSU = false;
        boolean replicarSaldosFinais = false;
        boolean exibiuRelatorioLinhasDesprezadas = false;

        String hashArquivo = "";

        SessaoVep sessao = new SessaoVep();
        ResultadoValidacao resultado = null;
        LeitorEscrituracaoDeArquivoHierarquicoECF leitor = null;
        List<DadosAssinatura> dadosAssinaturas = null;
        Escrituracao escrituracaoBanco = null;
        IPersistencia persistencia = null;
        List<BlocoAImportar> blocosAImportar = null;
        // The CONTEXTO_EXECUCAO key marks this run as an import for code that reads the session
        // later.
        sessao.putObjetoNaSessao("CONTEXTO_EXECUCAO", "IMPORTACAO");

        // Backslashes become forward slashes so every path form is handled alike. The file is
        // closed in the finally block on every exit.
        ArquivoDeEscrituracao arquivoDeEscrituracao = new ArquivoDeEscrituracao(caminhoArquivoEscrituracao.replace('\\', '/'));
        ControleCriarEscrituracao controleCriar = null;

        try
        {
            try
            {
                escrituracao = ControleEscrituracao.getSingleton().getEscrituracao(arquivoDeEscrituracao);
                IControleAssinarEscrituracao controleRecuperarDadosAssinatura = (IControleAssinarEscrituracao) FabricaControle.getSingleton().getServico(IControleAssinarEscrituracao.class);
                // A non-empty signature list marks the file as signed, and that switches the whole
                // import to the view-only path.
                dadosAssinaturas = controleRecuperarDadosAssinatura.recuperarInformacoesAssinaturas(escrituracao);

                if (dadosAssinaturas != null && dadosAssinaturas.size() > 0)
                {
                    // One failed signature rejects the file: the loop stops at the first
                    // DadosAssinatura that fails, the invalid-signature message is shown and null
                    // is returned.
                    boolean assinaturaOk = true;
                    for (DadosAssinatura da : dadosAssinaturas)
                    {
                        if (!da.isAssinaturaOK())
                        {
                            assinaturaOk = false;
                            break;
                        }
                    }

                    if (assinaturaOk == false)
                    {
                        interacaoImportacao.exibirMensagemErro(MensagensSistema.MSG_ASSINATURA_INVALIDA);
                        return null;
                    }

                    escrituracaoAssinada = true;
                    // Only the first signature supplies the file hash and the original size. When
                    // present, it also supplies the descriptor id and version recorded at signing,
                    // so the file is read with that layout.
                    hashArquivo = dadosAssinaturas.get(0).getHashArquivo();
                    escrituracao.setTamanhoSemAssinatura(dadosAssinaturas.get(0).getTamanhoArquivoOriginal());
                    if (dadosAssinaturas.get(0).getDadosDaEscrituracaoNaAssinatura() != null)
                    {
                        int idXmlDescritorEscrituracao = dadosAssinaturas.get(0).getDadosDaEscrituracaoNaAssinatura().getIdXmlDescritorEscrituracao();
                        escrituracao.setEnumXmlDescritorEscrituracao(EnumXmlDescritorEscrituracao.get(idXmlDescritorEscrituracao));

                        int versaoDoDescritorEscrituracaoUtilizadoValidacao = dadosAssinaturas.get(0).getDadosDaEscrituracaoNaAssinatura().getVersaoXmlDescritorEscrituracao();
                        escrituracao.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(versaoDoDescritorEscrituracaoUtilizadoValidacao);
                    }

                }
                else
                {
                    // An unsigned file must end with a proper line break. When the file cannot be
                    // written, the user must also confirm importing from read-only media;
                    // declining either check returns null.
                    if (!arquivoDeEscrituracao.finalDeUltimaLinhaOk())
                    {
                        interacaoImportacao.exibirMensagemErro(MensagensSistema.MSG_QUEBRA_ULTIMA_LINHA_INVALIDA);
                        return null;
                    }

                    if (!arquivoDeEscrituracao.canWrite())
                    {
                        boolean desejaImportar = interacaoImportacao.solicitarConfirmacao(MensagensSistema.MSG_MIDIA_REGRAVAVEL.getMensagem());
                        if (!desejaImportar)
                            return null;
                    }
                    // A size without signature of zero marks the bookkeeping as unsigned for the
                    // later steps.
                    escrituracao.setTamanhoSemAssinatura(0L);
                }

                // This first pass reads only the block openings over the file channel, under a
                // progress dialog. The stream is closed right after, because the full read later
                // opens the file again by its path.
                FileInputStream is = new FileInputStream(escrituracao.getLocalizacaoArquivo());
                LeituraDeBlocos leitura = new LeituraDeBlocos(is.getChannel(), getListaBlocosDescritor(), escrituracao.getDescritor());
                DialogProgresso dialogo = new DialogProgresso(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), "Lendo aberturas de blocos");
                dialogo.setTituloAcao("Lendo aberturas de blocos");

                new ControleProgresso(leitura, dialogo).iniciar();
                dialogo.setVisible(false);
                dialogo.dispose();
                is.close();

                // A cancelled scan shows its processing result as the error and ends the import
                // with null.
                if (leitura.isCancelado())
                {
                    ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(leitura.getResultadoProcessamento().toString());
                    return null;
                }

                List<Character> blocosBanco = null;
                // A stored bookkeeping with the same identifier changes the flow. For a signed
                // file the user must accept replacing it; it is then deleted and the import
                // continues as a new one.
                escrituracaoBanco = ControleEscrituracao.getSingleton().obterEscrituracaoComMesmoIdentificador(escrituracao);
                String nomePersistencia = null;
                if (escrituracaoAssinada && escrituracaoBanco != null)
                {
                    String msg = String.format(MensagensSistema.MSG_ESCRITURACAO_EXISTE.getMensagem(), "importar");
                    if (!interacaoImportacao.solicitarConfirmacao(msg))
                        return null;

                    IControleExcluirEscrituracao controleExcluirEscrituracao = (IControleExcluirEscrituracao) FabricaControle.getSingleton().getServico(IControleExcluirEscrituracao.class);
                    controleExcluirEscrituracao.excluirEscrituracao(escrituracaoBanco, interacaoImportacao);

                    escrituracaoBanco = null;
                }

                // An unsigned file may only be merged into a stored bookkeeping that is still in
                // edit state. Any other state shows a warning and returns null.
                if (escrituracaoBanco != null && !escrituracaoBanco.getEstado().equals(EnumEstadoEscrituracao.EM_EDICAO))
                {
                    ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema.MSG_ESCRITURACAO_COLOCAR_EM_EDICAO.getMensagem());
                    return null;
                }

                if (escrituracaoBanco != null)
                {
                    // For a merge, getBlocosBanco finds which blocks already hold data. The stored
                    // 0000, 0010 and 0020 records go into the session so validation can compare
                    // the file against them.
                    blocosBanco = getBlocosBanco(escrituracaoBanco);
                    nomePersistencia = escrituracaoBanco.getNomeBD();
                    persistencia = FachadaVepModuloPersistencia.getGerentePersistencia(escrituracaoBanco.getDescritor()).abrirPersistencia(escrituracaoBanco.getNomeBD(), escrituracaoBanco.getDescritor(), PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVep(escrituracaoBanco));

                    Registro reg0000 = persistencia.getRegistroDAO().selecionarRegistro(escrituracaoBanco.getDescritor().getMetadadosRegistro("0000"), Collections.<FiltroCampoValorComparador> emptyList());
                    sessao.putObjetoNaSessao("Registro0000", reg0000);

                    Registro reg0010 = persistencia.getRegistroDAO().selecionarRegistro(escrituracaoBanco.getDescritor().getMetadadosRegistro("0010"), Collections.<FiltroCampoValorComparador> emptyList());
                    sessao.putObjetoNaSessao("Registro0010", reg0010);

                    Registro reg0020 = persistencia.getRegistroDAO().selecionarRegistro(escrituracaoBanco.getDescritor().getMetadadosRegistro("0020"), Collections.<FiltroCampoValorComparador> emptyList());
                    sessao.putObjetoNaSessao("Registro0020", reg0020);
                }
                else
                {
                    // With nothing stored, an in-memory 0000 record is built from the file's
                    // header values. It is used only to run the DT_INI interpolation rule and is
                    // never persisted.
                    Registro reg = new Registro(1, escrituracao.getDescritor().getMetadadosRegistro("0000"), true);
                    reg.getCampo("DT_INI").setValor(UtilData.converterDate2DataSped(escrituracao.getDataInicial()));
                    reg.getCampo("DT_FIN").setValor(UtilData.converterDate2DataSped(escrituracao.getDataFinal()));
                    reg.getCampo("CNPJ").setValor(escrituracao.getCnpj());
                    reg.getCampo("COD_SCP").setValor(escrituracao.getCodScp());
                    reg.getCampo("RETIFICADORA").setValor(escrituracao.getRetificadora());
                    reg.getCampo("NUM_REC").setValor(escrituracao.getNumeroReciboAnterior());

                    RegraInterpolacaoPVAAbstrata regra = new RegraInterpolacaoPVADtIni();
                    // If the rule returns an Inconsistencia, it names a stored bookkeeping through
                    // getEscrituracaoInterpolada. The user must answer OK, and that bookkeeping is
                    // deleted before the import continues; any other answer returns null.
                    if (regra.validar(reg.getCampo("DT_INI"), reg) instanceof Inconsistencia)
                    {
                        if (ExibirMensagem.obterUnicaInstancia().solicitarConfirmacaoComGlassPane(MensagensSistema.MSG_ESCRITURACAO_INTERPOLADA.getMensagem()) != JOptionPane.OK_OPTION)
                            return null;

                        IControleExcluirEscrituracao controle = (IControleExcluirEscrituracao) FabricaControle.getSingleton().getServico(IControleExcluirEscrituracao.class);
                        controle.excluirEscrituracao(regra.getEscrituracaoInterpolada(), interacaoExclusao);
                    }
                }

                blocosAImportar = new ArrayList<BlocoAImportar>();
                if (escrituracaoAssinada == false)
                {
                    // The block chooser repeats until at least one block is picked. A null list
                    // means cancel and returns null; an empty list shows a warning and asks again.
                    while (true)
                    {
                        blocosAImportar = interacaoImportacao.selecionarBlocos(escrituracao, leitura.getBlocos(), blocosBanco, getListaBlocosDescritor());

                        if (blocosAImportar == null)
                        {
                            if (is != null)
                                is.close();
                            return null;
                        }
                        if (blocosAImportar.size() == 0)
                        {
                            interacaoImportacao.exibirMensagemAviso(MensagensSistema.MSG_ERRO_NENHUM_BLOCO_SELECIONADO);
                        }
                        else
                        {
                            break;
                        }
                    }

                    // Sorts the chosen blocks into flags: J and K each get their own, while L, P,
                    // S and U share one, and other letters set nothing. For example, choosing J
                    // with L sets selecionouJ and selecionouLPSU, so no final balances are
                    // replicated; choosing J alone replicates them.
                    for (BlocoAImportar b : blocosAImportar)
                    {
                        if (b.getBloco() == 'J')
                        {
                            selecionouJ = true;
                        }
                        else if (b.getBloco() == 'K')
                        {
                            selecionouK = true;
                        }
                        else if (b.getBloco() == 'L' || b.getBloco() == 'P' || b.getBloco() == 'S' || b.getBloco() == 'U')
                        {
                            selecionouLPSU = true;
                        }
                    }
                    // Saldos finais só são replicados quando J ou K vêm sem os blocos L, P, S e U
                    replicarSaldosFinais = (selecionouJ || selecionouK) && !selecionouLPSU;

                    if (escrituracaoBanco != null)
                    {
                        IControleAtualizarDescritor controleAtualizarDescritor = (IControleAtualizarDescritor) FabricaControle.getSingleton().getServico(IControleAtualizarDescritor.class);

                        // When the stored bookkeeping uses an outdated descriptor,
                        // atualizarDescritor migrates it and returns the persistence name to
                        // import into. A null name aborts the import.
                        if (controleAtualizarDescritor.deveAtualizarDescritor(escrituracaoBanco))
                        {
                            nomePersistencia = controleAtualizarDescritor.atualizarDescritor(caminhoArquivoEscrituracao, escrituracaoBanco, escrituracao, maximoErros, maximoAdvertencias, interacaoImportacao, sessao);
                            if (nomePersistencia == null)
                                return null;
                        }

                        if (selecionouJ || selecionouK)
                        {
                            ArrayList<FiltroCampoValorComparador> parametros = new ArrayList<FiltroCampoValorComparador>();
                            // Before final balances are replicated over a stored bookkeeping, the
                            // values already present are summed without a filter. These are the
                            // final values of L100, P100 and U100, the values of L300, P150 and
                            // U150, and S100 and S150 when the descriptor id exceeds 12001. A
                            // positive total asks the user, and cancelling returns null. For
                            // example, all sums at 0 skip the question, while an L100 total of 500
                            // triggers it.
                            if (replicarSaldosFinais)
                            {
                                long idDescritor = Long.parseLong(escrituracao.getDescritor().getId());

                                long somaL100 = persistencia.getRegistroDAO().selecionarSoma(escrituracaoBanco.getDescritor().getMetadadosRegistro("L100"), "VAL_CTA_REF_FIN", parametros).longValue();
                                long somaP100 = persistencia.getRegistroDAO().selecionarSoma(escrituracaoBanco.getDescritor().getMetadadosRegistro("P100"), "VAL_CTA_REF_FIN", parametros).longValue();
                                long somaS100 = 0L;
                                if (idDescritor > 12001L)
                                    somaS100 = persistencia.getRegistroDAO().selecionarSoma(escrituracaoBanco.getDescritor().getMetadadosRegistro("S100"), "VAL_CTA_REF_FIN", parametros).longValue();
                                long somaU100 = persistencia.getRegistroDAO().selecionarSoma(escrituracaoBanco.getDescritor().getMetadadosRegistro("U100"), "VAL_CTA_REF_FIN", parametros).longValue();
                                long somaL300 = persistencia.getRegistroDAO().selecionarSoma(escrituracaoBanco.getDescritor().getMetadadosRegistro("L300"), "VALOR", parametros).longValue();
                                long somaP150 = persistencia.getRegistroDAO().selecionarSoma(escrituracaoBanco.getDescritor().getMetadadosRegistro("P150"), "VALOR", parametros).longValue();
                                long somaS150 = 0L;
                                if (idDescritor > 12001L)
                                    somaS150 = persistencia.getRegistroDAO().selecionarSoma(escrituracaoBanco.getDescritor().getMetadadosRegistro("S150"), "VALOR", parametros).longValue();
                                long somaU150 = persistencia.getRegistroDAO().selecionarSoma(escrituracaoBanco.getDescritor().getMetadadosRegistro("U150"), "VALOR", parametros).longValue();

                                if ((somaL100 + somaP100 + somaS100 + somaU100 + somaL300 + somaP150 + somaS150 + somaU150) > 0L)
                                {
                                    if (ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema.MSG_CALCULO_BALANCO_DRE.getMensagem(), JOptionPane.CANCEL_OPTION) == JOptionPane.CANCEL_OPTION)
                                    {
                                        return null;
                                    }
                                }
                            }
                        }
                        // The persistence opened for the merge checks is closed here; validation
                        // receives only nomePersistencia.
                        if (persistencia != null)
                        {
                            persistencia.fecharPersistencia();
                        }
                    }
                }
                else
                {
                    // Signed files skip block selection: every block found by the scan is
                    // imported, in letter order given by the TreeSet.
                    TreeSet<Character> blocos = new TreeSet<Character>(leitura.getBlocos().keySet());
                    for (Character c : blocos)
                    {
                        blocosAImportar.add(leitura.getBlocos().get(c));
                    }
                }


                // These session flags steer validation: totals are always checked, and type-0
                // checks are turned off only for signed files. The finally block sets
                // VALIDAR_TIPO_0 back to true.
                sessao.putObjetoNaSessao("VALIDAR_TOTALIZADORES", true);

                if (escrituracaoAssinada)
                {
                    sessao.putObjetoNaSessao("VALIDAR_TIPO_0", false);
                }
                else
                {
                    sessao.putObjetoNaSessao("VALIDAR_TIPO_0", true);
                }

                sessao.putObjetoNaSessao(Escrituracao.class, escrituracao);
                // Y800_ERRO starts empty, so only records placed there during this read become
                // warnings after a signed import.
                sessao.putObjetoNaSessao("Y800_ERRO", null);

                // The full reader decodes the file as ISO-8859-1 and is told whether the file is
                // signed. It later supplies the SHA-1 hash, the skipped-lines flag and the
                // empty-Y800 flag.
                leitor = new LeitorEscrituracaoDeArquivoHierarquicoECF(escrituracao.getLocalizacaoArquivo(), escrituracao.getDescritor(), "ISO-8859-1", sessao, escrituracaoAssinada);
                // External tables are refreshed before validation. A cancelled refresh is
                // swallowed inside atualizar, so verificarIntegridadeTabelas alone decides whether
                // validation runs.
                atualizar(interacaoImportacao, seletorTabelas, monitorTransferencia);
                boolean tabelasOk = InicializacaoTabelasExternas.getSingleton().verificarIntegridadeTabelas();

                if (tabelasOk)
                {
                    // Dynamic tables are reloaded for the bookkeeping's year before reading by
                    // blocks. Lines the reader skipped produce a warning after the read.
                    ControleEscrituracao.recarregaTabelasDinamicasComAnoDaEscrituracao(escrituracao);
                    resultado = FachadaValidador.importarArquivoPorBlocos(blocosAImportar, leitor, escrituracao, mostrarProgresso, maximoErros, maximoAdvertencias, sessao, nomePersistencia);

                    if (leitor.getHaLinhasIgnoradas())
                    {
                        ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema.MSG_ERRO_Y800_ASSINADA.getMensagem());
                    }
                }
                else
                {
                    interacaoImportacao.exibirMensagemErro(MensagensSistema.MSG_ERRO_INTEGRIDADE_TABELAS);
                    // Broken tables end in a not-imported result, so the failure branch below
                    // shows the report.
                    resultado = new ResultadoValidacao();
                    resultado.setImportado(false);
                }

            }
            catch (ExcecaoProblemaBloco0 e)
            {
                // Block-0 problems, too many inconsistencies, validation failures and reader
                // failures all end as a not-imported result. Of these, only the too-many case
                // shows a message here.
                resultado = new ResultadoValidacao();
                resultado.setImportado(false);
            }
            catch (ExcecaoMaximoInconsistenciasUltrapassado e)
            {
                interacaoImportacao.exibirMensagemAviso(MensagensSistema.MSG_NUMERO_MAX_ERROS);
                resultado = new ResultadoValidacao();
                resultado.setImportado(false);
            }
            catch (ExcecaoValidacao e)
            {
                resultado = new ResultadoValidacao();
                resultado.setImportado(false);
            }
            catch (ExcecaoVEP e)
            {
                throw FabricaExcecao.getExcecaoErroSistema(e);
            }
            catch (ExcecaoProcessoCanceladoOuFechado e)
            {
                resultado = new ResultadoValidacao();
                resultado.setImportado(false);
                // The cancellation is remembered so the failure branch below skips the report.
                usuarioCancelou = true;
                interacaoImportacao.exibirMensagemAviso(MensagensSistema.MSG_IMPORTACAO_CANCELADA);
            }
            catch (ExcecaoLeitorEscrituracao e)
            {
                resultado = new ResultadoValidacao();
                resultado.setImportado(false);
            }
            catch (IOException e)
            {
                // Input/output failures become file exceptions, while VEP and progress failures
                // become system errors; both leave the method.
                throw FabricaExcecao.getExcecaoArquivo(e.getMessage(), e);
            }
            catch (ExcecaoAcaoProgressiva e)
            {
                throw FabricaExcecao.getExcecaoErroSistema(e);
            }

            if (resultado.isImportado())
            {
                // The database name comes from the validation result, so obtemPersistencia below
                // works only after this assignment.
                escrituracao.setNomeBD(resultado.getNomePersistencia());
                // A signed file keeps the hash from its signature; an unsigned one uses the SHA-1
                // computed by the reader. The disk hash is always recomputed over the whole file.
                if (!escrituracaoAssinada)
                    hashArquivo = leitor.getHashSha1();

                escrituracao.setHashArquivoSemAssinatura(hashArquivo);
                escrituracao.setHashArquivoDisco(UtilitarioHash.geraHashSHA1(new File(escrituracao.getLocalizacaoArquivo())));
                escrituracao.setHash(0L);

                // A merge reuses the stored bookkeeping's id so that its master entry is replaced;
                // -1 marks a new bookkeeping.
                if (escrituracaoBanco != null)
                    escrituracao.setId(escrituracaoBanco.getId());
                else
                    escrituracao.setId(-1L);

                if (escrituracaoAssinada)
                {
                    // Signed path: opening, closing and totals records are generated with the
                    // IND_DAD indicator. The bookkeeping then becomes view-only and is added to
                    // the master before the interaction is told the import is done.
                    persistencia = obtemPersistencia(escrituracao);
                    FabricaObjetosVep fabricaObjetos = obtemFabricaObjetos(sessao, persistencia, escrituracao);
                    ControleGerarAberturaFechamentoTotalizadoresEFDIRPJ controleGerar = new ControleGerarAberturaFechamentoTotalizadoresEFDIRPJ(escrituracao.getDescritor(), persistencia, fabricaObjetos, "IND_DAD");
                    controleGerar.setEscrituracao(escrituracao);
                    controleGerar.gerarRegistros();

                    escrituracao.setEstado(EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO);
                    UtilEscrituracao.inserirEscrituracaoNoMaster(escrituracao, false);
                    interacaoImportacao.importacaoConcluida(escrituracao);

                    boolean y800ComErro = false;
                    // Each record the reader placed in Y800_ERRO is logged as a warning and then
                    // removed from the database. If any were found, the warnings report opens
                    // after the bookkeeping does.
                    List<Registro> registros = (List<Registro>) sessao.getObjetoNaSessao("Y800_ERRO");
                    if (registros != null)
                    {
                        for (Registro registro : registros)
                        {
                            persistencia.getInconsistenciaDAO(Inconsistencia.class).inserir(FabricaInconsistencia.getSingleton().getAdvertencia(MensagensValidador.MSG_Y800_INVALIDO.name(), registro, registro.getCampo("REG"), null));
                            persistencia.getRegistroDAO().remover(registro);
                            y800ComErro = true;
                        }
                    }

                    interacaoImportacao.abrirEscrituracao(escrituracao);
                    if (y800ComErro)
                    {
                        interacaoImportacao.addPropertyChangeListener("listenerTabHeaderPendencias", this);
                        interacaoImportacao.exibirRelatorioNaoIntegradoComEdicao(escrituracao, false, true);
                    }
                }
                else
                {
                    escrituracao.setEstado(EnumEstadoEscrituracao.EM_EDICAO);

                    // Unsigned path: when the reader flags empty Y800 records, apagarY800Vazio
                    // removes them before the headers are read back.
                    persistencia = obtemPersistencia(escrituracao);
                    if (leitor.isIgnorarY800Vazio())
                        apagarY800Vazio(persistencia, escrituracao.getDescritor());

                    // The imported 0000, 0010 and 0020 replace whatever the session held from the
                    // merge checks. For a new bookkeeping, HASH_ECF_ANTERIOR in 0010 is cleared
                    // and saved.
                    Registro reg0000 = persistencia.getRegistroDAO().selecionarRegistro(escrituracao.getDescritor().getMetadadosRegistro("0000"), Collections.<FiltroCampoValorComparador> emptyList());
                    sessao.putObjetoNaSessao("Registro0000", reg0000);

                    Registro reg0010 = persistencia.getRegistroDAO().selecionarRegistro(escrituracao.getDescritor().getMetadadosRegistro("0010"), Collections.<FiltroCampoValorComparador> emptyList());
                    if (escrituracaoBanco == null)
                    {
                        reg0010.getCampo("HASH_ECF_ANTERIOR").setValor("");
                        persistencia.getRegistroDAO().atualizar(reg0010);
                    }
                    sessao.putObjetoNaSessao("Registro0010", reg0010);

                    Registro reg0020 = persistencia.getRegistroDAO().selecionarRegistro(escrituracao.getDescritor().getMetadadosRegistro("0020"), Collections.<FiltroCampoValorComparador> emptyList());
                    sessao.putObjetoNaSessao("Registro0020", reg0020);

                    // Period and fixed records are created from the imported header, then the V030
                    // months are filled in. The two excess checks throw ExcecaoPeriodoInvalido to
                    // the outer catch, so the second criarRegistrosDePeriodo runs only when
                    // neither check found an excess.
                    controleCriar = ControleCriarEscrituracao.obterUnicaInstancia();
                    controleCriar.instanciarPersistenciaEFabricaObjetos(escrituracao, sessao);

                    controleCriar.criarRegistrosDePeriodo(escrituracao, reg0000, reg0010, sessao);
                    controleCriar.criarRegistrosFixos(escrituracao, reg0000, sessao, true);

                    criarRegistrosV030(reg0000, persistencia, escrituracao);

                    verificarPeriodosExcedentes(persistencia, blocosAImportar);
                    verificarRegistrosFixosExcedentes(reg0000, persistencia, blocosAImportar);
                    controleCriar.criarRegistrosDePeriodo(escrituracao, reg0000, reg0010, sessao);

                    // The object factory gets the same bindings that obtemFabricaObjetos builds:
                    // this persistence and session, plus new obligation, inconsistency and
                    // occurrence controllers.
                    ConfiguracaoFabricaObjetos configFabricaObjetos = new ConfiguracaoFabricaObjetos();
                    configFabricaObjetos.adicionarMapeamentoInterfaceImplementacao(IPersistencia.class, persistencia);
                    configFabricaObjetos.adicionarMapeamentoInterfaceImplementacao(SessaoVep.class, sessao);
                    configFabricaObjetos.adicionarMapeamentoInterfaceImplementacao(IGerenteObrigatoriedade.class, new GerenteObrigatoriedade());
                    configFabricaObjetos.adicionarMapeamentoInterfaceImplementacao(IRegistrarInconsistencia.class, new ControleRegistroInconsistencia());
                    configFabricaObjetos.adicionarMapeamentoInterfaceImplementacao(IControleOcorrencia.class, new ControleOcorrencia(escrituracao.getDescritor()));

                    FabricaObjetosVep fabricaObjetos = new FabricaObjetosVep(escrituracao.getDescritor(), configFabricaObjetos);

                    // These counts of records with a positive value feed the replication step. A
                    // single filter starts on VAL_CTA_REF_INI for the 100 registers and is renamed
                    // in place to VALOR for the 300 and 150 registers. The counts stay 0 unless L,
                    // P, S or U was chosen, and the S counts also need a descriptor id above
                    // 12001.
                    long qtdL100 = 0L;
                    long qtdP100 = 0L;
                    long qtdS100 = 0L;
                    long qtdU100 = 0L;
                    long qtdL300 = 0L;
                    long qtdP150 = 0L;
                    long qtdS150 = 0L;
                    long qtdU150 = 0L;
                    List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
                    FiltroCampoValorComparador filtro = new FiltroCampoValorComparador("VAL_CTA_REF_INI", "0", EnumComparadores.MAIOR);
                    filtros.add(filtro);
                    if (selecionouLPSU)
                    {
                        long idDescritor = Long.parseLong(escrituracao.getDescritor().getId());

                        qtdL100 = persistencia.getRegistroDAO().selecionarQuantidade(escrituracao.getDescritor().getMetadadosRegistro("L100"), filtros);
                        qtdP100 = persistencia.getRegistroDAO().selecionarQuantidade(escrituracao.getDescritor().getMetadadosRegistro("P100"), filtros);
                        if (idDescritor > 12001L)
                            qtdS100 = persistencia.getRegistroDAO().selecionarQuantidade(escrituracao.getDescritor().getMetadadosRegistro("S100"), filtros);
                        qtdU100 = persistencia.getRegistroDAO().selecionarQuantidade(escrituracao.getDescritor().getMetadadosRegistro("U100"), filtros);
                        filtro.setId("VALOR");
                        qtdL300 = persistencia.getRegistroDAO().selecionarQuantidade(escrituracao.getDescritor().getMetadadosRegistro("L300"), filtros);
                        qtdP150 = persistencia.getRegistroDAO().selecionarQuantidade(escrituracao.getDescritor().getMetadadosRegistro("P150"), filtros);
                        if (idDescritor > 12001L)
                            qtdS150 = persistencia.getRegistroDAO().selecionarQuantidade(escrituracao.getDescritor().getMetadadosRegistro("S150"), filtros);
                        qtdU150 = persistencia.getRegistroDAO().selecionarQuantidade(escrituracao.getDescritor().getMetadadosRegistro("U150"), filtros);
                    }
                    // K156, K356 and J050 are counted without any filter on every unsigned import.
                    long qtdK156 = persistencia.getRegistroDAO().selecionarQuantidade(escrituracao.getDescritor().getMetadadosRegistro("K156"));
                    long qtdK356 = persistencia.getRegistroDAO().selecionarQuantidade(escrituracao.getDescritor().getMetadadosRegistro("K356"));
                    long qtdJ050 = persistencia.getRegistroDAO().selecionarQuantidade(escrituracao.getDescritor().getMetadadosRegistro("J050"));

                    // Both calls run annotated methods by their @Aguarde identifier under a wait
                    // dialog. Each Object array follows its target's parameter order, as this
                    // second one does for executarTarefasAdicionaisImportacao.
                    UtilAguardeSwing.executarMetodoComAnotacaoAguarde("CARREGAR_REGISTROS_TABELAS_DINAMICAS", ControleEscrituracao.getSingleton(), new Object[] { escrituracao, persistencia, sessao, fabricaObjetos });
                    UtilAguardeSwing.executarMetodoComAnotacaoAguarde("EXECUTAR_TAREFAS_ADICIONAIS_IMPORTACAO", this, new Object[] { persistencia, sessao, selecionouJ, selecionouK, selecionouLPSU, qtdL100, qtdP100, qtdS100, qtdU100, qtdL300, qtdP150, qtdS150, qtdU150, qtdK156, qtdK356, qtdJ050, replicarSaldosFinais, fabricaObjetos });

                    // Transport formulas run only when the transport options loaded for the
                    // bookkeeping call for all transports.
                    escrituracao.carregaOpcoesTransporte();
                    if (escrituracao.getEfetuarTodosTransportes())
                        UtilAguardeSwing.executarMetodoComAnotacaoAguarde("EXECUTAR_FORMULAS_TRANSPORTE_HABILITACAO", this, new Object[] { sessao, persistencia, fabricaObjetos });

                    escrituracao.setEstado(EnumEstadoEscrituracao.EM_EDICAO);
                    // A new bookkeeping is inserted into the master and reported as concluded. A
                    // merge passes true to the insert and is reported as updated.
                    if (escrituracaoBanco == null)
                    {
                        UtilEscrituracao.inserirEscrituracaoNoMaster(escrituracao, false);
                        interacaoImportacao.importacaoConcluida(escrituracao);
                    }
                    else
                    {
                        UtilEscrituracao.inserirEscrituracaoNoMaster(escrituracao, true);
                        interacaoImportacao.importacaoAtualizada(escrituracao);
                    }

                    // Any inconsistency flagged by ControleEscrituracao, this class or record
                    // creation, or a result imported with errors, offers the warnings report.
                    // Accepting it registers this object as listener and stores the interaction,
                    // so opening waits until propertyChange sees the report close.
                    if (ControleEscrituracao.getSingleton().ocorreuInconsistencia() || ocorreuInconsistencia || controleCriar.ocorreuInconsistencia() || resultado.isImportadoComErrosQ())
                    {
                        if (ExibirMensagem.obterUnicaInstancia().solicitarConfirmacaoComGlassPane(br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema.MSG_VISUALIZAR_AVISOS_IMPORTACAO.getMensagem()) == JOptionPane.OK_OPTION)
                        {
                            interacaoImportacao.addPropertyChangeListener("listenerTabHeaderPendencias", this);
                            interacaoImportacao.exibirRelatorioNaoIntegradoComEdicao(escrituracao, false, true);
                            exibiuRelatorioLinhasDesprezadas = true;
                            this.interacaoImportacao = interacaoImportacao;
                        }
                    }

                    // Without the report, the bookkeeping opens at once; a failure while opening
                    // becomes a system error.
                    if (!exibiuRelatorioLinhasDesprezadas)
                    {
                        try
                        {
                            interacaoImportacao.abrirEscrituracao(escrituracao);
                        }
                        catch (Exception e)
                        {
                            throw FabricaExcecao.getExcecaoErroSistema(e);
                        }

                        return escrituracao;
                    }
                }
                // Reached after the signed path or when opening was deferred to the report. Since
                // the result is imported here, the bookkeeping is returned.
                return (resultado.isImportado() ? escrituracao : null);
            }
            else
            {
                try
                {
                    // A failed import shows the not-integrated report unless the user cancelled;
                    // either way the method returns null.
                    if (!usuarioCancelou)
                    {
                        interacaoImportacao.exibirRelatorioNaoIntegradoComEdicao(escrituracao, usuarioCancelou, true);
                    }
                    return null;
                }
                catch (ExcecaoAcessoPersistencia e)
                {
                    throw FabricaExcecao.getExcecaoAcessoBanco(e);
                }
            }
        }
        catch (ExcecaoEscrituracaoInvalida e)
        {
            ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(e.getMessage());
            return null;
        }
        catch (ExcecaoPeriodoInvalido e)
        {
            // Excess periods were found. When record creation had already started, period records
            // are rebuilt from the session's 0000 and 0010 with the false flag. The report is then
            // shown instead of opening the bookkeeping.
            Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
            Registro reg0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
            if (controleCriar != null)
                controleCriar.criarRegistrosDePeriodo(escrituracao, reg0000, reg0010, sessao, false);
            interacaoImportacao.exibirRelatorioNaoIntegradoComEdicao(escrituracao, false);
            return null;
        }
        catch (ExcecaoAssinatura e)
        {
            ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(e.getMessage());
            return null;
        }
        catch (ExcecaoEscrituracaoNaoSuportada e)
        {
            // getListaBlocosDescritor raises ExcecaoEscrituracaoNaoSuportada when the descriptor
            // cannot be read; it is shown here as a wrong-layout message.
            ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema.MSG_LEIAUTE_INCORRETO.getMensagem());
            return null;
        }
        catch (Exception e)
        {
            throw FabricaExcecao.getExcecaoErroSistema(e);
        }
        finally
        {
            // Runs on every exit, including the early returns: it restores the type-0 flag, closes
            // any open persistence and the file, and clears the discarded-record flag.
            sessao.putObjetoNaSessao("VALIDAR_TIPO_0", true);
            if (persistencia != null)
                persistencia.fecharPersistencia();
            arquivoDeEscrituracao.fecharArquivo();
            ControleEscrituracao.getSingleton().limparFlagDescartouRegistro();
        }
    }

    /**
     * Builds the object factory for a bookkeeping's descriptor. It binds the given persistence and
     * session together with new GerenteObrigatoriedade, ControleRegistroInconsistencia and
     * ControleOcorrencia instances; the signed path of importarEscrituracao uses it.
     */
    public static FabricaObjetosVep obtemFabricaObjetos(SessaoVep sessao, IPersistencia persistencia, Escrituracao e)
    {
        ConfiguracaoFabricaObjetos configFabricaObjetos = new ConfiguracaoFabricaObjetos();
        configFabricaObjetos.adicionarMapeamentoInterfaceImplementacao(IPersistencia.class, persistencia);
        configFabricaObjetos.adicionarMapeamentoInterfaceImplementacao(SessaoVep.class, sessao);
        configFabricaObjetos.adicionarMapeamentoInterfaceImplementacao(IGerenteObrigatoriedade.class, new GerenteObrigatoriedade());
        configFabricaObjetos.adicionarMapeamentoInterfaceImplementacao(IRegistrarInconsistencia.class, new ControleRegistroInconsistencia());
        configFabricaObjetos.adicionarMapeamentoInterfaceImplementacao(IControleOcorrencia.class, new ControleOcorrencia(e.getDescritor()));

        FabricaObjetosVep fabricaObjetos = new FabricaObjetosVep(e.getDescritor(), configFabricaObjetos);
        return fabricaObjetos;
    }

    /**
     * Opens the persistence named by getNomeBD, so that name must already be set, as
     * importarEscrituracao sets it from the validation result.
     */
    public static IPersistencia obtemPersistencia(Escrituracao e)
    {
        return FachadaVepModuloPersistencia.getGerentePersistencia(e.getDescritor()).abrirPersistencia(e.getNomeBD(), e.getDescritor(), PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVep(e));
    }

    /**
     * Runs the transport and enabling formulas of the dynamic registers and writes their results
     * into the destination records. The first result that differs from the stored values asks the
     * user once. NO calls efetuarNenhumTransporte and returns before anything is written; any
     * other answer applies this and every later difference without asking again. A formula that
     * fails to interpret shows its text, and the loop moves on.
     */
    @Aguarde(tituloJanela = "Aguarde...", tituloAcao = "Executando f\u00f3rmulas de transporte e habilita\u00e7\u00e3o...", identificador = "EXECUTAR_FORMULAS_TRANSPORTE_HABILITACAO")
    public void executarTransportes(SessaoVep sessao, IPersistencia persistencia, FabricaObjetosVep fabricaObjetos) throws ExcecaoProcessoInterrompido

    {
        boolean primeiraDiferenca = true;
        sessao.putObjetoNaSessao(Escrituracao.class, escrituracao);
        IControleColetarFormulas coletor = (IControleColetarFormulas) FabricaControle.getSingleton().getServico(IControleColetarFormulas.class);
        coletor.inicializar(persistencia, escrituracao.getDescritor(), sessao, fabricaObjetos);

        @SuppressWarnings("unchecked")
        List<Formula> formulas = (List<Formula>) UtilAguardeSwing.executarMetodoComAnotacaoAguarde("OBTER_FORMULAS_TRANSPORTE_HABILITACAO", coletor, new Object[] { getRegistrosDinamicos() });

        for (Formula f : formulas)
        {
            try
            {
                RetornoFormula retorno = ControleInterpretadorFormula.obterUnicaInstancia(persistencia, sessao, fabricaObjetos).interpretarFormula(persistencia, escrituracao, f);
                // Only results with status 0 are applied, and the destination record is fetched by
                // its ID.
                if (retorno.getStatus() == 0)
                {
                    List<FiltroCampoValorComparador> parametros = new ArrayList<FiltroCampoValorComparador>();
                    parametros.add(new FiltroCampoValorComparador("ID", String.valueOf(f.getDestino().getIdRegistro()), EnumComparadores.IGUAL));
                    MetadadosRegistro mr = f.getDestino().getRegistro().getMetadadosRegistro();
                    Registro reg = persistencia.getRegistroDAO().selecionarRegistro(mr, parametros);
                    String valorRetorno = coletor.obtemValorRetorno(mr, retorno, f, reg);
                    String indValorRetorno = coletor.obtemIndValorRetorno(mr, retorno, f, reg);
                    String campoRetorno = retorno.getFormula().getDestino().getCampo();
                    // An indicator field is checked only when the collector returns an indicator
                    // value. Its name is IND_ plus the destination field, so VALOR pairs with
                    // IND_VALOR.
                    String indCampoRetorno = (indValorRetorno == null ? null : "IND_" + campoRetorno);

                    // This outer test ignores case. Inside, each field is rewritten only when it
                    // differs exactly, and the record is saved only when at least one field was
                    // written.
                    if (!valorRetorno.equalsIgnoreCase(reg.getCampo(campoRetorno).getValor()) || (indCampoRetorno != null && !indValorRetorno.equalsIgnoreCase(reg.getCampo(indCampoRetorno).getValor())))
                    {
                        if (primeiraDiferenca)
                        {
                            if (ExibirMensagem.obterUnicaInstancia().solicitarConfirmacaoComGlassPane(MensagensSistema.MSG_EFETUAR_TRANSPORTES.getMensagem()) == JOptionPane.NO_OPTION)
                            {
                                escrituracao.efetuarNenhumTransporte();
                                return;
                            }
                            else
                            {
                                primeiraDiferenca = false;
                            }
                        }

                        boolean temDivergencia = false;
                        DestinoFormula destino = retorno.getFormula().getDestino();
                        if ((indValorRetorno != null) && (!indValorRetorno.equals(reg.getCampo("IND_" + destino.getCampo()).getValor())))
                        {
                            reg.getCampo("IND_" + destino.getCampo()).setValor(indValorRetorno);
                            temDivergencia = true;
                        }
                        if (!valorRetorno.equals(reg.getCampo(destino.getCampo()).getValor()))
                        {
                            reg.getCampo(destino.getCampo()).setValor(valorRetorno);
                            temDivergencia = true;
                        }
                        if (temDivergencia)
                            persistencia.getRegistroDAO().atualizar(reg);
                    }
                }
            }
            catch (InterpretadorFormulaException e)
            {
                ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema.MSG_ERRO_FORMULA.getMensagem() + "\n" + coletor.obterMsgErroFormula(e) + "\n" + f.getTexto());
            }
        }
    }

    /**
     * Creates missing V030 month records under each V010, one for every month from the month of
     * DT_INI to the month of DT_FIN, each holding only MES. The descriptor id and version are
     * joined as text and read as a number. For example, id "4001" with version 1 gives 40011 and
     * proceeds, while 30019 returns at once.
     */
    public static void criarRegistrosV030(Registro reg0000, IPersistencia persistencia, Escrituracao escrituracao) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia
    {
        int versaoDescritor = Integer.valueOf(escrituracao.getDescritor().getId() + escrituracao.getDescritor().getVersao());

        if (versaoDescritor < 40011)
        {
            return;
        }
        int mesIni = UtilData.pegaMes(reg0000.getCampo("DT_INI").getValor());
        int mesFin = UtilData.pegaMes(reg0000.getCampo("DT_FIN").getValor());

        MetadadosRegistro mr = escrituracao.getDescritor().getMetadadosRegistro("V030");
        List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
        List<Registro> listaV010 = new ArrayList<Registro>();
        // All V010 records are copied into a list first, so their iterator is closed before any
        // V030 is inserted.
        IIteradorRegistro registros = persistencia.getRegistroDAO().selecionar(escrituracao.getDescritor().getMetadadosRegistro("V010"), filtros);
        for (Registro regV010 : registros)
        {
            listaV010.add(regV010);
        }
        registros.fechar();

        for (Registro regV010 : listaV010)
        {
            for (int i = mesIni; i <= mesFin; i++)
            {
                // The filter list is reused: one MES filter is added per month and cleared after
                // the query, so each lookup tests exactly one month. For example, April to June
                // checks "04", "05" and "06" under every V010.
                filtros.add(new FiltroCampoValorComparador("MES", String.format("%02d", i), EnumComparadores.IGUAL));

                registros = persistencia.getRegistroDAO().selecionarRegistrosFilhos(mr, regV010.getId(), filtros);
                boolean registroNaoExiste = !registros.hasNext();

                registros.fechar();
                filtros.clear();

                if (registroNaoExiste)
                {
                    Registro regV030 = new Registro(regV010.getId(), mr, true);
                    regV030.getCampo("MES").setValor(String.format("%02d", i));
                    persistencia.getRegistroDAO().inserir(regV030);
                }
            }
        }
    }

    /**
     * Deletes the Y800 records matched by the ARQ_RTF filter. They are collected first and removed
     * only after the iterator is closed.
     */
    private void apagarY800Vazio(IPersistencia persistencia, DescritorEscrituracao descritor) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia
    {
        IRegistroDAO registroDao = persistencia.getRegistroDAO();
        IIteradorRegistro registros = registroDao.selecionar(descritor.getMetadadosRegistro("Y800"), Arrays.asList(new FiltroCampoValorComparador("ARQ_RTF", "", EnumComparadores.IGUAL)));
        List<Registro> lista = new ArrayList<Registro>();
        for (Registro r : registros)
        {
            lista.add(r);
        }
        registros.fechar();

        for (Registro r : lista)
        {
            registroDao.remover(r);
        }
    }

    /**
     * Checks the registers whose id ends in 030, other than 0030 and V030, but only when their
     * block is being imported. For each one it runs OBTER_PERIODO_FILTRO_DIFERENTE_DATA with
     * REG_PER and DT_INI parameters. Every record returned is removed, logged as an error on
     * PER_APUR and sets ocorreuInconsistencia. After logging, any such record throws
     * ExcecaoPeriodoInvalido. For example, with block K imported K030 is checked, while V030 never
     * is.
     */
    private void verificarPeriodosExcedentes(IPersistencia persistencia, List<BlocoAImportar> blocosAImportar) throws ExcecaoAcessoPersistencia
    {
        List<String> idRegistros = escrituracao.getDescritor().getListaIdRegistros();
        List<Registro> lista = new ArrayList<Registro>();

        for (String id : idRegistros)
        {
            if (id.endsWith("030") && !(id.matches("0030|V030")))
            {
                boolean blocoSendoImportado = false;
                for (BlocoAImportar bloco : blocosAImportar)
                {
                    if (bloco.getBloco() == id.charAt(0))
                    {
                        blocoSendoImportado = true;
                        break;
                    }
                }

                if (blocoSendoImportado)
                {
                    List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
                    parametros.add(new ParametroCampoValor("REG_PER", id));
                    parametros.add(new ParametroCampoValor("DT_INI", "1980-01-01"));
                    MetadadosRegistro mr = escrituracao.getDescritor().getMetadadosRegistro(id);
                    IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(mr, EnumQueries.OBTER_PERIODO_FILTRO_DIFERENTE_DATA.name(), parametros);
                    for (Registro r : registros)
                    {
                        lista.add(r);
                        persistencia.getRegistroDAO().remover(r);
                    }
                    registros.fechar();
                }
            }
        }

        for (Registro r : lista)
        {
            persistencia.getInconsistenciaDAO(Inconsistencia.class).inserir(FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_PERIODO_DESPREZADO.name(), r, r.getCampo("PER_APUR"), null));
            ocorreuInconsistencia = true;
        }

        if (lista.size() > 0)
        {
            throw new ExcecaoPeriodoInvalido("Per\u00edodo(s) excedente(s) na escritura\u00e7\u00e3o.");
        }
    }

    /**
     * Checks the Y680 and V030 month records against the months of DT_INI and DT_FIN in 0000, for
     * each register whose block is imported. Records with MES below the first month are removed as
     * they are read; records above the last month are only listed. All listed records are logged
     * as errors on MES, and if there are any, ExcecaoPeriodoInvalido is thrown. For example, April
     * to June flags MES "03" and "07".
     */
    private void verificarRegistrosFixosExcedentes(Registro reg0000, IPersistencia persistencia, List<BlocoAImportar> blocosAImportar) throws ExcecaoAcessoPersistencia
    {
        String[] idRegistros = new String[] { "Y680", "V030" };
        List<Registro> lista = new ArrayList<Registro>();

        for (String id : idRegistros)
        {
            boolean blocoSendoImportado = false;
            for (BlocoAImportar bloco : blocosAImportar)
            {
                if (bloco.getBloco() == id.charAt(0))
                {
                    blocoSendoImportado = true;
                    break;
                }
            }

            if (blocoSendoImportado)
            {
                int mesIni = UtilData.pegaMes(reg0000.getCampo("DT_INI").getValor());
                int mesFin = UtilData.pegaMes(reg0000.getCampo("DT_FIN").getValor());
                List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
                filtros.add(new FiltroCampoValorComparador("MES", String.format("%02d", mesIni), EnumComparadores.MENOR));
                IIteradorRegistro registros = persistencia.getRegistroDAO().selecionar(escrituracao.getDescritor().getMetadadosRegistro(id), filtros);
                for (Registro r : registros)
                {
                    lista.add(r);
                    persistencia.getRegistroDAO().remover(r);
                }
                registros.fechar();

                filtros.clear();
                filtros.add(new FiltroCampoValorComparador("MES", String.format("%02d", mesFin), EnumComparadores.MAIOR));
                registros = persistencia.getRegistroDAO().selecionar(escrituracao.getDescritor().getMetadadosRegistro(id), filtros);
                for (Registro r : registros)
                {
                    lista.add(r);
                }
                registros.fechar();
            }
        }

        for (Registro r : lista)
        {
            persistencia.getInconsistenciaDAO(Inconsistencia.class).inserir(FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_PERIODO_DESPREZADO.name(), r, r.getCampo("MES"), null));
            ocorreuInconsistencia = true;
        }

        if (lista.size() > 0)
        {
            throw new ExcecaoPeriodoInvalido("Per\u00edodo(s) excedente(s) na escritura\u00e7\u00e3o.");
        }
    }

    /**
     * Finishes an unsigned import in a fixed order. It drops period records that must not exist,
     * generates opening, closing and totals records, and replicates data using the counts computed
     * by importarEscrituracao. It then recalculates synthetic account values, and
     * IControleGerarSaldosParteB computes balances last. setarVersao runs before each service
     * lookup so the versioned service fits this bookkeeping.
     */
    @Aguarde(tituloJanela = "Aguarde...", tituloAcao = "Executando tarefas adicionais do processo de importa\u00e7\u00e3o...", identificador = "EXECUTAR_TAREFAS_ADICIONAIS_IMPORTACAO")
    public void executarTarefasAdicionaisImportacao(IPersistencia persistencia, SessaoVep sessao, boolean selecionouJ, boolean selecionouK, boolean selecionouLPSU, long qtdL100, long qtdP100, long qtdS100, long qtdU100, long qtdL300, long qtdP150, long qtdS150, long qtdU150, long qtdK156, long qtdK356, long qtdJ050, boolean replicarSaldosFinais, FabricaObjetosVep fabricaObjetos) throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna, ExcecaoManipulacaoArquivo
    {
        excluirRegistrosDePeriodo(persistencia, fabricaObjetos);
        ControleGerarAberturaFechamentoTotalizadoresEFDIRPJ controleGerar = new ControleGerarAberturaFechamentoTotalizadoresEFDIRPJ(escrituracao.getDescritor(), persistencia, fabricaObjetos, "IND_DAD");
        controleGerar.setEscrituracao(escrituracao);
        controleGerar.gerarRegistros();

        FabricaControle.getSingleton().setarVersao(escrituracao);
        // The replication service gets its descriptor, persistence, factory, session 0010 and 0020
        // records and bookkeeping before replicarImportacao runs.
        IControleReplicarDadosEcd controleReplicar = (IControleReplicarDadosEcd) FabricaControle.getSingleton().getServico(IControleReplicarDadosEcd.class);
        controleReplicar.iniciarControleOcorrencia(escrituracao.getDescritor());
        controleReplicar.setPersistencia(persistencia);
        controleReplicar.setDescritor(escrituracao.getDescritor());
        controleReplicar.setFabricaObjetos(fabricaObjetos);
        controleReplicar.setRegistro0010((Registro) sessao.getObjetoNaSessao("Registro0010"));
        controleReplicar.setRegistro0020((Registro) sessao.getObjetoNaSessao("Registro0020"));
        controleReplicar.setEscrituracao(escrituracao);
        controleReplicar.setarNomeTabelaContasReferenciais();

        long idDescritor = Long.parseLong(escrituracao.getDescritor().getId());
        controleReplicar.replicarImportacao(persistencia, selecionouJ, selecionouK, selecionouLPSU, qtdL100, qtdP100, qtdS100, qtdU100, qtdK156, qtdK356, qtdJ050, replicarSaldosFinais);

        // Synthetic account values are recalculated after replication, so they include the
        // replicated values. The S registers are included only when the descriptor id exceeds
        // 8000.
        controleReplicar.calcularValorContasSinteticas("L100", "VAL_CTA_REF_INI");
        controleReplicar.calcularValorContasSinteticas("L100", "VAL_CTA_REF_FIN");
        controleReplicar.calcularValorContasSinteticas("L300", "VALOR");
        controleReplicar.calcularValorContasSinteticas("P100", "VAL_CTA_REF_INI");
        controleReplicar.calcularValorContasSinteticas("P100", "VAL_CTA_REF_FIN");
        controleReplicar.calcularValorContasSinteticas("P150", "VALOR");
        if (idDescritor > 8000L)
        {
            controleReplicar.calcularValorContasSinteticas("S100", "VAL_CTA_REF_INI");
            controleReplicar.calcularValorContasSinteticas("S100", "VAL_CTA_REF_FIN");
            controleReplicar.calcularValorContasSinteticas("S150", "VALOR");
        }
        controleReplicar.calcularValorContasSinteticas("U100", "VAL_CTA_REF_INI");
        controleReplicar.calcularValorContasSinteticas("U100", "VAL_CTA_REF_FIN");
        controleReplicar.calcularValorContasSinteticas("U150", "VALOR");

        FabricaControle.getSingleton().setarVersao(escrituracao);
        IControleGerarSaldosParteB controleSaldosM500 = (IControleGerarSaldosParteB) FabricaControle.getSingleton().getServico(IControleGerarSaldosParteB.class);
        controleSaldosM500.setDescritor(escrituracao.getDescritor());
        controleSaldosM500.setPersistencia(persistencia);
        controleSaldosM500.calcularSaldosImportacao();
    }

    /**
     * Returns the registers whose metadata extras hold a "dinamico" array with a non-null first
     * element; executarTransportes collects formulas from these.
     */
    private List<MetadadosRegistro> getRegistrosDinamicos()
    {
        List<MetadadosRegistro> lista = new ArrayList<MetadadosRegistro>();

        for (String id : escrituracao.getDescritor().getListaIdRegistros())
        {
            MetadadosRegistro mr = escrituracao.getDescritor().getMetadadosRegistro(id);
            if (mr.getOutros() != null)
            {
                String[] dinamico = (String[]) mr.getOutros().get("dinamico");
                if ((dinamico != null) && (dinamico[0] != null))
                {
                    lista.add(mr);
                }
            }
        }
        return lista;
    }

    /**
     * Removes every record of a register ending in 030, except 0030, when its obligation is
     * NAO_DEVE_EXISTIR, evaluated with an empty context map. Each removed record is logged as a
     * warning on PER_APUR and sets ocorreuInconsistencia. Unlike verificarPeriodosExcedentes, this
     * covers V030 and never throws.
     */
    @SuppressWarnings("unchecked")
    private void excluirRegistrosDePeriodo(IPersistencia persistencia, FabricaObjetosVep fabricaObjetos) throws ExcecaoAcessoPersistencia
    {
        IGerenteObrigatoriedade gerenteObrigatoriedade = (IGerenteObrigatoriedade) fabricaObjetos.getInstancia(IGerenteObrigatoriedade.class);

        List<String> idRegistros = escrituracao.getDescritor().getListaIdRegistros();
        for (String id : idRegistros)
        {
            if (id.endsWith("030") && !id.equals("0030"))
            {
                MetadadosRegistro metadadosRegistro = escrituracao.getDescritor().getMetadadosRegistro(id);
                EnumTipoObrigatoriedadeRegistro enumTipoObrig = gerenteObrigatoriedade.getObrigatoriedadeRegistro(escrituracao.getDescritor().getMetadadosRegistro(id), new HashMap<>());
                IIteradorRegistro registros = persistencia.getRegistroDAO().selecionar(metadadosRegistro, new ArrayList());
                List<Registro> listaRegistros = new ArrayList<Registro>();
                for (Registro registro : registros)
                {
                    listaRegistros.add(registro);
                }
                registros.fechar();

                if (EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR == enumTipoObrig)
                {
                    for (Registro r : listaRegistros)
                    {
                        persistencia.getInconsistenciaDAO(Inconsistencia.class).inserir(FabricaInconsistencia.getSingleton().getAdvertencia(MensagensValidador.MSG_PERIODO_DESPREZADO.name(), r, r.getCampo("PER_APUR"), null));
                        persistencia.getRegistroDAO().remover(r);
                        ocorreuInconsistencia = true;
                    }
                }
            }
        }
    }

    /**
     * Opens the bookkeeping when the report signals "fechou" with true and the interaction field
     * has been set, as importarEscrituracao does when it defers opening. A failure becomes a
     * system error.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        if (evt.getPropertyName().equals("fechou"))
        {
            boolean fechou = (boolean) evt.getNewValue();
            if ((fechou) && (interacaoImportacao != null))
            {
                try
                {
                    interacaoImportacao.abrirEscrituracao(escrituracao);
                }
                catch (Exception e)
                {
                    throw FabricaExcecao.getExcecaoErroSistema(e);
                }
            }
        }
    }

    /**
     * Returns the descriptor blocks that already hold data in the stored bookkeeping. A block
     * counts as soon as one of its listed registers has a reg_ table with a size above 0 in
     * MetaInf. For example, if only one block-J table has rows, the result is [J]. The connection
     * is closed before returning.
     */
    private List<Character> getBlocosBanco(Escrituracao escrituracao) throws ExcecaoBanco
    {
        PersistenciaEscrituracao persistencia = PersistenciaPVA.getSingleton().abrirPersistenciaEscrituracao(escrituracao);
        FabricaDAOEscrituracaoIrpj fabrica = persistencia.getFabricaDAOEscrituracao();

        List<Character> blocos = new ArrayList<Character>();
        for (Character bloco : getListaBlocosDescritor())
        {
            for (String registro : getNomesRegistros().get(bloco))
            {
                List<MetaInf> metaInfs = fabrica.getDaoMetaInf().selecionarObjetosComFiltro(Arrays.asList(new ParametroFiltro("nomeTabela", "reg_" + registro, br.gov.tordetra.bdembutido.querydinamica.filtro.EnumComparadores.IGUAL)));
                if (metaInfs.size() > 0 && metaInfs.get(0).getTamanhoTabela() > 0)
                {
                    blocos.add(bloco);
                    break;
                }
            }
        }
        persistencia.fecharPersistencia();

        return blocos;
    }

    /**
     * Builds the block-to-register map once. The first block in the list maps only to the id of
     * its first register. Every other block maps to all registers below its first register,
     * depth-first, without that first register itself.
     */
    private Map<Character, List<String>> getNomesRegistros()
    {
        if (_nomesRegistros == null)
        {
            _nomesRegistros = new LinkedHashMap<Character, List<String>>();
            for (char bloco : getListaBlocosDescritor())
            {
                MetadadosBloco dadosBloco = getMetadadosBloco(bloco);
                if (getListaBlocosDescritor().indexOf(bloco) == 0)
                {
                    List<String> nomes = new ArrayList<String>();
                    nomes.add(dadosBloco.getMetadadosRegistros().get(0).getId());
                    _nomesRegistros.put(bloco, nomes);
                }
                else
                    _nomesRegistros.put(bloco, getNomesRegistros(dadosBloco));
            }
        }
        return _nomesRegistros;
    }

    private List<String> getNomesRegistros(MetadadosBloco dadosBloco)
    {
        List<String> nomes = new ArrayList<String>();
        getNomesRegistros(dadosBloco.getMetadadosRegistros().get(0), nomes);
        return nomes;
    }

    /**
     * Appends each child id followed by that child's own descendants, so a tree A with children B
     * (holding C) and D yields B, C, D.
     */
    private void getNomesRegistros(MetadadosRegistro raiz, List<String> nomes)
    {
        for (MetadadosRegistro metaRegistro : raiz.getMetadadosRegistros())
        {
            nomes.add(metaRegistro.getId());
            getNomesRegistros(metaRegistro, nomes);
        }
    }

    /**
     * Returns the block whose id starts with the given letter, or null when none does.
     */
    private MetadadosBloco getMetadadosBloco(char nomeBloco)
    {
        for (MetadadosBloco bloco : escrituracao.getDescritor().getListaMetadadosBloco())
        {
            if (bloco.getId().charAt(0) == nomeBloco)
                return bloco;
        }
        return null;
    }

    /**
     * Built once from the current bookkeeping's descriptor; any failure while reading it becomes
     * ExcecaoEscrituracaoNaoSuportada. The descriptor's last block is dropped, so blocks 0, J, K,
     * 9 give [0, J, K].
     */
    private List<Character> getListaBlocosDescritor()
    {
        if (listaBlocosDescritor == null)
        {
            listaBlocosDescritor = new ArrayList<Character>();
            try
            {
                DescritorEscrituracao descritor = escrituracao.getDescritor();
                for (MetadadosBloco bloco : descritor.getListaMetadadosBloco())
                {
                    listaBlocosDescritor.add(bloco.getId().charAt(0));
                }
            }
            catch (Exception e)
            {
                throw new ExcecaoEscrituracaoNaoSuportada(e.getMessage());
            }
            listaBlocosDescritor.remove(listaBlocosDescritor.size() - 1);
        }
        return listaBlocosDescritor;
    }

    /**
     * Refreshes the external tables through IControleAtualizarTabela. A cancelled or closed
     * transfer is swallowed so the import continues, and the integrity check that follows decides
     * whether validation runs.
     */
    private void atualizar(IInteracaoImportacaoEscrituracao interacao, ISeletorTabelasAtualizar seletorTabelas, IMonitorTransferenciaTabela monitorTransferencia) throws ExcecaoAtualizarTabela, ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia, ExcecaoProcessoInterrompido
    {
        try
        {
            IControleAtualizarTabela controleAtualizarTabela = (IControleAtualizarTabela) FabricaControle.getSingleton().getServico(IControleAtualizarTabela.class);
            controleAtualizarTabela.atualizarTabelasExternas(interacao, seletorTabelas, monitorTransferencia);
        }
        catch (ExcecaoProcessoCanceladoOuFechado fechado)
        {
        }
    }

}
