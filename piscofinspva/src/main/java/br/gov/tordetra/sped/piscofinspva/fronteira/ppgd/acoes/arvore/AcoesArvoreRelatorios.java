package br.gov.tordetra.sped.piscofinspva.fronteira.ppgd.acoes.arvore;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.infra.log.LoggerComponente;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.swing.painel.PainelJasperPrintViewer;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogAguarde;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.transmissao.ReciboEMulta;
import br.gov.tordetra.sped.piscofinspva.fronteira.controle.interacao.InteracaoUsuarioVisualizarAssinatura;
import br.gov.tordetra.sped.piscofinspva.fronteira.controle.relatoriopendencias.ControleRelatorioPendencias;
import br.gov.tordetra.sped.piscofinspva.fronteira.escrituracao.abrir.IControleAbrirEscrituracao;
import br.gov.tordetra.sped.piscofinspva.fronteira.escrituracao.visualizar.dados.PainelVisualizarDadoEscrituracao;
import br.gov.tordetra.sped.piscofinspva.fronteira.relatorios.paineis.PainelVisualizarDemonsReceitaBruta;
import br.gov.tordetra.sped.piscofinspva.fronteira.relatorios.paineis.PainelVisualizarRelatorioRegistrosFiscais;
import br.gov.tordetra.sped.piscofinspva.fronteira.relatorios.paineis.PainelVisualizarRelatorioRegistrosFiscaisCstAliquotaBloco;
import br.gov.tordetra.sped.piscofinspva.fronteira.relatorios.paineis.PnlVisualizarRelatDemonsCredApurPeriodo;
import br.gov.tordetra.sped.piscofinspva.fronteira.relatorios.paineis.PnlVisualizarRelatorioComposicaoDeducoesPeriodoI200;
import br.gov.tordetra.sped.piscofinspva.fronteira.relatorios.paineis.PnlVisualizarRelatorioConsolidacaoDeducoesPeriodoI200;
import br.gov.tordetra.sped.piscofinspva.fronteira.relatorios.paineis.PnlVisualizarRelatorioConsolidacaoDeducoesPeriodoI300;
import br.gov.tordetra.sped.piscofinspva.fronteira.relatorios.paineis.PnlVisualizarRelatorioConsolidacaoOperacoesCST;
import br.gov.tordetra.sped.piscofinspva.fronteira.relatorios.paineis.PnlVisualizarRelatorioConsolidacaoReceitasPeriodoI200;
import br.gov.tordetra.sped.piscofinspva.fronteira.relatorios.paineis.PnlVisualizarRelatorioConsolidacaoReceitasPeriodoI300;
import br.gov.tordetra.sped.piscofinspva.fronteira.relatorios.paineis.PnlVisualizarRelatorioCreditoAcumuladoPeriodosAnteriores;
import br.gov.tordetra.sped.piscofinspva.fronteira.relatorios.paineis.PnlVisualizarRelatorioDetalhamentoDeducoesPeriodoI300;
import br.gov.tordetra.sped.piscofinspva.fronteira.relatorios.paineis.PnlVisualizarRelatorioDetalhamentoReceitasPeriodoI200;
import br.gov.tordetra.sped.piscofinspva.fronteira.relatorios.paineis.PnlVisualizarRelatorioDetalhamentoReceitasPeriodoI300;
import br.gov.tordetra.sped.piscofinspva.fronteira.relatorios.paineis.PnlVisualizarRelatorioPisPasep;
import br.gov.tordetra.sped.piscofinspva.fronteira.relatorios.paineis.PnlVisualizarRelatorioSemParametro;
import br.gov.tordetra.sped.piscofinspva.fronteira.relatorios.paineis.PnlVisualizarRelatorioTotaisBlocosCfop;
import br.gov.tordetra.sped.piscofinspva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.piscofinspva.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoAssinaturaPis;
import br.gov.tordetra.sped.piscofinspva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.piscofinspva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.piscofinspva.nucleo.arquivo.ControleArquivos;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.assinatura.assinar.IControleAssinarEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.assinatura.visualizar.IControleVisualizarAssinatura;
import br.gov.tordetra.sped.piscofinspva.nucleo.util.recibo.ControleRecuperarRecibo;
import br.gov.tordetra.sped.piscofinspva.relatorios.EnumRelatoriosTitulosExibido;
import br.gov.tordetra.sped.piscofinspva.relatorios.blocoregistrocst.ControleRelatorioBlocoRegistroCst;
import br.gov.tordetra.sped.piscofinspva.relatorios.contribuicoesexigibilidadesuspensa.ControleContribuicoesExigibilidadeSuspensa;
import br.gov.tordetra.sped.piscofinspva.relatorios.controle.IControleGerarRelatorio;
import br.gov.tordetra.sped.piscofinspva.relatorios.controle.relatorioreceitabruta.ControleRelatorioReceitaBruta;
import br.gov.tordetra.sped.piscofinspva.relatorios.controle.relatorioregistrosfiscais.ControleRelatorioRegistrosFiscais;
import br.gov.tordetra.sped.piscofinspva.relatorios.controle.relatorioregistrosfiscais.ControleRelatorioRegistrosFiscaisConsolidado;
import br.gov.tordetra.sped.piscofinspva.relatorios.controle.relatorioregistrosfiscais.cstaliquotabloco.ControleRelatorioRegFiscaisCstAliqBloco;
import br.gov.tordetra.sped.piscofinspva.relatorios.controle.relatorioregistrosfiscais.cstaliquotabloco.ControleRelatorioRegFiscaisCstAliqBlocoConsolidado;
import br.gov.tordetra.sped.piscofinspva.relatorios.creditosacumulados.ControleRelatorioCreditoAcumuladoPeriodosAnteriores;
import br.gov.tordetra.sped.piscofinspva.relatorios.itensutlizadosblocom.ControleObterItensBlocoM;
import br.gov.tordetra.sped.piscofinspva.relatorios.itensutlizadosblocom.ControleRelatorioItensBlocoM;
import br.gov.tordetra.sped.piscofinspva.relatorios.leiaute001.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.piscofinspva.relatorios.receitabruta.demonstrativo.consolidado.ControleRelatorioCrbDc;
import br.gov.tordetra.sped.piscofinspva.relatorios.totaisblocoscfop.ControleRelatorioTotaisBlocosCfop;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.CriacaoTabelaItensPisCofins;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;
import java.util.logging.Level;

import javax.swing.AbstractAction;

import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperPrint;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * <p>
 * Responsavel por executar a acao associada a um item da arvore de relatorios.
 * </p>
 * 
 */
public class AcoesArvoreRelatorios extends AbstractAction {

    /**
     * Serialization id for this action, which is Serializable through AbstractAction.
     */
    private static final long serialVersionUID = -5085881908049252645L;
    
    private static final String SEM_REGISTROS = "Não há registros para serem exibidos.";

    /**
     * Empties the platform's panel area before a new report is built. validate lays out the
     * now-empty container and repaint redraws it, so the previous report is no longer drawn while
     * the next one is prepared. Only some view methods call this, either directly or through
     * getControleGerarRelatorio.
     */
    private void limparPainelPrincipal() {
		Container areaPaineis = (Container) PlataformaPPGD.getPlataforma().getAreaPaineis();
		areaPaineis.removeAll();
		areaPaineis.validate();
		areaPaineis.repaint();
	}

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Every exception thrown by a branch, checked or unchecked, is caught here and passed to
        // TratadorExcecaoFronteira. None leaves actionPerformed.
        try {
            // Dispatch is an exact, case-sensitive match on the command string. A command with no
            // case falls to default and does nothing. A null command makes the String switch throw
            // NullPointerException, which the catch below hands to the exception handler.
            switch (e.getActionCommand()) {
            // This command only swaps in a fresh PainelVisualizarDadoEscrituracao. No report
            // service is involved.
            case "VDADOSESCRITURACAO":
                visualizarDadosEscrituracao();
                break;
            case "VPENDENCIAS":
                visualizarPendencias();
                break;
            case "VDADOASSINATURA":
                visualizarDadosAssinatura();
                break;
            case "VRECIBO":
                visualizarRecibo();
                break;
            case "VREGISTROSFISCAIS":
                visualizarRegistrosFiscais();
                break;
            case "VREGISTROSFISCAISCONSOLIDADO":
                visualizarRegistrosFiscaisConsolidado();
                break;
            // The per-establishment variant shows a panel wired to a controller. The consolidated
            // variant in the next case generates the report at once.
            case "VCONSOLIDACAOCSTREGISTROESTABELECIMENTO":
                visualizarRegsFiscaisCstAliqBlocoPorEstabelecimento();
                break;
            case "VCONSOLIDACAOCSTREGISTROESTABELECIMENTOCONSOLIDADO":
                vizualizarRegsFiscaisCstAliqBlocoConsolidado();
                break;
            case "VCONTRIBUICAOPISPASEP":
                visualizarContribuicaoPisPasep();
                break;
            case "VDEMONSTCREDITOSAPURACAOPERIODO":
                visualizarDemonstracaoCreditosApuracaoPeriodo();
                break;
            case "VCREDITOACUMULADOPERIODOSANTERIORES":
                visualizarCreditoAcumuladoPeriodosAnteriores();
                break;
            // Both gross-revenue cases end in the same panel class; only the mode string passed to
            // it differs.
            case "VCONTRIBRECEITABRUTAESTAB":
                visualizarContribuicaoReceitaBrutaEstab();
                break;
            case "VCONTRIBRECEITABRUTAATIVIDADE":
                visualizarContribuicaoReceitaBrutaAtividade();
                break;
            case "VCONTRIBRECEITABRUTACONSOLIDADO":
            	visualizarContribuicaoReceitaBrutaDemonstrativoConsolidado();
            	break;
            case "VCONSOLIDACAOOPERACOESCST":
                visualizarContribuicaoOperacoesCST();
                break;
            // The I200 composition commands go to methods named Composicao, but the I300
            // composition commands further down go to methods named Detalhamento. Trace a menu
            // item by its case label, not by the method name.
            case "VCOMPOSICAORECEITASPERIODOI200":
                visualizarComposicaoReceitasPeriodoI200();
                break;
            case "VCOMPOSICAODEDUCOESPERIODOI200":
                visualizarComposicaoDeducoesPeriodoI200();
                break;
            case "VCONSOLIDACAORECEITASPERIODOI200":
                visualizarConsolidacaoReceitasPeriodoI200();
                break;
            case "VCONSOLIDACAODEDUCOESPERIODOI200":
                visualizarConsolidacaoDeducoesPeriodoI200();
                break;
            case "VCOMPOSICAORECEITASPERIODOI300":
            	visualizarDetalhamentoReceitasPeriodoI300();
                break;
            case "VCOMPOSICAODEDUCOESPERIODOI300":
            	visualizarDetalhamentoDeducoesPeriodoI300();
                break;
            case "VCONSOLIDACAORECEITASPERIODOI300":
                visualizarConsolidacaoReceitasPeriodoI300();
                break;
            case "VCONSOLIDACAODEDUCOESPERIODOI300":
                visualizarConsolidacaoDeducoesPeriodoI300();
                break;
            case "VRELATORIOTOTAISBLOCOSCFOP":
                visualizarRelatorioTotaisBlocosCfop();
				break;
            case "VCONTRIBUICOESEXIGIBILIDADESUSPENSA":
                visualizarContribuicoesExigibilidadeSuspensa();
				break;
            case "VRELATORIOITENSUTILIZADOSBLOCOM":
            	// These three commands do not call the report method directly. A DialogAguarde is
            	// built with the main window, an identifier, this action and an empty argument
            	// array. The identifier equals the identificador of an @Aguarde-annotated public
            	// method below, so the two strings must be changed together.
            	DialogAguarde janelaAguarde = DialogAguarde.getNewDialogAguarde(
    					PlataformaPPGD.getPlataforma().getJanelaPrincipal(), "VRELATORIOITENSUTILIZADOSBLOCOM", this,
    					new Object[0]);
    					try {
    						// An ExcecaoProcessoInterrompido from iniciar is only logged at INFO
    						// level, so an interrupted run ends without reaching
    						// TratadorExcecaoFronteira.
    						janelaAguarde.iniciar();
    					} catch (ExcecaoProcessoInterrompido e1) {
    						LoggerComponente.getLogger().log(Level.INFO, "ExcecaoProcessoInterrompido", e1);
    				}
            	break;
            case "VRELATORIOITENSNAOUTILIZADOSBLOCOM":
            	// Reuses the janelaAguarde variable declared in the previous case. All switch
            	// cases share one scope, so only the first case may declare it.
            	janelaAguarde = DialogAguarde.getNewDialogAguarde(
    					PlataformaPPGD.getPlataforma().getJanelaPrincipal(), "VRELATORIOITENSNAOUTILIZADOSBLOCOM", this,
    					new Object[0]);
    					try {
    						janelaAguarde.iniciar();
    					} catch (ExcecaoProcessoInterrompido e1) {
    						LoggerComponente.getLogger().log(Level.INFO, "ExcecaoProcessoInterrompido", e1);
    				}
            	break;
            // Same wait-dialog pattern, linked to visualizarRelatorioBlocoRegistroCst through the
            // identifier "VRELATORIOBLOCOREGISTROCST".
            case "VRELATORIOBLOCOREGISTROCST":
            	janelaAguarde = DialogAguarde.getNewDialogAguarde(
    					PlataformaPPGD.getPlataforma().getJanelaPrincipal(), "VRELATORIOBLOCOREGISTROCST", this,
    					new Object[0]);
    					try {
    						janelaAguarde.iniciar();
    					} catch (ExcecaoProcessoInterrompido e1) {
    						LoggerComponente.getLogger().log(Level.INFO, "ExcecaoProcessoInterrompido", e1);
    				}
                break;
            default:
                break;
            }
        } catch (Exception ex) {
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(ex);
        }
    }

    /**
     * Does not call limparPainelPrincipal and needs no report service. It replaces the shown panel
     * with a new data panel.
     */
    private void visualizarDadosEscrituracao() {
        PlataformaPPGD.getPlataforma().mudaPainelExibido(new PainelVisualizarDadoEscrituracao());
    }

    /**
     * Passes the currently open escrituracao to the pending-issues report. An
     * ExcecaoAcessoPersistencia propagates to actionPerformed and its handler.
     */
    private void visualizarPendencias() throws ExcecaoAcessoPersistencia {
        ControleRelatorioPendencias.visualizarRelatorioPendenciasEscrituracaoJaImportada(
                FabricaControle.getSingleton().<IControleAbrirEscrituracao> getServico(IControleAbrirEscrituracao.class)
                        .getEscrituracaoAberta());
    }

    /**
     * Fetches the open escrituracao and the signature-viewing service, then lets the service
     * present the signature details through a new InteracaoUsuarioVisualizarAssinatura. Database
     * or signature failures propagate to actionPerformed.
     */
    private void visualizarDadosAssinatura() throws ExcecaoBanco, ExcecaoAssinaturaPis {
        Escrituracao escrituracao = FabricaControle.getSingleton().<IControleAbrirEscrituracao> getServico(
        		IControleAbrirEscrituracao.class).getEscrituracaoAberta();
        IControleVisualizarAssinatura controleVisualizarAssinatura = 
        		FabricaControle.getSingleton().<IControleVisualizarAssinatura> getServico(
                        IControleVisualizarAssinatura.class);
        controleVisualizarAssinatura.visualizarInformacoesAssinatura(new InteracaoUsuarioVisualizarAssinatura(), escrituracao);
    }

    /**
     * Shows the transmission receipt after two gates: a state check, then a check that a receipt
     * file exists. Only then is a report built from the receipt and the signature data.
     */
    private void visualizarRecibo() throws ExcecaoBanco, ExcecaoProcessoCanceladoOuFechado, 
    	ExcecaoAssinaturaPis {
        Escrituracao escrituracao = FabricaControle.getSingleton().<IControleAbrirEscrituracao> getServico(
                IControleAbrirEscrituracao.class).getEscrituracaoAberta();
        // Any of these five states leads to the MSG_ARQ_NAO_ENVIADO warning and nothing else. For
        // example, a VALIDADA escrituracao never reaches the file check. Every other state goes on
        // to look for the receipt file.
        if(escrituracao.getEstado()==EnumEstadoEscrituracao.EM_EDICAO
        		|| escrituracao.getEstado()==EnumEstadoEscrituracao.ASSINADA
        		|| escrituracao.getEstado()==EnumEstadoEscrituracao.IMPORTADA
        		|| escrituracao.getEstado()==EnumEstadoEscrituracao.GERADA_PARA_ENTREGA
        		|| escrituracao.getEstado()==EnumEstadoEscrituracao.VALIDADA) {
        	
        	ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(
        			MensagensSistema.MSG_ARQ_NAO_ENVIADO.getMensagem());
        	
        } else {
        	
        	// ControleArquivos derives the receipt file name from the escrituracao's file location
        	// and the ".REC" extension. Only the existence of that file is tested here; its
        	// content is read later by ControleRecuperarRecibo.
        	Boolean existeRecibo = new File(ControleArquivos.getSingleton()
        			.getNomeArquivo(escrituracao.getLocalizacaoArquivo(), ".REC")).exists();
        	
        	if(!existeRecibo){
        		// A missing receipt file produces an error message, not a warning, and no report
        		// is built.
        		ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(
            			MensagensSistema.MSG_RECIBO_INEXISTENTE.getMensagem());
        	} else {
        		
        		ReciboEMulta recibo = ControleRecuperarRecibo.getSingleton().recuperarRecibo(escrituracao);
                
                IControleAssinarEscrituracao controleAssinarEscrituracao = FabricaControle.getSingleton()
                        .getServico(IControleAssinarEscrituracao.class);
                DadosAssinatura informacoesAssinaturasArquivo = controleAssinarEscrituracao
                        .recuperarInformacoesAssinatura(escrituracao);
                
                // The report service receives the receipt and the signature data and then loads
                // the header and footer, all before the panel is created. The panel itself gets
                // only the service and the RECIBO title.
                IControleGerarRelatorio controleGerarRelatorio = FabricaControle.getSingleton()
                        .getServico(IControleGerarRelatorio.class);
                controleGerarRelatorio.setReciboTransmissao(recibo);
                controleGerarRelatorio.setDadosAssinatura(informacoesAssinaturasArquivo);
                controleGerarRelatorio.carregarDadosCabecalhoRodape(escrituracao);
                
                PnlVisualizarRelatorioSemParametro painelExibirRecibo = new PnlVisualizarRelatorioSemParametro(
                		controleGerarRelatorio,
                        EnumRelatoriosTitulosExibido.RECIBO);
                
                PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRecibo);
        	}
        }
    }

	/**
	 * Shared setup for the parameter-panel reports. It clears the panel area, loads the open
	 * escrituracao's header and footer into the report service, and switches the main panel to the
	 * wait cursor. Each caller here sets the default cursor back after building its panel, just
	 * before mudaPainelExibido.
	 */
	private IControleGerarRelatorio getControleGerarRelatorio() {
		limparPainelPrincipal();
		Escrituracao escrituracao = FabricaControle.getSingleton().<IControleAbrirEscrituracao> getServico(
				IControleAbrirEscrituracao.class).getEscrituracaoAberta();
		IControleGerarRelatorio controleGerarRelatorio = FabricaControle.getSingleton().getServico(IControleGerarRelatorio.class);
		controleGerarRelatorio.carregarDadosCabecalhoRodape(escrituracao);
		// The wait cursor stays on after return, so it also covers the caller's panel
		// construction.
		PlataformaPPGD.getPlataforma().getPainelPrincipal().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		return controleGerarRelatorio;
	}

    /**
     * Per-establishment fiscal records. Builds a ControleRelatorioRegistrosFiscais over the
     * edition's persistence and the report service, then shows a panel that receives the
     * escrituracao, the service and that controller. No report is generated in this method itself.
     */
    private void visualizarRegistrosFiscais() {
    	limparPainelPrincipal();
        Escrituracao escrituracao = FabricaControle.getSingleton().<IControleAbrirEscrituracao> getServico(
                IControleAbrirEscrituracao.class).getEscrituracaoAberta();
        
        // The persistence comes from the open edition via getEdicaoEscrituracaoAberta, not from
        // the Escrituracao fetched above. Both are read from the same IControleAbrirEscrituracao
        // service.
        IPersistencia persistenciaEscrituracao = 
        		FabricaControle.getSingleton().<IControleAbrirEscrituracao> 
        			getServico(IControleAbrirEscrituracao.class).getEdicaoEscrituracaoAberta().getPersistencia();
        IControleGerarRelatorio controleGerarRelatorio = FabricaControle.getSingleton().getServico(IControleGerarRelatorio.class);
        // Header and footer are loaded before the service is handed to the controller and the
        // panel.
        controleGerarRelatorio.carregarDadosCabecalhoRodape(escrituracao);
        
        ControleRelatorioRegistrosFiscais controleRelatorioRegistrosFiscais = new ControleRelatorioRegistrosFiscais(
                persistenciaEscrituracao,
                controleGerarRelatorio);
        
        PainelVisualizarRelatorioRegistrosFiscais painelExibirRegistrosFiscais = new PainelVisualizarRelatorioRegistrosFiscais(
                escrituracao, controleGerarRelatorio, controleRelatorioRegistrosFiscais);
        PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRegistrosFiscais);

    }
    
    /**
     * Consolidated fiscal records. Unlike the per-establishment view, this generates the report
     * immediately and wraps all its pages in a PainelJasperPrintViewer. It neither clears the
     * panel area nor changes the cursor.
     */
    private void visualizarRegistrosFiscaisConsolidado() {
    	IControleGerarRelatorio controleGerarRelatorio = FabricaControle.getSingleton().getServico(IControleGerarRelatorio.class);
		Escrituracao escrituracao = FabricaControle.getSingleton().<IControleAbrirEscrituracao> getServico(
				IControleAbrirEscrituracao.class).getEscrituracaoAberta();
		controleGerarRelatorio.carregarDadosCabecalhoRodape(escrituracao);
		ControleRelatorioRegistrosFiscaisConsolidado controleRelatorio = new ControleRelatorioRegistrosFiscaisConsolidado(
				escrituracao, FabricaControle.getSingleton().<IControleAbrirEscrituracao> getServico(
						IControleAbrirEscrituracao.class).getEdicaoEscrituracaoAberta().getPersistencia(), controleGerarRelatorio);
		// Generation runs synchronously inside actionPerformed. The viewer is built from
		// getTodasAsPaginas of the returned report.
		IRelatorio relatorio = controleRelatorio.gerarRelatorio();
		PainelJasperPrintViewer view = new PainelJasperPrintViewer(relatorio.getTodasAsPaginas());
		PlataformaPPGD.getPlataforma().mudaPainelExibido(view);
	}

    /**
     * Same wiring as visualizarRegistrosFiscais, but with the CST, rate and block controller and
     * its matching panel.
     */
    private void visualizarRegsFiscaisCstAliqBlocoPorEstabelecimento() {
    	limparPainelPrincipal();
        Escrituracao escrituracao = FabricaControle.getSingleton().<IControleAbrirEscrituracao> getServico(
                IControleAbrirEscrituracao.class).getEscrituracaoAberta();
        
        IPersistencia persistenciaEscrituracao = FabricaControle.getSingleton().<IControleAbrirEscrituracao> 
        	getServico(IControleAbrirEscrituracao.class).getEdicaoEscrituracaoAberta().getPersistencia();
        IControleGerarRelatorio controleGerarRelatorio = FabricaControle.getSingleton().getServico(IControleGerarRelatorio.class);
        controleGerarRelatorio.carregarDadosCabecalhoRodape(escrituracao);
        
        ControleRelatorioRegFiscaisCstAliqBloco controleCstAliquotaBloco = new ControleRelatorioRegFiscaisCstAliqBloco(
                persistenciaEscrituracao,
                controleGerarRelatorio);
        
        PainelVisualizarRelatorioRegistrosFiscaisCstAliquotaBloco painelExibirRegistrosFiscaisAliquotaBloco = 
                new PainelVisualizarRelatorioRegistrosFiscaisCstAliquotaBloco(escrituracao, controleGerarRelatorio, controleCstAliquotaBloco);
        PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRegistrosFiscaisAliquotaBloco);
    }

    /**
     * Consolidated CST, rate and block report.
     */
    private void vizualizarRegsFiscaisCstAliqBlocoConsolidado() {
    	IControleGerarRelatorio controleGerarRelatorio = FabricaControle.getSingleton().getServico(IControleGerarRelatorio.class);
		Escrituracao escrituracao = FabricaControle.getSingleton().<IControleAbrirEscrituracao> getServico(
				IControleAbrirEscrituracao.class).getEscrituracaoAberta();
		controleGerarRelatorio.carregarDadosCabecalhoRodape(escrituracao);
		ControleRelatorioRegFiscaisCstAliqBlocoConsolidado controleRelatorio = new ControleRelatorioRegFiscaisCstAliqBlocoConsolidado(
				escrituracao, FabricaControle.getSingleton().<IControleAbrirEscrituracao> getServico(
						IControleAbrirEscrituracao.class).getEdicaoEscrituracaoAberta().getPersistencia(), controleGerarRelatorio);
		IRelatorio relatorio = controleRelatorio.gerarRelatorio();
		// A null result is treated as having no records: SEM_REGISTROS is shown and the current
		// panel stays in place.
		if(null != relatorio){
			PainelJasperPrintViewer view = new PainelJasperPrintViewer(relatorio.getTodasAsPaginas());
			PlataformaPPGD.getPlataforma().mudaPainelExibido(view);
		}else{
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(SEM_REGISTROS);
		}
	}

	/**
	 * PIS/PASEP consolidation panel. getControleGerarRelatorio runs as a constructor argument, so
	 * clearing and the wait cursor happen before the panel is built. The cursor is reset right
	 * after construction.
	 */
	private void visualizarContribuicaoPisPasep() throws ExcecaoBanco {
		PnlVisualizarRelatorioPisPasep painelExibirRelatorio = new PnlVisualizarRelatorioPisPasep(getControleGerarRelatorio(), EnumRelatoriosTitulosExibido.CONSOLIDACAO_PIS_PASEP_PERIODO);
		PlataformaPPGD.getPlataforma().getPainelPrincipal().setCursor(Cursor.getDefaultCursor());
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRelatorio);
	}

    /**
     * Same flow as visualizarContribuicaoPisPasep, with the panel and title for credits assessed
     * in the period.
     */
    private void visualizarDemonstracaoCreditosApuracaoPeriodo() throws ExcecaoBanco {
    	PnlVisualizarRelatDemonsCredApurPeriodo painelExibirRelatorio = new PnlVisualizarRelatDemonsCredApurPeriodo(getControleGerarRelatorio(), EnumRelatoriosTitulosExibido.DEMONSTRACAO_CREDITOS_APURADOS_PERIODO);
		PlataformaPPGD.getPlataforma().getPainelPrincipal().setCursor(Cursor.getDefaultCursor());
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRelatorio);
	}
    
    /**
     * Credit accumulated from earlier periods. The controller also receives the escrituracao's
     * descriptor. The wait cursor brackets only the panel constructor, not the controller
     * creation.
     */
    private void visualizarCreditoAcumuladoPeriodosAnteriores() throws ExcecaoBanco {
    	limparPainelPrincipal();
    	Escrituracao escrituracao = FabricaControle.getSingleton().<IControleAbrirEscrituracao> getServico(
                IControleAbrirEscrituracao.class).getEscrituracaoAberta();
        
        IPersistencia persistenciaEscrituracao = FabricaControle.getSingleton().<IControleAbrirEscrituracao> 
        	getServico(IControleAbrirEscrituracao.class).getEdicaoEscrituracaoAberta().getPersistencia();
        IControleGerarRelatorio controleGerarRelatorio = FabricaControle.getSingleton().getServico(IControleGerarRelatorio.class);
        controleGerarRelatorio.carregarDadosCabecalhoRodape(escrituracao);
        
        ControleRelatorioCreditoAcumuladoPeriodosAnteriores controle = 
        		new ControleRelatorioCreditoAcumuladoPeriodosAnteriores(persistenciaEscrituracao, 
        					controleGerarRelatorio, escrituracao.getDescritor());
        PlataformaPPGD.getPlataforma().getPainelPrincipal().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PnlVisualizarRelatorioCreditoAcumuladoPeriodosAnteriores painelExibirRelatorio = 
				new PnlVisualizarRelatorioCreditoAcumuladoPeriodosAnteriores(escrituracao, controle);
		PlataformaPPGD.getPlataforma().getPainelPrincipal().setCursor(Cursor.getDefaultCursor());
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRelatorio);
	}

	/**
	 * Consolidated gross-revenue statement. Java evaluates constructor arguments left to right, so
	 * the persistence lookup happens first, then getControleGerarRelatorio clears the area and
	 * sets the wait cursor. Both happen before gerarRelatorio runs.
	 */
	private void visualizarContribuicaoReceitaBrutaDemonstrativoConsolidado() {
		ControleRelatorioCrbDc controleRelatorio = new ControleRelatorioCrbDc(FabricaControle.getSingleton().<IControleAbrirEscrituracao> getServico(
				IControleAbrirEscrituracao.class).getEdicaoEscrituracaoAberta().getPersistencia(), getControleGerarRelatorio());
		IRelatorio relatorio = controleRelatorio.gerarRelatorio();
		// The viewer receives every page of the generated report. The cursor is reset only after
		// the viewer is built.
		PainelJasperPrintViewer view = new PainelJasperPrintViewer(relatorio.getTodasAsPaginas());
		PlataformaPPGD.getPlataforma().getPainelPrincipal().setCursor(Cursor.getDefaultCursor());
		PlataformaPPGD.getPlataforma().mudaPainelExibido(view);
	}

	/**
	 * Operations by CST. Gated by existeBlocoI: on an older layout only SEM_REGISTROS is shown.
	 * Otherwise the panel gets the report service, its title, the escrituracao and the
	 * persistence.
	 */
	private void visualizarContribuicaoOperacoesCST() throws ExcecaoBanco {
    	Escrituracao escrituracao = FabricaControle.getSingleton().<IControleAbrirEscrituracao> getServico(
                IControleAbrirEscrituracao.class).getEscrituracaoAberta();
    	// The gate runs before getControleGerarRelatorio, so an early return leaves the current
    	// panel and cursor untouched.
    	if(!existeBlocoI(escrituracao)) {
    		ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(SEM_REGISTROS);
    		return;
    	}
    	IPersistencia persistenciaEscrituracao = FabricaControle.getSingleton().<IControleAbrirEscrituracao> getServico(
                IControleAbrirEscrituracao.class).getEdicaoEscrituracaoAberta().getPersistencia();
		PnlVisualizarRelatorioConsolidacaoOperacoesCST painelExibirRelatorio = 
				new PnlVisualizarRelatorioConsolidacaoOperacoesCST(getControleGerarRelatorio(), 
						EnumRelatoriosTitulosExibido.CONSOLIDACAO_OPERACOES_CST, escrituracao, persistenciaEscrituracao);
		PlataformaPPGD.getPlataforma().getPainelPrincipal().setCursor(Cursor.getDefaultCursor());
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRelatorio);
	}
	
    /**
     * Composition of revenues for I200, built with the I200 detalhamento panel class and the
     * COMPOSICAO_RECEITAS_PERIODO_I200 title. Gate and cursor handling match
     * visualizarContribuicaoOperacoesCST.
     */
    private void visualizarComposicaoReceitasPeriodoI200() throws ExcecaoBanco {
    	Escrituracao escrituracao = FabricaControle.getSingleton().<IControleAbrirEscrituracao> getServico(
                IControleAbrirEscrituracao.class).getEscrituracaoAberta();
    	if(!existeBlocoI(escrituracao)) {
    		ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(SEM_REGISTROS);
    		return;
    	}
    	IPersistencia persistenciaEscrituracao = FabricaControle.getSingleton().<IControleAbrirEscrituracao> getServico(
                IControleAbrirEscrituracao.class).getEdicaoEscrituracaoAberta().getPersistencia();
		PnlVisualizarRelatorioDetalhamentoReceitasPeriodoI200 painelExibirRelatorio = 
				new PnlVisualizarRelatorioDetalhamentoReceitasPeriodoI200(getControleGerarRelatorio(), 
						EnumRelatoriosTitulosExibido.COMPOSICAO_RECEITAS_PERIODO_I200, escrituracao, persistenciaEscrituracao);
		PlataformaPPGD.getPlataforma().getPainelPrincipal().setCursor(Cursor.getDefaultCursor());
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRelatorio);
	}

    /**
     * Composition of deductions for I200, with the same gate, arguments and cursor handling as the
     * revenue version above.
     */
    private void visualizarComposicaoDeducoesPeriodoI200() throws ExcecaoBanco {
    	Escrituracao escrituracao = FabricaControle.getSingleton().<IControleAbrirEscrituracao> getServico(
                IControleAbrirEscrituracao.class).getEscrituracaoAberta();
    	if(!existeBlocoI(escrituracao)) {
    		ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(SEM_REGISTROS);
    		return;
    	}
    	IPersistencia persistenciaEscrituracao = FabricaControle.getSingleton().<IControleAbrirEscrituracao> getServico(
                IControleAbrirEscrituracao.class).getEdicaoEscrituracaoAberta().getPersistencia();
		PnlVisualizarRelatorioComposicaoDeducoesPeriodoI200 painelExibirRelatorio = 
				new PnlVisualizarRelatorioComposicaoDeducoesPeriodoI200(getControleGerarRelatorio(), 
						EnumRelatoriosTitulosExibido.COMPOSICAO_DEDUCOES_PERIODO_I200, escrituracao, persistenciaEscrituracao);
		PlataformaPPGD.getPlataforma().getPainelPrincipal().setCursor(Cursor.getDefaultCursor());
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRelatorio);
	}

    /**
     * Gross revenue per establishment. ControleRelatorioReceitaBruta gets the header/footer
     * parameter object rather than the whole service, and that object is read only after
     * carregarDadosCabecalhoRodape has run. The string "porEstabelecimento" is the only argument
     * that differs from visualizarContribuicaoReceitaBrutaAtividade.
     */
    private void visualizarContribuicaoReceitaBrutaEstab() {
    	limparPainelPrincipal();
    	Escrituracao escrituracao = FabricaControle.getSingleton().<IControleAbrirEscrituracao> getServico(
                IControleAbrirEscrituracao.class).getEscrituracaoAberta();
    	IPersistencia persistenciaEscrituracao = FabricaControle.getSingleton().<IControleAbrirEscrituracao> getServico(
                IControleAbrirEscrituracao.class).getEdicaoEscrituracaoAberta().getPersistencia();
    	IControleGerarRelatorio controleGerarRelatorio = FabricaControle.getSingleton().getServico(IControleGerarRelatorio.class);
		controleGerarRelatorio.carregarDadosCabecalhoRodape(escrituracao);
        ControleRelatorioReceitaBruta controleRelatorioReceitaBruta = new ControleRelatorioReceitaBruta(
                persistenciaEscrituracao, controleGerarRelatorio.getParametroCabecalhoRodape());
        PainelVisualizarDemonsReceitaBruta painelExibirDemonsReceitaBruta = new PainelVisualizarDemonsReceitaBruta(
                escrituracao, "porEstabelecimento", controleGerarRelatorio, controleRelatorioReceitaBruta);
        PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirDemonsReceitaBruta);
	}

	/**
	 * Gross revenue per activity, passing "porAtividade". It clears the panel area but sets no
	 * wait cursor.
	 */
	private void visualizarContribuicaoReceitaBrutaAtividade() {
		limparPainelPrincipal();
		Escrituracao escrituracao = FabricaControle.getSingleton().<IControleAbrirEscrituracao> getServico(
				IControleAbrirEscrituracao.class).getEscrituracaoAberta();
		IPersistencia persistenciaEscrituracao = FabricaControle.getSingleton().<IControleAbrirEscrituracao> getServico(
				IControleAbrirEscrituracao.class).getEdicaoEscrituracaoAberta().getPersistencia();
		IControleGerarRelatorio controleGerarRelatorio = FabricaControle.getSingleton().getServico(IControleGerarRelatorio.class);
		controleGerarRelatorio.carregarDadosCabecalhoRodape(escrituracao);
		ControleRelatorioReceitaBruta controleRelatorioReceitaBruta = new ControleRelatorioReceitaBruta(
				persistenciaEscrituracao, controleGerarRelatorio.getParametroCabecalhoRodape());
		PainelVisualizarDemonsReceitaBruta painelExibirDemonsReceitaBruta = new PainelVisualizarDemonsReceitaBruta(
				escrituracao, "porAtividade", controleGerarRelatorio, controleRelatorioReceitaBruta);
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirDemonsReceitaBruta);
	}

	/**
	 * Consolidated I200 deductions. Uses the no-argument existeBlocoI, which fetches the open
	 * escrituracao itself. The panel receives only the report service and the title, with no
	 * escrituracao or persistence.
	 */
	private void visualizarConsolidacaoDeducoesPeriodoI200() throws ExcecaoBanco {
		if (!existeBlocoI()) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(SEM_REGISTROS);
			return;
		}
		PnlVisualizarRelatorioConsolidacaoDeducoesPeriodoI200 painelExibirRelatorio = new PnlVisualizarRelatorioConsolidacaoDeducoesPeriodoI200(
				getControleGerarRelatorio(), EnumRelatoriosTitulosExibido.CONSOLIDACAO_DEDUCOES_PERIODO_I200);
		PlataformaPPGD.getPlataforma().getPainelPrincipal().setCursor(Cursor.getDefaultCursor());
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRelatorio);
	}

	/**
	 * Consolidated I200 revenues, with the same gate and two-argument panel as the deductions
	 * version.
	 */
	private void visualizarConsolidacaoReceitasPeriodoI200() throws ExcecaoBanco {
		if (!existeBlocoI()) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(SEM_REGISTROS);
			return;
		}
		PnlVisualizarRelatorioConsolidacaoReceitasPeriodoI200 painelExibirRelatorio = new PnlVisualizarRelatorioConsolidacaoReceitasPeriodoI200(
				getControleGerarRelatorio(), EnumRelatoriosTitulosExibido.CONSOLIDACAO_RECEITAS_PERIODO_I200);
		PlataformaPPGD.getPlataforma().getPainelPrincipal().setCursor(Cursor.getDefaultCursor());
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRelatorio);
	}

	/**
	 * I300 detail of revenues, reached through the command VCOMPOSICAORECEITASPERIODOI300. Gate,
	 * arguments and cursor handling match the I200 composition views.
	 */
	private void visualizarDetalhamentoReceitasPeriodoI300() throws ExcecaoBanco {
    	Escrituracao escrituracao = FabricaControle.getSingleton().<IControleAbrirEscrituracao> getServico(
                IControleAbrirEscrituracao.class).getEscrituracaoAberta();
    	if(!existeBlocoI(escrituracao)) {
    		ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(SEM_REGISTROS);
    		return;
    	}
    	IPersistencia persistenciaEscrituracao = FabricaControle.getSingleton().<IControleAbrirEscrituracao> getServico(
                IControleAbrirEscrituracao.class).getEdicaoEscrituracaoAberta().getPersistencia();
		PnlVisualizarRelatorioDetalhamentoReceitasPeriodoI300 painelExibirRelatorio = 
				new PnlVisualizarRelatorioDetalhamentoReceitasPeriodoI300(getControleGerarRelatorio(), 
						EnumRelatoriosTitulosExibido.DETALHAMENTO_RECEITAS_PERIODO_I300, escrituracao, persistenciaEscrituracao);
		PlataformaPPGD.getPlataforma().getPainelPrincipal().setCursor(Cursor.getDefaultCursor());
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRelatorio);
	}

    /**
     * I300 detail of deductions, reached through VCOMPOSICAODEDUCOESPERIODOI300, with the same
     * flow as the revenue detail.
     */
    private void visualizarDetalhamentoDeducoesPeriodoI300() throws ExcecaoBanco {
    	Escrituracao escrituracao = FabricaControle.getSingleton().<IControleAbrirEscrituracao> getServico(
                IControleAbrirEscrituracao.class).getEscrituracaoAberta();
    	if(!existeBlocoI(escrituracao)) {
    		ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(SEM_REGISTROS);
    		return;
    	}
    	IPersistencia persistenciaEscrituracao = FabricaControle.getSingleton().<IControleAbrirEscrituracao> getServico(
                IControleAbrirEscrituracao.class).getEdicaoEscrituracaoAberta().getPersistencia();
		PnlVisualizarRelatorioDetalhamentoDeducoesPeriodoI300 painelExibirRelatorio = 
				new PnlVisualizarRelatorioDetalhamentoDeducoesPeriodoI300(getControleGerarRelatorio(), 
						EnumRelatoriosTitulosExibido.DETALHAMENTO_DEDUCOES_PERIODO_I300, escrituracao, persistenciaEscrituracao);
		PlataformaPPGD.getPlataforma().getPainelPrincipal().setCursor(Cursor.getDefaultCursor());
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRelatorio);
	}
    
    /**
     * Consolidated I300 deductions, following the same pattern as the I200 consolidation views.
     */
    private void visualizarConsolidacaoDeducoesPeriodoI300() throws ExcecaoBanco {
		if (!existeBlocoI()) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(SEM_REGISTROS);
			return;
		}
		PnlVisualizarRelatorioConsolidacaoDeducoesPeriodoI300 painelExibirRelatorio = new PnlVisualizarRelatorioConsolidacaoDeducoesPeriodoI300(
				getControleGerarRelatorio(), EnumRelatoriosTitulosExibido.CONSOLIDACAO_DEDUCOES_PERIODO_I300);
		PlataformaPPGD.getPlataforma().getPainelPrincipal().setCursor(Cursor.getDefaultCursor());
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRelatorio);
	}
    
    /**
     * Consolidated I300 revenues, with the same gate and two-argument panel.
     */
    private void visualizarConsolidacaoReceitasPeriodoI300() throws ExcecaoBanco {
		if (!existeBlocoI()) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(SEM_REGISTROS);
			return;
		}
		PnlVisualizarRelatorioConsolidacaoReceitasPeriodoI300 painelExibirRelatorio = new PnlVisualizarRelatorioConsolidacaoReceitasPeriodoI300(
				getControleGerarRelatorio(), EnumRelatoriosTitulosExibido.CONSOLIDACAO_RECEITAS_PERIODO_I300);
		PlataformaPPGD.getPlataforma().getPainelPrincipal().setCursor(Cursor.getDefaultCursor());
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRelatorio);
	}
    
    /**
     * Reached only through the DialogAguarde opened for "VRELATORIOBLOCOREGISTROCST". The
     * annotation's identificador must stay equal to that string. This method is public, unlike the
     * directly dispatched report methods.
     */
    @Aguarde(identificador = "VRELATORIOBLOCOREGISTROCST", tituloAcao = "Gerando Registros Fiscais - Consolidação das operações por Bloco, Registro e CST", tituloJanela = "Aguarde ...")
    public void visualizarRelatorioBlocoRegistroCst() {
    	IControleGerarRelatorio controleGerarRelatorio = FabricaControle.getSingleton().
    			getServico(IControleGerarRelatorio.class);
		Escrituracao escrituracao = FabricaControle.getSingleton().<IControleAbrirEscrituracao> getServico(
				IControleAbrirEscrituracao.class).getEscrituracaoAberta();
		controleGerarRelatorio.carregarDadosCabecalhoRodape(escrituracao);
		
		// The parameter object is taken after loading. Its title is then overwritten with the
		// upper-cased enum title, so that title replaces whatever carregarDadosCabecalhoRodape put
		// there.
		ParametroCabecalhoRodape parametroCabecalhoRodape = controleGerarRelatorio.getParametroCabecalhoRodape();
		
		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibido.RELATORIO_BLOCO_REGISTRO_CST
				.getTitulo().toUpperCase());
		
		// The controller gets only the persistence and the parameter object, not the report
		// service.
		ControleRelatorioBlocoRegistroCst controleRelatorio = new ControleRelatorioBlocoRegistroCst(FabricaControle.getSingleton()
				.<IControleAbrirEscrituracao> getServico(IControleAbrirEscrituracao.class).getEdicaoEscrituracaoAberta()
				.getPersistencia(), parametroCabecalhoRodape);
		IRelatorio relatorio = controleRelatorio.gerarRelatorio();
		// Uses the three-argument viewer constructor with false and true, the same flags as the
		// other wait-dialog reports. The directly dispatched reports use the one-argument form.
		PainelJasperPrintViewer view = new PainelJasperPrintViewer(relatorio.getTodasAsPaginas(), false, true);
		PlataformaPPGD.getPlataforma().mudaPainelExibido(view);
		
    }

    /**
     * Totals by block and CFOP. Clears the area, loads the header and footer, sets the upper-cased
     * title, then builds the panel under a wait cursor. It uses the same controller-plus-panel
     * split as the accumulated-credit report.
     */
    private void visualizarRelatorioTotaisBlocosCfop() throws ExcecaoBanco {
		limparPainelPrincipal();
		Escrituracao escrituracao = FabricaControle.getSingleton().<IControleAbrirEscrituracao> getServico(
				IControleAbrirEscrituracao.class).getEscrituracaoAberta();
		
		IPersistencia persistenciaEscrituracao = FabricaControle.getSingleton().<IControleAbrirEscrituracao> getServico(
				IControleAbrirEscrituracao.class).getEdicaoEscrituracaoAberta().getPersistencia();
		IControleGerarRelatorio controleGerarRelatorio = FabricaControle.getSingleton().getServico(IControleGerarRelatorio.class);
		controleGerarRelatorio.carregarDadosCabecalhoRodape(escrituracao);
		
		ParametroCabecalhoRodape parametroCabecalhoRodape = controleGerarRelatorio.getParametroCabecalhoRodape();
		
		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibido.RELATORIO_TOTAIS_BLOCOS_CFOP
				.getTitulo().toUpperCase());
		
		ControleRelatorioTotaisBlocosCfop controle = new ControleRelatorioTotaisBlocosCfop(persistenciaEscrituracao, 
				parametroCabecalhoRodape);
		// The wait cursor covers only the panel constructor and is reset before the panel is
		// shown.
		PlataformaPPGD.getPlataforma().getPainelPrincipal().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PnlVisualizarRelatorioTotaisBlocosCfop painel = new PnlVisualizarRelatorioTotaisBlocosCfop(
				escrituracao, controle);
		PlataformaPPGD.getPlataforma().getPainelPrincipal().setCursor(Cursor.getDefaultCursor());
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painel);
	}
    
    /**
     * Builds one viewer from three reports of the same controller. Like the other wait-dialog
     * style reports, the title is set on the parameter object before the controller is created.
     */
    private void visualizarContribuicoesExigibilidadeSuspensa() {
    	IControleGerarRelatorio controleGerarRelatorio = FabricaControle.getSingleton().
    			getServico(IControleGerarRelatorio.class);
		Escrituracao escrituracao = FabricaControle.getSingleton().<IControleAbrirEscrituracao> getServico(
				IControleAbrirEscrituracao.class).getEscrituracaoAberta();
		controleGerarRelatorio.carregarDadosCabecalhoRodape(escrituracao);
		
		ParametroCabecalhoRodape parametroCabecalhoRodape = controleGerarRelatorio.getParametroCabecalhoRodape();
		
		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibido.CONTRIBUICOES_EXIGIBILIDADE_SUSPENSA
				.getTitulo().toUpperCase());
		
		ControleContribuicoesExigibilidadeSuspensa controleRelatorio = new ControleContribuicoesExigibilidadeSuspensa(FabricaControle.getSingleton()
				.<IControleAbrirEscrituracao> getServico(IControleAbrirEscrituracao.class).getEdicaoEscrituracaoAberta()
				.getPersistencia(), parametroCabecalhoRodape);
		// The three reports are generated in a fixed order: gerarRelatorio('E'), then
		// gerarRelatorio('D'), then gerarRelatorioTotal.
		JasperPrint jp1 = controleRelatorio.gerarRelatorio('E').getTodasAsPaginas();
		JasperPrint jp2 = controleRelatorio.gerarRelatorio('D').getTodasAsPaginas();
		JasperPrint jp3 = controleRelatorio.gerarRelatorioTotal().getTodasAsPaginas();
		// The pages of the 'D' report and then the total report are appended to jp1. For example,
		// with 2, 3 and 1 pages the viewer shows 6 pages: pages 3 to 5 come from 'D' and page 6 is
		// the total. Only pages are copied; other properties of jp2 and jp3 are not.
		List pages = jp2.getPages();
		for (int i = 0; i < pages.size();i++) {
			JRPrintPage object = (JRPrintPage) pages.get(i);
			jp1.addPage(object);
		}
		// The same list variable is reused for the total report's pages, appended after those of
		// 'D'.
		pages = jp3.getPages();
		for (int i = 0; i < pages.size();i++) {
			JRPrintPage object = (JRPrintPage) pages.get(i);
			jp1.addPage(object);
		}
		PainelJasperPrintViewer view = new PainelJasperPrintViewer(jp1, false, true);
		PlataformaPPGD.getPlataforma().mudaPainelExibido(view);
	}
    
    /**
     * Shared body of the two bloco M item reports. isUtilizados is true for the report of items
     * used in the bloco M calculation and false for the report of items not used. The controller
     * gets the descriptor, the persistence, the report service, an item fetcher over the same
     * persistence, the flag and the frontier exception handler.
     */
    private void visualizarRelatorioItensBlocoM(boolean isUtilizados) throws ExcecaoAcessoPersistencia {
		IControleGerarRelatorio controleGerarRelatorio = FabricaControle.getSingleton().
				getServico(IControleGerarRelatorio.class);
		Escrituracao escrituracao = FabricaControle.getSingleton().<IControleAbrirEscrituracao> getServico(
				IControleAbrirEscrituracao.class).getEscrituracaoAberta();
		controleGerarRelatorio.carregarDadosCabecalhoRodape(escrituracao);
		IPersistencia persistencia = FabricaControle.getSingleton().<IControleAbrirEscrituracao> getServico(
				IControleAbrirEscrituracao.class).getEdicaoEscrituracaoAberta()
				.getPersistencia();
		ControleObterItensBlocoM controleObterItens = new ControleObterItensBlocoM(persistencia);
		ControleRelatorioItensBlocoM controleRelatorio = new ControleRelatorioItensBlocoM(
				escrituracao.getDescritor(), persistencia, controleGerarRelatorio
				, controleObterItens, isUtilizados, TratadorExcecaoFronteira.getSingleton());
		// confirmarGeracaoTabela runs on the persistence before any report is generated. An
		// ExcecaoAcessoPersistencia from it is wrapped in a new one and leaves this method, so no
		// viewer is shown.
		try {
			CriacaoTabelaItensPisCofins.confirmarGeracaoTabela(persistencia);
		}catch(ExcecaoAcessoPersistencia e)	{
			throw new ExcecaoAcessoPersistencia(e);
		}
		// This gerarRelatorio takes the escrituracao, and its result goes straight into the viewer
		// with the same false and true flags.
		PainelJasperPrintViewer view = new PainelJasperPrintViewer(controleRelatorio.gerarRelatorio(escrituracao), false, true);
		PlataformaPPGD.getPlataforma().mudaPainelExibido(view);
    }
    
    /**
     * Target of the "VRELATORIOITENSUTILIZADOSBLOCOM" wait dialog. It passes true to the shared
     * body.
     */
    @Aguarde(identificador = "VRELATORIOITENSUTILIZADOSBLOCOM", tituloAcao = "Gerando Registros Fiscais - Operações dos blocos A, C, D e F considerados na apuração do Bloco M", tituloJanela = "Aguarde ...")
    public void visualizarRelatorioItensUtilizadosBlocoM() throws ExcecaoAcessoPersistencia {
    	visualizarRelatorioItensBlocoM(true);
    }
    
    /**
     * Target of the "VRELATORIOITENSNAOUTILIZADOSBLOCOM" wait dialog. It passes false to the
     * shared body.
     */
    @Aguarde(identificador = "VRELATORIOITENSNAOUTILIZADOSBLOCOM", tituloAcao = "Gerando Registros Fiscais - Operações dos blocos A, C, D e F não considerados na apuração do Bloco M", tituloJanela = "Aguarde ...")
    public void visualizarRelatorioItensNaoUtilizadosBlocoM() throws ExcecaoAcessoPersistencia {
    	visualizarRelatorioItensBlocoM(false);
    }

	/**
	 * Returns true when the open escrituracao's layout descriptor id is at least that of
	 * DESCRITOR_4004. For example, a descriptor with a lower id gives false, and the caller shows
	 * SEM_REGISTROS. The comparison is on the numeric ids, not on enum order.
	 */
	private boolean existeBlocoI() {
		Escrituracao e = FabricaControle.getSingleton().<IControleAbrirEscrituracao> getServico(
                IControleAbrirEscrituracao.class).getEscrituracaoAberta();
		return e.getEnumXmlDescritorEscrituracao().getIdDescritor() >= EnumXmlDescritorEscrituracao.DESCRITOR_4004.getIdDescritor();
	}
	
	/**
	 * Same test on an escrituracao the caller already holds, which avoids a second service lookup.
	 */
	private boolean existeBlocoI(Escrituracao e) {
		return e.getEnumXmlDescritorEscrituracao().getIdDescritor() >= EnumXmlDescritorEscrituracao.DESCRITOR_4004.getIdDescritor();
	}
}
