/*
 * Declares the versioned service of the general module that consults a bookkeeping's situation on
 * the server, either showing the result or only telling whether the bookkeeping exists in the SPED
 * base.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.consultarsituacao;

import br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoSistema;

@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Serviço de consulta da situacao de uma escrituração")
public interface IControleConsultarSituacao {

    /**
     * In the version 1 implementation, false skips both the report and the integrity check.
     */
    public void consultarSituacao(EscrituracaoFiscal escrituracaoFiscal, boolean exibirRelatorio) throws ExcecaoSistema, ExcecaoAssinatura;

    /**
     * Runs a full server consultation on every call. Cancelling it throws ExcecaoSistema.
     */
    public boolean isEscrituracaoExistenteNaBaseSped(EscrituracaoFiscal esc) throws ExcecaoSistema;

}
