/*
 * Opens the Part A entries dialog for the record currently shown in the panel. It first configures
 * a controller with the action's inherited persistence, descriptor, object factory and session,
 * plus the selected record. Once the dialog's visibility call returns, and if the panel is the
 * tabular dynamic-entries panel, it runs the transport and enablement formulas for that record.
 * The period for those formulas comes from an ancestor record, and the panel is reloaded
 * afterwards. With no record shown, only a warning box appears. The class also builds the Alt+R
 * shortcut that triggers this action.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.partea;

import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.irpj.nucleo.controle.lancamentospartea.ControleLancamentosParteA;
import br.gov.tordetra.irpj.nucleo.controle.lancamentospartea.IControleLancamentosParteA;
import br.gov.tordetra.irpjpva.edicao.view.painel.PainelExibirRegistrosDinamicosLancamentosTabular;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.arvore.contasreferenciais.ETipoInterfaceMapeamentoContas;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.validador.formula.coletor.IControleColetarFormulas;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.excecao.InterpretadorFormulaException;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionAbstrata;
import br.gov.tordetra.vepxml.edicao.controller.teclasatalho.ConfiguracaoTeclaAtalho;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.text.ParseException;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class ActionLancamentos extends ActionAbstrata {

	@Override
	public void actionPerformed(ActionEvent event) {
		try {
			Registro registroLancamento = painelExibirRegistro.getRegistroExibido();

			if (registroLancamento != null) {
				// The factory's service is cast to the concrete controller class. All setters run
				// before the dialog is built because the dialog receives the configured
				// controller.
				ControleLancamentosParteA controle = (ControleLancamentosParteA) FabricaControle.getSingleton().getServico(IControleLancamentosParteA.class);
				controle.setPersistencia(persistencia);
				controle.setDescritor(descritor);
				controle.setFabricaObjetos(fabricaObjetos);
				controle.setSessao(sessao);
				controle.setRegistro(registroLancamento);

				// Only the id "M300" selects the LALUR mapping; every other id, M350 included,
				// falls to the LACS mapping.
				ETipoInterfaceMapeamentoContas tipo = "M300".equals(registroLancamento.getMetadadosRegistro().getId()) ?
						ETipoInterfaceMapeamentoContas.PARTE_A_M300_LALUR : ETipoInterfaceMapeamentoContas.PARTE_A_M350_LACS;
				controle.setTipoInterface(tipo);

				DialogLancamentosParteA dialogo = new DialogLancamentosParteA(controle);
				dialogo.setSize(1000, 700);
				dialogo.setResizable(false);
				dialogo.setLocationRelativeTo(PlataformaPPGD.getPlataforma().getJanelaPrincipal());
				// Formula execution and the panel reload come after this call, so they run once it
				// returns.
				dialogo.setVisible(true);
                                //verifica se existe algum Formula do Tipo Transporte ou habilitacao e executa
                                if (painelExibirRegistro instanceof PainelExibirRegistrosDinamicosLancamentosTabular){
                                        IControleColetarFormulas coletor = (IControleColetarFormulas) FabricaControle.getSingleton().getServico(IControleColetarFormulas.class);
                                         String periodo;
                                         try {
                                                // Element 1 of the ascendant list is read as the
                                                // record holding PER_APUR, so the DAO's ordering
                                                // decides which ancestor supplies the period. A list
                                                // with fewer than two entries makes get(1) throw.
                                                Registro reg030 = (Registro) persistencia.getRegistroDAO().selecionarRegistrosAscendentes(registroLancamento).get(1);
                                                periodo = reg030.getCampo("PER_APUR").getValor();
                                                try {
                                                        // Formulas are scoped by the record's metadata, the
                                                        // period text and the ancestor's id.
                                                        coletor.executarFormulasTransporteHabilitacaoComReferenciadas(registroLancamento.getMetadadosRegistro(), periodo, reg030.getId());
                                                } catch (InterpretadorFormulaException e) {
                                                        // Interpreter errors only show a message and are not
                                                        // rethrown, so the reload below still runs.
                                                        ExibirMensagem.obterUnicaInstancia().exibirMensagemErro
                                                        (MensagensSistema.MSG_ERRO_FORMULA.getMensagem() + e.getMessage());
                                                } catch (NumberFormatException e) {
                                                        // Number, table-read and parse failures are wrapped
                                                        // as system errors, which skips the reload.
                                                        throw FabricaExcecao.getExcecaoErroSistema(e);
                                                } catch (ExcecaoLeituraTabelaExterna e) {
                                                        throw FabricaExcecao.getExcecaoErroSistema(e);
                                                } catch (ParseException e) {
                                                        throw FabricaExcecao.getExcecaoErroSistema(e);
                                                }
                                         } catch (ExcecaoAcessoPersistencia e) {
                                            // A persistence failure while reading ancestors
                                            // becomes a system error here, not the database-access
                                            // error the outer handler would give.
                                            throw FabricaExcecao.getExcecaoErroSistema(e);
                                         }
                                         ((PainelExibirRegistrosDinamicosLancamentosTabular) painelExibirRegistro).btnRecarregarClick();
                                }
			}
			else
				JOptionPane.showMessageDialog(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), "Nenhum registro selecionado.", "Aviso", JOptionPane.WARNING_MESSAGE);
		} catch (ExcecaoAcessoPersistencia e) {
			// Persistence and SQL failures from the controller setup or dialog are turned into
			// database-access errors.
			throw FabricaExcecao.getExcecaoAcessoBanco(e);
		} catch (SQLException e) {
			throw FabricaExcecao.getExcecaoAcessoBanco(e);
		} catch (ExcecaoLeituraTabelaExterna e) {
			// An external-table read failure is only printed, so the action ends with no message
			// to the user.
			e.printStackTrace();
		}
	}

	/**
	 * Binds this action to Alt+R with condition 1. The hint text and the action name are the
	 * strings the shortcut configuration carries.
	 */
	public ConfiguracaoTeclaAtalho getConfiguracaoTeclaAtalho() {
		ConfiguracaoTeclaAtalho configTeclaAtalho = new ConfiguracaoTeclaAtalho();
		configTeclaAtalho.setAcao(this);
		configTeclaAtalho.setCondicao(1);
		configTeclaAtalho.setKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.ALT_DOWN_MASK));
		configTeclaAtalho.setDicaTeclaAtalho("ALT + R");
		configTeclaAtalho.setNomeAcao("LANCAMENTOS");
		return configTeclaAtalho;
	}
}
