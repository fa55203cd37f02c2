package br.gov.tordetra.sped.fiscalpva.nucleo.controle.assinatura;

import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.InfoResultadoProcessamento;

import java.util.List;

/**
 * Serviço para a assinatura de um ou mais arquivos.
 * 
 */
@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Serviço de assinatura da escrituração fiscal")
public interface IControleAssinarEscrituracao {

    /**
     * Object Identifier para o atributo de assinatura do CAPICOM de descrição dos documentos.
     */
    static final String OID_ATRIBUTO_CAPICOM_DOCUMENT_DESCRIPTION = "1.3.6.1.4.1.311.88.2.2";
    
    
	/**
	 * Adiciona assinatura nos arquivos.
	 * 
	 * @param listaEscrituracoesAAssinar A lista contendo as escriturações fiscais a serem assinadas.
	 * @param mostrarProgresso O objeto {@link IMostrarProgresso} para a apresentação de progresso.
	 * @param interacaoUsuarioAssinatura A interação que obtem as confirmações necessárias do usuário. Não Pode ser nula.
	 * @return Uma lista de informações de resultado de processamento. É possível que algum ou todos os processamentos tenha retornado algum problema que impossibilitou a assinatura.
	 *         Entretanto, é possível mesmo que houver erro em algum processo, outros processos tenham sido concluídos com sucesso.
	 */
    List<InfoResultadoProcessamento> assinarEscrituracao(
            List<EscrituracaoFiscal> listaEscrituracoesAAssinar, IMostrarProgresso mostrarProgresso,
            IInteracaoUsuarioAssinatura interacaoUsuarioAssinatura);

}
