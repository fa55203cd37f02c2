package br.gov.tordetra.sped.piscofinspva.nucleo.controle.assinatura.assinar;

import br.gov.tordetra.assinatura.entidade.Assinatura;
import br.gov.tordetra.assinatura.entidade.ResultadoValidacaoAssinatura;
import br.gov.tordetra.comum.dominio.transferobject.transmissao.v1.ResultadoTransmissao;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoAssinaturaPis;
import br.gov.tordetra.sped.piscofinspva.nucleo.interacaousuario.IInteracaoAssinarEscrituracao;

import java.util.List;

/**
 * Registered as a service of the general module and obtained through FabricaControle. Callers in
 * this package cast the result of getServico to this interface.
 */
@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Serviço de assinatura da escrituração")
/**
 * Interface que abstrai a aplicação de assinatura digital às escriturações do SPED PIS
 */
public interface IControleAssinarEscrituracao {

    // OID do atributo de descrição de documento da biblioteca CAPICOM
    String OID_ATRIBUTO_CAPICOM_DOCUMENT_DESCRIPTION = "1.3.6.1.4.1.311.88.2.2";

    /**
     * Método que efetua a assinatura digital de uma escrituração
     *
     * @param escrituracoes
     * @param interacaoUsuario
     * @param progresso
     */
    List<ResultadoTransmissao> assinarEscrituracao(List<Escrituracao> escrituracoes, IInteracaoAssinarEscrituracao interacaoUsuario, IMostrarProgresso progresso)
            throws ExcecaoAssinaturaPis;

    /**
     * Verificar a integridade da assinatura
     *
     * @param escrituracao
     * @return resultado da validação da assinatura
     */
    ResultadoValidacaoAssinatura verificarIntegridadeAssinatura(Escrituracao escrituracao) throws ExcecaoAssinaturaPis, ExcecaoProcessoCanceladoOuFechado, ExcecaoArquivo;

    /**
     * Método que recupera as informações da assinatura da escrituração
     *
     * @param escrituracao
     */
    DadosAssinatura recuperarInformacoesAssinatura(Escrituracao escrituracao) throws ExcecaoArquivo, ExcecaoAssinaturaPis, ExcecaoProcessoCanceladoOuFechado;

    /**
     * The size handed to ExcluirAssinatura when a signature is removed. The byte count beyond this
     * size is what gets cut off the file.
     */
    long getTamanhoArquivoOriginal(Escrituracao escrituracao) throws ExcecaoProcessoCanceladoOuFechado, ExcecaoAssinaturaPis, ExcecaoArquivo;

    /**
     * An empty list means the file has no signatures. ControleExcluirAssinatura checks this before
     * it touches the file.
     */
    List<Assinatura> getAssinaturasDaEscrituracao(Escrituracao escrituracao) throws ExcecaoAssinaturaPis, ExcecaoProcessoCanceladoOuFechado;
}
