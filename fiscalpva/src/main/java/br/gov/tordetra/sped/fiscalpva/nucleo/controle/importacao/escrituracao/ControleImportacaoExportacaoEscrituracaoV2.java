/*
 * Imports a SPED fiscal bookkeeping file into the local database, either with user prompts or in a
 * prompt-free batch mode, and validates or block-imports bookkeeping already stored. Both import
 * methods first read the file's signature data: a signed file takes its hash, descriptor id and
 * version from that data and ends up view-only, while an unsigned file must pass a final-line
 * check and a write-permission check. Each import then builds an EscrituracaoFiscal, looks for a
 * stored one with the same identifier, streams the file through a hierarchical reader into
 * FachadaValidadorSPEDFiscal, and, if the result reports it imported, fills in the database name,
 * hashes and state before inserting the record. validarEscrituracao refreshes the external tables
 * through atualizarTabelasExternas, runs the validator and moves the bookkeeping to a state that
 * depends on the outcome. The annotations register the class as version 2 of
 * IControleImportacaoExportacaoEscrituracao for module versions 6 to 20.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.importacao.escrituracao;

import br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.fiscal.nucleo.leitorescrituracao.LeitorArquivoHierarquicoInputStreamFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.RetornoProcessamentoMultiplo;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoSistema;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.FabricaExcecao;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.dominio.metadados.v1.ValidacaoMetadadosV1;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.TabelasUtilizadasNaValidacao;
import br.gov.tordetra.sped.fiscalpva.dominio.util.escrituracao.UtilEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.atualizartabela.ControleAtualizarTabela;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.escrituracaofiscal.ControleEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.interacaousuario.IInteracaoImportacaoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.VersaoCorrenteAplicativo;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.arquivo.ArquivoDeEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.assinatura.IControleRecuperarDadosAssinatura;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaFiscalPVA;
import br.gov.tordetra.sped.fiscalpva.validador.fachada.FachadaValidadorSPEDFiscal;
import br.gov.tordetra.sped.fiscalpva.validador.resultado.ResultadoValidacao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.tordetra.vepxml.validador.entidades.BlocoAImportar;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoMaximoInconsistenciasUltrapassado;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

/**  Versão do IControleImportacaoExportacaoEscrituracao utilizada entre as versões 6 e 20 do modulo_ato_cotepe
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_ATO_COTEPE", versaoInicial = 6, versaoFinal = 20)
@VersaoServico(interfaceServico = IControleImportacaoExportacaoEscrituracao.class, versao = 2)
public class ControleImportacaoExportacaoEscrituracaoV2  implements IControleImportacaoExportacaoEscrituracao{
    
    
    /**
     * Interactive import: any check the user declines, and an invalid signature, ends the method
     * with a plain return rather than an exception. A successful import is followed, for an
     * unsigned file only, by an optional validation.
     */
    @Override
    public void importarEscrituracao(String caminhoArquivoEscrituracao, IInteracaoImportacaoEscrituracao interacao,
                                     IMostrarProgresso mostrarProgresso,
                                     boolean recuperarRecibo, int maximoErros, int maximoAdvertencias) 
    throws ExcecaoArquivo, 
           ExcecaoEscrituracaoInvalida, 
           ExcecaoBanco, 
           ExcecaoSistema {
        // These locals are filled inside the try block but read after it, so they are declared
        // outside it; escrituracaoAssinada decides both the hash source and the final state.
        boolean escrituracaoAssinada = false;
        boolean usuarioCancelou = false;
        String hashArquivo = "";
        ResultadoValidacao resultado = null;
        EscrituracaoFiscal escrituracao = null;
        ILeitorEscrituracao leitor = null;
        long offsetFimAssinatura = 0;
        // Stays 0 for unsigned files, so an unsigned file's reader gets offset 0 and its stored
        // size comes from the file length instead.
        long offsetInicioAssinatura = 0;

        // Normalises separators so the signature lookup and ArquivoDeEscrituracao see the same
        // path; for example "C:\dados\efd.txt" becomes "C:/dados/efd.txt".
        caminhoArquivoEscrituracao = caminhoArquivoEscrituracao.replace('\\', '/');
        ArquivoDeEscrituracao arquivoDeEscrituracao  = new ArquivoDeEscrituracao(caminhoArquivoEscrituracao);
        try{
            IControleRecuperarDadosAssinatura controleRecuperarDadosAssinatura = 
                FabricaControle.getSingleton().getServico(IControleRecuperarDadosAssinatura.class);
            // A null result is what marks the file as unsigned in every later branch of this
            // method.
            DadosAssinatura dadosAssinatura = controleRecuperarDadosAssinatura.recuperarInformacoesAssinatura(caminhoArquivoEscrituracao);
            SessaoVep sessao = new SessaoVep();
            // The signature data goes into the session even when it is null, and the session is
            // handed to the validator at the import call below.
            sessao.putObjetoNaSessao(DadosAssinatura.class, dadosAssinatura);
            if (dadosAssinatura != null) {
                // A present but invalid signature stops the import after an error message; nothing
                // has been written to the database at this point.
                if(!dadosAssinatura.isAssinaturaOK()){
                    interacao.exibirMensagemErro(MensagensSistema.MSG_ASSINATURA_INVALIDA);
                    return;
                }
                escrituracaoAssinada = true;
                hashArquivo = dadosAssinatura.getHashArquivo();
                offsetInicioAssinatura = dadosAssinatura.getInicioNoArquivo();
                offsetFimAssinatura = dadosAssinatura.getFimNoArquivo();
            }else {
                // Receipt recovery needs signature data, so an unsigned file is rejected here with
                // a warning before any other check.
                if(recuperarRecibo){
                    interacao.exibirMensagemAviso(MensagensSistema.MSG_ARQUIVO_NAO_ASSINADO_RECUPERANDO_RECIBO);
                    //Não poderá recuperar o recibo caso o arquivo não esteja assinado
                    return;
                }
                // Only unsigned files get this check on how the last line ends; signed files skip
                // it.
                if (!arquivoDeEscrituracao.finalDeUltimaLinhaOk()) {
                    interacao.exibirMensagemErro(MensagensSistema.MSG_QUEBRA_ULTIMA_LINHA_INVALIDA);
                    return;
                }
                // A read-only unsigned file is imported only if the user confirms; declining
                // returns without importing.
                if (!arquivoDeEscrituracao.canWrite()) {
                    boolean desejaImportar = interacao.solicitarConfirmacao(
                        MensagensSistema.MSG_MIDIA_REGRAVAVEL.getMensagem());  
                    if(!desejaImportar){
                        return;
                    }

                }
            }

            // The bookkeeping object is built from the file itself; the signature-derived fields
            // are layered on top of it just below.
            escrituracao = ControleEscrituracaoFiscal.getSingleton().
                    getEscrituracaoFiscal(arquivoDeEscrituracao);
            if (dadosAssinatura != null) {
                // For a signed file the size without signature is the offset where the signature
                // begins; a signature starting at byte 20480 gives a stored size of 20480.
                escrituracao.setTamanhoSemAssinatura(offsetInicioAssinatura);
                // The descriptor id and its version come from the bookkeeping data carried in the
                // signature, not from the file header.
                int idXmlDescritorEscrituracao = dadosAssinatura.getDadosDaEscrituracaoNaAssinatura().getIdXmlDescritorEscrituracao();
                escrituracao.setEnumXmlDescritorEscrituracao(EnumXmlDescritorEscrituracao.get(idXmlDescritorEscrituracao));
                int versaoDoDescritorEscrituracaoUtilizadoValidacao = 
                    dadosAssinatura.getDadosDaEscrituracaoNaAssinatura().getVersaoXmlDescritorEscrituracao();
                escrituracao.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(versaoDoDescritorEscrituracaoUtilizadoValidacao);
            }else {
                escrituracao.setTamanhoSemAssinatura(arquivoDeEscrituracao.length());
            }
            // A non-null result means a stored bookkeeping with the same identifier already
            // exists.
            EscrituracaoFiscal escrituracaoFiscalBanco =
                ControleEscrituracaoFiscal.getSingleton().obterEscrituracaoComMesmoIdentificador(escrituracao);

            // Processa apenas se não existe a escrituração no banco de dados
            if (escrituracaoFiscalBanco != null) {
                // The message is formatted with the verb "importar"; confirming deletes the stored
                // bookkeeping before the import continues, declining returns and leaves it in
                // place.
                if (!interacao.solicitarConfirmacao(String.format(MensagensSistema.MSG_ESCRITURACAO_EXISTE.getMensagem(),
                                                                  "importar"))) {
                    return;
                }
                // Apagar a escrituração e tentar importar novamente
                ControleEscrituracaoFiscal.getSingleton().apagarEscrituracaoBanco(escrituracaoFiscalBanco);
            }
            
            // A missing file raises FileNotFoundException here, which the catch below turns into
            // ExcecaoArquivo.
            InputStream is = new FileInputStream(escrituracao.getLocalizacaoArquivo());
            // The reader gets the signature start offset; for unsigned files that offset is 0.
            leitor = new LeitorArquivoHierarquicoInputStreamFiscal(is, escrituracao.getDescritor(),offsetInicioAssinatura);
            // The returned result carries isImportado and the name of the persistence the import
            // wrote to, both used after the try block.
            resultado =
                FachadaValidadorSPEDFiscal.importarEscrituracao(leitor, escrituracao, mostrarProgresso,maximoErros, maximoAdvertencias, sessao);
        } catch (ExcecaoProcessoCanceladoOuFechado e) {
            // Usuário cancelou a operação. Informar na interface que a operação
            // falhou e
            // indicar o motivo.
            resultado = new ResultadoValidacao();
            // A cancelled import is turned into a not-imported result so it reaches the same
            // report-and-cleanup branch below, with the cancel flag passed to the report.
            resultado.setImportado(false);
            usuarioCancelou = true;
        } catch (ExcecaoLeitorEscrituracao e) {
            // A reader failure is handled like a cancel but with usuarioCancelou left false.
            resultado = new ResultadoValidacao();
            resultado.setImportado(false);
        } catch (ExcecaoAssinatura e) {
            // Signature errors raised during reading are rethrown as ExcecaoSistema carrying the
            // invalid-signature message.
            throw new ExcecaoSistema(MensagensSistema.MSG_ASSINATURA_INVALIDA.getMensagem(), e);
        } catch (FileNotFoundException e) {
            throw FabricaExcecao.getExcecaoArquivo(e.getMessage(),e);
        } 
        
        // Every path that reaches this line has a result, either from the validator or built in a
        // catch; the others have returned or thrown.
        if (!resultado.isImportado()) {
            try {
                // The not-integrated report is shown first, then the persistence named in the
                // result is deleted.
                interacao.exibirRelatorioNaoIntegradoComEdicao(escrituracao,usuarioCancelou);
            } catch (ExcecaoAcessoPersistencia e) {
                throw new ExcecaoBanco(e);
            }
            ConfiguracaoConexaoPersistencia configuracoes = 
                PersistenciaEscrituracaoFiscal.getConfiguracaoCamadaPersistenciaVep(escrituracao);
            try {
                FachadaVepModuloPersistencia.getGerentePersistencia(escrituracao.getDescritor())
                        .apagarPersistencia(resultado.getNomePersistencia(), configuracoes);
            } catch (ExcecaoAcessoPersistencia e) {
                FabricaExcecao.getExcecaoBanco(e);
            }
            return;
        }
        // The record is pointed at the persistence the import created.
        escrituracao.setNomeBD(resultado.getNomePersistencia());
        //caso temos arquivo não assinado devemos usar valor do hash que obtivemos.
        if(!escrituracaoAssinada){
            // An unsigned file has no signature hash, so the SHA-1 the reader produced while
            // reading is used instead.
            hashArquivo = leitor.getHashSha1();
        }
        escrituracao.setHashArquivo(hashArquivo);
        // IMPORTADA is set first and replaced by SOMENTE_VISUALIZACAO for signed files, so only
        // unsigned files stay IMPORTADA.
        escrituracao.setEstado(EnumEstadoEscrituracao.IMPORTADA);
        if(escrituracaoAssinada){
            escrituracao.setEstado(EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO);
        }
        // A separate MD5 of the whole file on disk is stored next to the content hash set above.
        escrituracao.setHashArquivoDisco(UtilitarioHash.geraHashMD5(new File(escrituracao.getLocalizacaoArquivo())));
        escrituracao.setHash(0L);
        // The record is inserted only after all fields above are set, and only on the imported
        // path.
        PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracaoFiscal().inserirObjeto(escrituracao);
        // A signed file imported without receipt recovery only gets a warning and is not
        // validated.
        if(escrituracaoAssinada && ! recuperarRecibo){
            interacao.exibirMensagemAviso(MensagensSistema.MSG_IMPORTAR_SOMENTE_VISUALIZACAO);
        }else {
            boolean desejaValidar  = false;
            // With recuperarRecibo true, desejaValidar stays false and the method returns at the
            // next check; tracing the cases, validation runs only for an unsigned file whose user
            // confirms.
            if (!recuperarRecibo) {
                desejaValidar = interacao.solicitarConfirmacao(MensagensSistema.MSG_VALIDAR_POS_IMPORTACAO.getMensagem());
            }
            if (!desejaValidar) {
                return;
            }
            // The validation service comes from FabricaControle, so the implementation that runs
            // is whichever one the factory returns for the interface, not necessarily this class.
            IControleImportacaoExportacaoEscrituracao controle = FabricaControle.getSingleton().getServico(IControleImportacaoExportacaoEscrituracao.class);
            resultado = controle.validarEscrituracao(escrituracao, interacao, mostrarProgresso, maximoErros,maximoAdvertencias);
            try {
                // setarVersao is applied to the bookkeeping before the validation report is shown.
                FabricaControle.getSingleton().setarVersao(escrituracao);
                // validarEscrituracao returns null when the user declines validating with an
                // inactive descriptor; then no report is shown.
                if (resultado != null) {
                    interacao.exibirRelatorioIntegradoComEdicao(resultado.getEscrituracao(),
                                                                resultado.getUsuarioCancelou());
                }
            } catch (ExcecaoAcessoPersistencia e) {
                FabricaExcecao.getExcecaoBanco(e);
            }
        }
    }
    
    /**
     * Batch variant of the import with no prompts: every outcome, including cancel, reader,
     * signature and file-not-found errors, comes back in RetornoProcessamentoMultiplo with a
     * message instead of a dialog or an exception. Checks the interactive path turns into
     * questions are fixed rejections here.
     */
    @Override
    public RetornoProcessamentoMultiplo importarEscrituracaoEmProcessamentoMultiplo(String caminhoArquivoEscrituracao, IInteracaoImportacaoEscrituracao interacao, 
                                                                      IMostrarProgresso mostrarProgresso, int maximoErros, int maximoAdvertencias)
        throws ExcecaoArquivo,ExcecaoEscrituracaoInvalida, ExcecaoBanco, ExcecaoSistema {
        // Defaults to not cancelled and not successful, so each early return only has to set its
        // message.
        RetornoProcessamentoMultiplo retorno = new RetornoProcessamentoMultiplo();
        retorno.setCancelou(false);
        retorno.setSucesso(false);
        boolean escrituracaoAssinada = false;
        boolean usuarioCancelou = false;
        String hashArquivo = "";
        ResultadoValidacao resultado = null;
        EscrituracaoFiscal escrituracao = null;
        ILeitorEscrituracao leitor = null;
        long offsetFimAssinatura = 0;
        long offsetInicioAssinatura = 0;

        caminhoArquivoEscrituracao = caminhoArquivoEscrituracao.replace('\\', '/');
        ArquivoDeEscrituracao arquivoDeEscrituracao  = new ArquivoDeEscrituracao(caminhoArquivoEscrituracao);
        try{
            IControleRecuperarDadosAssinatura controleRecuperarDadosAssinatura = 
                FabricaControle.getSingleton().getServico(IControleRecuperarDadosAssinatura.class);
            DadosAssinatura dadosAssinatura = controleRecuperarDadosAssinatura.recuperarInformacoesAssinatura(caminhoArquivoEscrituracao);
            SessaoVep sessao = new SessaoVep();
            sessao.putObjetoNaSessao(DadosAssinatura.class, dadosAssinatura);
            // Same signature handling as the interactive import, except that there is no
            // receipt-recovery branch.
            if (dadosAssinatura != null) {
                if(!dadosAssinatura.isAssinaturaOK()){
                    retorno.setSucesso(false);
                    retorno.setMensagemRetornada(MensagensSistema.MSG_ASSINATURA_INVALIDA.getMensagem());
                    return retorno;
                }
                escrituracaoAssinada = true;
                hashArquivo = dadosAssinatura.getHashArquivo();
                offsetInicioAssinatura = dadosAssinatura.getInicioNoArquivo();
                offsetFimAssinatura = dadosAssinatura.getFimNoArquivo();
            }else {
                // Arquivos não assinados não poderão ter caracteres após o último ; (quebra de linha final).
                if (!arquivoDeEscrituracao.finalDeUltimaLinhaOk()) {
                    retorno.setSucesso(false);
                    retorno.setMensagemRetornada(MensagensSistema.MSG_QUEBRA_ULTIMA_LINHA_INVALIDA_MULTIPLO_PROCESSAMENTO.getMensagem());
                    return retorno;
                }
                /* Arquivos não assinados e sem permissão de escrita não são processados no processamento múltiplo.
                 * */
                if (!arquivoDeEscrituracao.canWrite()) {
                    retorno.setSucesso(false);
                    retorno.setMensagemRetornada(MensagensSistema.MSG_NAO_PODE_GRAVAR_NO_ARQUIVO_PROCESSAMENTO_MULTIPLO.getMensagem());
                    return retorno;    
                }
            }

            // Same construction of the bookkeeping and its signature-derived fields as the
            // interactive import.
            escrituracao = ControleEscrituracaoFiscal.getSingleton().
                    getEscrituracaoFiscal(arquivoDeEscrituracao);
            if (dadosAssinatura != null) {
                escrituracao.setTamanhoSemAssinatura(offsetInicioAssinatura);
                int idXmlDescritorEscrituracao = dadosAssinatura.getDadosDaEscrituracaoNaAssinatura().getIdXmlDescritorEscrituracao();
                escrituracao.setEnumXmlDescritorEscrituracao(EnumXmlDescritorEscrituracao.get(idXmlDescritorEscrituracao));
                int versaoDoDescritorEscrituracaoUtilizadoValidacao = 
                    dadosAssinatura.getDadosDaEscrituracaoNaAssinatura().getVersaoXmlDescritorEscrituracao();
                escrituracao.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(versaoDoDescritorEscrituracaoUtilizadoValidacao);
            }else {
                escrituracao.setTamanhoSemAssinatura(arquivoDeEscrituracao.length());
            }
            EscrituracaoFiscal escrituracaoFiscalBanco =
                ControleEscrituracaoFiscal.getSingleton().obterEscrituracaoComMesmoIdentificador(escrituracao);

            // Processa apenas se não existe a escrituração no banco de dados
            if (escrituracaoFiscalBanco != null) {
                // Unlike the interactive path, an existing bookkeeping with the same identifier is
                // never deleted; the file is skipped with a message.
                retorno.setSucesso(false);
                retorno.setMensagemRetornada(MensagensSistema.MSG_ESCRITURACAO_EXISTE_PROCESSAMENTO_MULTIPLO.getMensagem());
                return retorno;
            }
            
            // The stream and reader are set up the same way as in the interactive import, with
            // offset 0 for unsigned files.
            InputStream is = new FileInputStream(escrituracao.getLocalizacaoArquivo());
            leitor = new LeitorArquivoHierarquicoInputStreamFiscal(is, escrituracao.getDescritor(),offsetInicioAssinatura);
            resultado =
                FachadaValidadorSPEDFiscal.importarEscrituracao(leitor, escrituracao, mostrarProgresso,maximoErros, maximoAdvertencias, sessao);
        } catch (ExcecaoProcessoCanceladoOuFechado e) {
            // A cancel returns at once, so no report is shown and the deletion in the not-imported
            // branch below is not reached.
            usuarioCancelou = true;
            retorno.setCancelou(usuarioCancelou);
            retorno.setSucesso(false);
            retorno.setMensagemRetornada(e.getMessage());
            return retorno;
        } catch (ExcecaoLeitorEscrituracao e) {
            // The reader's own exception message is returned as the result text.
            retorno.setCancelou(usuarioCancelou);
            retorno.setSucesso(false);
            retorno.setMensagemRetornada(e.getMessage());
            return retorno;
        } catch (ExcecaoAssinatura e) {
            retorno.setCancelou(usuarioCancelou);
            retorno.setSucesso(false);
            // A signature error returns the fixed invalid-signature message instead of throwing
            // ExcecaoSistema as the interactive path does.
            retorno.setMensagemRetornada(MensagensSistema.MSG_ASSINATURA_INVALIDA.getMensagem());
            return retorno;
        } catch (FileNotFoundException e) {
            retorno.setCancelou(usuarioCancelou);
            retorno.setSucesso(false);
            // A missing file returns its exception message instead of raising ExcecaoArquivo.
            retorno.setMensagemRetornada(e.getMessage());
            return retorno;
        } 
        
        // The validator did not import the file, so the persistence named in its result is deleted
        // and a generic message asks for an individual import.
        if (!resultado.isImportado()) {
            ConfiguracaoConexaoPersistencia configuracoes = 
                PersistenciaEscrituracaoFiscal.getConfiguracaoCamadaPersistenciaVep(escrituracao);
            try {
                FachadaVepModuloPersistencia.getGerentePersistencia(escrituracao.getDescritor())
                        .apagarPersistencia(resultado.getNomePersistencia(), configuracoes);
            } catch (ExcecaoAcessoPersistencia e) {
                FabricaExcecao.getExcecaoBanco(e);
            }
            retorno.setSucesso(false);
            // usuarioCancelou is still false here, since the only place that sets it true returns
            // straight away.
            retorno.setCancelou(usuarioCancelou);
            retorno.setMensagemRetornada("A escrituração não foi importada. Importe-a individualmente para ter informaçõ"
                                       + "es mais precisas.");
            return retorno;
        }
        // From here the record is completed and inserted exactly as in the interactive import:
        // SHA-1 from the reader for unsigned files, signature hash for signed ones.
        escrituracao.setNomeBD(resultado.getNomePersistencia());
        //caso temos arquivo não assinado devemos usar valor do hash que obtivemos.
        if(!escrituracaoAssinada){
            hashArquivo = leitor.getHashSha1();
        }
        escrituracao.setHashArquivo(hashArquivo);
        escrituracao.setEstado(EnumEstadoEscrituracao.IMPORTADA);
        if(escrituracaoAssinada){
            escrituracao.setEstado(EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO);
        }
        escrituracao.setHashArquivoDisco(UtilitarioHash.geraHashMD5(new File(escrituracao.getLocalizacaoArquivo())));
        escrituracao.setHash(0L);
        PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracaoFiscal().inserirObjeto(escrituracao);
        // no processamento múltiplo não há interação com o usuário;
        // a mensagem retornada é a de sucesso na importação
        if(escrituracaoAssinada){
            // A signed file counts as a success but carries the view-only message; it is not
            // validated.
            retorno.setSucesso(true);
            retorno.setCancelou(usuarioCancelou);
            retorno.setMensagemRetornada(MensagensSistema.MSG_IMPORTAR_SOMENTE_VISUALIZACAO.getMensagem());
            return retorno;            
        }else {
            // An unsigned file returns success with the plain success message; validation is left
            // to a later call.
            retorno.setCancelou(usuarioCancelou);
            retorno.setSucesso(true);
            retorno.setMensagemRetornada(MensagensSistema.MSG_IMPORTADA_COM_SUCESSO.getMensagem());
            return retorno;            
        }
    }
    
    /**
     * Validates stored bookkeeping and returns the result with the bookkeeping attached, or
     * returns null with nothing changed or persisted when the user declines validating with an
     * inactive descriptor. Cancels and most errors become an invalid result rather than an
     * exception, so the state update and save at the end still run.
     */
    @Override
    public ResultadoValidacao validarEscrituracao(EscrituracaoFiscal escrituracao, 
                                                  IInteracaoImportacaoEscrituracao interacao,  
                                                  IMostrarProgresso mostrarProgresso, 
                                                  int maximoErros, 
                                                  int maximoAdvertencias) throws ExcecaoBanco  {
        mostrarProgresso.setTitulo("Validando a escrituração selecionada");
        ResultadoValidacao resultado = null;
        try{
            // An active descriptor has its version refreshed before validation; an inactive one is
            // used as is, only after confirmation.
            if (escrituracao.getEnumXmlDescritorEscrituracao().isAtivo()) {
                ControleEscrituracaoFiscal.getSingleton()
                        .atualizarAVersaoDoDescritorUtilizadoPelaValidacao(escrituracao);
            } else {
                if(!interacao.solicitarConfirmacao(MensagensSistema.MSG_CONFIRMAR_VALIDAR_COM_DESCRITOR_NAO_ATIVO.getMensagem())){
                    return null;
                }
            }
            // A failed table update that the user declines to ignore surfaces here as
            // ExcecaoProcessoCanceladoOuFechado and ends as a cancelled result.
            atualizarTabelasExternas(escrituracao, interacao);
            resultado = FachadaValidadorSPEDFiscal.validarEscrituracaoFiscal(escrituracao,mostrarProgresso,maximoErros,maximoAdvertencias);
            resultado.setUsuarioCancelou(false);
            // The validator's session holds the metadata object; it is stamped with metadata
            // version 1 and the running application version and stored on the bookkeeping as XML.
            ValidacaoMetadadosV1 validacaoMetadadosV1 = (ValidacaoMetadadosV1)resultado.getSessao().getObjetoNaSessao(ValidacaoMetadadosV1.class);
            validacaoMetadadosV1.setVersao(1);
            validacaoMetadadosV1.setVersaoPva(VersaoCorrenteAplicativo.getVersao());
            escrituracao.setMetadadosValidacao(validacaoMetadadosV1.obterXmlString());
        } catch (ExcecaoProcessoCanceladoOuFechado e) {
            // Usuário cancelou a operação. Informar na interface que a operação
            // falhou e
            // indicar o motivo.
            resultado = new ResultadoValidacao();
            // Cancelling yields an invalid result flagged as cancelled, which sends the
            // bookkeeping back to edition below.
            resultado.setValido(false);
            resultado.setUsuarioCancelou(true);
        }catch(ExcecaoRegistroCorrompido erc){
            // A corrupted-record error is rethrown unchanged instead of being turned into an
            // invalid result.
            throw erc;
        }
        catch(ExcecaoVEP e){
            // Exceeding the error or warning limit is not printed, other validator errors are;
            // both end as an invalid result.
            if(!((Object) e instanceof ExcecaoMaximoInconsistenciasUltrapassado)){
                e.printStackTrace();
            }
           resultado = new ResultadoValidacao();
           resultado.setValido(false);                    
        }
        catch(Exception e){
            // Any other exception is printed and also ends as an invalid result, so the state
            // change below always runs.
            e.printStackTrace();
            resultado = new ResultadoValidacao();
            resultado.setValido(false);
        }
        // Example: a freshly imported unsigned file that validates becomes GERADA_PARA_ENTREGA,
        // one in any other state becomes VALIDADA, and any invalid result goes back to edition.
        if (!resultado.isValido()) {
            UtilEscrituracao.alterarEstadoDoObjetoEscrituracaoParaEdicao(escrituracao);
        } else { 
            if (escrituracao.getEstado() == EnumEstadoEscrituracao.IMPORTADA) {
                escrituracao.setEstado(EnumEstadoEscrituracao.GERADA_PARA_ENTREGA);
            }else{
                escrituracao.setEstado(EnumEstadoEscrituracao.VALIDADA);
            }
        }
        // The updated state and metadata are saved on every path that reaches this line.
        PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracaoFiscal().atualizar(escrituracao);
        resultado.setEscrituracao(escrituracao);
        return resultado;
    } 
    
    /**
     * Opens the bookkeeping's persistence to work out which external tables it needs, then updates
     * them either at once, when the always-check setting is on, or after asking the user. Any
     * exception is printed and the user chooses between going on without the update and
     * cancelling, which throws ExcecaoProcessoCanceladoOuFechado.
     */
    private void atualizarTabelasExternas(EscrituracaoFiscal escrituracao, IInteracaoImportacaoEscrituracao interacao) 
        throws ExcecaoProcessoCanceladoOuFechado{
        try {
            IPersistencia persistencia = FachadaVepModuloPersistencia
                    .getGerentePersistencia(escrituracao.getDescritor()).
                abrirPersistencia(escrituracao.getNomeBD(), 
                                  escrituracao.getDescritor(), 
                                  escrituracao.GetCaminhoXmlQueries(),
                                  PersistenciaEscrituracaoFiscal.getConfiguracaoCamadaPersistenciaVep(escrituracao));
            // The registro DAO lets TabelasUtilizadasNaValidacao derive the suggested table list
            // from the stored records.
            IRegistroDAO registroDAO = persistencia.getRegistroDAO();
            // With the setting on, tables are updated without a prompt.
            if (ConfiguracoesAplicacao.getSingleton().getSempreVerificarAtualizacoes()) {
                ControleAtualizarTabela.getSingleton().atualizarTabelas(TabelasUtilizadasNaValidacao
                        .getsingleton().getListaTabelasSugeridas(escrituracao, registroDAO));
            } else {
                ExibirMensagem.SelecaoOptionPane selecao = interacao.solicitarConfirmacaoComCheckBox(
                        MensagensSistema.MSG_CONFIRMAR_VERIFICAR_ATUALICAO.getMensagem(),
                        "Sempre atualizar a versão das tabelas antes de verificar pendências");
                // opção 0: usuário confirmou a atualização
                if (selecao.getOpcao() == 0) {
                    ControleAtualizarTabela.getSingleton().atualizarTabelas(TabelasUtilizadasNaValidacao
                            .getsingleton().getListaTabelasSugeridas(escrituracao, registroDAO));

                }
                // The checkbox result is written back either way, so ticking it makes later calls
                // take the no-prompt branch above.
                if (selecao.isCheckBoxMarcado()) {
                    ConfiguracoesAplicacao.getSingleton().setSempreVerificarAtualizacoes(true);
                } else {
                    ConfiguracoesAplicacao.getSingleton().setSempreVerificarAtualizacoes(false);
                }
                // The configuration file is rewritten each time this prompt is shown.
                ConfiguracoesAplicacao.getSingleton().gravarArquivoConfiguracoes();

            }
            // The persistence is closed only on the path without exceptions.
            persistencia.fecharPersistencia();
        } catch (Exception e) {
            e.printStackTrace();
            // Declining to continue after a table-update error cancels the whole validation.
            if(!interacao.solicitarConfirmacao(MensagensSistema.MSG_ERRO_ATUALIZA_TABELAS.getMensagem())){
                throw new ExcecaoProcessoCanceladoOuFechado("Operação Cancelada");
            }
        }
    }
    
    /**
     * Imports the selected blocks from the given file into existing bookkeeping, turning a cancel
     * into a not-imported, cancelled result. Other exceptions leave the method before the state
     * change and save.
     */
    @Override
    public ResultadoValidacao importarBlocosEscrituracao(String caminhoArquivo, EscrituracaoFiscal escrituracao, 
                                                         IInteracaoImportacaoEscrituracao interacao,
                                                         IMostrarProgresso mostrarProgresso,int maximoErros, 
                                                         int maximoAdvertencias, 
                                                         List<BlocoAImportar> listaBlocos) 
    throws ExcecaoArquivo, ExcecaoEscrituracaoInvalida, ExcecaoBanco, ExcecaoSistema {
                                                             
        ResultadoValidacao resultado;
        
        try {
            // The facade does the reading and block import; the cancel flag is cleared only when
            // it returns normally.
            resultado = FachadaValidadorSPEDFiscal.importarBlocosEscrituracaoFiscal(caminhoArquivo,
                                                                                 escrituracao,
                                                                                 mostrarProgresso,
                                                                                 maximoErros,
                                                                                 maximoAdvertencias,
                                                                                 listaBlocos);
            resultado.setUsuarioCancelou(false);
            
        }catch (ExcecaoProcessoCanceladoOuFechado e) {
            // A cancel still falls through to the state change and save below.
            resultado = new ResultadoValidacao();
            resultado.setImportado(false);
            resultado.setUsuarioCancelou(true);
        }
        /*
         * Independente de ter havido importação ou não alteraremos o estado da escrituracao para 
         * EM_EDICAO.
         */
        escrituracao.setEstado(EnumEstadoEscrituracao.EM_EDICAO);
        
        // The EM_EDICAO state is saved whether or not the blocks were imported, and the result is
        // returned with the bookkeeping attached.
        PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracaoFiscal().atualizar(escrituracao);
        resultado.setEscrituracao(escrituracao);
        return resultado;
    }
    
}
