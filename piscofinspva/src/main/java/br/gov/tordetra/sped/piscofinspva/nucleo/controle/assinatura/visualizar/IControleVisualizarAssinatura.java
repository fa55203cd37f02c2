/*
 * Declares the service contract for displaying a bookkeeping record's signature details, annotated
 * so the version-control framework can offer it to module MODULO_GERAL_PVA.
 */
package br.gov.tordetra.sped.piscofinspva.nucleo.controle.assinatura.visualizar;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoAssinaturaPis;
import br.gov.tordetra.sped.piscofinspva.nucleo.interacaousuario.IInteracaoUsuarioVisualizarAssinatura;

/**
 * The method returns nothing; in the shown implementation the report and messages reach the user
 * through the interaction object passed in.
 */
@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Serviço de visualizaçao dos dados da assinatura")
public interface IControleVisualizarAssinatura {

    /**
     * Método que exibe as informações da assinatura digital de uma escrituração
     *
     * @param interacaoUsuario
     * @param escrituracao
     */
    void visualizarInformacoesAssinatura(IInteracaoUsuarioVisualizarAssinatura interacaoUsuario, Escrituracao escrituracao) throws ExcecaoBanco, ExcecaoAssinaturaPis;
}
