/*
 * Swing panel that shows a report needing no user input, choosing which one by comparing the given
 * title object against fixed enum constants. The constructor stores the controller and title,
 * derives idUnico from the imported file entity, puts the report panel into the split pane and
 * generates the report at once. btnGerarRelatorioClick either asks the controller for a new report
 * and checks it for records, or first asks the title object for a stored print keyed by idUnico.
 * btnReloadClick drops that stored print and regenerates. relatorioGerado records whether the last
 * attempt found data, and the wait cursor on the main window spans each attempt.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.paineis;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.DialogoProgressoRelatorio;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.relatorios.IRelatoriosTitulosExibido;
import br.gov.tordetra.sped.contabilpva.relatorios.Relatorio;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.EnumRelatoriosTitulosExibidoV1;
import br.gov.tordetra.sped.contabilpva.relatorios.v8.EnumRelatoriosTitulosExibidoV8;

import java.awt.Cursor;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class PnlVisualizarRelatorioSemParametro extends PainelRelatorioPrincipal {

    /**
     * Warning shown whenever a generated Relatorio has fewer than one record; every branch with a
     * record check uses this one text.
     */
    private static final String NAO_EXISTEM_DADOS = "Não existem dados para gerar a visualização."; //$NON-NLS-1$

    private static final long serialVersionUID = 1L;

    /**
     * Source of every report generation call; set once in the constructor.
     */
    private IControleGerarRelatorios controleGerarRelatorio;

    /**
     * Selects the branch taken in btnGerarRelatorioClick, is the target of the stored-print
     * lookups and clearing, and gives the title of the progress dialog.
     */
    private IRelatoriosTitulosExibido titulosExibido;

    /**
     * Key passed to every stored-print lookup, to the clearing in btnReloadClick and to
     * viewRelatorioSemparametro. The empty start value is replaced in the constructor before any
     * report is produced.
     */
    private String idUnico = ""; //$NON-NLS-1$

    /**
     * Starts true and is set true again at the end of every attempt that gets past the record
     * checks; only an empty Relatorio leaves it false.
     */
    private boolean relatorioGerado = true;

    /**
     * Order matters: both fields and idUnico must be set before btnGerarRelatorioClick runs, since
     * every branch reads them, and the report panel goes into the split pane first so the divider
     * move at the end of generation acts on it. An ExcecaoBanco from the id lookup or from
     * generation escapes the constructor, so no panel object is returned.
     */
    public PnlVisualizarRelatorioSemParametro(final IControleGerarRelatorios controleGerarRelatorio, final IRelatoriosTitulosExibido titulosExibido) throws ExcecaoBanco {
        this.titulosExibido = titulosExibido;
        this.controleGerarRelatorio = controleGerarRelatorio;

        this.idUnico = this.obterIdentificadorUnico(controleGerarRelatorio.getEntidadeDeArquivoImportado());

        this.getJSplitPane().setBottomComponent(this.getPnlRelatorio());

        // Generating here means a new panel already shows its report, or has already shown the
        // no-data warning and has relatorioGerado false.
        this.btnGerarRelatorioClick();
    }

    @Override
    protected void btnReloadClick() {
        // Asks the title object to drop its stored print for idUnico, then regenerates, so
        // branches that look up a stored print rebuild it from the controller. An ExcecaoBanco
        // from either step is logged at SEVERE and passed to the front-end exception handler
        // instead of being propagated.
        try {
            this.titulosExibido.limparRelatorioCacheSemParametro(this.idUnico);
            this.btnGerarRelatorioClick();
        } catch (final ExcecaoBanco e) {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
        }
    }

    @Override
    protected void btnGerarRelatorioClick() throws ExcecaoBanco {

        // Wait cursor on the main window while the controller works; each early return and the
        // closing block put the default cursor back.
        PlataformaPPGD.getPlataforma().getJanelaPrincipal().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        if (this.titulosExibido == EnumRelatoriosTitulosExibidoV1.PLANO_DE_CONTAS) {
            final IRelatorio relatorio = this.controleGerarRelatorio.gerarRelatorioPlanoDeContas();
            // The record check applies only when the returned object is a Relatorio; another
            // IRelatorio implementation, or null, skips it and goes straight to
            // viewRelatorioSemparametro. Example: a Relatorio with getQuantidadeRegistros() of 0
            // gives 0 < 1, so the warning shows, relatorioGerado becomes false and the method
            // returns.
            if (relatorio instanceof Relatorio && ((Relatorio) relatorio).getQuantidadeRegistros() < 1) {
                ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(PnlVisualizarRelatorioSemParametro.NAO_EXISTEM_DADOS);
                this.relatorioGerado = false;
                PlataformaPPGD.getPlataforma().getJanelaPrincipal().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                // Returning here skips the closing block, so relatorioGerado stays false and the
                // split-pane divider is not moved.
                return;
            }

            // Report, title and idUnico go together to the inherited viewer, the same call every
            // generate-and-check branch ends with.
            this.viewRelatorioSemparametro(relatorio, this.titulosExibido, this.idUnico);

        } else if (this.titulosExibido == EnumRelatoriosTitulosExibidoV1.HISTORICO_PADRAO) {

            // Among the branches with a record check, only this one looks up a stored print first;
            // a hit is shown directly with no record check, and a miss falls through to
            // generation.
            final JasperPrint jasperPrintDocache = this.titulosExibido.obterRelatorioDoCacheSemParametro(this.idUnico);

            if (jasperPrintDocache != null) {
                this.viewRelatorioDoCache(jasperPrintDocache);
            } else {

                final IRelatorio relatorio = this.controleGerarRelatorio.gerarRelatorioHistoricoPadrao();
                if (relatorio instanceof Relatorio && ((Relatorio) relatorio).getQuantidadeRegistros() < 1) {
                    ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(PnlVisualizarRelatorioSemParametro.NAO_EXISTEM_DADOS);
                    this.relatorioGerado = false;
                    PlataformaPPGD.getPlataforma().getJanelaPrincipal().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    return;
                }

                this.viewRelatorioSemparametro(relatorio, this.titulosExibido, this.idUnico);
            }
        } else if (this.titulosExibido == EnumRelatoriosTitulosExibidoV1.CENTRO_CUSTO) {
            // Like the plano de contas branch, this asks the controller for a fresh report on
            // every call without a stored-print lookup.
            final IRelatorio relatorio = this.controleGerarRelatorio.gerarRelatorioCentroCusto();
            if (relatorio instanceof Relatorio && ((Relatorio) relatorio).getQuantidadeRegistros() < 1) {
                ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(PnlVisualizarRelatorioSemParametro.NAO_EXISTEM_DADOS);
                this.relatorioGerado = false;
                PlataformaPPGD.getPlataforma().getJanelaPrincipal().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            }

            this.viewRelatorioSemparametro(relatorio, this.titulosExibido, this.idUnico);
        } else if (this.titulosExibido == EnumRelatoriosTitulosExibidoV1.TERMO_ABERTURA_ENCERRAMENTO) {
            //se o relatório já foi gerado e está no cache apenas chama o metodo para visualização do cache com o cache passado via parametro
            final JasperPrint jasperPrintDocache = this.titulosExibido.obterRelatorioDoCacheSemParametro(this.idUnico);
            if (jasperPrintDocache != null) {
                this.viewRelatorioDoCache(jasperPrintDocache);
                // caso não esteja no cache deve ser gerado a primeira vez então solicita ao controle
            } else {
                // No record check on this path: whatever getTodasAsPaginas returns goes to
                // viewRelatorioDoCache, and relatorioGerado ends true even if it holds no pages.
                this.viewRelatorioDoCache(this.controleGerarRelatorio.gerarRelatorioTermoAbertuEncer().getTodasAsPaginas());
            }
        } else if (this.titulosExibido == EnumRelatoriosTitulosExibidoV1.DADOS_ASSINATURA_DADO_AGREGADO) {
            //se o relatório já foi gerado e está no cache apenas chama o metodo para visualização do cache com o cache passado via parametro
            final JasperPrint jasperPrintDocache = this.titulosExibido.obterRelatorioDoCacheSemParametro(this.idUnico);
            if (jasperPrintDocache != null) {
                this.viewRelatorioDoCache(jasperPrintDocache);
                // caso não esteja no cache deve ser gerado a primeira vez então solicita ao controle
            } else {
                // Same cache-first pattern as the termo branch, again with no record check on a
                // fresh print.
                this.viewRelatorioDoCache(this.controleGerarRelatorio.gerarRelatorioAssinaturaDadoAgregado().getTodasAsPaginas());
            }
        } else if (this.titulosExibido == EnumRelatoriosTitulosExibidoV1.RAZAO_AUXILIAR) {
            // From here on each branch also catches JRException from generation or viewing, logs
            // it at SEVERE and rethrows it wrapped in ExcecaoBanco, the only checked exception
            // this method declares.
            try {
                final IRelatorio relatorio = this.controleGerarRelatorio.gerarRelatorioRazaoAuxiliar();
                if (relatorio instanceof Relatorio && ((Relatorio) relatorio).getQuantidadeRegistros() < 1) {
                    ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(PnlVisualizarRelatorioSemParametro.NAO_EXISTEM_DADOS);
                    this.relatorioGerado = false;
                    PlataformaPPGD.getPlataforma().getJanelaPrincipal().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    return;
                }
                this.viewRelatorioSemparametro(relatorio, this.titulosExibido, this.idUnico);
            } catch (final JRException e) {
                LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
                // Thrown from btnReloadClick this reaches the handler there; thrown during
                // construction it aborts the constructor.
                throw new ExcecaoBanco(e);
            }
        } else if (this.titulosExibido == EnumRelatoriosTitulosExibidoV8.DADOS_IDENTIFICACAO_ECD) {
            try {
                final IRelatorio relatorio = this.controleGerarRelatorio.gerarRelatorioDadosIdentificacaoECD();
                if (relatorio instanceof Relatorio && ((Relatorio) relatorio).getQuantidadeRegistros() < 1) {
                    ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(NAO_EXISTEM_DADOS);
                    this.relatorioGerado = false;
                    PlataformaPPGD.getPlataforma().getJanelaPrincipal().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    return;
                }
                this.viewRelatorioSemparametro(relatorio, this.titulosExibido, this.idUnico);
            } catch (final JRException e) {
                LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
                throw new ExcecaoBanco(e);
            }
        } else if (this.titulosExibido == EnumRelatoriosTitulosExibidoV8.EMPRESAS_CONSOLIDADAS) {
            try {
                final IRelatorio relatorio = this.controleGerarRelatorio.gerarRelatorioEmpresasConsolidadas();
                if (relatorio instanceof Relatorio && ((Relatorio) relatorio).getQuantidadeRegistros() < 1) {
                    ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(NAO_EXISTEM_DADOS);
                    this.relatorioGerado = false;
                    PlataformaPPGD.getPlataforma().getJanelaPrincipal().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    return;
                }
                this.viewRelatorioSemparametro(relatorio, this.titulosExibido, this.idUnico);
            } catch (final JRException e) {
                LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
                throw new ExcecaoBanco(e);
            }
        } else if (this.titulosExibido == EnumRelatoriosTitulosExibidoV8.PLANO_CONTAS_CONSOLIDADO) {
            try {
                final IRelatorio relatorio = this.controleGerarRelatorio.gerarRelatorioPlanoContasConsolidado();
                if (relatorio instanceof Relatorio && ((Relatorio) relatorio).getQuantidadeRegistros() < 1) {
                    ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(NAO_EXISTEM_DADOS);
                    this.relatorioGerado = false;
                    PlataformaPPGD.getPlataforma().getJanelaPrincipal().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    return;
                }
                this.viewRelatorioSemparametro(relatorio, this.titulosExibido, this.idUnico);
            } catch (final JRException e) {
                LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
                throw new ExcecaoBanco(e);
            }
        } else if (this.titulosExibido == EnumRelatoriosTitulosExibidoV8.SALDO_CONTAS_CONSOLIDADAS) {
            try {
                final IRelatorio relatorio = this.controleGerarRelatorio.gerarRelatorioSaldoContasConsolidadas();
                if (relatorio instanceof Relatorio && ((Relatorio) relatorio).getQuantidadeRegistros() < 1) {
                    ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(NAO_EXISTEM_DADOS);
                    this.relatorioGerado = false;
                    PlataformaPPGD.getPlataforma().getJanelaPrincipal().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    return;
                }
                this.viewRelatorioSemparametro(relatorio, this.titulosExibido, this.idUnico);
            } catch (final JRException e) {
                LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
                throw new ExcecaoBanco(e);
            }
        } else if (this.titulosExibido == EnumRelatoriosTitulosExibidoV8.ASSINANTES_ESCRITURACAO) {
            try {
                final IRelatorio relatorio = this.controleGerarRelatorio.gerarRelatorioAssinantesEscrituracao();
                if (relatorio instanceof Relatorio && ((Relatorio) relatorio).getQuantidadeRegistros() < 1) {
                    ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(NAO_EXISTEM_DADOS);
                    this.relatorioGerado = false;
                    PlataformaPPGD.getPlataforma().getJanelaPrincipal().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    return;
                }
                this.viewRelatorioSemparametro(relatorio, this.titulosExibido, this.idUnico);
            } catch (final JRException e) {
                LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
                throw new ExcecaoBanco(e);
            }
        } else if (this.titulosExibido == EnumRelatoriosTitulosExibidoV8.ASSINANTES_TERMO_SUBSTITUICAO) {
            try {
                final IRelatorio relatorio = this.controleGerarRelatorio.gerarRelatorioAssinantesTermoSubstituicao();
                if (relatorio instanceof Relatorio && ((Relatorio) relatorio).getQuantidadeRegistros() < 1) {
                    ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(NAO_EXISTEM_DADOS);
                    this.relatorioGerado = false;
                    PlataformaPPGD.getPlataforma().getJanelaPrincipal().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    return;
                }
                this.viewRelatorioSemparametro(relatorio, this.titulosExibido, this.idUnico);
            } catch (final JRException e) {
                LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
                throw new ExcecaoBanco(e);
            }
        } else if (this.titulosExibido == EnumRelatoriosTitulosExibidoV8.AUDITORES_INDEPENDENTES) {
            try {
                final IRelatorio relatorio = this.controleGerarRelatorio.gerarRelatorioAuditoresIndependentes();
                if (relatorio instanceof Relatorio && ((Relatorio) relatorio).getQuantidadeRegistros() < 1) {
                    ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(NAO_EXISTEM_DADOS);
                    this.relatorioGerado = false;
                    PlataformaPPGD.getPlataforma().getJanelaPrincipal().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    return;
                }
                this.viewRelatorioSemparametro(relatorio, this.titulosExibido, this.idUnico);
            } catch (final JRException e) {
                LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
                throw new ExcecaoBanco(e);
            }
        }

        // Reached after any branch that did not return early, including a title matching no
        // constant; this is what turns a false left by an earlier empty result back to true.
        this.relatorioGerado = true;
        // A divider location of 0 shrinks the first side of the split pane to nothing, leaving the
        // space to the bottom component, the report panel set in the constructor.
        this.getJSplitPane().setDividerLocation(0);
        PlataformaPPGD.getPlataforma().getJanelaPrincipal().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    @Override
    protected IMostrarProgresso adicionarMostrarProgresso() {
        // Builds a new DialogoProgressoRelatorio on each call, titled with the title object's
        // getTitulo().
        return new DialogoProgressoRelatorio(this.titulosExibido.getTitulo());
    }

    /**
     * True unless the most recent generation attempt found a Relatorio with fewer than one record.
     */
    public boolean isRelatorioGerado() {
        return this.relatorioGerado;
    }

}
