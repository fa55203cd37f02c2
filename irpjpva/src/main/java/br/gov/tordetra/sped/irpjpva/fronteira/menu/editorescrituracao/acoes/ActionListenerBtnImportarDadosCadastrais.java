/*
 * Menu action that loads every escrituração stored in the master database and opens
 * DialogRecuperarDadosEcfPrePreencher with that list and the registers, panels and session given
 * at construction. Database and persistence failures go to the front-end exception handler.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.recuperardadosecfanterior.DialogRecuperarDadosEcfPrePreencher;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class ActionListenerBtnImportarDadosCadastrais extends MenuAction{

	/**
	 * Both maps and the session are kept as given and passed on to each new dialog; the action
	 * itself never reads or changes them.
	 */
	private Map<String, Registro> registros;
	private Map<String, JPanel> paineis;
	private SessaoVep sessao;

	public ActionListenerBtnImportarDadosCadastrais(Map<String,JPanel> paineis, Map<String,Registro> registros , SessaoVep sessao) {
	    setTitulo("Recuperar ECF Anterior");
		this.registros = registros;
		this.paineis = paineis;
		this.sessao = sessao;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		IDAOGenerico<Escrituracao> dao = PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao();
		try {
			// The list is passed to the dialog whether or not it is empty.
			List<Escrituracao> ecfs = dao.selecionarTodosOsObjetos(false);
			DialogRecuperarDadosEcfPrePreencher dialog = new DialogRecuperarDadosEcfPrePreencher(PlataformaPPGD.getPlataforma().getJanelaPrincipal(),ecfs,registros,paineis,sessao);
			dialog.setVisible(true);
		} catch (ExcecaoBanco e1) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e1);
		} catch (ExcecaoRegistroCorrompido e2) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e2);
		} catch (ExcecaoAcessoPersistencia e3) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e3);
		}

	}

}
