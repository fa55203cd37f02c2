/*
 * Downloads tables through SistemaTabelas and then reloads the external tables from the packages
 * it returns. The reload goes through a wait-dialog step keyed "AGUARDE_RECARREGAR_TABELAS" on the
 * InicializacaoTabelasExternas singleton. Both overloads follow the same download-then-reload path
 * and differ only in which SistemaTabelas call chooses the tables. An interrupted process is
 * logged and swallowed, while update and cancellation exceptions propagate to the caller.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.atualizartabela;

import br.gov.tordetra.atualizartabela.excecao.ExcecaoAtualizarTabela;
import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.IMonitorTransferenciaTabela;
import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.ISeletorTabelasAtualizar;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Pacote;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.util.UtilAguardeSwing;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas.InicializacaoTabelasExternas;

import java.util.List;
import java.util.logging.Level;

/**
 * Registers the class as version 1 of the IControleAtualizarTabela service, flagged singleton, for
 * module "MODULO_GERAL_PVA" versions 1 to 1.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleAtualizarTabela.class, versao = 1, singleton = true)
public class ControleAtualizarTabela implements IControleAtualizarTabela {

    @Override
    public void atualizarTabelas(ISeletorTabelasAtualizar seletorTabelas, IMonitorTransferenciaTabela monitorTransferencia, boolean retornarOk)
        throws ExcecaoAtualizarTabela, ExcecaoProcessoCanceladoOuFechado {

        try {
            List<Pacote> pacotesComTabelasAtualizadas = null;
            // True selects the two-argument form of SistemaTabelas.atualizarTabelas; false calls
            // the three-argument form with a null table list.
            if (retornarOk) {
                pacotesComTabelasAtualizadas = SistemaTabelas.atualizarTabelas(seletorTabelas, monitorTransferencia);

            } else {
                pacotesComTabelasAtualizadas = SistemaTabelas.atualizarTabelas(seletorTabelas, monitorTransferencia, null);

            }

            // The reload runs only when the download returned without throwing. The package list
            // is passed as the single argument of the invoked method.
            UtilAguardeSwing.executarMetodoComAnotacaoAguarde("AGUARDE_RECARREGAR_TABELAS",
                InicializacaoTabelasExternas.getSingleton(), new Object[] { pacotesComTabelasAtualizadas });

        } catch (ExcecaoProcessoInterrompido e) {
            // After this log entry at SEVERE the method returns normally, so the caller sees the
            // same outcome as a successful update without a reload.
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }

    }

    /**
     * Works like the boolean overload, except that the caller's tabelasAtualizar list goes to
     * SistemaTabelas as given.
     */
    @Override
    public void atualizarTabelas(ISeletorTabelasAtualizar seletorTabelas, IMonitorTransferenciaTabela monitorTransferencia, List<Tabela> tabelasAtualizar)
        throws ExcecaoAtualizarTabela, ExcecaoProcessoCanceladoOuFechado {

        try {
            List<Pacote> pacotesComTabelasAtualizadas = SistemaTabelas.atualizarTabelas(seletorTabelas, monitorTransferencia, tabelasAtualizar);

            UtilAguardeSwing.executarMetodoComAnotacaoAguarde("AGUARDE_RECARREGAR_TABELAS",
                InicializacaoTabelasExternas.getSingleton(), new Object[] { pacotesComTabelasAtualizadas });

        } catch (ExcecaoProcessoInterrompido e) {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }

    }

}
