/*
 * Service contract for updating the bookkeeping tables, offered to module "MODULO_GERAL_PVA". Both
 * overloads take a table selector and a transfer monitor. They differ in how the tables to update
 * are chosen: by the retornarOk flag or by an explicit list.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.atualizartabela;

import br.gov.tordetra.atualizartabela.excecao.ExcecaoAtualizarTabela;
import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.IMonitorTransferenciaTabela;
import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.ISeletorTabelasAtualizar;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;

import java.util.List;

@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Serviço de Atualização das tabelas da escrituração")
public interface IControleAtualizarTabela {

    /**
     * In ControleAtualizarTabela, checkBox is passed on as the table selector, and retornarOk
     * decides which SistemaTabelas call runs.
     */
    void atualizarTabelas(ISeletorTabelasAtualizar checkBox,
        IMonitorTransferenciaTabela monitorTransferencia, boolean retornarOk) throws ExcecaoAtualizarTabela,
        ExcecaoProcessoCanceladoOuFechado;

    void atualizarTabelas(ISeletorTabelasAtualizar checkBox,
        IMonitorTransferenciaTabela monitorTransferencia, List<Tabela> tabelasAtualizar)
        throws ExcecaoAtualizarTabela, ExcecaoProcessoCanceladoOuFechado;

}
