package br.gov.tordetra.sped.contabilpva.nucleo.controle.gerarArquivoEntrega;

import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;

/**
 * Serviço para gerar ou exportar o arquivo da escrituração
 */
@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Serviço de geração de arquivo para entrega")
public interface IControleGerarArquivo {

    /**
     * Método para gerar o arquivo de entrega da escrituração.
     * @param mostrarProgresso - para mostrar o indicador de progresso
     */
    boolean gerarArquivoEntrega(Escrituracao escrituracaoFiscal, String caminhoDestino, IMostrarProgresso mostrarProgresso, IInteracaoGerarArquivo interacaoUsuario);

    /**
     * Método para exportar o arquivo da escrituração.
     * @param mostrarProgresso - para mostrar o indicador de progresso
     */
    boolean exportarArquivo(Escrituracao escrituracaoFiscal, String caminhoDestino, IMostrarProgresso mostrarProgresso, IInteracaoGerarArquivo interacaoUsuario);

}
