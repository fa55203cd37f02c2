package br.gov.tordetra.sped.piscofinspva.nucleo.controle.consultarsituacao;

import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoAssinaturaPis;

/*
 * Interface que define o contrato de consulta da situação de uma escrituração no servidor.
 * 
 */
@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Serviço de consulta da situacão de uma escrituração")
public interface IControleConsultarSituacao {

    /**
     * Método que abre a tela de progresso e exibe a tela de resultado da consulta
     * 
     * @param escrituracao
     * @throws ExcecaoAssinaturaPis
     */
    void consultarSituacao(Escrituracao escrituracao) throws ExcecaoAssinaturaPis;

}
