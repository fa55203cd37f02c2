/*
 * Imports a bookkeeping file into the local embedded database, either as a read-only view when it
 * carries valid signatures or as an editable import when it does not. importarEscrituracao drives
 * the whole flow: it parses the file header and checks the signatures. For unsigned files with
 * descriptor 8001 or later, it also reads block openings, lets the user pick blocks and may merge
 * them into a stored bookkeeping with the same identifier or period. It then refreshes the
 * external tables and passes a reader to the validator facade. On success it records hashes, id
 * and state, writes the master row and signers, and then opens the result, shows the error report
 * or runs validation. The fields escrituracao, escrituracaoBanco, isEscrituracaoAssinada and
 * sessao are reset when each import starts and are read by the private helpers, so those helpers
 * depend on importarEscrituracao having set them first.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.importar;

import br.gov.tordetra.assinatura.leitor.util.NullMostrarProgresso;
import br.gov.tordetra.atualizartabela.excecao.ExcecaoAtualizarTabela;
import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.IMonitorTransferenciaTabela;
import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.ISeletorTabelasAtualizar;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.filtro.EnumComparadores;
import br.gov.tordetra.bdembutido.querydinamica.filtro.ParametroFiltro;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.dominio.entidade.IAssinante;
import br.gov.tordetra.comum.excecao.infra.ExcecaoEscrituracaoNaoSuportada;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.infra.padroesbasicos.registry.Registry;
import br.gov.tordetra.comum.progresso.ControleProgresso;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Assinante;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.AssinanteTermo;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.contabilpva.dominio.util.UtilEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.arquivoimportado.dao.FabricaDAOEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas.InicializacaoTabelasExternas;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.arquivo.ArquivoDeEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.atualizartabela.IControleAtualizarTabela;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.assinar.IControleAssinarEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.excluir.IControleExcluirEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.validar.IControleValidarEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.gerarArquivoEntrega.ControleGerarAberturaFechamentoTotalizadoresContabil;
import br.gov.tordetra.sped.contabilpva.nucleo.interacaousuario.RetornoSelecaoComMarcadorDeNaoPerguntarNovamente;
import br.gov.tordetra.sped.contabilpva.validador.fachada.FachadaValidador;
import br.gov.tordetra.sped.contabilpva.validador.leitorescrituracao.LeitorEscrituracaoDeArquivoHierarquicoContabil;
import br.gov.tordetra.sped.contabilpva.validador.resultado.ResultadoValidacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosBloco;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.InterfaceDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.tordetra.vepxml.persistenciabd.entidade.MetaInf;
import br.gov.tordetra.vepxml.validador.entidades.BlocoAImportar;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoMaximoInconsistenciasUltrapassado;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;

import javax.swing.JOptionPane;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Reponsavel por importar uma escrituracao baseado no VepXml ECD.
 *
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleImportarEscrituracao.class, versao = 1)
public class ControleImportarEscrituracao implements IControleImportarEscrituracao {

    /**
     * Ids dos blocos do descritor da escrituracao, sem o ultimo bloco.
     */
    private List<Character> listaBlocosDescritor;
    /**
     * Set to true only by validaAssinatura, once every signature checks out and the user chooses
     * view-only. Every later branch uses it to choose between the whole-file import and the
     * per-block import.
     */
    private boolean isEscrituracaoAssinada;
    /**
     * Bookkeeping parsed from the file being imported. verificaDataLeiaute,
     * getEscrituracoesEncontradas, validaAssinatura and gerarAberturaFechamentoTotalizadores read
     * this field rather than a parameter.
     */
    private Escrituracao escrituracao;

    /**
     * Armazena o objeto que guarda os dados da sessao durante todo o processo
     * de importacao.
     */
    private SessaoVep sessao = null;

    /**
     * Escrituracao com o mesmo identificador ja armazenada no banco de dados.
     */
    private Escrituracao escrituracaoBanco;

    /**
     * {@inheritDoc}
     */
    @Override
    public ResultadoValidacao importarBlocosEscrituracao(
            final String caminhoArquivo, final Escrituracao escrituracao,
            final IInteracaoImportacaoEscrituracao interacao,
            final IMostrarProgresso mostrarProgresso, final int maximoErros,
            final int maximoAdvertencias,
            final List<BlocoAImportar> listaBlocos) {
        return null;
    }

    /**
     * Takes the original size and hash from the first signature entry only, and stores the size as
     * the size without signature. When that entry carries bookkeeping data, the descriptor enum
     * and its validation version are copied onto the bookkeeping too. Returns a two-slot array:
     * slot 0 is the size and slot 1 is the hash.
     */
    private Object[] recuperaDadosAssinatura(List<DadosAssinatura> dadosAssinaturas, Escrituracao escrituracao) {
        String hashArquivo = dadosAssinaturas.get(0).getHashArquivo();
        Long tamanhoArquivoOriginal = dadosAssinaturas.get(0).getTamanhoArquivoOriginal();
        
        escrituracao.setTamanhoSemAssinatura(tamanhoArquivoOriginal);
        if (dadosAssinaturas.get(0).getDadosDaEscrituracaoNaAssinatura() != null) {
            int idXmlDescritorEscrituracao = dadosAssinaturas.get(0).getDadosDaEscrituracaoNaAssinatura().getIdXmlDescritorEscrituracao();
            escrituracao.setEnumXmlDescritorEscrituracao(EnumXmlDescritorEscrituracao.get(idXmlDescritorEscrituracao));

            int versaoDoDescritorEscrituracaoUtilizadoValidacao = dadosAssinaturas.get(0).getDadosDaEscrituracaoNaAssinatura().getVersaoXmlDescritorEscrituracao();
            escrituracao.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(versaoDoDescritorEscrituracaoUtilizadoValidacao);
        }
        Object dados[] = {tamanhoArquivoOriginal, hashArquivo};
        return dados;
    } 

    /**
     * {@inheritDoc}
     */
    @Override
    public Escrituracao importarEscrituracao(final String caminhoArquivoEscrituracao,
            final IInteracaoImportacaoEscrituracao interacao, final IMostrarProgresso mostrarProgresso,
            final int maximoErros, final int maximoAdvertencias, final ISeletorTabelasAtualizar seletorTabelas,
            final IMonitorTransferenciaTabela monitorTransferencia) throws ExcecaoEscrituracaoInvalida, ExcecaoBanco, ExcecaoAssinatura {
        
        // o usuario cancelou essa operacao durante a validacao ou apos a validacao, no relatorio de erros
        boolean usuarioCancelou = false;
        // Per-import state is cleared here because the same instance may run several imports.
        this.isEscrituracaoAssinada = false;
        String hashArquivo = "";
        
        sessao = new SessaoVep();
        ResultadoValidacao resultado = null;
        escrituracao = null;
        ILeitorEscrituracao leitorEscrituracao = null;
        boolean leiaute1ano2012 = false;
        long tamanhoArquivoOriginal = 0;
        ExcecaoEscrituracaoInvalida excecaoleiaute1ano2012 = null;
        escrituracaoBanco = null;
        
        boolean isLeiaute8001OuSuperior = false;

        final ArquivoDeEscrituracao arquivoDeEscrituracao = new ArquivoDeEscrituracao(caminhoArquivoEscrituracao.replace('\\', '/'));
        try {
            try {
                // The current-layout parser is tried first. If it rejects the file, the layout 1
                // parser is tried and leiaute1ano2012 is set. If both fail, the first rejection is
                // rethrown, so the caller sees the current-layout error.
                escrituracao = ControleEscrituracao.getSingleton().getEscrituracao(arquivoDeEscrituracao);
            } catch (ExcecaoEscrituracaoInvalida e) {
                excecaoleiaute1ano2012 = e;
                try {
                    escrituracao = ControleEscrituracao.getSingleton().getEscrituracaoLeiaute1(arquivoDeEscrituracao);
                    leiaute1ano2012 = true;
                } catch (ExcecaoEscrituracaoInvalida ee) {
                    throw excecaoleiaute1ano2012;
                }
            }
            
            List<BlocoAImportar> blocosAImportar = new ArrayList<>();
            
            try {
                final IControleAssinarEscrituracao controleRecuperarDadosAssinatura = (IControleAssinarEscrituracao) FabricaControle.getSingleton().getServico(
                        IControleAssinarEscrituracao.class);
                // Any non-empty list means the file is signed. That path leads only to a read-only
                // import, or to an early null return when validation fails or the user cancels.
                List<DadosAssinatura> dadosAssinaturas = 
                            controleRecuperarDadosAssinatura.recuperarInformacoesAssinaturas(escrituracao, leiaute1ano2012);
                 
                if (dadosAssinaturas != null && !dadosAssinaturas.isEmpty()) {
                    List<String> res = new ArrayList<>();
                    if (validaAssinatura(interacao, dadosAssinaturas, res)) return null;
                    // validaAssinatura fills res with the size as a string at index 0 and the hash
                    // at index 1. Both are parsed back here for the reader and for the stored
                    // hash.
                    tamanhoArquivoOriginal = Long.valueOf(res.get(0));
                    hashArquivo = res.get(1);
                } else {
                    // For unsigned files, a flag in the shared registry rejects the file. The
                    // message is built from the bookkeeping end date and the expected code, both
                    // taken from the registry.
                    boolean erroCodVerLc = (boolean) Registry.getInstance().get("ERRO_COD_VER_LC");
                    if (erroCodVerLc) {
                        String codVerLcEsperado = (String) Registry.getInstance().get("COD_VER_LC_ESPERADO");
                        throw FabricaExcecao.getExcecaoEscrituracaoInvalida(String.format(MensagensSistema.MSG_VERSAO_LC.getMensagem(), 
                                Formatador.dateParaString(escrituracao.getDataFinal()), codVerLcEsperado));
                    }                  
                    // Arquivos "leiaute 1" do ano 2012 so sao aceitos quando assinados
                    if (leiaute1ano2012) {
                    	// Layout 1 files are accepted only when signed, so an unsigned one fails
                    	// here with the error from the first parser.
                    	throw excecaoleiaute1ano2012;
                    }	                   
                    // An unsigned file whose last line ends badly is refused before any reading is
                    // done.
                    if (!arquivoDeEscrituracao.finalDeUltimaLinhaOk()) {
                        interacao.exibirMensagemErro(MensagensSistema.MSG_QUEBRA_ULTIMA_LINHA_INVALIDA);
                        return null;
                    }
                    // A file that cannot be written may sit on read-only media, so the user must
                    // confirm before the import goes on.
                    if (!arquivoDeEscrituracao.canWrite()) {
                        boolean desejaImportar = interacao.solicitarConfirmacao(MensagensSistema.MSG_MIDIA_REGRAVAVEL
                                .getMensagem());
                        if (!desejaImportar) {
                            return null;
                        }
                    }
                    // Unsigned files have no signature block, so the size on disk is the size
                    // without signature.
                    escrituracao.setTamanhoSemAssinatura(arquivoDeEscrituracao.length());
                    
                }
                
                
                // Compares descriptor ids, not versions. Any descriptor whose id is at least that
                // of 8001 enables block-level import.
                isLeiaute8001OuSuperior = escrituracao.getEnumXmlDescritorEscrituracao().getIdDescritor() >= EnumXmlDescritorEscrituracao.DESCRITOR_8001.getIdDescritor();
                
                LeituraDeBlocos leitura = null;
                // Block openings are scanned only for unsigned files of descriptor 8001 or later.
                // For the other cases leitura stays null, and every later use of leitura is
                // guarded by the same condition.
                if (isLeiaute8001OuSuperior && !this.isEscrituracaoAssinada) {
                    // Le as aberturas dos blocos do arquivo e descarta os blocos sem conteudo
                    leitura = lerBlocosEscrituracao(escrituracao);
                    removeBlocosSemConteudo(leitura);
                    // Cancellation is checked after removeBlocosSemConteudo, so a cancelled read
                    // still has its empty blocks pruned before the error is shown.
                    if (leitura.isCancelado()) {
                        ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(leitura.getResultadoProcessamento().toString());
                        return null;
                    }
                }
                
                // Verificar se ja existe esta escrituracao no banco
                escrituracaoBanco = ControleEscrituracao.getSingleton().obterEscrituracaoComMesmoIdentificador(escrituracao);
                
                // Signed files and older layouts always replace an existing bookkeeping with the
                // same identifier as a whole, after confirmation. Unsigned 8001+ files keep it, so
                // that selected blocks can be merged into it.
                if (escrituracaoBanco != null && (isEscrituracaoAssinada || !isLeiaute8001OuSuperior)) {
                    if (!interacao.solicitarConfirmacao(String.format(MensagensSistema.MSG_ESCRITURACAO_EXISTE.getMensagem(),
                            "importar"))) {
                        return null;
                    }
                    final IControleExcluirEscrituracao controleExcluirEscrituracao = (IControleExcluirEscrituracao) FabricaControle
                            .getSingleton().getServico(IControleExcluirEscrituracao.class);
                    controleExcluirEscrituracao.excluirEscrituracao(escrituracaoBanco, interacao);
                    escrituracaoBanco = null;
                }

                // Monta lista de check box - Mostra os blocos disponives para escolha da importacao
                List<Character> blocosBanco = null;
                String nomePersistencia = null;
                Optional<EnumFormaEscrituracao> forma = Optional.empty();
                if (isLeiaute8001OuSuperior && !this.isEscrituracaoAssinada) {                    
                    // Verifica se a escrituracao banco esta "em edicao"
                    if (escrituracaoBanco != null && !escrituracaoBanco.getEstado().equals(EnumEstadoEscrituracao.EM_EDICAO)) {
                        ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MensagensSistema.MSG_ESCRITURACAO_COLOCAR_EM_EDICAO.getMensagem());
                        return null;
                    }
                    
                    // Se o arquivo possui bloco I com leiaute ou periodo diferente do banco, pergunta se
                    // deseja remover a escrituracao existente
                    if (escrituracaoBanco != null) {
                        // verificaDataLeiaute returns true when the user refuses to replace a
                        // stored bookkeeping whose descriptor or period differs from the file.
                        // When the user accepts, it deletes that bookkeeping and nulls
                        // escrituracaoBanco, which is why the null test is repeated below.
                        if (verificaDataLeiaute(interacao, leitura.getBlocos())) return null; 

                        if (escrituracaoBanco != null) {
                            // blocosBanco lists the stored blocks that already hold records.
                            // nomePersistencia makes the per-block import write into the existing
                            // database.
                            blocosBanco = getBlocosBanco(escrituracaoBanco);
                            nomePersistencia = escrituracaoBanco.getNomeBD();
                        }
                        // Copies the stored 0000 and I010 records into the session, so the block
                        // import can use them.
                        gravaRegistrosNaSessao();
                    } else if (!leitura.getBlocos().containsKey('I')) {
                        // Se a escrituracao ja nao existe no banco e ela nao possui bloco 'I', verificar se eh uma importacao
                        // parcial ('5', 'J' ou 'K' - p. ex.) de uma escrituracao que jah existe no banco

                        List<Escrituracao> listaEncontradas = getEscrituracoesEncontradas();
                        
                        // Se a lista estah vazia, nao eh possivel importar a escrituracao parcialmente...
                        if (listaEncontradas.isEmpty()) {
                            ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_NENHUMA_ECD_ARMAZENADA.getMensagem());
                            return null;
                        }
                        // A regra eh que se a lista tem mais de um elemento, nao poder importar parcialmente
                        if (listaEncontradas.size() > 1) {
                            // Two or more stored bookkeepings with the same CNPJ, SCP code and
                            // period make the merge target ambiguous, so the partial import is
                            // refused.
                            ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_OCO_UNICA_ECD_ARMAZENADA.getMensagem());
                            return null;
                        }
                        
                        escrituracaoBanco = listaEncontradas.get(0);
                        blocosBanco = getBlocosBanco(escrituracaoBanco);
                        nomePersistencia = escrituracaoBanco.getNomeBD();
                        gravaRegistrosNaSessao();

                        forma = Optional.ofNullable(escrituracaoBanco.getFormaEscrituracao());

                        escrituracao.setEnumXmlDescritorEscrituracao(escrituracaoBanco.getEnumXmlDescritorEscrituracao());
                    }
                    
                    // Asks the user again until at least one block is chosen. A null answer means
                    // the selection dialog was cancelled and ends the import.
                    while (true) {
                        blocosAImportar = interacao.selecionarBlocos(escrituracao, leitura.getBlocos(), 
                                                        blocosBanco, getListaBlocosDescritor(escrituracao));
                        if (blocosAImportar == null) {
                            return null;
                        } else if (blocosAImportar.isEmpty()) {
                            interacao.exibirMensagemAviso(MensagensSistema.MSG_ERRO_NENHUM_BLOCO_SELECIONADO);
                        } else {
                            break;
                        }
                    }
                }
                
                // The form taken from the stored bookkeeping wins over the file's own. When
                // neither has one, the I010 record is reported as missing.
                if (!forma.isPresent()) {
                	forma = Optional.ofNullable(escrituracao.getFormaEscrituracao());
                }
                if (!forma.isPresent()) {
                    interacao.exibirMensagemErro(MensagensSistema.MSG_I010_NAO_ENCONTRADO);
                    return null;
                }
                // The form is stored in the session keyed by its enum class. It is read back from
                // there when the result is saved.
                sessao.putObjetoNaSessao(EnumFormaEscrituracao.class, forma.get());

                // This stream feeds the hierarchical reader built in the else branch below.
                final InputStream entrada = new FileInputStream(escrituracao.getLocalizacaoArquivo());
                
                boolean isCopiaSeguranca = false;
                
                if (isLeiaute8001OuSuperior && !this.isEscrituracaoAssinada) {
                    // Reads the file as ISO-8859-1 against the parsed descriptor, sharing the
                    // session with the validator.
                    leitorEscrituracao = new LeitorEscrituracaoDeArquivoHierarquicoContabil(escrituracao.getLocalizacaoArquivo(),
                            escrituracao.getDescritor(), "ISO-8859-1", sessao, isEscrituracaoAssinada, isCopiaSeguranca);
                } else {
                    leitorEscrituracao = ControleEscrituracao.getSingleton().
                            getLeitorHierarquico(entrada, escrituracao.getDescritor(), tamanhoArquivoOriginal, isEscrituracaoAssinada, isCopiaSeguranca, false, sessao);
                }

                // When the user declines to go on after a table update failure,
                // ExcecaoProcessoCanceladoOuFechado is thrown from here. It is caught below and
                // marks the import as cancelled.
                atualizarTabelasExternas(escrituracao, interacao, seletorTabelas, monitorTransferencia);

                // Verifica a integridade das tabelas externas.
                final boolean tabelasOk = InicializacaoTabelasExternas.getSingleton().verificarIntegridadeTabelas();
                // With damaged external tables, validation is skipped and the result is marked not
                // imported.
                if (!tabelasOk) {
                    interacao.exibirMensagemErro(MensagensSistema.MSG_ERRO_INTEGRIDADE_TABELAS);
                    resultado = new ResultadoValidacao(false);
                } else {
                	if (isLeiaute8001OuSuperior && !this.isEscrituracaoAssinada) {
                		// The per-block path imports only the chosen blocks. When nomePersistencia
                		// is non-null, it targets the existing database.
                		resultado = FachadaValidador.importarArquivoPorBlocos(blocosAImportar, leitorEscrituracao, 
                				escrituracao, mostrarProgresso, maximoErros, maximoAdvertencias, sessao, nomePersistencia);
                    } else {
                    	resultado = FachadaValidador.importarArquivo(leitorEscrituracao, escrituracao, mostrarProgresso,
                                maximoErros, maximoAdvertencias, sessao);
                    }
                }
            } catch (ExcecaoMaximoInconsistenciasUltrapassado e) {
                // Every handler below either builds a not-imported result, which leads to the
                // non-integrated report, or converts the exception into a file exception for the
                // caller.
                interacao.exibirMensagemAviso(MensagensSistema.MSG_NUMERO_MAX_ERROS);
                resultado = new ResultadoValidacao(false);
            } catch (ExcecaoVEP e) {
                LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
                resultado = new ResultadoValidacao(false);
            } catch (ExcecaoProcessoCanceladoOuFechado | ExcecaoAcaoProgressiva e) {
                // A cancellation, either in progress dialogs or while updating tables, is
                // remembered so the report can say the user cancelled.
                resultado = new ResultadoValidacao(false);
                usuarioCancelou = true;
            } catch (ExcecaoLeitorEscrituracao e) {
                resultado = new ResultadoValidacao(false);
            } catch (IOException e) {
                // IOException, invalid bookkeeping and signature failures all leave as a file
                // exception that wraps the original.
                throw FabricaExcecao.getExcecaoArquivo(e.getMessage(), e);
            } catch (ExcecaoEscrituracaoInvalida e) {
                throw FabricaExcecao.getExcecaoArquivo(e.getMessage(), e);
            } catch (ExcecaoAssinatura e){
                throw FabricaExcecao.getExcecaoArquivo(e.getMessage(), e);
            } catch(Exception e) {
            	// Any other failure is logged and shown as a system error, and the method returns
            	// null. The finally block below still closes the reader and the file.
            	LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
            	interacao.exibirMensagemErro(MensagensSistema.MSG_ERRO_SISTEMA);
            	resultado = new ResultadoValidacao(false);
            	return null;
            }

            // isImportado tells whether the data reached the database. Only then are hashes, id,
            // state and the master row written.
            if (resultado.isImportado()) { // Integrado?
                //Seta o nome da persistencia
                escrituracao.setNomeBD(resultado.getNomePersistencia());
                
                // Se a escrituracao nao esta assinada, o hash calculado durante o processo de
                // leitura eh o hash que deve ser considerado. Se a escrituracao esta
                // assinada, o hash obtido dos dados da assinatura eh que deve ser armazenado
                if (!isEscrituracaoAssinada) {
                    // For unsigned files the reader's SHA-1 over the content is used. For signed
                    // files the hash taken from the signature data is kept.
                    hashArquivo = leitorEscrituracao.getHashSha1();
                }
                escrituracao.setFormaEscrituracao((EnumFormaEscrituracao) sessao.getObjetoNaSessao(EnumFormaEscrituracao.class));
                escrituracao.setHashArquivoSemAssinatura(hashArquivo);                
                // Hashes the whole file as it is on disk, signature included, apart from the hash
                // without signature set just above.
                escrituracao.setHashArquivoDisco(UtilitarioHash.geraHashSHA1(new File(escrituracao.getLocalizacaoArquivo())));

                // Escrituracao recem importada: hash zerado
                escrituracao.setHash(0L);

                // Merging into an existing bookkeeping keeps its id so the master row is updated.
                // A new bookkeeping gets -1.
                if (escrituracaoBanco != null) {
                    escrituracao.setId(escrituracaoBanco.getId());
                } else {
                	escrituracao.setId(-1L);
                }
                
                // When a partial import skipped block I, the book nature and number are kept from
                // the stored bookkeeping.
                atualizaInformacoesLivro(escrituracao, escrituracaoBanco, blocosAImportar);

                // A signed import is saved as view-only with a new master row and then opened
                // directly. No generation or validation step follows.
                if (isEscrituracaoAssinada) {
                    escrituracao.setEstado(EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO);
                    inserirEscrituracaoNoMaster(escrituracao, false);
                    interacao.importacaoConcluida(escrituracao, false);
                    // Avisa que a escrituracao foi importada somente para visualizacao
                    interacao.exibirMensagemAviso(MensagensSistema.MSG_IMPORTAR_SOMENTE_VISUALIZACAO);
                    try {
                        interacao.abrirEscrituracao(escrituracao, isEscrituracaoAssinada);
                    } catch (Exception e) {
                        throw FabricaExcecao.getExcecaoErroSistema(e);
                    }
                    return escrituracao;
                }
                // Every unsigned import that reaches this point is saved in edit state, whether it
                // is new or merged.
                escrituracao.setEstado(EnumEstadoEscrituracao.EM_EDICAO);

                if (escrituracaoBanco != null) {
                    // With an existing target, the master row is updated with the imported
                    // object, which carries the stored id.
                    inserirEscrituracaoNoMaster(escrituracao, true);
                    interacao.importacaoConcluida(escrituracao, true);
                } else {
                    inserirEscrituracaoNoMaster(escrituracao, false);
                    interacao.importacaoConcluida(escrituracao, false);
                }

                // Gerar registros de abertura e encerramento dos blocos
                // Este procedimento sera executado apenas caso a escrituracao seja compativel com o leiaute 8.0
                if (isLeiaute8001OuSuperior) {
                    // Rebuilds the opening, closing and totalizer records after a 8001+ import.
                    // When the import found errors, the block-editing report is shown instead of
                    // offering validation.
                    gerarAberturaFechamentoTotalizadores();
                    if (!resultado.getMapErros().isEmpty()) {
                        try {
                            interacao.exibirRelatorioIntegradoComEdicaoBlocos(escrituracao, usuarioCancelou);
                        } catch (ExcecaoAcessoPersistencia | ExcecaoLeituraTabelaExterna e) {
                            throw FabricaExcecao.getExcecaoAcessoBanco(e);
                        }
                        return escrituracao;
                     }    
                }

                // Declining validation opens the imported bookkeeping right away.
                final boolean desejaValidar = interacao.solicitarConfirmacao(MensagensSistema.MSG_VALIDAR_POS_IMPORTACAO.getMensagem());
                if (!desejaValidar) { // Nao quis validar-> abre a escrituracao
                    try {
                        // The imported object is opened, the one now kept in the master.
                        interacao.abrirEscrituracao(escrituracao, isEscrituracaoAssinada);
                    } catch (Exception e) {
                        throw FabricaExcecao.getExcecaoErroSistema(e);
                    }
                    return escrituracao;
                }

                // ==========> Chama Validacao da escrituracao
                final IControleValidarEscrituracao controle = (IControleValidarEscrituracao) FabricaControle
                        .getSingleton().getServico(IControleValidarEscrituracao.class);
                // Validation reuses the import session, so the form and stored records placed
                // there are still visible to it.
                resultado = controle.validarEscrituracao(escrituracao, interacao, mostrarProgresso, maximoErros,
                        maximoAdvertencias, seletorTabelas, monitorTransferencia, sessao);

                try {
                    if (resultado != null) {
                        interacao.exibirRelatorioIntegradoComEdicao(resultado.getEscrituracao(),
                                resultado.getUsuarioCancelou());
                    }
                } catch (Exception e) {
                    throw FabricaExcecao.getExcecaoErroSistema(e);
                }

                return escrituracao;
            } else { // Nao Integrado
            	// When the data did not reach the database, the report is shown and escrituracao
            	// is nulled, so the method returns null.
            	try {
            		interacao.exibirRelatorioNaoIntegradoComEdicao(escrituracao, usuarioCancelou);
            		escrituracao = null;
            	} catch (ExcecaoAcessoPersistencia e) {
                    throw FabricaExcecao.getExcecaoAcessoBanco(e);
                }
            }
        } finally {
            // Runs on every exit, including the early null returns. It closes the reader, logging
            // close errors instead of throwing them, and then releases the file.
            try {
                if (leitorEscrituracao != null) {
                    leitorEscrituracao.fechar();
                }
            } catch (final ExcecaoLeitorEscrituracao e) {
                LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
            }
            arquivoDeEscrituracao.fecharArquivo();
        }
        return escrituracao;
    }

    private void atualizaInformacoesLivro(Escrituracao escrituracao, Escrituracao escrituracaoBanco,
            List<BlocoAImportar> blocosAImportar) {
        // Only a merge into a stored bookkeeping is affected. A new import keeps the book data
        // parsed from its own file.
        if (escrituracaoBanco == null) return;
        boolean importouBlocoI = false;
        for (BlocoAImportar bloco : blocosAImportar) {
            if (bloco.getBloco() == 'I') importouBlocoI = true;
        }
        if (importouBlocoI) return;

        escrituracao.setNaturezaLivro(escrituracaoBanco.getNaturezaLivro());
        escrituracao.setNumeroLivro(escrituracaoBanco.getNumeroLivro());
    }

    /*
     * Algumas vezes sao encontrados blocos conteudo que estao no leitor de
     * blocos, mas a sua movimentacao eh nula. Nesse caso esses blocos nao
     * deverao ser disponibilizados...
     */
    private void removeBlocosSemConteudo(LeituraDeBlocos leitura) {
    	for (Character bloco : leitura.getMapQuantidadeLinhasDosBlocos().keySet()) {
    		if (bloco != '0' && bloco != 'I' && leitura.getMapQuantidadeLinhasDosBlocos().get(bloco) <= 2)
    			leitura.getBlocos().remove(bloco);
    	}
    }

    /**
     * Finds stored bookkeepings matching the file on CNPJ, SCP code, start date and end date.
     * Dates are compared by exact millisecond value, so the same day with a different time does
     * not match.
     */
    private List<Escrituracao> getEscrituracoesEncontradas() {
        final List<Escrituracao> listaEsc = ControleEscrituracao.getSingleton().getEscrituracoesExistentes();
        
        List<Escrituracao> listaEncontradas = new ArrayList<>();
        for (Escrituracao escBanco : listaEsc) {
            long dtaFinArq = escrituracao.getDataFinal().getTime();
            long dtaIniArq = escrituracao.getDataInicial().getTime();

            long dtaFinBan = escBanco.getDataFinal().getTime();
            long dtaIniBan = escBanco.getDataInicial().getTime();
            if (escBanco.getCnpj().equals(escrituracao.getCnpj()) && escBanco.getCodScp().equals(escrituracao.getCodScp()) &&
                    dtaIniArq == dtaIniBan && dtaFinArq == dtaFinBan) {
                        listaEncontradas.add(escBanco);
            }
        }
        return listaEncontradas;
    }

    /**
     * Opens the file bookkeeping's own database, creates the block opening and closing records,
     * generates the totalizer records and closes the database.
     */
    private void gerarAberturaFechamentoTotalizadores() {
        final IPersistencia persistencia = getPersistencia(escrituracao);
        UtilImportarEscrituracao.criaRegistrosDeAberturaEncerramentoDeBlocos(persistencia, sessao, escrituracao);

        // Gerar abertura, fechamento e outros registros de totalizacao
        ControleGerarAberturaFechamentoTotalizadoresContabil controleGerarAberturaFechamentoTotalizadoresContabil = 
                    new ControleGerarAberturaFechamentoTotalizadoresContabil(
                            escrituracao.getDescritor(), persistencia, null, "IND_DAD");
        controleGerarAberturaFechamentoTotalizadoresContabil.gerarRegistros();
        persistencia.fecharPersistencia();
    }

    /**
     * Returns true when the import must stop: either a signature is invalid or the user cancels
     * the view-only prompt. On success it marks the import as signed and fills res with the size
     * and hash.
     */
    private boolean validaAssinatura(IInteracaoImportacaoEscrituracao interacao, List<DadosAssinatura> dadosAssinaturas, List<String> res) {
        // Verificar se todas as assinaturas sao validas
        boolean assinaturaOk = true;
        // A single failed signature rejects the file, however many others pass.
        for (DadosAssinatura da : dadosAssinaturas) {
            if (!da.isAssinaturaOK()) {
                assinaturaOk = false;
                break;
            }
        }
        if (!assinaturaOk) {
            interacao.exibirMensagemErro(MensagensSistema.MSG_ASSINATURA_INVALIDA);
            return true;
        
        }
        
        String[] opcoes = {"Somente Visualiza\u00e7ao", "Cancelar"};
        int opcaoEcdAssinada =  JOptionPane.showOptionDialog(null,  MensagensSistema.MSG_ARQ_VISUALIZACAO.getMensagem(),
            "Aviso",
           JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, opcoes, opcoes[0]);
        
        // Index 1 is Cancel, and -1 is what the option dialog returns when it is closed without a
        // choice.
        if (opcaoEcdAssinada == 1 || opcaoEcdAssinada == -1) { // clicou em CANCELAR ou fechou o dialogo
            return true;
        }
        
        // Deixar a escrituracao em modo somente leitura! (soh ser feito para escrituracoes assinadas)
        this.isEscrituracaoAssinada = true;
        escrituracao.setEstado(EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO);
        Object dados[] = recuperaDadosAssinatura(dadosAssinaturas, escrituracao);
        res.add(String.valueOf(dados[0]));
        res.add((String)dados[1]);
        return false;
    }

    private boolean verificaDataLeiaute(IInteracaoImportacaoEscrituracao interacao, 
            Map<Character, BlocoAImportar> blocos) {
        boolean isArqPossuiBlocoI = blocos.containsKey('I');
        Integer descArq = escrituracao.getEnumXmlDescritorEscrituracao().getIdDescritor();
        long dtaFinArq = escrituracao.getDataFinal().getTime();
        long dtaIniArq = escrituracao.getDataInicial().getTime();

        Integer descBan = escrituracaoBanco.getEnumXmlDescritorEscrituracao().getIdDescritor();
        long dtaFinBan = escrituracaoBanco.getDataFinal().getTime();
        long dtaIniBan = escrituracaoBanco.getDataInicial().getTime();

        if (isArqPossuiBlocoI && (!descBan.equals(descArq) || dtaIniArq != dtaIniBan || dtaFinArq != dtaFinBan)) {
            if (!interacao.solicitarConfirmacao(String.format(MensagensSistema.MSG_ESCRITURACAO_EXISTE.getMensagem(),
                    "importar"))) {
                return true;
            }
            final IControleExcluirEscrituracao controleExcluirEscrituracao = (IControleExcluirEscrituracao) FabricaControle
                    .getSingleton().getServico(IControleExcluirEscrituracao.class);
            // After deletion escrituracaoBanco is nulled, so the caller treats the import as new.
            controleExcluirEscrituracao.excluirEscrituracao(escrituracaoBanco, interacao);
            escrituracaoBanco = null;
        }
        return false;
    }

    /**
     * Loads the stored 0000 and I010 records into the session under the keys Registro0000 and
     * RegistroI010, then closes the database it opened.
     */
    private void gravaRegistrosNaSessao() {
        if (escrituracaoBanco == null) return;

        final IPersistencia persistencia = getPersistencia(escrituracaoBanco);

        Registro reg0000 = UtilRegistro.obterRegistro(null, persistencia, escrituracaoBanco.getDescritor(), "0000");
        sessao.putObjetoNaSessao("Registro0000", reg0000);
        Registro regI010 = UtilRegistro.obterRegistro(null, persistencia, escrituracaoBanco.getDescritor(), "I010");
        sessao.putObjetoNaSessao("RegistroI010", regI010);
        persistencia.fecharPersistencia();

    }

    /**
     * Scans the file channel for block openings under a progress controller. Without a display, a
     * null progress view is used. Otherwise a dialog is shown and disposed after the scan. The
     * input stream is closed when the method returns, and cancellation exceptions reach the
     * caller.
     */
    private LeituraDeBlocos lerBlocosEscrituracao(Escrituracao escrituracao) throws ExcecaoAcaoProgressiva, ExcecaoProcessoCanceladoOuFechado, IOException {
    	LeituraDeBlocos leitura = null;
    	try (FileInputStream isBlk = new FileInputStream(escrituracao.getLocalizacaoArquivo())) {
    		leitura = new LeituraDeBlocos(isBlk.getChannel(), getListaBlocosDescritor(escrituracao));
    		if (GraphicsEnvironment.isHeadless()) {
    			new ControleProgresso(leitura, new NullMostrarProgresso()).iniciar();
    		} else {
    			final DialogProgresso dialogo = new DialogProgresso(PlataformaPPGD.getPlataforma().getJanelaPrincipal(),
    					"Lendo aberturas de blocos");
    			dialogo.setTituloAcao("Lendo aberturas de blocos");
    			final ControleProgresso controleProgresso = new ControleProgresso(leitura, dialogo);
    			controleProgresso.iniciar();
    			dialogo.setVisible(false);
    			dialogo.dispose();
    		}
    	}
    	return leitura;
    }

    /**
     * Insere a escrituracao no arquivo master.
     *
     * @param escrituracao a escrituracao.
     * @param atualizar se a escrituracao ja existe no master e deve ser atualizada.
     * @throws br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco ExcecaoBanco.
     */
    @SuppressWarnings("unchecked")
    protected void inserirEscrituracaoNoMaster(final Escrituracao escrituracao, boolean atualizar) throws
            ExcecaoBanco {
        IPersistencia persistencia = null;
        try {
            // Opens the database of the given bookkeeping. Its signer tables are emptied and
            // refilled from the object, so the stored signers always mirror the bookkeeping.
            persistencia = PersistenciaPVA.getSingleton().abrirPersistencia(escrituracao);

            final InterfaceDAO<Assinante> daoAssinante = persistencia.getDao(Assinante.class);
            final InterfaceDAO<AssinanteTermo> daoAssinanteTermo = persistencia.getDao(AssinanteTermo.class);
            daoAssinante.removerTodos();
            escrituracao.getAssinantes().forEach(assinante -> daoAssinante.inserir((Assinante) assinante));

            // Term signers exist only for descriptor ids from 7001 upward, so older layouts leave
            // that table alone.
            if (escrituracao.getEnumXmlDescritorEscrituracao().getIdDescritor() >= EnumXmlDescritorEscrituracao.DESCRITOR_7001.getIdDescritor()) {
                daoAssinanteTermo.removerTodos();
                escrituracao.getAssinantesTermo().forEach(
                        assinanteTermo -> daoAssinanteTermo.inserir((AssinanteTermo) assinanteTermo));
            }
            // atualizar chooses between updating the existing master row and inserting a new one.
            if (atualizar) {
                PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().atualizar(escrituracao);
            } else {
                PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().inserirObjeto(escrituracao);
            }
        } catch (final ExcecaoAcessoPersistencia e) {
            throw FabricaExcecao.getExcecaoAcessoBanco(e);
        } finally {
            // Gerar abertura, fechamento e outros registros de totalizacao
            ControleGerarAberturaFechamentoTotalizadoresContabil controleGerar = 
                    new ControleGerarAberturaFechamentoTotalizadoresContabil(
                            escrituracao.getDescritor(), persistencia, null, "IND_DAD");
            // Totalizer generation runs in the finally block, so it happens whether or not the
            // signer write succeeded. It runs before the database is closed.
            controleGerar.gerarRegistros();
            if (persistencia != null) {
                try {
                    persistencia.fecharPersistencia();
                } catch (ExcecaoAcessoPersistencia e) {
                    LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Atualiza as tabelas externas para esta escrituracao.
     *
     * @param escrituracao a Escrituracao
     * @param interacao a interacao
     * @param seletorTabelas o seletor tabelas
     * @param monitorTransferencia o monitor transferencia
     * @throws ExcecaoProcessoCanceladoOuFechado ExcecaoProcessoCanceladoOuFechado
     */
    protected void atualizarTabelasExternas(final Escrituracao escrituracao,
            final IInteracaoImportacaoEscrituracao interacao, final ISeletorTabelasAtualizar seletorTabelas,
            final IMonitorTransferenciaTabela monitorTransferencia) throws ExcecaoProcessoCanceladoOuFechado {
        // Any failure while updating is logged and turned into a question. Declining it throws a
        // cancellation, and accepting it lets the import go on with the current tables.
        try {

            final IPersistencia persistencia = getPersistencia(escrituracao);

            // The user is asked only when the settings do not say always check and the monitor is
            // a window. In every other case the update runs without a question.
            if (!ConfiguracoesAplicacao.getSingleton().getSempreVerificarAtualizacoes() && monitorTransferencia instanceof Window) {
                final RetornoSelecaoComMarcadorDeNaoPerguntarNovamente selecao = (RetornoSelecaoComMarcadorDeNaoPerguntarNovamente) interacao.solicitarConfirmacaoComCheckBox(
                        MensagensSistema.MSG_CONFIRMAR_VERIFICAR_ATUALICAO.getMensagem(),
                        "Sempre atualizar a vers\u00e3o das tabelas antes de verificar pend\u00eancias");
                if (selecao.getOpcao() == JOptionPane.YES_OPTION) {
                    atualizar(seletorTabelas, monitorTransferencia);
                }
                // Ticking the do-not-ask-again box sets always check to true, so later imports
                // update without prompting.
                ConfiguracoesAplicacao.getSingleton().setSempreVerificarAtualizacoes(!selecao.isPerguntarNovamente());
                try {
                    // A failure to save the settings is only logged and does not stop the import.
                    ConfiguracoesAplicacao.getSingleton().gravarArquivoConfiguracoes();
                } catch (ExcecaoArquivo e) {
                    LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
                }
            } else {
                atualizar(seletorTabelas, monitorTransferencia);
            }

            persistencia.fecharPersistencia();
        } catch (final Exception e) {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
            if (!interacao.solicitarConfirmacao(MensagensSistema.MSG_ERRO_ATUALIZA_TABELAS.getMensagem())) {
                throw new ExcecaoProcessoCanceladoOuFechado("Opera\u00e7\u00e3o Cancelada");
            }
        }
    }

    /**
     * Opens the database named by the bookkeeping using its descriptor and queries file. Each
     * caller in this class closes the result itself.
     */
    private IPersistencia getPersistencia(final Escrituracao escrituracao) {
        return FachadaVepModuloPersistencia.getGerentePersistencia(escrituracao.getDescritor()).abrirPersistencia(
                escrituracao.getNomeBD(), escrituracao.getDescritor(), escrituracao.getCaminhoXmlQueries(),
                PersistenciaEntidadeDeArquivoImportado.getConfiguracaoCamadaPersistenciaVep(escrituracao));
    }

    private void atualizar(final ISeletorTabelasAtualizar seletorTabelas,
            final IMonitorTransferenciaTabela monitorTransferencia) throws ExcecaoAtualizarTabela {
        try {
            final IControleAtualizarTabela controleAtualizarTabela = (IControleAtualizarTabela) FabricaControle
                    .getSingleton().getServico(IControleAtualizarTabela.class);
            // A cancellation inside the table update is swallowed, so the import continues with
            // the tables it already has.
            controleAtualizarTabela.atualizarTabelas(seletorTabelas, monitorTransferencia, null);
        } catch (final ExcecaoProcessoCanceladoOuFechado e) {
            // Nao tem nada a fazer aqui...
        }
    }

    /**
     * Remove a assinatura na escrituracao.
     *
     * @param escrituracaoEmEdicao escrituracaoEmEdicao
     */
    protected void removeAssinaturaEscrituracao(final Escrituracao escrituracaoEmEdicao) {
        // Puts the bookkeeping back in edit state, moves the validation version to the
        // descriptor's current version and marks each signer as not signed. A null signer list is
        // skipped.
        UtilEscrituracao.alterarEstadoDoObjetoEscrituracaoParaEdicao(escrituracaoEmEdicao);
        // Atualizar o versao do descritor da escrituracao
        escrituracaoEmEdicao.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(escrituracaoEmEdicao
                .getEnumXmlDescritorEscrituracao().getVersaoVigente());

        // Desassinar os assinantes
        final List<IAssinante> assinantes = escrituracaoEmEdicao.getAssinantes();
        if (assinantes != null) {
            for (final IAssinante assinante : assinantes) {
                assinante.setAssinouBooleano(false);
            }
        }
    }

    /**
     * Finds the blocks of a stored bookkeeping that hold data, checking per block the metadata of
     * tables whose names match reg_ plus the block id.
     */
    private List<Character> getBlocosBanco(Escrituracao escrituracao) throws ExcecaoBanco {
        /*
         * Obtem os blocos da escrituracao armazenada que possuem registros,
         * desconsiderando as tabelas de abertura e encerramento de bloco.
         */
        PersistenciaEscrituracao persistencia = new PersistenciaEscrituracao(escrituracao);
        FabricaDAOEntidadeDeArquivoImportado fabrica = persistencia.getFabricaDAOEscrituracao();
        List<Character> blocos = new ArrayList<>();
        
        // Construir a lista que possui os blocos da escrituracao na origem
        for (Character bloco : getListaBlocosDescritor(escrituracao)) {
            List<MetaInf> metaInfs = fabrica.getDaoMetaInf().selecionarObjetosComFiltro(Arrays.asList(
                    new ParametroFiltro("nomeTabela", "reg_" + bloco + "%", EnumComparadores.LIKE)));

            // Estah na lista se encontrar alguma tabela relacionada ao bloco em questao que esteja
            // preenchida
            if (metaInfs.stream().anyMatch(meta -> {
                // Opening tables ending in 001 and closing tables ending in 990 are ignored. For
                // example, with block J, a filled reg_J100 counts, but a filled reg_J001 alone
                // does not.
                boolean isTabelaAberturaDeBloco    = meta.getNomeTabela().endsWith("001");
                boolean isTabelaFechamentoDeBloco = meta.getNomeTabela().endsWith("990");
                boolean isTabelaComRegistros      = meta.getTamanhoTabela() > 0;
                return !isTabelaAberturaDeBloco && !isTabelaFechamentoDeBloco && isTabelaComRegistros;
            })) {
                blocos.add(bloco);
            }
        }
        // The list keeps the descriptor block order, without the last block.
        persistencia.fecharPersistencia();
        return blocos;
    }

    /**
     * Built once per instance from the first bookkeeping passed in, so later calls return the
     * cached list even for another descriptor.
     */
    private List<Character> getListaBlocosDescritor(Escrituracao escrituracao) {
        if (listaBlocosDescritor == null) {
            // Obter os ids dos blocos possiveis
            listaBlocosDescritor = new ArrayList<>();
            try {
                DescritorEscrituracao descritor = escrituracao.getDescritor();
                for (MetadadosBloco bloco : descritor.getListaMetadadosBloco()) {
                    // Only the first character of each block id is kept.
                    listaBlocosDescritor.add(bloco.getId().charAt(0));
                }
            } catch (Exception e) {
            	// Nao deveria acontecer
                throw new ExcecaoEscrituracaoNaoSuportada(e.getMessage());
            }
            // Tirar o ultimo bloco do descritor
            listaBlocosDescritor.remove(listaBlocosDescritor.size()-1);
        }
        return listaBlocosDescritor;
    }
}
