package br.gov.tordetra.sped.contabilpva.nucleo.util.recibo;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.transmissao.Recibo;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoEscrituracaoNaoSuportada;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoRecibo;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.arquivo.ArquivoDeEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.arquivo.ControleArquivos;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.assinar.IControleAssinarEscrituracao;

import java.io.File;
import java.util.List;

/**
 * Classe para recuperar o recibo associado a escrituracao assinada pela
 * empresa.
 * 
 *
 */
public class ControleRecuperarRecibo {

    /**
     * Created lazily in getSingleton; the public constructor still allows separate instances, each
     * with its own ControleArquivos.
     */
    private static ControleRecuperarRecibo unicaInstancia;
    private ControleArquivos controleArquivos;

    /**
     * Construtor padrao.
     */
    public ControleRecuperarRecibo() {
        controleArquivos = new ControleArquivos();
    }

    /**
     * Recupera a instancia unica do objeto controle.
     * 
     * @return Uma instancia unica do objeto controle.
     */
    public static synchronized ControleRecuperarRecibo getSingleton() {
        // The method is synchronized, so concurrent first calls create only one instance.
        if ( unicaInstancia == null ) {
            unicaInstancia = new ControleRecuperarRecibo();
        }
        return unicaInstancia;
    }

    /**
     * Recupera o recibo associando-o a escrituracao assinada pela empresa.
     * 
     * @parameter escrituracao A escrituracao.
     * @return Um recibo associado a escrituracao assinada.
     * @throws ExcecaoRecibo Se o recibo nao e encontrado ou e invalido.
     * @throws ExcecaoArquivo Se ocorrer erro na abertura do arquivo.
     * @throws ExcecaoProcessoCanceladoOuFechado Se o processo e cancelado ou
     *             fechado.
     * @throws ExcecaoAssinatura
     */
    public Recibo recuperarRecibo( Escrituracao escrituracao ) throws ExcecaoRecibo, ExcecaoArquivo, ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado {

        IControleAssinarEscrituracao controleAssinarEscrituracao = ( (IControleAssinarEscrituracao) FabricaControle.getSingleton().getServico(
                        IControleAssinarEscrituracao.class ) );
        // Only the first signature's data is used; a null or empty list falls through to the
        // overload with null, which always throws.
        List<DadosAssinatura> infoAssinaturas = controleAssinarEscrituracao.recuperarInformacoesAssinaturas( escrituracao, false );
        if ( infoAssinaturas != null && infoAssinaturas.size() > 0 ) {
            return recuperarRecibo( escrituracao, infoAssinaturas.get( 0 ) );
        }
        return recuperarRecibo( escrituracao, null );
    }

    /**
     * Recupera o recibo associando-o a escrituracao assinada pela empresa.
     * 
     * @parameter escrituracao A escrituracao.
     * @return Um recibo associado a escrituracao assinada.
     * @throws ExcecaoRecibo Se o recibo nao e encontrado ou e invalido.
     * @throws ExcecaoArquivo Se ocorrer erro na abertura do arquivo.
     * @throws ExcecaoProcessoCanceladoOuFechado Se o processo e cancelado ou
     *             fechado.
     * @throws ExcecaoAssinatura
     */
    public Recibo recuperarRecibo( Escrituracao escrituracao, DadosAssinatura infoAssinaturas ) throws ExcecaoRecibo, ExcecaoArquivo,
                    ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado {

        // Missing signature data always ends in ExcecaoRecibo; the message depends on whether the
        // state is TRANSMITIDA (receipt not found) or not (file not sent).
        if ( infoAssinaturas == null ) {
            if ( escrituracao.getEstado() == EnumEstadoEscrituracao.TRANSMITIDA ) {
                throw FabricaExcecao.getExcecaoRecibo( MensagensSistema.MSG_RECIBO_NAO_ENCONTRADO.getMensagem() );
            } else {
                throw FabricaExcecao.getExcecaoRecibo( MensagensSistema.MSG_ARQ_NAO_ENVIADO.getMensagem() );
            }
        }

        // A signature that is not OK gets the same two messages as missing signature data.
        if ( infoAssinaturas.isAssinaturaOK() ) {
            // The receipt file name is derived from the bookkeeping location with the ".REC"
            // suffix.
            String nomeArquivoRecibo = controleArquivos.getNomeArquivo( escrituracao.getLocalizacaoArquivo(), ".REC" );
            File arquivoRecibo = new File( nomeArquivoRecibo );
            Recibo recibo = new Recibo( arquivoRecibo );
            // Verifica se o recibo e valido e associa-o a escrituracao
            if ( recibo.eValido( escrituracao.getCnpj() ) && recibo.getHashArquivoOriginalTransmitido().equals( escrituracao.getHashArquivoSemAssinatura() ) ) {
                // Reached only when the receipt is valid for the CNPJ and its transmitted hash
                // equals the hash of the file without signature.
                recibo.setEscrituracao( escrituracao );
                return recibo;
            } else {
                throw FabricaExcecao.getExcecaoRecibo( MensagensSistema.MSG_RECIBO_INVALIDO.getMensagem() );
            }
        } else {
            if ( escrituracao.getEstado() == EnumEstadoEscrituracao.TRANSMITIDA ) {
                throw FabricaExcecao.getExcecaoRecibo( MensagensSistema.MSG_RECIBO_NAO_ENCONTRADO.getMensagem() );
            } else {
                throw FabricaExcecao.getExcecaoRecibo( MensagensSistema.MSG_ARQ_NAO_ENVIADO.getMensagem() );
            }
        }
    }

    /**
     * Verifica se o recibo eh de uma escrituracao.
     * 
     * @param arquivoEscrituracao O arquivo da escrituracao.
     * @param arquivoRecibo O arquivo do recibo.
     * @return O recibo associado a escrituracao.
     * @throws ExcecaoRecibo
     * @throws ExcecaoEscrituracaoInvalida
     * @throws ExcecaoEscrituracaoNaoSuportada
     */
    public Recibo verificarReciboEscrituracao( File arquivoEscrituracao, File arquivoRecibo ) throws ExcecaoRecibo, ExcecaoEscrituracaoInvalida,
    ExcecaoEscrituracaoNaoSuportada {
        // Declared outside the try so finally can close it; it stays null if the constructor
        // fails, and then nothing is closed.
        ArquivoDeEscrituracao arquivo = null;
        try {
            IControleAssinarEscrituracao controleAssinarEscrituracao = (IControleAssinarEscrituracao) FabricaControle.getSingleton().getServico(
                            IControleAssinarEscrituracao.class );
            arquivo = new ArquivoDeEscrituracao( arquivoEscrituracao.getAbsolutePath() );
            Escrituracao escrituracao = arquivo.obterEscrituracao();
            // verifica se a assinatura da escrituracao eh valida
            try {
                // Any exception in this block, including those from the signature service, becomes
                // the same MSG_ESCRITURACAO_INVALIDA_RECIBO error.
                List<DadosAssinatura> dadosAssinaturas = controleAssinarEscrituracao.recuperarInformacoesAssinaturas( escrituracao, false );
                if ( dadosAssinaturas == null ) throw FabricaExcecao.getExcecaoRecibo( MensagensSistema.MSG_ESCRITURACAO_INVALIDA_RECIBO
                                .getMensagem() );
                // Every signature must be OK; one failure rejects the file. An empty list passes
                // the loop, then fails at get(0), which the catch turns into the same error.
                boolean assinaturaOk = true;
                for ( DadosAssinatura da : dadosAssinaturas ) {
                    if ( !da.isAssinaturaOK() ) {
                        assinaturaOk = false;
                        break;
                    }
                }
                if ( !assinaturaOk ) throw FabricaExcecao
                                .getExcecaoRecibo( MensagensSistema.MSG_ESCRITURACAO_INVALIDA_RECIBO.getMensagem() );

                // The hash and location set here feed the hash comparison below; the hash comes
                // from the first signature.
                escrituracao.setHashArquivoSemAssinatura( dadosAssinaturas.get( 0 ).getHashArquivo() );
                escrituracao.setLocalizacaoArquivo( arquivoEscrituracao.getAbsolutePath() );
            } catch ( Exception e ) {
                throw FabricaExcecao.getExcecaoRecibo( MensagensSistema.MSG_ESCRITURACAO_INVALIDA_RECIBO.getMensagem() );
            }
            // verifica se o arquivo de recibo corresponde a escrituracao
            Recibo recibo = new Recibo( arquivoRecibo );
            // Checks run in order from structure, to CNPJ, to hash, each with its own message, so
            // the first failure decides what the user sees.
            if ( !recibo.eValido() ) throw FabricaExcecao.getExcecaoRecibo( MensagensSistema.MSG_RECIBO_ESTRUTURA_INVALIDA.getMensagem() );

            if ( !recibo.eValido( escrituracao.getCnpj() ) ) throw FabricaExcecao.getExcecaoRecibo( MensagensSistema.MSG_RECIBO_CORROMPIDO
                            .getMensagem() );

            if ( !recibo.getHashArquivoOriginalTransmitido().equals( escrituracao.getHashArquivoSemAssinatura() ) ) throw FabricaExcecao
                            .getExcecaoRecibo( MensagensSistema.MSG_RECIBO_INVALIDO.getMensagem() );

            recibo.setEscrituracao( escrituracao );
            return recibo;
        } catch ( ExcecaoArquivo e ) {
            // An ExcecaoArquivo raised outside the inner try is rethrown as ExcecaoRecibo carrying
            // the same message text.
            throw FabricaExcecao.getExcecaoRecibo( e.getMessage() );
        } finally {
            // Closes the bookkeeping file on every exit path, including the receipt errors thrown
            // above.
            if ( arquivo != null ) arquivo.fecharArquivo();
        }
    }
}
