/*
 * Recovers and checks the receipt (recibo) of a fiscal bookkeeping file (escrituracao).
 * buscarReciboNoServidor asks for the file's situation and retransmits the file when it is in the
 * SPED base, then reads the local ".REC" file through recuperarRecibo. The recuperarRecibo
 * overloads accept a receipt only when the signature data is OK, the receipt is valid for the
 * file's CPF/CNPJ, and its recorded hash equals the file's hash. verificarReciboEscrituracao
 * applies the same checks to a chosen file and receipt pair and returns both. Services come from
 * FabricaControle; the escrituracao last passed to buscarReciboNoServidor is kept in a static
 * field.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.util.recibo;

import br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura;
import br.gov.tordetra.atualizartabela.excecao.Excecao;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.comum.xml.excecao.ExcecaoManipulacaoXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoSerializacaoXml;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.InfoResultadoProcessamento;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.transmissao.recibo.Recibo;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoEscrituracaoNaoSuportada;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoNaoTratada;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoRecibo;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoSistema;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.arquivo.ControleArquivos;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.consultarsituacao.IControleConsultarSituacao;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.transmissao.EnumFuncaoTransmissao;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.transmissao.IControleTransmissaoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.arquivo.ArquivoDeEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.assinatura.IControleRecuperarDadosAssinatura;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import jsignnet.aplicacao.JSignNet;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class ControleRecuperarRecibo {

    private static ControleRecuperarRecibo unicaInstancia;
    /**
     * Shared by all callers; written by buscarReciboNoServidor through setEscrituracao. Method
     * parameters with the same name shadow it.
     */
    private static EscrituracaoFiscal escrituracao;

    /**
     * Builds the receipt path from the bookkeeping file's location.
     */
    private ControleArquivos controleArquivos = new ControleArquivos();


    /**
     * Lazily created under the class lock, so concurrent first calls still get a single instance.
     */
    public static synchronized ControleRecuperarRecibo getSingleton(){

        if(unicaInstancia == null){
            unicaInstancia = new ControleRecuperarRecibo();
        }
        return unicaInstancia;

    }


    /**
     * 
     * Método para buscar o recibo no servidor
     * @throws ExcecaoSistema
     * @throws ExcecaoAssinatura 
     * @throws ExcecaoProcessoCanceladoOuFechado 
     * @throws ExcecaoNaoTratada 
     * @throws ExcecaoManipulacaoXML 
     * @throws ExcecaoSerializacaoXml 
     * @throws Excecao 
     */
    public Recibo buscarReciboNoServidor(EscrituracaoFiscal escrituracao, EnumFuncaoTransmissao enumFuncaoTransmissao)
            throws ExcecaoSistema, ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado, ExcecaoSerializacaoXml, 
            ExcecaoManipulacaoXML, Excecao, ExcecaoNaoTratada {

        // The factory is given this escrituracao before any service is requested from it.
        FabricaControle.getSingleton().setarVersao(escrituracao);
        setEscrituracao(escrituracao);

        IControleConsultarSituacao controleConsultarSituacao = FabricaControle.getSingleton().getServico(
                IControleConsultarSituacao.class);

        // The main window is the parent of the progress dialog that transmission reports to.
        JFrame janelaPrincipal = PlataformaPPGD.getPlataforma().getJanelaPrincipal();

        //chamada à tela de progresso
        IMostrarProgresso mostrarProgresso = new DialogProgresso(janelaPrincipal, "Consultando Situação da Escrituração.....");
        //passo 1: saber se está na sped
        controleConsultarSituacao.consultarSituacao(escrituracao, false);
        // Decided from the consultation just made; only files found in the SPED base are
        // retransmitted.
        if(controleConsultarSituacao.isEscrituracaoExistenteNaBaseSped(escrituracao)){
            //passo 2: transmitir a escrituracao pois ela está na base sped.
            IControleTransmissaoEscrituracao controleTransmissao = FabricaControle.getSingleton()
                    .getServico(IControleTransmissaoEscrituracao.class);


            InfoResultadoProcessamento retorno = controleTransmissao.transmitirEscrituracao(escrituracao, mostrarProgresso, enumFuncaoTransmissao);

            // A result text containing "ERRO" in any letter case shows a message, but the local
            // receipt is still read afterwards.
            if(retorno.getRetornoProcessamento().toUpperCase().contains("ERRO")) {
                ExibirMensagem.obterUnicaInstancia().exibirMensagem(retorno.getRetornoProcessamento(), "Impossível buscar recibo devido ao erro abaixo", 1);
            }
            // Passing true makes an invalid receipt or a bad signature return null instead of
            // throwing.
            return recuperarRecibo(escrituracao, true);
        }else {
            ExibirMensagem.obterUnicaInstancia().exibirMensagem("Esta escrituração não se encontra na base SPED.Sendo assim, não há recibo para recuperar", "Escrituração não localizada", 1);
            // Callers get null both here and from the lenient recuperarRecibo path, so null alone
            // does not tell them which step failed.
            return null;
        }
    }


    /**
     * Missing signature data always throws MSG_ARQ_NAO_ENVIADO. A good signature with a matching
     * receipt returns it. Any other failure throws unless buscandoReciboServidor is true, in which
     * case it returns null.
     */
    public Recibo recuperarRecibo(EscrituracaoFiscal escrituracao, boolean buscandoReciboServidor) throws 
    ExcecaoRecibo, ExcecaoArquivo, ExcecaoNaoTratada, ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado{
        IControleRecuperarDadosAssinatura controleRecuperarDadosAssinatura = FabricaControle.getSingleton().getServico(
                IControleRecuperarDadosAssinatura.class);
        // Inicializa o verificador de assinatura jsignnet.
        new JSignNet();
        // Recupera as informações de assinatura do arquivo.
        DadosAssinatura infoAssinaturas = controleRecuperarDadosAssinatura.recuperarInformacoesAssinatura(escrituracao.getLocalizacaoArquivo());
        if (infoAssinaturas == null){
            throw new ExcecaoRecibo(MensagensSistema.MSG_ARQ_NAO_ENVIADO.getMensagem());
        }else if (infoAssinaturas.isAssinaturaOK()) {
            // The receipt sits beside the bookkeeping file: same name, ".REC" extension.
            String nomeArquivoRecibo = controleArquivos.getNomeArquivo(escrituracao.getLocalizacaoArquivo(), ".REC");
            File arquivoRecibo = new File(nomeArquivoRecibo);
            //Pronto para recuperar o recibo
            Recibo recibo = new Recibo(arquivoRecibo, true);

            // The && stops at the first failure, so the hash is compared only once the receipt is
            // valid for the CPF/CNPJ.
            if (recibo.eValido(escrituracao.getCpfCnpj()) && recibo.getHashArquivoOriginalTransmitido().equals(escrituracao.getHashArquivo())){
                return recibo;
            } else {
                if(! buscandoReciboServidor){
                    throw new ExcecaoRecibo(MensagensSistema.MSG_RECIBO_INVALIDO.getMensagem());
                }
            }
        } else {
            if(! buscandoReciboServidor){
                throw new ExcecaoRecibo(MensagensSistema.MSG_ARQ_NAO_ENVIADO.getMensagem());
            }
        }  
        // Reached only when buscandoReciboServidor is true and a check above failed.
        return null;
    }

    /**
     * Same checks as the other overload, but the signature data comes from the caller and every
     * failure throws ExcecaoRecibo.
     */
    public Recibo recuperarRecibo(EscrituracaoFiscal escrituracao, DadosAssinatura infoAssinaturas) throws 
    ExcecaoRecibo, ExcecaoArquivo, ExcecaoNaoTratada, ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado{
        // Inicializa o verificador de assinatura jsignnet.
        new JSignNet();
        if (infoAssinaturas == null){
            throw new ExcecaoRecibo(MensagensSistema.MSG_ARQ_NAO_ENVIADO.getMensagem());
        }else if (infoAssinaturas.isAssinaturaOK()) {
            String nomeArquivoRecibo = controleArquivos.getNomeArquivo(escrituracao.getLocalizacaoArquivo(), ".REC");
            File arquivoRecibo = new File(nomeArquivoRecibo);
            //Pronto para recuperar o recibo
            Recibo recibo = new Recibo(arquivoRecibo, true);

            if (recibo.eValido(escrituracao.getCpfCnpj()) && recibo.getHashArquivoOriginalTransmitido().equals(escrituracao.getHashArquivo())){
                return recibo;
            } else {
                throw new ExcecaoRecibo(MensagensSistema.MSG_RECIBO_INVALIDO.getMensagem());
            }
        } else {
            throw new ExcecaoRecibo(MensagensSistema.MSG_ARQ_NAO_ENVIADO.getMensagem());
        }  
    }


    /**
     * Método utilizado para validar uma escrituração e seu recibo.
     * 
     * @param arquivoEscrituracao
     * @param arquivoRecibo
     * @throws ExcecaoRecibo
     * @throws ExcecaoEscrituracaoInvalida 
     * @throws ExcecaoNaoTratada 
     * @throws ExcecaoEscrituracaoNaoSuportada 
     */
    public List<Object> verificarReciboEscrituracao(JFrame frame, File arquivoEscrituracao, File arquivoRecibo) throws ExcecaoRecibo,
            ExcecaoEscrituracaoInvalida, ExcecaoNaoTratada, ExcecaoEscrituracaoNaoSuportada{
        // The outer catch turns an ExcecaoArquivo from reading the file into ExcecaoRecibo,
        // keeping its message.
        try {
            IControleRecuperarDadosAssinatura controleRecuperarDadosAssinatura = FabricaControle.getSingleton().getServico(
                    IControleRecuperarDadosAssinatura.class);
            List<Object> listaRetorno = new ArrayList<Object>();
            EscrituracaoFiscal escrituracao;

            ArquivoDeEscrituracao arquivo =  new ArquivoDeEscrituracao(arquivoEscrituracao.getAbsolutePath());
            escrituracao = arquivo.obterEscrituracao();


            // Any exception in this block, including the ExcecaoRecibo thrown inside it, is
            // replaced by one with MSG_ESCRITURACAO_INVALIDA_RECIBO.
            try {
                DadosAssinatura assinatura = controleRecuperarDadosAssinatura.recuperarInformacoesAssinatura(escrituracao.getLocalizacaoArquivo());
                if (assinatura == null){
                    throw new ExcecaoRecibo(MensagensSistema.MSG_ESCRITURACAO_INVALIDA_RECIBO.getMensagem());
                } else if (! assinatura.isAssinaturaOK()) {
                    throw new ExcecaoRecibo(MensagensSistema.MSG_ESCRITURACAO_INVALIDA_RECIBO.getMensagem());
                }

                //Seta o hash original para poder validar o recibo com o arquivo assinado e transmitido
                escrituracao.setHashArquivo(assinatura.getHashArquivo());
                // The location becomes the absolute path of the chosen file, replacing whatever
                // the parsed file held.
                escrituracao.setLocalizacaoArquivo(arquivoEscrituracao.getAbsolutePath());
            } catch (Exception e) {
                throw new ExcecaoRecibo(MensagensSistema.MSG_ESCRITURACAO_INVALIDA_RECIBO.getMensagem());
            }

            // Index 0 of the result is the EscrituracaoFiscal, and index 1 the Recibo added below.
            listaRetorno.add(escrituracao);

            Recibo recibo = new Recibo(arquivoRecibo, false);
            // Checks run in a fixed order: structure, then CPF/CNPJ, then hash. Each failure has
            // its own message, so the message reports the first check that failed.
            if (! recibo.eValido()){
                throw new ExcecaoRecibo(MensagensSistema.MSG_RECIBO_ESTRUTURA_INVALIDA.getMensagem());
            }else if (! recibo.eValido(escrituracao.getCpfCnpj())){
                throw new ExcecaoRecibo(MensagensSistema.MSG_RECIBO_CORROMPIDO.getMensagem());
            } else {
                if (! recibo.getHashArquivoOriginalTransmitido().equals(escrituracao.getHashArquivo())){
                    throw new ExcecaoRecibo(MensagensSistema.MSG_RECIBO_INVALIDO.getMensagem());
                }
            }


            listaRetorno.add(recibo);

            return listaRetorno;
        } catch (ExcecaoArquivo e) {
            throw new ExcecaoRecibo(e.getMessage());
        }
    }

    /**
     * Returns the escrituracao last stored by buscarReciboNoServidor, or null before its first
     * call.
     */
    public static EscrituracaoFiscal getEscrituracao() {
        return escrituracao;
    }


    public static void setEscrituracao(EscrituracaoFiscal escrituracao) {
        ControleRecuperarRecibo.escrituracao = escrituracao;
    }
}
