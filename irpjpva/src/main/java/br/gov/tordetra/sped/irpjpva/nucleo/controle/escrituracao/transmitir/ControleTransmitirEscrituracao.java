/*
 * Transmits a signed bookkeeping file through the embedded Receitanet client, and lists the stored
 * signed files that share a company and period with a given one. transmitirEscrituracao stores the
 * interaction callback, wraps the work in the inner progressive action, runs it through a
 * ControleProgresso and returns the result object that the action fills. The action checks the
 * signatures, gathers the signature positions and the JSON metadata, checks the file header and
 * sends the file. If the server answers with warnings only, it asks the user or reuses an earlier
 * "yes to all" choice, then resends with the warnings acknowledged. Exceptions inside the action
 * are recorded on the result rather than propagated.
 */
package br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.transmitir;

import br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.filtro.EnumComparadores;
import br.gov.tordetra.bdembutido.querydinamica.filtro.ParametroFiltro;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.comum.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.comum.dominio.transferobject.transmissao.v1.EnumTipoErro;
import br.gov.tordetra.comum.dominio.transferobject.transmissao.v1.ErroValidacaoServer;
import br.gov.tordetra.comum.excecao.infra.ExcecaoArquivo;
import br.gov.tordetra.comum.excecao.infra.ExcecaoCabecalhoArquivoInvalido;
import br.gov.tordetra.comum.excecao.infra.ExcecaoErroSistema;
import br.gov.tordetra.comum.excecao.infra.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.comum.excecao.infra.ExcecaoEscrituracaoNaoSuportada;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.infra.mensagem.MensagensSistema;
import br.gov.tordetra.comum.infra.padroesbasicos.registry.Registry;
import br.gov.tordetra.comum.nucleo.arquivo.ControleArquivos;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.assinar.IControleAssinarEscrituracao;
import br.gov.tordetra.comum.nucleo.controle.transmitir.IInteracaoTransmissaoEscrituracao;
import br.gov.tordetra.comum.progresso.AcaoProgressiva;
import br.gov.tordetra.comum.progresso.ControleProgresso;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.receitanet.RecnetUtil;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumSituacaoTransmissao;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.dominio.transferobject.transmissao.v1.EcfRetificacaoMultiplaTransmissao;
import br.gov.tordetra.sped.irpjpva.dominio.transferobject.transmissao.v1.MetadadosTransmissao;
import br.gov.tordetra.sped.irpjpva.dominio.transferobject.transmissao.v1.ResultadoTransmissao;
import br.gov.tordetra.sped.irpjpva.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.irpjpva.infra.variaveisambiente.VariaveisAmbiente;
import br.gov.tordetra.sped.irpjpva.infra.versao.VersaoAplicativo;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.nucleo.arquivo.ArquivoDeEscrituracao;
import br.gov.tordetra.sped.irpjpva.nucleo.util.UtilEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.awt.Frame;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;

import org.apache.commons.lang3.StringUtils;

import serpro.receitanet.Ambiente;
import serpro.receitanet.FabricaReceitanet;
import serpro.receitanet.LocalizacaoAssinatura;
import serpro.receitanet.ParametrosEnvio;
import serpro.receitanet.ParametrosEnvioBuilder;
import serpro.receitanet.ReceitanetEmbutido;
import serpro.receitanet.Retorno;
import serpro.receitanet.TipoNI;

/**
 * Classe de máxima responsabilidade sobre o processo de transmissão de arquivos.
 * Também é capaz de efetuar a obtenção dos arquivos que compõem a mesma SCP
 * de uma determinada escrituração.
 *
 */
@VersaoModuloQueUtilizaServico(
        idModulo = "MODULO_GERAL_PVA",
        versaoInicial = 1,
        versaoFinal = 1
)
@VersaoServico(
        interfaceServico = IControleTransmitirEscrituracao.class,
        versao = 1
)
public class ControleTransmitirEscrituracao implements IControleTransmitirEscrituracao {

    


    /**
     * Used only by criarArqRecibo to derive the path of the ".REC" receipt file that sits next to
     * the bookkeeping file.
     */
    private ControleArquivos controleArquivos = ControleArquivos.getSingleton();
    /**
     * Filled by each run from the signing service, so every transmission on this instance
     * overwrites it. A null value means the file has no signatures. Element 0 supplies the size of
     * the file without signatures.
     */
    private List<DadosAssinatura> informacoesAssinaturasArquivo;
    /**
     * Set to true only when the user picks the third button (index 2). Nothing in this class
     * resets it, so later transmissions on the same instance answer "yes" without showing any
     * warning dialog.
     */
    private boolean transmitirTodasComAvisos = false;//use esse attr para evitar mostrar para o usuario a janela de todos os avisos toda hora
    private boolean transmissaoScps = false;
    
    
    /**
     * Reset to false on every error return, and set to true when a code-63 error yields a
     * non-empty rectification list. Its value is published to the Registry under AVISO_RET_MULT,
     * and when true the confirmation dialog is replaced by a Registry lookup.
     */
    private boolean avisoRetMult = false;
    
    /**
     * Replaced on each transmitirEscrituracao call before the action is built. run uses it to show
     * the detailed warnings list, so the action depends on that call having set it first.
     */
    private IInteracaoTransmissaoEscrituracao interacao = null;
    
    
    
    
    /**
     * 
     * 
     * @return true se é transmissão de SCPs
     */
    @Override
    public boolean isTransmissaoScps() {
		return transmissaoScps;
    }
    

    @Override
    public void setTransmissaoScps(boolean transmissaoScps) {
		this.transmissaoScps = transmissaoScps;
    }
    
    



    /**
     * Inner, non-static class, so run writes the outer fields as well as its own result. The
     * result starts as not processed successfully. An early return on cancel therefore leaves a
     * failure result, and so does any handled exception.
     */
    private class AcaoProgressivaTransmitir extends AcaoProgressiva<Escrituracao, ResultadoTransmissao> {

        /**
         * Volatile because encerrar may be called from a thread other than the one running run. It
         * is checked only once, after the signature step, so a cancel requested after that point
         * does not stop the send.
         */
        private volatile boolean cancelado;
        /**
         * Progress milestones written by run: 10 at start, 40 after the signature check, 60 before
         * the send, and 100 once the inner try block ends. An exception caught by the outer
         * handlers leaves the last milestone reached.
         */
        private int progresso = 0;
        private Escrituracao escrituracao;
        private boolean recuperarRecibo;
        private ResultadoTransmissao resultado;
        private Frame janelaPrincipal;
        private ArquivoDeEscrituracao arquivo;

        public AcaoProgressivaTransmitir(Escrituracao escrituracaoInicial, boolean recuperarRecibo, Frame janelaPrincipal) {
            this.escrituracao = escrituracaoInicial;
            this.janelaPrincipal = janelaPrincipal;
            this.recuperarRecibo = recuperarRecibo;
            // Created in the constructor rather than in run, so getResultadoProcessamento never
            // returns null, even before run starts or after a cancel.
            resultado = new ResultadoTransmissao();
            resultado.setEscrituracao(escrituracao);
            resultado.setProcessadoComSucesso(false);
        }

        public int getProgresso() {
            return progresso;
        }

        public void encerrar() {
            cancelado = true;
        }

        @Override
        public Escrituracao getObjetoProcessado() {
            return escrituracao;
        }

        @Override
        public ResultadoTransmissao getResultadoProcessamento() {
            return resultado;
        }

        public void run() {
            try {
                progresso = 10;
                // If this constructor throws ExcecaoArquivo, arquivo stays null, and the outer
                // handler checks for that before closing the file.
                arquivo = new ArquivoDeEscrituracao(escrituracao.getLocalizacaoArquivo());

                //verifica se as assinaturas são válidas
                informacoesAssinaturasArquivo = ((IControleAssinarEscrituracao) FabricaControle.getSingleton().getServico(IControleAssinarEscrituracao.class)).recuperarInformacoesAssinaturas(escrituracao);
                // A null list records the "no signatures" error here. The inner block below then
                // throws ExcecaoAssinatura, so the result ends up holding a second error with the
                // invalid-signature message.
                if (informacoesAssinaturasArquivo != null) {

                    boolean assinaturaOk = true;
                    // One failing signature marks the whole file as modified, and the loop stops
                    // at the first failure. The error is only recorded; the steps below still run.
                    for (DadosAssinatura da : informacoesAssinaturasArquivo) {
                        if (!da.isAssinaturaOK()) {
                            assinaturaOk = false;
                            break;
                        }
                    }

                    if (!assinaturaOk) {
                        resultado.getErros().add(new ErroValidacaoServer(9000, MensagensSistema.MSG_ARQUIVO_MODIFICADO.getMensagem(), EnumTipoErro.ERRO));
                    }

                } else {
                    resultado.getErros().add(new ErroValidacaoServer(9000, MensagensSistema.MSG_ARQUIVO_SEM_ASSINATURAS.getMensagem(), EnumTipoErro.ERRO));
                }

                // This is the only cancellation point. It is placed before any header check or
                // network call.
                if (cancelado) {
                    return;
                }

                progresso = 40;
                try {
                    //pega as posições das assinaturas de maneira ordenada (das seis primeiras e das três últimas na ordem do arquivo)
                    long inicios[];
                    long finais[];
                    if (informacoesAssinaturasArquivo == null) {
                        throw new ExcecaoAssinatura();
                    }

                    // An empty but non-null list throws IndexOutOfBoundsException here. The final
                    // catch-all in run reports it with the installation message template.
                    long tamanhoArquivoOriginal = informacoesAssinaturasArquivo.get(0).getTamanhoArquivoOriginal();

                    int qtdAssinaturas = informacoesAssinaturasArquivo.size();
                    // At most nine positions are sent: the first six and the last three. For
                    // example, with 12 signatures, indexes 0 to 5 fill slots 0 to 5, and indexes
                    // 12-3=9, 10 and 11 fill slots 6 to 8. With nine or fewer signatures, all of
                    // them are copied in order.
                    if (qtdAssinaturas <= 9) {
                        inicios = new long[qtdAssinaturas];
                        finais = new long[qtdAssinaturas];
                        for (int i = 0; i < informacoesAssinaturasArquivo.size(); i++) {
                            inicios[i] = informacoesAssinaturasArquivo.get(i).getInicioNoArquivo();
                            finais[i] = informacoesAssinaturasArquivo.get(i).getFimNoArquivo();
                        }
                    } else {
                        inicios = new long[9];
                        finais = new long[9];
                        for (int i = 0; i < 6; i++) {
                            inicios[i] = informacoesAssinaturasArquivo.get(i).getInicioNoArquivo();
                            finais[i] = informacoesAssinaturasArquivo.get(i).getFimNoArquivo();
                        }
                        for (int i = 0; i < 3; i++) {
                            inicios[i + 6] = informacoesAssinaturasArquivo.get(qtdAssinaturas - 3 + i).getInicioNoArquivo();
                            finais[i + 6] = informacoesAssinaturasArquivo.get(qtdAssinaturas - 3 + i).getFimNoArquivo();
                        }
                    }

                    //ano da competência
                    int anoCompetencia = Integer.parseInt(Formatador.dateParaString(escrituracao.getDataFinal()).substring(6, 10));

                    //hash do arquivo
                    String hashArquivo = escrituracao.getHashArquivoSemAssinatura();

                    //Trecho necessário para obter a versão vigente
                    EnumXmlDescritorEscrituracao enumXmlDescritor = UtilEscrituracao.getEnumXmlDescritorEscrituracao(escrituracao);
                    // The descriptor currently in force for this kind of bookkeeping is compared
                    // with the descriptor the file was validated with.
                    DescritorEscrituracao descritorVigente = enumXmlDescritor.getDescritorVigente();
                    // A normal transmission requires the file's descriptor id to equal the current
                    // one. Otherwise it throws ExcecaoCabecalhoArquivoInvalido, which the outer
                    // catch reports with this message. Receipt recovery skips the check.
                    if (!recuperarRecibo && !descritorVigente.getId().equals(escrituracao.getDescritor().getId())) {
                        throw new ExcecaoCabecalhoArquivoInvalido(MensagensSistema.MSG_ARQUIVO_NAO_VALIDADO_PVA_VIGENTE.getMensagem());
                    }

                    //dados do validador
                    MetadadosTransmissao mtransmissao = TransmissaoHelper.obterMetadadosTransmissao(escrituracao, recuperarRecibo);

                    // The metadata JSON is encoded as ISO-8859-1 bytes. It is kept in a variable
                    // because it is rebuilt and swapped into the builder before a
                    // warnings-acknowledged resend.
                    byte[] DadosValidador = obterJsonMetadados(mtransmissao);

                    //critica que identifica pendencia de upload
                    String criticaPendenciaUpload = Formatador.dateParaString(escrituracao.getDataFinal()).substring(6, 10);

                    //dados do validador chave
                    StringBuffer sbChave = new StringBuffer(escrituracao.getCnpj()).append(escrituracao.getCodScp());

                    // Reads record "0000" from the embedded database. Its RETIFICADORA field
                    // drives the rectification indicator passed to the send and written to the
                    // development log.
                    Registro reg0000 = getRegistro0000(escrituracao);

                    String versao = VersaoAplicativo.getVersaoProduto();
                    // Ao receber 3 pontos, retira o ultimo
                    if (StringUtils.countMatches(versao, ".") == 3) {
                        versao = versao.substring(0, versao.lastIndexOf("."));
                    }

                    //setando os valores para o objeto das regras de negócio, para ser passado para o ReceitaNet
                    List<LocalizacaoAssinatura> localizacaoAssinaturas = new ArrayList<>(inicios.length);
                    // One LocalizacaoAssinatura is built per kept start/end pair, in the same
                    // order as the arrays above.
                    for (int i = 0; i < inicios.length; i++) {
                        localizacaoAssinaturas.add(new LocalizacaoAssinatura(inicios[i], finais[i]));
                    }

                    ParametrosEnvioBuilder builder = new ParametrosEnvioBuilder();
                    // The rectification indicator is 1 when RETIFICADORA is "S" or "F", and 0 for
                    // any other value. The builder is kept after build so that dadosValidador can
                    // be replaced for the second send.
                    builder.janelaMae(janelaPrincipal)
                            .arquivo(arquivo)
                            .idArquivo(1605)
                            .ni(escrituracao.getCnpj())
                            .tipoNi(TipoNI.CNPJ)
                            .uf("")
                            .indicadorRetificador("S".equals(reg0000.getCampo("RETIFICADORA").getValor()) || "F".equals(reg0000.getCampo("RETIFICADORA").getValor()) ? 1 : 0)
                            .periodoCompetencia(0)
                            .anoCompetencia(anoCompetencia)
                            .hashArquivo(UtilitarioHash.getHashBytes(hashArquivo))
                            .dadosValidador(DadosValidador)
                            .dadosValidadorChave(sbChave.toString().getBytes())
                            .versaoDesenvolvimento(VariaveisAmbiente.isDesenvolvimento())
                            .criticaPendenciaUpload(criticaPendenciaUpload)
                            .tamanhoArquivoSemAssinaturas(tamanhoArquivoOriginal)
                            .versaoProgramaAcionador(versao)
                            .assinaturas(localizacaoAssinaturas);

                    // Only in development mode: every send parameter is dumped as one multi-line
                    // message at SEVERE level.
                    if (VariaveisAmbiente.isDesenvolvimento()) {
                        //montando o log
                        StringBuilder parametrosParaLog = new StringBuilder();
                        parametrosParaLog.append("*** Parâmetros para o Receitanet ***\n");
                        parametrosParaLog.append("janela").append(" -> ").append(janelaPrincipal).append("\n");
                        parametrosParaLog.append("arquivo").append(" -> ").append(arquivo).append("\n");
                        parametrosParaLog.append("idArquivo").append(" -> 1605\n");
                        parametrosParaLog.append("NI").append(" -> ").append(escrituracao.getCnpj()).append("\n");
                        parametrosParaLog.append("tipoNI").append(" -> CNPJ\n");
                        parametrosParaLog.append("UF").append(" ->\n");
                        parametrosParaLog.append("retificador").append(" -> ").append((!"S".equals(reg0000.getCampo("RETIFICADORA").getValor()) && !"F".equals(reg0000.getCampo("RETIFICADORA").getValor()) ? "0 \n" : 1));
                        parametrosParaLog.append("periodoCompetencia").append(" -> 0\n");
                        parametrosParaLog.append("anoCompetencia").append(" -> ").append(anoCompetencia).append("\n");
                        parametrosParaLog.append("hashArquivo").append(" -> ").append(hashArquivo).append("\n");
                        parametrosParaLog.append("dadosValidador").append(" -> ").append(DadosValidador).append("\n");
                        parametrosParaLog.append("DADOS DE TRANSMISSAO PARA SERVER").append(" -> ").append(mtransmissao).append("\n");
                        parametrosParaLog.append("dadosValidadorChave").append(" -> ").append(sbChave.toString()).append("\n");
                        parametrosParaLog.append("versaoDesenvolvimento").append(" -> ").append("true\n");
                        parametrosParaLog.append("criticaPendenciaUpload").append(" -> ").append(criticaPendenciaUpload).append("\n");
                        parametrosParaLog.append("quantidadeAssinaturas").append(" -> ").append(inicios.length).append("\n");
                        parametrosParaLog.append("listaPosicoesInicioAssinaturas").append(" -> ");
                        for (int i = 0; i < inicios.length; i++) {
                            parametrosParaLog.append(inicios[i]).append(" ");
                        }
                        parametrosParaLog.append("\n");
                        parametrosParaLog.append("listaPosicoesFimAssinaturas").append(" -> ");
                        for (int i = 0; i < finais.length; i++) {
                            parametrosParaLog.append(finais[i]).append(" ");
                        }
                        parametrosParaLog.append("\n");
                        parametrosParaLog.append("tamanhoArquivoSemAssinatura").append(" -> ").append(tamanhoArquivoOriginal).append("\n");

                        LoggerSistema.getLogger().severe(parametrosParaLog.toString());
                    }

                    //Verificar se o arquivo transmitido possui os dados do cabecalho propriamente preenchidos de acordo com a escrituração que o usuário requisitou a transmissão
                    validarDadosDoCabecalhoDoArquivo(arquivo.getAbsolutePath(), DadosValidador, escrituracao);

                    //enviar o sped pro server
                    progresso = 60;

                    //realiza a chamada a api receitanet
                    Ambiente ambiente = VariaveisAmbiente.isDesenvolvimento() ? Ambiente.criarTestes() : Ambiente.criarProducaoSped();
                    // Development mode targets the test environment; otherwise the production
                    // environment is used.
                    ReceitanetEmbutido recnet = FabricaReceitanet.criarEmbutido(ambiente);
                    RecnetUtil.configurarParametrosDeTeste(recnet, new LoggerSistema());
                    // The handler appends to receitanet.log in a ".spedecf/logs" folder under the
                    // user's home directory. If the file cannot be opened, the IOException is
                    // reported by the final catch-all in run.
                    Handler handler = new FileHandler(System.getProperty("user.home") + File.separator + ".spedecf" + File.separator + "logs" + File.separator + "receitanet.log", true);
                    recnet.configurarLog(Level.INFO, handler);
                    ParametrosEnvio parametros = builder.build();
                    // First send, with the metadata as first built.
                    Retorno retornoRecnet = recnet.enviarArquivoSped(parametros);
                    // The file is closed right after the first send, before the return value is
                    // examined.
                    arquivo.fecharArquivo();

                    //apenas o retorno do sucesso de ReceitaNet é considerado, todos os demais são considerados como erro 
                    //usado no resultadoTransmissao
                    escrituracao.setEnvioComMulta(false);
                    // Only the two success flags count as success. Any other return, including a
                    // warnings-only answer, goes down the error path.
                    if (!retornoRecnet.isSucessoSemMulta() && !retornoRecnet.isSucessoComMulta()) {
                        resultado.setProcessadoComSucesso(false);
                        resultado.setSituacao(EnumSituacaoTransmissao.ERRO);

                        //obtem a lista de erros retornada do ReceitaNet
                        List<ErroValidacaoServer> erros;

                        //se estiver em modo de desenvolvimento mostra a resposta do server em forma de log
                        if (VariaveisAmbiente.isDesenvolvimento()) {
                            LoggerSistema.getLogger().severe("\nRESPOSTA DO SERVER:\n" + retornoRecnet.getMensagem());
                        }

                        List<EcfRetificacaoMultiplaTransmissao> ecfsListaRetificacao = new ArrayList<>();

                        //tratamento de erro caso não haja uma msg válida de retorno 
                        avisoRetMult = false;
                        // A server validation answer is recognised by a non-empty message that
                        // starts with "[SRV]" after trimming. The prefix is removed and the rest
                        // is parsed as a JSON array of errors. For example, "[SRV][{...}]" becomes
                        // "[{...}]". Any other message becomes a single code-0 error carrying the
                        // raw text.
                        if (retornoRecnet.getMensagem() != null && retornoRecnet.getMensagem().length() != 0 && retornoRecnet.getMensagem().trim().startsWith("[SRV]", 0)) {
                            erros = obterMetadados(retornoRecnet.getMensagem().trim().replaceFirst("\\[SRV\\]", ""));

                            // This call also rewrites, in place, the message of each code-63 error
                            // in the list that is then stored on the result.
                            ecfsListaRetificacao = obterListaRetificacao(erros);
                            if (ecfsListaRetificacao != null && ecfsListaRetificacao.size() > 0) {
                                avisoRetMult = true;
                            }

                        } else {//inclui a mensagem retornada caso o server não tenha retornado um erro de validação
                            ErroValidacaoServer e = new ErroValidacaoServer();
                            e.setCodigo(0);
                            e.setMensagem(retornoRecnet.getMensagem());
                            e.setTipo(EnumTipoErro.ERRO);
                            erros = new ArrayList<ErroValidacaoServer>();
                            erros.add(e);
                            if (recuperarRecibo) {
                                LoggerSistema.getLogger().severe("Erro ReceitaNet ao recuperar recibo: " + retornoRecnet.getMensagem());
                            }
                        }

                        // Published on every error return, so a true value left over from an
                        // earlier file is overwritten with this file's value.
                        Registry.getInstance().set("AVISO_RET_MULT", avisoRetMult);
                        resultado.setErros(erros);

                        String[] textoBotoes = {"Sim", "Não", "Sim para todos"};

                        // Only a warnings-only answer can lead to a resend. Otherwise the result
                        // stays ERRO with the server's errors.
                        if (resultado.isSomenteAvisos()) {
                            //mostra a dialog com o tipo de escolha dependendo do tipo de transmissão.
                            int escolha;
                            if (transmitirTodasComAvisos) {//não mostra nem a box de todos os avisos se já foi clicado no sim para todos uma vez
                                // Index 0 corresponds to "Sim" in textoBotoes.
                                escolha = 0;//Sim
                            } else {

                                ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MensagensSistema.MSG_AVISOS_TRANSMISSAO.getMensagem());
                                // A general warning message is shown first, then the detailed list
                                // of warnings through the interaction callback.
                                interacao.exibirDialogAvisosTransmissao(resultado.getAvisos()); //lista detalhada com todos os avisos
                                boolean confirmarTransmissaoAvisoRetMult = false;

                                if (avisoRetMult) {
                                    // When a multiple-rectification list is present, the user is
                                    // not asked here. The decision is read from the Registry: true
                                    // sends, and false leaves the result as AVISO.
                                    confirmarTransmissaoAvisoRetMult = (Boolean) Registry.getInstance().get("CONFIRMAR_TRANSMISSAO_AVISO_RET_MULT");
                                    if (confirmarTransmissaoAvisoRetMult) {
                                        escolha = 0;
                                    } else {
                                        escolha = 1;//Nao
                                    }
                                } else {

                                    //dialog para confirmar a escolha do usuário
                                    escolha = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(MensagensSistema.MSG_CONFIRMA_TRANSMISSAO_SCP_COM_AVISOS.getMensagem(),
                                            textoBotoes);
                                }

                            }
                            // The choice is an index into textoBotoes: 0 is yes, 1 is no, 2 is yes
                            // to all. Any other value matches no branch, which leaves the result
                            // as ERRO with the server's warnings.
                            if (escolha == 0 || escolha == 2) {//sim ou sim para todos
                                if (escolha == 2) {//marca o campo que indica que deve transmitir todos com avisos sem ficar pedindo confirmação toda hora
                                    transmitirTodasComAvisos = true;
                                }

                                // "N" and the list of warnings are written into the metadata
                                // before the second send. The rectification list is attached only
                                // when it is non-empty.
                                mtransmissao.setIndicadorValidacaoAvisos("N");
                                mtransmissao.setAvisos(resultado.getAvisos());
                                if (ecfsListaRetificacao != null && !ecfsListaRetificacao.isEmpty()) {
                                    mtransmissao.setListaRetificacao(ecfsListaRetificacao);
                                }

                                // The metadata JSON is regenerated and swapped into the builder.
                                // Every other send parameter stays as it was for the first send.
                                DadosValidador = obterJsonMetadados(mtransmissao);
                                builder.dadosValidador(DadosValidador);
                                parametros = builder.build();
                                // If this second send also fails, the result keeps ERRO and the
                                // first answer's warnings; the second answer's message is not
                                // recorded.
                                retornoRecnet = recnet.enviarArquivoSped(parametros);
                                if (retornoRecnet.isSucessoSemMulta() || retornoRecnet.isSucessoComMulta()) {
                                    resultado.setProcessadoComSucesso(true);
                                    resultado.setSituacao(EnumSituacaoTransmissao.TRANSMITIDA_COM_AVISO);
                                    //portanto atualiza o estado para transmitida
                                    escrituracao.setEstado(resultado.getEscrituracao().getEstado());
                                    escrituracao.setEnvioComMulta(retornoRecnet.isSucessoComMulta());
                                    // Marks the bookkeeping as transmitted when allowed and stores
                                    // the receipt hash. An ExcecaoBanco thrown here turns the
                                    // result back into ERRO through tratarErro.
                                    criarArqRecibo(escrituracao);
                                }
                            } else if (escolha == 1) {//usuario nao quer transmitir arquivos que ficaram com aviso
                                resultado.setProcessadoComSucesso(false);
                                resultado.setSituacao(EnumSituacaoTransmissao.AVISO);
                            }
                        }
                    } else {
                        // A first send that succeeds, with or without a fine, goes straight to
                        // TRANSMITIDA. The fine flag is then taken from this same answer.
                        resultado.setProcessadoComSucesso(true);
                        resultado.setSituacao(EnumSituacaoTransmissao.TRANSMITIDA);
                        //portanto atualiza o estado para transmitida
                        escrituracao.setEstado(resultado.getEscrituracao().getEstado());
                        escrituracao.setEnvioComMulta(retornoRecnet.isSucessoComMulta());
                        criarArqRecibo(escrituracao);
                    }
                } catch (ExcecaoBanco e) {
                    // These handlers sit inside the outer try, so progress still reaches 100 after
                    // them. For example, a non-numeric year makes Integer.parseInt throw
                    // NumberFormatException, a subclass of IllegalArgumentException, which gets
                    // the "inconsistent data" message.
                    tratarErro(resultado, MensagensSistema.MSG_BD_ERRO_LENDO.getMensagem(), e);
                } catch (ExcecaoEscrituracaoNaoSuportada e) {
                    tratarErro(resultado, MensagensSistema.MSG_TRANSMISSAO_DADOS_ESCRITURACAO_INCONSISTENTES.getMensagem(), e);
                } catch (ExcecaoEscrituracaoInvalida e) {
                    tratarErro(resultado, MensagensSistema.MSG_TRANSMISSAO_DADOS_ESCRITURACAO_INCONSISTENTES.getMensagem(), e);
                } catch (IllegalArgumentException e) {
                    tratarErro(resultado, MensagensSistema.MSG_TRANSMISSAO_DADOS_ESCRITURACAO_INCONSISTENTES.getMensagem(), e);
                } catch (ExcecaoAssinatura e) {
                    tratarErro(resultado, MensagensSistema.MSG_ASSINATURA_INVALIDA.getMensagem(), e);
                } catch (ExcecaoRegistroCorrompido e) {
                    tratarErro(resultado, MensagensSistema.MSG_BD_ERRO_LENDO.getMensagem(), e);
                } catch (ExcecaoAcessoPersistencia e) {
                    tratarErro(resultado, MensagensSistema.MSG_BD_ERRO_LENDO.getMensagem(), e);
                }

                // Reached only when the inner block finishes or one of its handlers runs. An
                // exception caught by the outer handlers skips it.
                progresso = 100;

                
            } catch (ExcecaoArquivo e) {
                // The file may still be open if the exception came from a point after it was
                // opened, so it is closed before the error is recorded.
                if (arquivo != null) {
                    arquivo.fecharArquivo();
                }
                tratarErro(resultado, e.getMessage(), e);

            } catch (br.gov.tordetra.comum.excecao.infra.ExcecaoAssinatura e) {
                // This is a different ExcecaoAssinatura class from the imported one caught by the
                // inner block, although both are reported with the same message.
                tratarErro(resultado, MensagensSistema.MSG_ASSINATURA_INVALIDA.getMensagem(), e);
            } catch (ExcecaoProcessoCanceladoOuFechado fechado) {
                
            } catch (ExcecaoCabecalhoArquivoInvalido e){             	
            	// Header mismatches from validarDadosDoCabecalhoDoArquivo and the descriptor check
            	// arrive here and are shown with their own message.
            	tratarErro(resultado, e.getMessage(), e);
            } catch (ExcecaoErroSistema e) {
                // The exception message is inserted into the installation message template with
                // String.format.
                tratarErro(resultado, String.format(br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema.MSG_INSTAL_RECNET_ECF.getMensagem(), e.getMessage()), e);
            } catch (JsonParseException e) {
                tratarErro(resultado, String.format(br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema.MSG_JSON_PARSE_ERROR.getMensagem(), e.getMessage()), e);
            } catch (Exception e) {
                // Catch-all for anything not handled above, for example FileHandler I/O failures,
                // index errors on the signature list or null values. It reuses the installation
                // message template.
                tratarErro(resultado, String.format(br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema.MSG_INSTAL_RECNET_ECF.getMensagem(), e.getMessage()), e);
            }

            
        }
    }// fim acao

    /**
     * Returns the result object owned by the action. That object reflects the outcome of run once
     * the progress controller has run it.
     */
    @Override
    public ResultadoTransmissao transmitirEscrituracao(IEscrituracao escrituracao, IInteracaoTransmissaoEscrituracao interacao, IMostrarProgresso mostrarProgresso, Frame janelaPrincipal, boolean recuperarRecibo) throws Exception {
        // Stored on the instance because the inner action reads it from the outer class when it
        // shows the warnings list.
        this.interacao = interacao;
        AcaoProgressivaTransmitir acaoTransmitir = new AcaoProgressivaTransmitir((Escrituracao) escrituracao, recuperarRecibo, janelaPrincipal);
        ControleProgresso controle = new ControleProgresso(acaoTransmitir, mostrarProgresso);
        controle.iniciar();
        return acaoTransmitir.getResultadoProcessamento();
    }

    /**
     * Only for records whose TIP_ECF is "1" or "2": it returns the stored bookkeeping files in the
     * ASSIGNED state (ASSINADA) with the same CNPJ, start date and end date. For any other type
     * the result is an empty list. For example, if the query returns [A, B, C] and B equals the
     * given file X, the result is [A, C, X].
     */
    @Override
    public List<Escrituracao> obterSCPs(Escrituracao escrituracao) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia, ExcecaoBanco {

        List<Escrituracao> escrituracoes = new ArrayList<Escrituracao>();
        Registro reg0000 = getRegistro0000(escrituracao);
        if (reg0000.getCampo("TIP_ECF").getValor().equals("1") || reg0000.getCampo("TIP_ECF").getValor().equals("2")) {
            List<ParametroFiltro> filtro = new ArrayList<ParametroFiltro>();
            filtro.add(new ParametroFiltro("CNPJ", escrituracao.getCnpj(), EnumComparadores.IGUAL));
            filtro.add(new ParametroFiltro("DATAINICIAL", escrituracao.getDataInicial(), EnumComparadores.IGUAL));
            filtro.add(new ParametroFiltro("DATAFINAL", escrituracao.getDataFinal(), EnumComparadores.IGUAL));
            filtro.add(new ParametroFiltro("ESTADO", EnumEstadoEscrituracao.ASSINADA.getCodigo(), EnumComparadores.IGUAL));
            escrituracoes = PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().selecionarObjetosComFiltro(filtro);
            /*Substitui na lista a escrituracao equivalente ja salva no banco de dados
             pela escrituracao atual, que fica no final da lista.*/
            Escrituracao escrituracaoAberta = null;
            // If several entries are equal to the given one, the last of them is kept, and only
            // that one is removed below.
            for (Escrituracao e : escrituracoes) {
                if (e.equals(escrituracao)) {
                    escrituracaoAberta = e;
                }
            }
            // When no equal entry exists, this removes nothing unless the list holds a null. The
            // given bookkeeping is appended in either case.
            escrituracoes.remove(escrituracaoAberta);
            escrituracoes.add(escrituracao);
            //força o recálculo para pegar do banco novamente

            for (Escrituracao e : escrituracoes) {
                e.setSituacaoTransmissao(null);
            }
        }
        return escrituracoes;

    }

    /**
     * Opens the embedded persistence for this bookkeeping and selects the single "0000" record
     * with an empty filter list.
     */
    private Registro getRegistro0000(Escrituracao escrituracao) throws ExcecaoBanco, ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
        IPersistencia persistencia = PersistenciaPVA.getSingleton().abrirPersistencia(escrituracao);
        return persistencia.getRegistroDAO().selecionarRegistro(escrituracao.getDescritor().getMetadadosRegistro("0000"), Collections.emptyList());

    }


	/**
     * Verifica se o cabeçalho do arquivo é consistente.
     * 
     * @param localizacaoArquivo String Localização do arquivo.
     * @param dadosValidador byte[] Json com os metadados a serem transmitidos
     * @param escrituracao Escrituracao Escrituração que o usuário requisitou a transmissão
     * @throws ExcecaoArquivo, ExcecaoEscrituracaoInvalida, ExcecaoEscrituracaoNaoSuportada
     */
    protected void validarDadosDoCabecalhoDoArquivo(String localizacaoArquivo, byte[] dadosValidador, Escrituracao escrituracao) throws ExcecaoArquivo, ExcecaoEscrituracaoInvalida, ExcecaoEscrituracaoNaoSuportada {
        
    	// The file is reopened from disk on its own, independently of the file used for the send,
    	// and its header is read into a separate Escrituracao.
    	ArquivoDeEscrituracao arquivoDeEscrituracao = null;
        Escrituracao dadosDoArquivo = null;

        try {
        	arquivoDeEscrituracao = new ArquivoDeEscrituracao(new File(localizacaoArquivo).getAbsolutePath());
            dadosDoArquivo = arquivoDeEscrituracao.obterEscrituracao();

            //Dados do validador
            String json;
            try {
                // Uses the same ISO-8859-1 encoding as obterJsonMetadados, so the JSON decodes
                // back to the text that was encoded.
                json = new String(dadosValidador, "ISO8859-1");
            } catch (UnsupportedEncodingException ex) {
                json = new String(dadosValidador);
            }

            // The CNPJ is checked against the requested bookkeeping, while the dates, SCP code,
            // RETIFICADORA and previous receipt are checked against these decoded metadata.
            MetadadosTransmissao metadados = MetadadosTransmissao.obterMetadados(json);
            
            //verifica se o cnpj do arquivo é o mesmo da escrituração que o usuário requisitou a transmissão
            if (!escrituracao.getCnpj().equals(dadosDoArquivo.getCnpj())) {
                throw new ExcecaoCabecalhoArquivoInvalido(MensagensSistema.MSG_TRANSMISSAO_DADOS_ESCRITURACAO_INCONSISTENTES.getMensagem());
            }
            
            //verifica se a data inicial do arquivo é a mesma da escrituração que o usuário requisitou a transmissao
            if (!new SimpleDateFormat("ddMMyyyy").format(metadados.getDataInicio()).equals(new SimpleDateFormat("ddMMyyyy").format(dadosDoArquivo.getDataInicial()))) {
                throw new ExcecaoCabecalhoArquivoInvalido(MensagensSistema.MSG_TRANSMISSAO_DADOS_ESCRITURACAO_INCONSISTENTES.getMensagem());
            }
            //verifica se a data final do arquivo é a mesma da escrituração que o usuário requisitou a transmissao
            if (!new SimpleDateFormat("ddMMyyyy").format(metadados.getDataFim()).equals(new SimpleDateFormat("ddMMyyyy").format(dadosDoArquivo.getDataFinal()))) {
                throw new ExcecaoCabecalhoArquivoInvalido(MensagensSistema.MSG_TRANSMISSAO_DADOS_ESCRITURACAO_INCONSISTENTES.getMensagem());
            }
            
            // Verifica célula SCPs
            if (metadados.getCodSCP() != null && dadosDoArquivo.getCodScp() != null && !metadados.getCodSCP().equals(dadosDoArquivo.getCodScp())) {
                throw new ExcecaoCabecalhoArquivoInvalido(MensagensSistema.MSG_TRANSMISSAO_DADOS_ESCRITURACAO_INCONSISTENTES.getMensagem());
            }
            
            // Verifica célula RETIFICADORA
            if (metadados.getRetificadoraTributacao() != null && dadosDoArquivo.getRetificadora() != null && !metadados.getRetificadoraTributacao().equals(dadosDoArquivo.getRetificadora())) {
                throw new ExcecaoCabecalhoArquivoInvalido(MensagensSistema.MSG_TRANSMISSAO_DADOS_ESCRITURACAO_INCONSISTENTES.getMensagem());
            }
            
            // Verifica célula NUM_REC
            String numRecAntMetadados = metadados.getNroReciboAnterior();
            String numRecAntArquivo = dadosDoArquivo.getNumeroReciboAnterior();
            // The file's previous receipt number is cut to the metadata's length before comparing.
            // For example, metadata "12345" and file "1234567" compare as "12345" and pass. A
            // shorter value in the file is compared as it is.
            if (numRecAntMetadados != null && numRecAntArquivo != null) {
                if (numRecAntArquivo.length()>numRecAntMetadados.length()) {
                    numRecAntArquivo = numRecAntArquivo.substring(0, numRecAntMetadados.length());
                }
                if (!numRecAntMetadados.equals(numRecAntArquivo)) {
                    throw new ExcecaoCabecalhoArquivoInvalido(MensagensSistema.MSG_TRANSMISSAO_DADOS_ESCRITURACAO_INCONSISTENTES.getMensagem());
                }
            }
        } finally {
        	// Closes the reopened file whether the checks pass or throw.
        	if (arquivoDeEscrituracao != null) {
        		arquivoDeEscrituracao.fecharArquivo();

            }
        }
    }

    /**
     * 
     * @param r O resultado da transmissão
     * @param msgErro A mensagem com o erro que foi retornada ao usuário
     * @param e A exceção que ocorreu
     */
    private void tratarErro(ResultadoTransmissao r, String msgErro, Exception e) {

        //Preenchendo a mensagem de erro do resultado
        ErroValidacaoServer evs = new ErroValidacaoServer();
        // Code 9000 is the same code used for the signature errors. The entry is appended, so
        // earlier errors on the result are kept.
        evs.setCodigo(9000);
        evs.setMensagem(msgErro);
        evs.setTipo(EnumTipoErro.ERRO);
        r.getErros().add(evs);

        // Success is always overwritten. For example, a successful send followed by an
        // ExcecaoBanco in criarArqRecibo ends as ERRO with processadoComSucesso false.
        r.setProcessadoComSucesso(false);
        r.setSituacao(EnumSituacaoTransmissao.ERRO);

        TratadorExcecao.getSingleton().tratarExcecao(e);

    }// fim tratar erro 

    private void criarArqRecibo(Escrituracao escrituracao) throws ExcecaoBanco {

        // Only bookkeeping in the ASSINADA or SOMENTE_VISUALIZACAO state moves to TRANSMITIDA and
        // is saved. Other states keep their value.
        if (escrituracao.getEstado() == (EnumEstadoEscrituracao.ASSINADA) || escrituracao.getEstado() == EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO) {
            escrituracao.setEstado(EnumEstadoEscrituracao.TRANSMITIDA);
            PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().atualizar(escrituracao);
        }

        // The ".REC" file is looked up next to the bookkeeping file. When it exists, its SHA-1
        // hash is stored and the record is saved a second time, whatever the state.
        File arquivoRecibo = new File(controleArquivos.getNomeArquivo(escrituracao.getLocalizacaoArquivo(), ".REC"));
        if (arquivoRecibo.exists()) {
            String hashArquivoRecibo = UtilitarioHash.geraHashSHA1(arquivoRecibo);
            escrituracao.setHashRecibo(hashArquivoRecibo);
            PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().atualizar(escrituracao);
        }

    }

    /**
     * ISO-8859-1 is a charset every Java platform must support, so the fallback to the default
     * charset is not expected to run. Characters outside Latin-1 become '?'.
     */
    private byte[] obterJsonMetadados(MetadadosTransmissao metadados) {
        String json = metadados.obterJson();
        try {
            return json.getBytes("ISO8859-1");
        } catch (UnsupportedEncodingException ex) {
            return json.getBytes();
        }
    }

    private List<ErroValidacaoServer> obterMetadados(String json) {

        // The input is the server message with the "[SRV]" prefix removed. Malformed JSON throws
        // JsonParseException, which run reports with the JSON parse error message.
        Gson gson = new GsonBuilder().create();
        // The array is copied into an ArrayList, so errors can be added to the list later. A
        // JSON "null" makes asList receive null and throw NullPointerException.
        return new ArrayList<ErroValidacaoServer>(Arrays.asList(gson.fromJson(json, ErroValidacaoServer[].class)));

    }

    /**
     * Each code-63 error carries a JSON array of rectification entries, with dates in yyyy-MM-dd
     * format, in its message. That message is replaced with a formatted description. If several
     * errors have code 63, only the list from the last one is returned. The list from
     * Arrays.asList is fixed in size.
     */
    private List<EcfRetificacaoMultiplaTransmissao> obterListaRetificacao(List<ErroValidacaoServer> erros) {

        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
        List<EcfRetificacaoMultiplaTransmissao> ecfsListaRetificacao = new ArrayList<EcfRetificacaoMultiplaTransmissao>();
        for (ErroValidacaoServer erro : erros) {
            if (erro.getCodigo() == 63) {
                ecfsListaRetificacao = Arrays.asList(gson.fromJson(erro.getMensagem(), EcfRetificacaoMultiplaTransmissao[].class));
                if (ecfsListaRetificacao == null || ecfsListaRetificacao.isEmpty()) {
                    // An empty array, "[]", replaces the message with this fixed text and returns
                    // an empty list, so avisoRetMult stays false.
                    erro.setMensagem("Lista de ecfs para codigo 63 vazia!");
                } else {
                    erro.setMensagem(TransmissaoHelper.formatarDescricaoRetificacaoMultipla(ecfsListaRetificacao));
                }
            }
        }

        return ecfsListaRetificacao;
    }

    public static void main(String[] args) {}

}
